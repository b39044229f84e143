/*
 * Lets the user drag one child, the view with id previewDragLayout, around this RelativeLayout and
 * snaps it to an edge on release. A ViewDragHelper gets touches from onInterceptTouchEvent and
 * onTouchEvent, keeps the child edgeMargin inside the container, and on release animates it to a
 * chosen edge; computeScroll keeps that animation running frame by frame. The target position
 * lives in dragX and dragY, which onLayout applies after the normal RelativeLayout pass so a
 * relayout doesn't send the child back to its XML place. The first layout also records that place
 * as the original position for callers.
 */
package hik.isee.vmsphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import hik.isee.vmsphone.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class DragLayout extends RelativeLayout {
    private ViewDragHelper dragHelper;
    // 初始位置
    private int originalLeft;
    private int originalTop;
    // 拖拽位置
    private int dragX;
    private int dragY;
    // 是否是第一次进入
    private boolean pendingInit = true;

    /**
     * 12dp in pixels, kept as a gap between the dragged child and each side of the container.
     */
    private int edgeMargin;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        edgeMargin = AutoSizeUtils.dp2px(context, 12);

        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only this child can be picked up; touches on other children are not dragged.
                return child.getId() == R.id.previewDragLayout;
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // A positive range lets the helper treat horizontal movement as a drag; it is the
                // room left after the child and both margins.
                return getMeasuredWidth() - child.getMeasuredWidth() - edgeMargin * 2;
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                return getMeasuredHeight() - child.getMeasuredHeight() - edgeMargin * 2;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                // Keeps the top between edgeMargin and height - child height - edgeMargin, so the
                // child stays off both the top and bottom edges.
                if (top > getHeight() - child.getMeasuredHeight() - edgeMargin) {
                    top = getHeight() - child.getMeasuredHeight() - edgeMargin;
                } else if (top < edgeMargin) {
                    top = edgeMargin;
                }
                return top;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                if (left > getWidth() - child.getMeasuredWidth() - edgeMargin) {
                    left = getWidth() - child.getMeasuredWidth() - edgeMargin;
                } else if (left < edgeMargin) {
                    left = edgeMargin;
                }
                return left;
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                float finalX = releasedChild.getX();
                float finalY = releasedChild.getY();
                // The child is on the left half when its left edge is left of the spot that would
                // centre it. Example: container 1080 wide, child 300, edgeMargin 36, split at 390.
                // A release at x 80 is under 300/3 = 100 and goes to x 36. A release at x 200 near
                // the top goes to y 36 and keeps x 200; otherwise it ends at x 36.
                if (finalX < getMeasuredWidth() / 2f - releasedChild.getMeasuredWidth() / 2f) {
                    // 左侧吸附
                    if (finalX < releasedChild.getMeasuredWidth() / 3f) {
                        finalX = edgeMargin;
                    } else if (finalY < releasedChild.getMeasuredHeight() / 3) {
                        // 上侧吸附
                        finalY = edgeMargin;
                    } else if (finalY > getMeasuredHeight() - releasedChild.getMeasuredHeight() / 3f - releasedChild.getMeasuredHeight()) {
                        // 下侧吸附
                        finalY = getMeasuredHeight() - releasedChild.getMeasuredHeight() - edgeMargin;
                    } else {
                        // 移动
                        finalX = edgeMargin;
                    }
                } else {
                    // 右侧吸附
                    if (finalX > getMeasuredWidth() - releasedChild.getMeasuredWidth() / 3f - releasedChild.getMeasuredWidth()) {
                        // With those sizes this branch runs for x beyond 1080 - 100 - 300 = 680
                        // and snaps to 1080 - 300 - 36 = 744; top and bottom snaps follow the
                        // left-side rules.
                        finalX = getMeasuredWidth() - releasedChild.getMeasuredWidth() - edgeMargin;
                    } else if (finalY < releasedChild.getMeasuredHeight() / 3) {
                        // 上侧吸附
                        finalY = edgeMargin;
                    } else if (finalY > getMeasuredHeight() - releasedChild.getMeasuredHeight() / 3f - releasedChild.getMeasuredHeight()) {
                        // 下侧吸附
                        finalY = getMeasuredHeight() - releasedChild.getMeasuredHeight() - edgeMargin;
                    } else {
                        // 移动
                        finalX = getMeasuredWidth() - releasedChild.getMeasuredWidth() - edgeMargin;
                    }
                }

                // Stored before settling so the next onLayout places the child at its snapped spot
                // instead of where RelativeLayout would put it.
                dragX = (int) finalX;
                dragY = (int) finalY;
                // Starts an animated move that the helper advances from computeScroll, which
                // invalidate brings on for the next frame.
                dragHelper.settleCapturedViewAt((int) finalX, (int) finalY);
                invalidate();
                super.onViewReleased(releasedChild, xvel, yvel);
            }
        });
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while the animation has steps left, and each step asks for
        // another frame until it ends.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * Only stores the position; onLayout applies it on the next layout pass, e.g. with
     * getOriginalLeft and getOriginalTop to put the child back.
     */
    public void setDragPosition(int left, int top) {
        dragX = left;
        dragY = top;
        invalidate();
    }

    public int getOriginalLeft() {
        return originalLeft;
    }

    public int getOriginalTop() {
        return originalTop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true claims the whole gesture once it reaches this view, so the helper also
        // sees the move and up events.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View child = findViewById(R.id.previewDragLayout);
        // 首次布局时记录初始位置
        if (pendingInit) {
            dragX = child.getLeft();
            dragY = child.getTop();
            originalLeft = child.getLeft();
            originalTop = child.getTop();
            pendingInit = false;
        }
        // Replaces the position the RelativeLayout pass just set, keeping the measured size and
        // moving the child to dragX, dragY.
        child.layout(dragX, dragY, dragX + child.getMeasuredWidth(), dragY + child.getMeasuredHeight());
    }
}
