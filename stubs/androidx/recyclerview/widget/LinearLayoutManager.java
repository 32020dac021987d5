// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: lays the items of a RecyclerView out in one vertical or horizontal line.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    private final int orientation;

    public LinearLayoutManager(Context context) {
        this(context, RecyclerView.VERTICAL, false);
    }

    // Items are always laid out from the start; reverseLayout is not supported.
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    @Override
    int getOrientation() {
        return orientation;
    }

    public int findFirstVisibleItemPosition() {
        return recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.firstVisiblePosition();
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position, offset);
        }
    }
}
