/*
 * Shows path segments in a horizontal list that keeps one item selected and centered. init wires a
 * centering layout manager, a PagerSnapHelper and the adapter. A tap on an unselected item scrolls
 * there, marks it selected in the adapter and reports it, and the item the snap helper settles on
 * is reported again when scrolling stops, so one tap can reach the listener twice. forbidControl
 * is read by the tap handler, the scroll listener and touch handling, and blocks all three; it
 * also switches the adapter to dark styling. Width changes recompute side padding and re-center
 * the selection.
 */
package hik.isee.basic.widget.pathrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

/**
 * 路径显示
 */
public class PathRecyclerView extends RecyclerView {

    /**
     * Created once in init and never replaced; setRecyclerViewAdapterData swaps only its list.
     */
    private PathRecyclerViewAdapter adapter;

    /**
     * When true, the list ignores drags, taps neither scroll nor report, settled scrolls are not
     * reported, and items use dark colors.
     */
    private boolean forbidControl;
    private PagerLinearLayoutManager layoutManager;
    private OnItemSelectedListener itemSelectedListener;

    public PathRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public PathRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Kept in a field because onSizeChanged walks its children to recompute padding.
        layoutManager = new PagerLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        setLayoutManager(layoutManager);

        // Settles each fling on a single item; the scroll listener below reuses this instance to
        // find that item.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(this);
        adapter = new PathRecyclerViewAdapter(this, null);
        adapter.setOnItemClickListener(new PathRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // This is the override below, so the tapped item also becomes the adapter's
                // selection and every item is restyled.
                if (!forbidControl) {
                    smoothScrollToPosition(position);
                }

                // The tap is reported at once, before the scroll has finished.
                if (null != itemSelectedListener && !forbidControl) {
                    itemSelectedListener.onItemSelected(position);
                }
            }
        });
        setAdapter(adapter);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the change to idle matters; dragging and settling states are skipped.
                if (newState != SCROLL_STATE_IDLE) {
                    return;
                }

                LayoutManager layoutManager = recyclerView.getLayoutManager();
                // findSnapView and getPosition below need a LinearLayoutManager, so any other
                // manager ends here.
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                View centerView = pagerSnapHelper.findSnapView(linearLayoutManager);

                // Reports the item the snap helper centers once scrolling settles, the tapped one
                // after a tap. With nothing visible nothing is reported. The adapter's highlighted
                // position is not changed here.
                if (null != itemSelectedListener && !forbidControl && null != centerView) {
                    itemSelectedListener.onItemSelected(linearLayoutManager.getPosition(centerView));
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // After a width change, side padding is recomputed so the first item, or an item
        // SizeUtils.dp2px(48.0F) wide, can sit centered. Child 0 sets the padding outright; other children
        // can only enlarge it. Example: width 1080, item 0 width 200, padding 440.
        if (w != oldw) {
            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                View child = layoutManager.getChildAt(i);
                if (child != null) {
                    int childPosition = layoutManager.getPosition(child);
                    ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                    if (childPosition == 0) {
                        int padding = (getMeasuredWidth() - layoutParams.width) / 2;
                        setPadding(padding, 0, padding, 0);
                    } else {
                        int padding = (getMeasuredWidth() - SizeUtils.dp2px(48.0F)) / 2;
                        if (getPaddingLeft() < padding) {
                            setPadding(padding, 0, padding, 0);
                        }
                    }
                }
            }
            // The adapter's selection starts at 0, so this normally runs; super is used so the
            // adapter is not told to rebind again.
            int selectedPosition = adapter.getSelectedPosition();
            if (selectedPosition >= 0) {
                super.smoothScrollToPosition(selectedPosition);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false drops the gesture, so the list itself cannot be dragged or flung; item
        // taps still reach the adapter but the handler in init ignores them.
        if (forbidControl) {
            return false;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // Scrolls through PagerLinearLayoutManager so the target ends centered, then records it as
        // selected, which rebinds every item so sizes and widths follow the new selection.
        super.smoothScrollToPosition(position);
        adapter.setSelectedPosition(position);
    }

    public void setForbidControl(boolean status) {
        this.forbidControl = status;
        // The full rebind makes the dark colors show at once, since the adapter reads the flag
        // only while binding.
        adapter.setDarkTheme(this.forbidControl);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置item选中的监听器
     *
     * @param listener 接口回调
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    /**
     * The selected position is left as it was when the data is replaced.
     */
    public void setRecyclerViewAdapterData(List<String> data) {
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }

    public interface OnItemSelectedListener {
        /**
         * 选中
         *
         * @param position 回调位置参数
         */
        void onItemSelected(int position);
    }
}
