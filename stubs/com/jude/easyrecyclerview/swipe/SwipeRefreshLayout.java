// Stand-in for EasyRecyclerView's own pull-to-refresh layout (com.jude.easyrecyclerview.swipe, not served): the AndroidX one.
package com.jude.easyrecyclerview.swipe;

import android.content.Context;

public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {
    public SwipeRefreshLayout(Context context) {
        super(context);
    }
}
