// Stand-in for androidx.recyclerview.widget.RecyclerView: a LinearLayout that creates, binds and shows every adapter item (no recycling).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Being a LinearLayout, this stub does not scroll on touch, unlike the library's RecyclerView; it
 * moves only through scrollTo calls such as scrollToPosition.
 */
public class RecyclerView extends LinearLayout {

    public static final int NO_POSITION = -1;
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private boolean populating;
    private boolean populateAgain;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * The library throws IllegalArgumentException when the LayoutManager is already attached to
     * another RecyclerView; this stub just takes it over.
     */
    public void setLayoutManager(LayoutManager layout) {
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        populate();
    }

    /**
     * Every item is created and bound at once, inside setAdapter, setLayoutManager or
     * notifyDataSetChanged. The library binds items later, during layout, and only those on
     * screen.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.attached.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attached.add(this);
        }
        populate();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // every item is created and measured anyway, so the hint changes nothing here
    }

    public String exceptionLabel() {
        return " " + super.toString() + ", adapter:" + adapter + ", layout:" + layoutManager + ", context:" + getContext();
    }

    // Drops all item views, then creates, binds and adds one per adapter position.
    void populate() {
        if (populating) {
            populateAgain = true;
            return;
        }
        populating = true;
        try {
            do {
                populateAgain = false;
                fill();
            } while (populateAgain);
        } finally {
            populating = false;
        }
    }

    private void fill() {
        removeAllViews();
        holders.clear();
        if (adapter == null || layoutManager == null) {
            return;
        }
        int orientation = layoutManager.getOrientation();
        int spanCount = layoutManager.getSpanCount();
        setOrientation(orientation);
        LinearLayout line = null;
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            holders.add(holder);
            if (spanCount <= 1) {
                addView(holder.itemView);
                continue;
            }
            if (position % spanCount == 0) {
                line = new LinearLayout(getContext());
                line.setOrientation(orientation == VERTICAL ? HORIZONTAL : VERTICAL);
                line.setWeightSum(spanCount);
                addView(line, orientation == VERTICAL
                        ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                        : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            ViewGroup.LayoutParams itemParams = holder.itemView.getLayoutParams();
            line.addView(holder.itemView, orientation == VERTICAL
                    ? new LayoutParams(0, itemParams != null ? itemParams.height : LayoutParams.WRAP_CONTENT, 1f)
                    : new LayoutParams(itemParams != null ? itemParams.width : LayoutParams.WRAP_CONTENT, 0, 1f));
        }
    }

    // The direct child (the item itself, or its grid line) that holds the item view.
    private View lineOf(ViewHolder holder) {
        return holder.itemView.getParent() == this ? holder.itemView : (View) holder.itemView.getParent();
    }

    int firstVisiblePosition() {
        boolean vertical = getOrientation() == VERTICAL;
        int start = vertical ? getScrollY() + getPaddingTop() : getScrollX() + getPaddingLeft();
        for (ViewHolder holder : holders) {
            View line = lineOf(holder);
            // Before the first layout this reports the first item, whereas the library's
            // findFirstVisibleItemPosition gives NO_POSITION while no child is laid out.
            if (!isLaidOut() || (vertical ? line.getBottom() : line.getRight()) > start) {
                return holder.position;
            }
        }
        return NO_POSITION;
    }

    void scrollToPosition(int position, int offset) {
        for (ViewHolder holder : holders) {
            if (holder.position == position) {
                View line = lineOf(holder);
                if (getOrientation() == VERTICAL) {
                    scrollTo(0, Math.max(0, line.getTop() - getPaddingTop() - offset));
                } else {
                    scrollTo(Math.max(0, line.getLeft() - getPaddingLeft() - offset), 0);
                }
                return;
            }
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        final List<RecyclerView> attached = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<>(attached)) {
                recyclerView.populate();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {

        RecyclerView recyclerView;

        int getOrientation() {
            return VERTICAL;
        }

        int getSpanCount() {
            return 1;
        }
    }
}
