// Stand-in for EasyRecyclerView (com.jude.easyrecyclerview, not served): a RecyclerView inside a pull-to-refresh layout.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.swipe.SwipeRefreshLayout;

public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipeToRefresh;
    private final RecyclerView recyclerView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipeToRefresh = new SwipeRefreshLayout(context);
        swipeToRefresh.setEnabled(false);
        recyclerView = new RecyclerView(context);
        swipeToRefresh.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeToRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() { return recyclerView; }

    public SwipeRefreshLayout getSwipeToRefresh() { return swipeToRefresh; }

    public void setLayoutManager(RecyclerView.LayoutManager manager) { recyclerView.setLayoutManager(manager); }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) { recyclerView.addItemDecoration(decoration); }

    public void setAdapterWithProgress(RecyclerView.Adapter<?> adapter) { recyclerView.setAdapter(adapter); }

    public void showRecycler() { recyclerView.setVisibility(VISIBLE); }

    public void setRefreshListener(androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener listener) {
        swipeToRefresh.setEnabled(true);
        swipeToRefresh.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) { swipeToRefresh.setRefreshing(refreshing); }

    public void setRefreshingColorResources(int... colorResIds) { swipeToRefresh.setColorSchemeResources(colorResIds); }
}
