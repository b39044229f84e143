/*
 * Lays out RecyclerView items in pages of 1, 4, 8 or 16 cells and scrolls by whole pages, either
 * horizontally or vertically. onMeasure sizes one cell (itemWidth, itemHeight) from the screen
 * orientation and aspect ratio. onLayoutChildren then sets the page count and scroll limits, and
 * fillItems places items around the current offset using rectangles built by getItemRect. The
 * scroll methods clamp offsetX/offsetY, shift the children and refill. Page count and index go to
 * PageListener, and a grid-mode change is reported to GridChangeListener after the next completed
 * layout. Cached rectangles depend on grid mode, orientation and cell size, so the cache is
 * cleared whenever one of these changes.
 */
package hik.isee.vmsphone.widget.page;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.mellera.utils.ResourceUtils;
import hik.isee.vmsphone.text.PipHelper;

/**
 * Implements ScrollVectorProvider so that a smooth scroller can ask computeScrollVectorForPosition
 * which way to move before the target view has been laid out.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    private static final String TAG = PagerGridLayoutManager.class.getSimpleName();
    /**
     * Set in onAttachedToWindow; scrollToPage and smoothScrollToPage log an error and do nothing
     * while it is null.
     */
    private RecyclerView recyclerView;
    /**
     * 纵屏状态下宽高比
     */
    private float portraitRatio = 0.5625f;
    /**
     * 横屏状态下宽高比
     */
    private float landscapeRatio = 1.778f;
    /**
     * 最大水平偏移量 = PageIndex最大值 * 每页长度
     */
    private int maxOffsetX;
    /**
     * 最大垂直偏移量 = PageIndex最大值 * 每页宽度
     */
    private int maxOffsetY;
    /**
     * 水平偏移量 = PageIndex * 每页长度
     */
    private int offsetX = 0;
    /**
     * 垂直偏移量 = PageIndex * 每页宽度
     */
    private int offsetY = 0;
    /**
     * lastGridMode holds the mode in force before the latest changeGridMode, and both are passed
     * to GridChangeListener.
     */
    private GridMode gridMode = GridMode.ONE;
    private GridMode lastGridMode = GridMode.ONE;
    /**
     * changeGridMode resets this to false; notifyGridChanged sets it to true, so the listener
     * fires once per change, on the first completed layout that follows.
     */
    private Boolean gridChangeNotified = false;
    /**
     * Size of one grid cell, computed in onMeasure; getItemRect and measureItem build every item
     * size from these two values.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * A value of 1 scrolls horizontally and 0 scrolls vertically (see canScrollHorizontally and
     * canScrollVertically).
     */
    private int orientation;
    private AspectRatio aspectRatioMode;
    /**
     * Last state seen by onScrollStateChanged; setOrientation ignores requests unless this is
     * idle.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    private boolean settled = false;
    /**
     * Item position whose page should become the offset once the view has a size; -1 means nothing
     * is waiting. Set by changeGridMode when the page width or height is still 0.
     */
    private int pendingOffsetPosition = -1;
    /**
     * When false, page changes seen during scrolling do not call onPageSelected; the page is
     * reported only from non-scroll calls, such as the idle state or a completed layout.
     */
    private boolean pageNotifyEnabled = false;
    /**
     * 缓存每个item的偏移矩形大小
     */
    private SparseArray<Rect> rectCache;
    /**
     * 页数变更监听
     */
    private PageListener pageListener = null;
    private GridChangeListener gridChangeListener = null;
    /**
     * 页数
     */
    private int pageCount = -1;
    /**
     * 页码
     */
    private int pageIndex = -1;


    {
        rectCache = new SparseArray<>();
    }

    /**
     * 设置页数
     *
     * @param pageCount
     */
    private void setPageCount(int pageCount) {
        // Negative counts are ignored, and an unchanged count returns early, so onPageCountChanged
        // fires only when the value really changes.
        if (pageCount < 0) {
            return;
        }
        if (pageCount == this.pageCount) {
            return;
        }
        if (pageListener != null && pageCount != this.pageCount) {
            pageListener.onPageCountChanged(pageCount);
        }
        this.pageCount = pageCount;
    }

    /**
     * 滚动过程中只有 pageNotifyEnabled=true 时才触发 onPageSelected
     *
     * @param pageIndex
     * @param fromScroll
     */
    private void setPageIndex(int pageIndex, boolean fromScroll) {
        PagerLog.logError("setPageIndex = " + pageIndex + ":" + fromScroll);
        // The comparison is against the stored index. While scrolling and not settled the stored
        // index is left unchanged, so with pageNotifyEnabled every scroll step that lands on a
        // different page can call onPageSelected again.
        if (pageIndex == this.pageIndex) {
            return;
        }
        if (isSettled()) {
            this.pageIndex = pageIndex;
        } else if (!fromScroll) {
            //未处于settled状态时，滚动中不保存页码
            this.pageIndex = pageIndex;
        }
        if (fromScroll) {
            if (!pageNotifyEnabled) {
                return;
            }
        }
        // A negative index can be stored, but it is never reported to the listener.
        if (pageIndex >= 0) {
            if (pageListener != null) {
                pageListener.onPageSelected(pageIndex);
            }
        }
    }

    /**
     * 通知网格模式变更已经完成
     */
    private void notifyGridChanged() {
        // Both modes are reported only once, even though onLayoutCompleted calls this after every
        // layout.
        if (gridChangeNotified) {
            return;
        }
        gridChangeNotified = true;
        if (gridChangeListener != null) {
            gridChangeListener.onGridChanged(gridMode, lastGridMode);
        }
    }

    /**
     * The view is fetched for every position in the range. If its rect falls outside displayRect
     * it is recycled at once instead of being added.
     */
    private void layoutItem(RecyclerView.Recycler recycler, Rect displayRect, int position) {
        /*获得子view*/
        View view = recycler.getViewForPosition(position);

        /*根据position获取对应的Rect（包含坐标等信息）*/
        Rect rect = getItemRect(position);
        if (!Rect.intersects(displayRect, rect)) {
            //没有重叠部分,移除并将View回收至缓存池中
            removeAndRecycleView(view, recycler);
        } else {
            //添加view
            addView(view);
            //根据模式测量View
            measureItem(view, position);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Converts content coordinates to on-screen ones by subtracting the scroll offset and
            // adding padding, with margins inset inside the cell. Example: in horizontal mode with
            // offsetX 1000, an item whose rect.left is 1000 lands at getPaddingLeft() plus its
            // left margin.
            layoutDecorated(view, rect.left - offsetX + params.leftMargin + getPaddingLeft(),
                    rect.top - offsetY + params.topMargin + getPaddingTop(),
                    rect.right - offsetX - params.rightMargin + getPaddingLeft(),
                    rect.bottom - offsetY - params.bottomMargin + getPaddingTop());
        }
    }

    private void applyPendingOffset() {
        // Runs from fillItems, by which time the view has a size. The held position becomes the
        // start offset of its page, then the marker is cleared so this happens only once.
        if (canScrollHorizontally()) {
            offsetX = getPageIndexOf(pendingOffsetPosition) * getVisibleWidth();
        } else {
            offsetY = getPageIndexOf(pendingOffsetPosition) * getVisibleHeight();
        }
        pendingOffsetPosition = -1;
    }

    /**
     * 获取需要摆放的item矩形大小，位置
     *
     * @param index 第index个item
     * @return
     */
    private Rect getItemRect(int index) {
        /*判断缓存中是否含有，如果有就直接获取，如果没有就重新创建，并且将creat的放入缓存中*/
        Rect rect = rectCache.get(index);
        // Builds the rect once per position and caches it. The page number comes from
        // getPageSize(), and the page start is that number times the visible width or height along
        // the scroll axis.
        if (rect == null) {
            rect = new Rect();
            /*计算Rect的具体位置信息*/
            int row;
            int col;
            int pageOffsetX;
            int pageOffsetY;
            //将index转换为左上角的起点坐标
            int pageIndex = index / getPageSize();
            if (canScrollHorizontally()) {
                pageOffsetX = pageIndex * getVisibleWidth();
                pageOffsetY = 0;
            } else {
                pageOffsetX = 0;
                pageOffsetY = pageIndex * getVisibleHeight();
            }
            //竖屏
            if (gridMode != GridMode.ONE && ScreenUtils.isPortrait()) {
                int spanX = getSpanX();
                int pageSpanSize = getPageSize();
                row = (index % pageSpanSize) / spanX;
                col = index % spanX;
                rect.left = pageOffsetX + col * itemWidth;
                rect.right = rect.left + itemWidth;
                rect.top = pageOffsetY + row * itemHeight;
                rect.bottom = rect.top + itemHeight;
            } else {
                //横屏和1分屏
                int spanSize = gridMode.value;
                if (gridMode == GridMode.EIGHT) {
                    // EIGHT in landscape splits a 4x4 grid. Slot 0 fills the 3x3 top-left block,
                    // slots 1 to 3 stack down the right column in rows 0 to 2, and slots 4 to 7
                    // run along the bottom row in columns 0 to 3.
                    int tmodel = index % 8;
                    if (tmodel == 0) {
                        rect.left = pageOffsetX + 0;
                        rect.right = rect.left + itemWidth * 3;
                        rect.top = pageOffsetY + 0;
                        rect.bottom = rect.top + itemHeight * 3;
                    } else if (tmodel >= 1 && tmodel <= 3) {
                        rect.left = pageOffsetX + itemWidth * 3;
                        rect.right = rect.left + itemWidth;
                        rect.top = pageOffsetY + itemHeight * ((tmodel - 1));
                        rect.bottom = rect.top + itemHeight;
                    } else {
                        rect.left = pageOffsetX + itemWidth * ((tmodel - 4));
                        rect.right = rect.left + itemWidth;
                        rect.top = pageOffsetY + itemHeight * 3;
                        rect.bottom = rect.top + itemHeight;
                    }
                } else {
                    // Example, landscape SIXTEEN: index 21 is on page 1 at slot 5, so row 5 / 4 =
                    // 1 and column 21 % 4 = 1.
                    int pageSpanSize = spanSize * spanSize;
                    row = (index % pageSpanSize) / spanSize;
                    col = index % spanSize;
                    rect.left = pageOffsetX + col * itemWidth;
                    rect.right = rect.left + itemWidth;
                    rect.top = pageOffsetY + row * itemHeight;
                    rect.bottom = rect.top + itemHeight;
                }
            }
            rectCache.put(index, rect);
        }
        return rect;
    }

    /**
     * 根据ItemIndex计算所在PagerIndex,然后将PagerIndex转换为偏移量
     *
     * @param itemIndex
     * @return
     */
    private int[] getPageOffset(int itemIndex) {
        // Returns the scroll offset, as {x, y}, at which the item's page starts; only the
        // scrolling axis is non-zero.
        int[] offset = new int[2];

        int pageIndex = getPageIndexOf(itemIndex);
        if (canScrollHorizontally()) {
            offset[0] = pageIndex * getVisibleWidth();
            offset[1] = 0;
        } else {
            offset[0] = 0;
            offset[1] = pageIndex * getVisibleHeight();
        }
        return offset;
    }

    /**
     * 获取水平分屏数量
     *
     * @return
     */
    private int getSpanX() {
        // Columns in portrait: 1 for ONE, 2 for FOUR, EIGHT and SIXTEEN.
        int spanX = 2;
        if (gridMode == GridMode.ONE) {
            spanX = 1;
        }
        return spanX;
    }

    /**
     * 获取垂直分屏数量
     *
     * @return
     */
    private int getSpanY() {
        // Rows in portrait: 1 for ONE, 2 for FOUR, 4 for EIGHT, 8 otherwise (SIXTEEN).
        int spanY = 8;
        if (gridMode == GridMode.ONE) {
            spanY = 1;
        } else if (gridMode == GridMode.FOUR) {
            spanY = 2;
        } else if (gridMode == GridMode.EIGHT) {
            spanY = 4;
        }
        return spanY;
    }

    /**
     * @param aspectRatio
     * @return 比例宽高
     */
    private AspectRatio selectAspectRatio(int aspectRatio) {
        // Sets portraitRatio and landscapeRatio as a side effect. An unknown value returns
        // SCALE_16_9 without changing either ratio, so both keep their previous values.
        if (aspectRatio == AspectRatio.SCALE_16_9.value) {
            portraitRatio = 0.5625f;
            landscapeRatio = 1.778f;
            return AspectRatio.SCALE_16_9;
        } else if (aspectRatio == AspectRatio.SCALE_4_3.value) {
            portraitRatio = 0.75f;
            landscapeRatio = 1.333f;
            return AspectRatio.SCALE_4_3;
        } else if (aspectRatio == AspectRatio.FLAT.value) {
            portraitRatio = -1f;
            landscapeRatio = -1f;
            return AspectRatio.FLAT;
        }
        return AspectRatio.SCALE_16_9;
    }

    private int getVisibleHeight() {
        // Page length in vertical mode. It is 0 until the RecyclerView has been measured, which is
        // why changeGridMode defers its offset.
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getVisibleWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 构造方法
     *
     * @param orientation
     * @param gridMode
     * @param pageNotifyEnabled
     * @param ratioMode
     */
    public PagerGridLayoutManager(int orientation, GridMode gridMode,
                                  boolean pageNotifyEnabled, int ratioMode) {
        // ratioMode is an AspectRatio.value; selectAspectRatio also fills in the two ratio fields.
        this.orientation = orientation;
        this.gridMode = gridMode;
        this.pageNotifyEnabled = pageNotifyEnabled;
        this.aspectRatioMode = selectAspectRatio(ratioMode);
    }

    /**
     * 根据不同的Grid尺寸，测量子view
     *
     * @param view
     * @param position
     */
    private void measureItem(View view, int position) {
        // Exact specs force each view to the size of its cell. EIGHT gets the 3x3 size for slot 0
        // only in landscape, which matches getItemRect, where portrait EIGHT is a uniform grid.
        switch (gridMode) {
            case ONE:
            case FOUR:
            case SIXTEEN:
                view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
                break;
            case EIGHT:
                //横屏
                if (position % 8 == 0 && ScreenUtils.isLandscape()) {
                    view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth * 3, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(itemHeight * 3, View.MeasureSpec.EXACTLY));
                } else {
                    view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void fillItems(RecyclerView.Recycler recycler, RecyclerView.State state, boolean forward) {
        // Nothing is laid out during pre-layout, so removal and change animations have no
        // pre-layout positions from this manager.
        if (state.isPreLayout()) {
            return;
        }
        if (pendingOffsetPosition != -1) {
            applyPendingOffset();
        }
        PagerLog.logDebug("mOffsetX = " + offsetX);
        PagerLog.logDebug("mOffsetY = " + offsetY);
        //横屏、竖屏
        final Rect displayRect = new Rect(offsetX - itemWidth, offsetY - itemHeight,
                offsetX + getVisibleWidth() + itemWidth, offsetY + getVisibleHeight() + itemHeight);
        final int maxOffsetX = this.maxOffsetX + getVisibleWidth();
        final int maxOffsetY = this.maxOffsetY + getVisibleHeight();
        //将显示区域限制在内容范围内
        displayRect.intersect(0, 0, maxOffsetX, maxOffsetY);
        PagerLog.logError("displayRect = " + displayRect.toString());
        int startPos;
        int stopPos;
        //根据当前offset计算此时页码，对应每页的开始ItemPosition
        final int firstStartPosition = getCurrentPageIndex() * getPageSize();
        PagerLog.logDebug("startPos = " + firstStartPosition);
        //向前偏移一页
        startPos = firstStartPosition - getPageSize();
        if (startPos < 0) {
            startPos = 0;
        }
        // stopPos = 初始化startPos后再向后展开四页
        stopPos = startPos + getPageSize() * 4;

        if (stopPos > getItemCount()) {
            stopPos = getItemCount();
        }

        PagerLog.logError("startPos = " + startPos);
        PagerLog.logError("stopPos = " + stopPos);
        // All attached views are scrapped and the whole range is laid out again on every fill,
        // including each scroll step.
        detachAndScrapAttachedViews(recycler);
        /*摆放子view*/
        if (forward) {
            for (int i = startPos; i < stopPos; i++) {
                layoutItem(recycler, displayRect, i);
            }
        } else {
            for (int i = stopPos - 1; i >= startPos; i--) {
                layoutItem(recycler, displayRect, i);
            }
        }
        PagerLog.logError("child count = " + getChildCount());
    }

    /**
     * Makes the next setPageIndex report the page even if it equals the old one.
     */
    public void resetPageIndex() {
        this.pageIndex = -1;
    }

    public void scrollToPage(int pagerIndex) {
        // Checks against the last count reported through setPageCount. Until the first completed
        // layout that count is -1, so every page is rejected.
        if (pagerIndex < 0 || pagerIndex >= pageCount) {
            Log.e(TAG, "pageIndex = " + pagerIndex + " is out of bounds, mast in [0, " + pageCount + ")");
            return;
        }
        if (recyclerView == null) {
            Log.e(TAG, "RecyclerView Not Found!");
            return;
        }
        int mTargetOffsetXBy = 0;
        int mTargetOffsetYBy = 0;
        if (canScrollVertically()) {
            int visibleHeight = getVisibleHeight();
            int targetOffsetY = visibleHeight * pagerIndex;
            // Example: page height 800, target page 2, offsetY 300, so the scroll is 1600 - 300 =
            // 1300.
            mTargetOffsetYBy = targetOffsetY - offsetY;
        } else {
            int visibleWidth = getVisibleWidth();
            int targetOffsetX = visibleWidth * pagerIndex;
            mTargetOffsetXBy = targetOffsetX - offsetX;
        }
        PagerLog.logError("mTargetOffsetXBy = " + mTargetOffsetXBy);
        PagerLog.logError("mTargetOffsetYBy = " + mTargetOffsetYBy);
        // scrollBy goes through scrollVerticallyBy or scrollHorizontallyBy, which clamp to the
        // limits and refill the items.
        recyclerView.scrollBy(mTargetOffsetXBy, mTargetOffsetYBy);
        //根据当前View的显示位置，直接设置页码，不需要回调
        setPageIndex(pagerIndex, false);
    }

    public int setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return this.orientation;
        }

        // Orientation cannot change while a scroll or fling is running, because the offsets are
        // converted from their current values below.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return this.orientation;
        }

        this.orientation = orientation;
        //清除缓存
        rectCache.clear();
        //切换模式时，重新校正当前Item的偏移量
        //切换偏移
        int lastOffsetX = offsetX;
        offsetX = offsetY / getVisibleHeight() * getVisibleWidth();
        offsetY = lastOffsetX / getVisibleWidth() * getVisibleHeight();
        //切换最大偏移
        int lastMaxOffsetX = maxOffsetX;
        maxOffsetX = maxOffsetY / getVisibleHeight() * getVisibleWidth();
        maxOffsetY = lastMaxOffsetX / getVisibleWidth() * getVisibleHeight();
        return this.orientation;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * 重置 AspectRatio 的意义在于重新获取PortraitRatio，LandscapeRatio
     *
     * @param mode
     */
    public void setAspectRatio(int mode) {
        // Re-selecting the current mode does nothing. Otherwise the ratios change, the cached
        // rects are dropped and a new layout measures with the new ratio.
        if (aspectRatioMode.value == mode) {
            return;
        }
        aspectRatioMode = selectAspectRatio(mode);
        clearRectCache();
        requestLayout();
    }

    /**
     * 改变模式的时候需要重新校正偏移
     *
     * @param gridMode
     * @param offsetPosition
     */
    public void changeGridMode(GridMode gridMode, int offsetPosition) {
        // offsetPosition is the item to keep in view: the offset is set to the start of its page
        // under the new page size. Example: moving item 9 to FOUR gives page 2, so offsetX becomes
        // 2 × page width.
        this.lastGridMode = this.gridMode;
        this.gridMode = gridMode;
        //清除缓存
        rectCache.clear();
        //切换模式时，重新校正当前Item的偏移量
        offsetX = 0;
        offsetY = 0;
        final int pageWidth = getVisibleWidth();
        final int pageHeight = getVisibleHeight();
        if (canScrollHorizontally()) {
            if (pageWidth != 0) {
                offsetX = getPageIndexOf(offsetPosition) * pageWidth;
            } else {
                pendingOffsetPosition = offsetPosition;
            }
        } else {
            if (pageHeight != 0) {
                offsetY = getPageIndexOf(offsetPosition) * pageHeight;
            } else {
                pendingOffsetPosition = offsetPosition;
            }
        }
        requestLayout();
        // requestLayout only schedules a pass, so this reset happens before onLayoutCompleted
        // runs, and that pass reports the change.
        gridChangeNotified = false;
    }

    public void changeGridModeAndRecord(GridMode gridMode, int offsetPosition,
                                        boolean doRecord) {
        changeGridMode(gridMode, offsetPosition);
        // With doRecord, lastGridMode equals the new mode, so the listener receives the same mode
        // in both arguments.
        if (doRecord) {
            lastGridMode = gridMode;
        }
    }

    public void setGridChangeListener(GridChangeListener gridChangeListener) {
        this.gridChangeListener = gridChangeListener;
    }

    public void smoothScrollToPage(int position) {
        if (position < 0 || position >= pageCount) {
            Log.e(TAG, "pageIndex is outOfIndex, must in [0, " + pageCount + ").");
            return;
        }
        if (recyclerView == null) {
            Log.e(TAG, "RecyclerView Not Found!");
            return;
        }
        // Long jumps are shortened by an instant scroll to within 3 pages of the target. Example:
        // from page 0 to page 10 the view first jumps to page 7, then animates the last 3 pages.
        final int currentPage = getCurrentPageIndex();
        //当前页与position前后相差超过3页，则立即滚动到前后3页的位置，然后平滑滚动流畅。
        if (Math.abs(position - currentPage) > 3) {
            if (position > currentPage) {
                scrollToPage(position - 3);
            } else if (position < currentPage) {
                scrollToPage(position + 3);
            }
        }

        final RecyclerView.SmoothScroller scroller = new PagerGridSmoothScroller(recyclerView);
        //根据position计算当前位置
        scroller.setTargetPosition(position * getPageSize());
        startSmoothScroll(scroller);
    }

    public void clearRectCache() {
        rectCache.clear();
    }

    @Override
    public boolean canScrollHorizontally() {
        // Exactly one of the two scroll methods returns true, for orientation 1 or 0. Several
        // other methods treat any non-horizontal value as vertical.
        return orientation == 1;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == 0;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        PointF vector = new PointF();
        // The vector is the pixel distance from the current offset to the start of the target's
        // page, so its sign gives the direction.
        int[] offset = computeOffsetForPosition(targetPosition);
        vector.x = offset[0];
        vector.y = offset[1];
        return vector;
    }

    int getPageStartPosition() {
        // Uses the stored pageIndex rather than the offset; while that is -1 the result is
        // negative.
        return pageIndex * getPageSize();
    }


    int getNextPageStartPosition() {
        int next = pageIndex + 1;
        // Clamped to the last page. With no items computePageCount is 0, so the result becomes -1
        // times the page size.
        if (next >= computePageCount()) {
            next = computePageCount() - 1;
        }
        PagerLog.logError("computeScrollVectorForPosition next = " + next);
        return next * getPageSize();
    }

    int getPrePageStartPosition() {
        int pre = pageIndex - 1;
        PagerLog.logError("computeScrollVectorForPosition pre = " + pre);
        if (pre < 0) {
            pre = 0;
        }
        PagerLog.logError("computeScrollVectorForPosition pre = " + pre);
        return pre * getPageSize();
    }

    public View getCurrentPageView() {
        // A focused child is preferred. Next comes the child holding the first position of the
        // page nearest the offset, and then the first attached child.
        if (getFocusedChild() != null) {
            //处于聚焦状态的View
            return getFocusedChild();
        }
        if (getChildCount() <= 0) {
            return null;
        }
        //当前页第一个Item的position
        int pageIndex = getCurrentPageIndex() * getPageSize();
        View currentView;
        for (int i = 0; i < getChildCount(); i++) {
            if (getPosition(getChildAt(i)) == pageIndex) {
                currentView = getChildAt(i);
                return currentView;
            }
        }
        //默认是0
        currentView = getChildAt(0);
        return currentView;
    }

    /**
     * 生成LayoutPrams
     *
     * @return
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }


    /**
     * 获取当前网格模式
     *
     * @return
     */
    public GridMode getGridMode() {
        return gridMode;
    }

    public AspectRatio getAspectRatioMode() {
        return aspectRatioMode;
    }

    public GridMode getLastGridMode() {
        return lastGridMode;
    }

    /**
     * 页面从垂直/水平滚动切换到松手后稳定后触发
     *
     * @return
     */
    public boolean isSettled() {
        return settled;
    }

    /**
     * 获取当前页码
     *
     * @return
     */
    int getCurrentPageIndex() {
        // Rounds the offset to the nearest page, with exactly half staying on the lower page.
        // Example: height 800, offsetY 1300 gives 1 with remainder 500, which is more than 400, so
        // the result is page 2.
        int pageIndex = 0;
        if (canScrollVertically()) {
            int height = getVisibleHeight();
            if (offsetY > 0 && height > 0) {
                pageIndex = offsetY / height;
                if (offsetY % height > height / 2) {
                    pageIndex = pageIndex + 1;
                }
            }
        } else {
            int width = getVisibleWidth();
            if (offsetX > 0 && width > 0) {
                pageIndex = offsetX / width;
                if (offsetX % width > width / 2) {
                    pageIndex = pageIndex + 1;
                }
            }
        }
        PagerLog.logDebug("getPageIndexByOffset pageIndex = " + pageIndex);
        return pageIndex;
    }

    public int getPageIndexOf(int itemPosition) {
        // Negative positions, such as RecyclerView.NO_POSITION, map to page 0.
        if (itemPosition < 0) {
            itemPosition = 0;
        }
        return itemPosition / getPageSize();
    }

    /**
     * 获取Page的item个数（1，4，8，16）
     *
     * @return
     */
    int getPageSize() {
        switch (gridMode) {
            case ONE:
                return 1;
            case FOUR:
                return 4;
            case EIGHT:
                return 8;
            case SIXTEEN:
                return 16;
            default:
                throw new IllegalStateException("Unexpected value: " + gridMode);
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Keeps the RecyclerView for the page scroll methods and for the picture-in-picture check
        // in onMeasure.
        this.recyclerView = view;
    }

    /**
     * 布局子View
     * @param recycler
     * @param state
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        PagerLog.logDebug("Item onLayoutChildren");
        PagerLog.logDebug("Item onLayoutChildren isPreLayout = " + state.isPreLayout());
        PagerLog.logDebug("Item onLayoutChildren isMeasuring = " + state.isMeasuring());
        PagerLog.logError("Item onLayoutChildren state = " + state);

        if (state.isPreLayout()) {
            return;
        }
        // An empty adapter clears the views and stores page 0. It does not report that page,
        // because setPageIndex(0, false) sends the listener only a non-negative page that differs
        // from the stored one.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            setPageCount(0);
            setPageIndex(0, false);
            return;
        }
        //计算pageSize
        int pageSize = getPageSize();
        //计算pageCount
        int pageCount = getItemCount() / pageSize;
        if (getItemCount() % pageSize != 0) {
            pageCount = pageCount + 1;
        }
        if (canScrollHorizontally()) {/*横向布局时*/
            // The last page starts at (pageCount - 1) page widths. The offset is pulled back if
            // the item count shrank past it.
            maxOffsetX = (pageCount - 1) * getVisibleWidth();
            maxOffsetY = 0;
            if (offsetX > maxOffsetX) {
                offsetX = maxOffsetX;
            }
        } else {/*纵向布局*/
            maxOffsetX = 0;
            maxOffsetY = (pageCount - 1) * getVisibleHeight();
            if (offsetY > maxOffsetY) {
                offsetY = maxOffsetY;
            }
        }
        PagerLog.logDebug("count = " + getItemCount());

        /*将pageSize * 2个Itemview的Rect计算好放入缓存map中供fillItems方法使用*/
        for (int i = 0; i < getPageSize() * 2; i++) {
            getItemRect(i);
        }
        /*布局摆放ItemView*/
        fillItems(recycler, state, true);
    }

    /**
     * 填充数据完成之后回调
     *
     * @param state
     */
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (state.isPreLayout()) {
            return;
        }
        //计算页数，并通知外部
        int pageCount = computePageCount();
        setPageCount(pageCount);
        setPageIndex(getCurrentPageIndex(), false);
        notifyGridChanged();
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // The parent measurement is replaced below by a size that fits whole cells of the chosen
        // ratio.
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        PagerLog.logDebug("onMeasure");
        if (state.isPreLayout()) {
            return;
        }

        int width;
        int height;
        // The size available to cells, with padding removed.
        int specW = View.MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight();
        int specH = View.MeasureSpec.getSize(heightSpec) - getPaddingTop() - getPaddingBottom();
        if (ScreenUtils.isPortrait()) {
            // 竖屏情况下确定 width和height，自适应宽高，保证竖屏展示的时候ItemView全屏
            PagerLog.logDebug("onMeasure current is portrait " + ScreenUtils.isPortrait());
            // Portrait sizes cells from the width first: the width divided by the column count,
            // with the height taken from the ratio. If the rows would be taller than the space,
            // the height is limited instead. Example: specW 1080, FOUR, 16:9 gives itemWidth 540,
            // itemHeight 303 and a total height of 606.
            itemWidth = specW / getSpanX();
            if (aspectRatioMode == AspectRatio.FLAT) {
                // FLAT takes its ratio from the container: height over width in
                // picture-in-picture, width over height otherwise. The rect cache is cleared here
                // because the cell size changes.
                if (PipHelper.isInPipMode(ResourceUtils.getActivity(this.recyclerView))) {
                    clearRectCache();
                    //父View的高宽
                    portraitRatio = (specH * 1.0f / specW);
                } else {
                    portraitRatio = (specW * 1.0f / specH);

                }
                //portraitRatio 改变了， 重新计算 itemHeight
                itemHeight = (int) (itemWidth * portraitRatio);
                int totalHeight = itemHeight * getSpanY();
                if (totalHeight > specH) {
                    itemHeight = specH / getSpanY();
                    // The height is capped while the width stays at full column width, so the
                    // effective ratio is stored back into portraitRatio.
                    portraitRatio = (itemHeight * 1.0f / itemWidth);
                    height = specH;
                } else {
                    height = totalHeight;
                }
                width = specW;
            } else {
                itemHeight = (int) (itemWidth * portraitRatio);
                int totalHeight = itemHeight * getSpanY();
                if (totalHeight > specH) {
                    itemHeight = specH / getSpanY();
                    // For fixed ratios the width shrinks to keep the ratio, and the measured width
                    // becomes the columns times the new cell width.
                    itemWidth = (int) (itemHeight * 1.0f / portraitRatio);
                    width = itemWidth * getSpanX();
                    height = specH;
                } else {
                    width = specW;
                    height = totalHeight;
                }
            }
        } else if (ScreenUtils.isLandscape()) {
            // 横屏情况下固定 LandscapeRatio
            PagerLog.logDebug("onMeasure current is LandScape " + ScreenUtils.isLandscape());
            //父View的高宽
            if (aspectRatioMode == AspectRatio.FLAT) {
                landscapeRatio = (specW * 1.0f / specH);
            }
            // Landscape sizes cells from the height first: gridMode.value rows. Example:
            // 1920×1080, FOUR, 16:9 gives itemHeight 540 and itemWidth 960, so the total is 1920
            // and fits the width exactly.
            int spacY = gridMode.value;
            itemHeight = specH / spacY;
            itemWidth = (int) (itemHeight * landscapeRatio);
            int totalWidth = itemWidth * spacY;
            // If the row is wider than the space, the width is limited to it and the height is
            // derived back from the ratio.
            if (totalWidth > specW) {
                itemWidth = specW / spacY;
                itemHeight = (int) (itemWidth * 1.0f / landscapeRatio);
                width = specW;
                height = itemHeight * spacY;
            } else {
                width = totalWidth;
                height = specH;
            }
        } else {
            width = specW;
            height = specH;
        }
        setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    /**
     * 处理页面滚动完成的回调
     * <p>
     * setPageIndex 触发直到 SCROLL_STATE_IDLE
     *
     * @param state
     */
    @Override
    public void onScrollStateChanged(int state) {
        PagerLog.logDebug("onScrollStateChanged = " + state);
        // Once the view is idle, the page nearest the offset is stored and reported, whether or
        // not pageNotifyEnabled is set.
        scrollState = state;
        super.onScrollStateChanged(state);
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            setPageIndex(getCurrentPageIndex(), false);
        }
    }


    /**
     * Distance from the current offset to the start of targetPos's page. Example: offsetX 500,
     * page width 1000, target on page 2 gives {1500, 0}.
     */
    int[] computeOffsetForPosition(final int targetPos) {
        int[] offset = new int[2];
        int[] pageOffset = getPageOffset(targetPos);
        offset[0] = pageOffset[0] - offsetX;
        offset[1] = pageOffset[1] - offsetY;
        return offset;
    }


    int computePageCount() {
        if (getItemCount() <= 0) {
            return 0;
        }
        int pageSize = getPageSize();
        // 计算pageCount
        int pageCount = getItemCount() / pageSize;
        if (getItemCount() % pageSize != 0) {
            pageCount = pageCount + 1;
        }
        return pageCount;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int mTargetOffsetXBy = dx;
        // Clamps the scroll to the range 0 to maxOffsetX. Example: maxOffsetX 3000, offsetX 2900
        // and dx 300 give 100. The smaller value is returned so RecyclerView knows the edge was
        // reached.
        if (offsetX + dx > maxOffsetX) {
            mTargetOffsetXBy = maxOffsetX - offsetX;
        } else if (offsetX + dx < 0) {
            mTargetOffsetXBy = -offsetX;
        }
        offsetX += mTargetOffsetXBy;
        setPageIndex(getCurrentPageIndex(), true);
        // Existing children are shifted first, then fillItems scraps and lays out the window again
        // at the new offset.
        offsetChildrenHorizontal(-mTargetOffsetXBy);/*使得recyclerview的孩子们偏移dx*/
        if (mTargetOffsetXBy > 0) {
            fillItems(recycler, state, true);
        } else {
            fillItems(recycler, state, false);
        }
        return mTargetOffsetXBy;
    }

    @Override
    public void scrollToPosition(int position) {/*根据item的位置设置recyclerview滚动到的位置*/
        // Any item position is turned into its page, and the view jumps to that page's start.
        scrollToPage(getPageIndexOf(position));
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int mTargetOffsetYBy = dy;
        // Same clamping as the horizontal case, using maxOffsetY.
        if (offsetY + dy > maxOffsetY) {
            mTargetOffsetYBy = maxOffsetY - offsetY;
        } else if (offsetY + dy < 0) {
            mTargetOffsetYBy = -offsetY;
        }
        offsetY += mTargetOffsetYBy;
        setPageIndex(getCurrentPageIndex(), true);
        offsetChildrenVertical(-mTargetOffsetYBy);
        if (mTargetOffsetYBy > 0) {
            fillItems(recycler, state, true);
        } else {
            fillItems(recycler, state, false);
        }
        return mTargetOffsetYBy;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {
        // Scrolls to the start of the page holding the item, not to the item itself.
        smoothScrollToPage(getPageIndexOf(position));
    }

    public void realignOffset(int width, int height, int hSpace, int vSpace) {
        // Snaps the offset to the current page start, measured with the page size the caller
        // passes in.
        if (canScrollHorizontally()) {
            offsetX = getCurrentPageIndex() * width;
        } else {
            offsetY = getCurrentPageIndex() * height;
        }
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Disabling auto-measure makes RecyclerView call the custom onMeasure above.
        return false;
    }

    /**
     * value is the grid side length used in landscape and by getItemRect. EIGHT and SIXTEEN both
     * use 4, with EIGHT merging nine cells into one large slot. getPageSize gives the item count
     * per page.
     */
    public enum GridMode {
        ONE(1),
        FOUR(2),
        EIGHT(4),
        SIXTEEN(4);

        public int value;

        GridMode(int value) {
            this.value = value;
        }
    }

    /**
     * value is the int accepted by the constructor and by setAspectRatio.
     */
    public enum AspectRatio {
        SCALE_16_9(0),
        SCALE_4_3(1),
        FLAT(2);

        public int value;

        AspectRatio(int value) {
            this.value = value;
        }
    }

    public interface PageListener {
        /**
         * 页面数量变化时通知
         *
         * @param pageCount
         */
        void onPageCountChanged(int pageCount);

        /**
         * 页面切换时
         *
         * @param pageIndex
         */
        void onPageSelected(int pageIndex);
    }

    public interface GridChangeListener {
        /**
         * The second argument receives lastGridMode.
         */
        void onGridChanged(GridMode gridMode, GridMode grid4ModeBackup);
    }
}
