/*
 * Gives items of a horizontal LinearLayoutManager list a gap of space pixels between neighbours,
 * by putting half the space on each inner side, plus a full space after the last item. Vertical
 * lists and other layout managers keep the default offsets.
 */
package hik.bussiness.isms.elsphone.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    public SpacesItemDecoration(int space) {
        super();
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildLayoutPosition(view);
        int count = parent.getAdapter().getItemCount();
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                if (position == 0) {
                    outRect.set(0, 0, space / 2, 0);
                } else if (position == --count) {
                    outRect.set(space / 2, 0, space, 0);
                } else {
                    outRect.set(space / 2, 0, space / 2, 0);
                }
            } else if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {

            }
        }
    }
}
