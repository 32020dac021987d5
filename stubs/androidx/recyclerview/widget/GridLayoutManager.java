// Stand-in for androidx.recyclerview.widget.GridLayoutManager: lays the items of a RecyclerView out in rows of spanCount.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // Unlike the library, which rejects a span count below 1, any value is accepted.
        this.spanCount = spanCount;
    }

    @Override
    int getSpanCount() {
        return spanCount;
    }
}
