/*
 * A horizontal, one-item-at-a-time list of CameraMode names that reports a selected position to an
 * OnItemSelectedListener. initialize wires PagerLinearLayoutManager for centred smooth scrolls, a
 * PagerSnapHelper for snapping, and the adapter that highlights and sizes cells. A position
 * reaches the listener three ways: a click on an unselected item, the snapped item when scrolling
 * goes idle, or a call to smoothScrollToPosition. interactionLocked gates touches, clicks and idle
 * reports.
 */
package hik.isee.elsphone.widgets.pathrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import hik.isee.elsphone.ui.camera.CameraMode;

import java.util.List;

public class PathRecyclerView extends RecyclerView {
    /**
     * While true, touches are refused, clicks neither scroll nor report, and idle scrolls report
     * nothing. The public smoothScrollToPosition still scrolls and reports.
     */
    private boolean interactionLocked;
    private OnItemSelectedListener itemSelectedListener;
    private PathRecyclerViewAdapter adapter;

    public PathRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public PathRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        LinearLayoutManager layoutManager = new PagerLinearLayoutManager(getContext());
        layoutManager.setOrientation(HORIZONTAL);
        setLayoutManager(layoutManager);
        // Besides snapping after a drag or fling, this helper is captured by the scroll listener
        // below to find the centred view at idle.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);

        // The adapter starts with no items and holds this view so it can measure the list width
        // and set its side padding while binding.
        adapter = new PathRecyclerViewAdapter(this, null);
        adapter.setItemClickListener(new PathRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Both checks read interactionLocked, so a click while locked neither scrolls nor
                // reports. The scroll and highlight are done here without the overridden
                // smoothScrollToPosition, so an unlocked click reports the position once.
                if (!interactionLocked) {
                    PathRecyclerView.super.smoothScrollToPosition(position);
                    adapter.setSelectedPosition(position);
                }
                if (itemSelectedListener != null && !interactionLocked) {
                    itemSelectedListener.onItemSelected(position);
                }
            }
        });
        setAdapter(adapter);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state does work. Settling and dragging fall through so a report
                // comes once per stop, not on every frame.
                switch (newState) {
                    case SCROLL_STATE_SETTLING:
                        break;
                    case SCROLL_STATE_DRAGGING:
                        break;
                    case SCROLL_STATE_IDLE:
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        if (manager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                            View centreView = snapHelper.findSnapView(linearLayoutManager);
                            if (itemSelectedListener != null && !interactionLocked && centreView != null) {
                                // The item the snap helper centres stands for the selection, also
                                // when the list stopped off centre and is about to snap. This
                                // needs the side padding so the end items can reach the centre.
                                // It does not change the adapter's highlighted position.
                                itemSelectedListener.onItemSelected(linearLayoutManager.getPosition(centreView));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (interactionLocked) {
            // Returning false without calling super keeps RecyclerView from dragging or flinging,
            // so a locked list cannot be moved by touch.
            return false;
        }
        return super.onTouchEvent(e);
    }

    /**
     * May be null; every report checks for null first, so clearing it simply silences reports.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public void setRecyclerViewAdapterData(List<CameraMode> items) {
        // setItems only swaps the list reference. Rows redraw on the next notify, such as the one
        // setSelectedPosition makes.
        adapter.setItems(items);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // super routes to PagerLinearLayoutManager.smoothScrollToPosition, so the target ends
        // centred. When that scroll stops, the idle listener may report the centred position
        // again, after the report made here.
        super.smoothScrollToPosition(position);
        adapter.setSelectedPosition(position);
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(position);
        }
    }


    /**
     * Receives an adapter position. One selection can arrive twice: once from the click or call,
     * and again from the idle snap.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
