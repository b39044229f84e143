// Stand-in for EasyRecyclerView's SpaceDecoration (com.jude.easyrecyclerview.decoration, not served): equal space between rows, optionally at the edges.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private boolean paddingEdgeSide = true, paddingStart = true;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    public void setPaddingEdgeSide(boolean paddingEdgeSide) { this.paddingEdgeSide = paddingEdgeSide; }

    public void setPaddingStart(boolean paddingStart) { this.paddingStart = paddingStart; }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean horizontal = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
        int position = parent.getChildAdapterPosition(view);
        int start = position == 0 ? (paddingStart ? space : 0) : 0;
        int side = paddingEdgeSide ? space : 0;
        if (horizontal) {
            outRect.set(start, side, space, side);
        } else {
            outRect.set(side, start, side, space);
        }
    }
}
