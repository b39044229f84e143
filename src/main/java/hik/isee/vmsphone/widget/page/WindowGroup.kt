package hik.isee.vmsphone.widget.page

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.VibrateUtils
import com.hikvision.hatomplayer.core.Quality
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsViewWindowGroupBinding
import hik.isee.vmsphone.ui.preview.PlayWindowView
import hik.isee.vmsphone.widget.page.PagerGridLayoutManager.GridMode
import hik.isee.vmsphone.widget.window.WindowItemView
import java.util.Collections
import kotlin.math.abs

/**
 * Hosts a paged grid of play windows in a RecyclerView. resources holds one PlayResource per grid
 * position, PagerGridLayoutManager decides how many positions make up a page, and
 * windowsByPosition records which window view has each position's resource bound, so page turns,
 * mode changes and swaps rebind only the positions that changed.
 */
class WindowGroup @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * binding, adapter and layoutManager are assigned in initViews, which runs from init, so they
     * are ready once the constructor returns.
     */
    private lateinit var binding: VmsViewWindowGroupBinding
    private lateinit var adapter: WindowAdapter
    private lateinit var layoutManager: PagerGridLayoutManager
    /**
     * 初始窗口模式
     */
    private lateinit var initWindowMode: PagerGridLayoutManager.GridMode
    /**
     * 窗口点击监听
     */
    private var windowClickListener: WindowClickListener? = null
    /**
     * 窗口触摸监听
     */
    private var windowTouchListener: WindowTouchListener? = null
    /**
     * 翻页监听
     */
    private var pageChangeListener: PageChangeListener? = null

    /**
     * 窗口模式变化监听
     */
    private var modeChangeListener: WindowModeChangeListener? = null

    /**
     * 所有窗口数据源
     */
    private val resources = ArrayList<PlayResource>()
    /**
     * RecyclerView辅助工具SnapHelper
     * 用来控制RecyclerView滑动后的回弹效果
     */
    private val snapHelper = PagerGridSnapHelper()

    /**
     * Read from the view attributes before initViews runs, then handed to both the layout manager
     * and the adapter.
     */
    private var loadPreview = true
    /**
     * Number of empty placeholder resources created at startup, so the grid has positions before
     * any data is set; defaults to 1.
     */
    private var maxItemCount = 1
    /**
     * Maps a position to the window that currently shows its resource. A null or missing entry
     * means the position is rebound on the next updateVisibleWindows or mode-change pass.
     */
    private val windowsByPosition = SparseArray<PlayWindow>()

    /**
     * Both lists are reused by the getters below: each call clears and refills them, so a list
     * returned earlier changes on the next call.
     */
    private val curPageWindows = ArrayList<PlayWindow>()
    private val allWindows = ArrayList<PlayWindow>()

    /**
     * readAttributes must run first because initViews reads initWindowMode, maxItemCount and
     * loadPreview; initWindowMode is lateinit and would throw if read before it is assigned.
     */
    init {
        this.readAttributes(context, attrs)
        this.initViews(context)
    }

    /**
     * 读取属性
     */
    @SuppressLint("CustomViewStyleable")
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.play_win_group_view)
        val windowMode = typedArray.getInteger(
                R.styleable.play_win_group_view_window_mode,
                GridMode.ONE.value
        )
        // The attribute is a count code: 1 gives ONE, 2 gives FOUR, 3 gives EIGHT, and any other
        // value gives SIXTEEN.
        this.initWindowMode = this.windowModeForCount(windowMode)
        this.maxItemCount = typedArray.getInteger(R.styleable.play_win_group_view_item_max_count, 1)
        this.loadPreview = typedArray.getBoolean(R.styleable.play_win_group_view_item_load_view_is_preview, true)
        // Falls back to "0" when the attribute is absent; it is set on WindowFactory before
        // initViews builds the adapter.
        val windowType = typedArray.getString(R.styleable.play_win_group_view_window_type) ?: "0"
        WindowFactory.setWindowType(windowType)
        // The TypedArray is recycled only after every attribute above has been read.
        typedArray.recycle()
    }

    private fun initViews(context: Context) {
        background = null
        // Passing this as the parent attaches the inflated layout directly into this FrameLayout.
        this.binding = VmsViewWindowGroupBinding.inflate(LayoutInflater.from(context), this)
        for (i in 0 until maxItemCount) {
            this.resources.add(
                    ResourceBean().toPlayResource(0, 0)
            )
        }
        // The shared preference "left_right_turning" defaults to true and gives orientation 1;
        // false gives 0.
        val orientation = if (SPStaticUtils.getBoolean("left_right_turning", true)) {
            1
        } else {
            0
        }
        // The scale mode preference defaults to 1 and goes to the layout manager together with the
        // orientation.
        val scaleMode = SPStaticUtils.getInt("vms_window_scale_value", 1)
        this.layoutManager = PagerGridLayoutManager(orientation, this.initWindowMode, this.loadPreview, scaleMode)
        // The adapter reports back through three lambdas: swaps go to notifyWindowSwapped, single
        // clicks to onWindowClicked, and double clicks to toggleWindowMode.
        this.adapter = WindowAdapter(
                resources = this.resources,
                loadPreview = this.loadPreview,
                windowSwapped = { from, to -> this.notifyWindowSwapped(from, to) },
                windowClicked = { this.onWindowClicked(it) },
                windowDoubleClicked = { view, position -> this.toggleWindowMode(view, position) }
        )
        this.binding.recyclerView.layoutManager = this.layoutManager
        this.binding.recyclerView.adapter = this.adapter
        // 16 equals the window count of SIXTEEN in getWindowCount, the largest page this view
        // shows.
        this.binding.recyclerView.setItemViewCacheSize(16)
        this.snapHelper.attachToRecyclerView(this.binding.recyclerView)
        // swap returns false for a move across pages, which refuses the drag. A touch vibrates for
        // 100 ms, highlights the touched position, makes it the adapter's selected window and
        // tells the touch listener.
        val dragCallback = DragCallback(
                swap = { from, to -> this.swapWindows(from, to) },
                onWindowTouched = {
                    VibrateUtils.vibrate(100)
                    setItemSelect(layoutManager.getPosition(it))
                    adapter.selectWindow(it as PlayWindowView)
                    windowTouchListener?.onWindowSelected(it as PlayWindow)
                },
                onLongPress = { windowTouchListener?.onWindowLongPress() }
        )
        val itemTouchHelper = PageItemTouchHelper(dragCallback)
        itemTouchHelper.attachToRecyclerView(this.binding.recyclerView)

        // When a page is selected, the visible windows are rebound before the listener hears about
        // the new page index and the total page count.
        this.layoutManager.setPageListener(object : PagerGridLayoutManager.PageListener {
            override fun onPageSelected(pageIndex: Int) {
                updateVisibleWindows()
                pageChangeListener?.onPageChanged(pageIndex, layoutManager.computePageCount())
            }

            // A change in page count is reported together with the layout manager's current page
            // index.
            override fun onPageCountChanged(pageCount: Int) {
                pageChangeListener?.onPageChanged(layoutManager.currentPageIndex, pageCount)
            }
        })
        // Windows are rebound for the new mode before modeChangeListener is told, so the listener
        // sees the windows already updated.
        this.layoutManager.setGridChangeListener(object : PagerGridLayoutManager.GridChangeListener {
            override fun onGridChanged(curMode: GridMode, lastMode: GridMode) {
                updateWindowsOnModeChange(curMode, lastMode)
                modeChangeListener?.onWindowModeChanged(curMode, lastMode)
            }
        })
    }

    /**
     * Page size for a mode, used where the layout manager's own pageSize is not yet, or no longer,
     * the size that is needed.
     */
    private fun getWindowCount(windowMode: GridMode): Int {
        return when (windowMode) {
            GridMode.ONE -> {
                1
            }
            GridMode.FOUR -> {
                4
            }
            GridMode.EIGHT -> {
                8
            }
            GridMode.SIXTEEN -> {
                16
            }
        }
    }

    /**
     * Integer division by the current page size. For example, with pageSize 4, position 6 is on
     * page 1.
     */
    private fun pageOfPosition(position: Int): Int {
        val pageSize = this.layoutManager.pageSize
        return position / pageSize
    }

    private fun windowModeForCount(windowCount: Int): GridMode {
        return if (windowCount == 1) {
            GridMode.ONE
        } else if (windowCount == 2) {
            GridMode.FOUR
        } else if (windowCount == 3) {
            GridMode.EIGHT
        } else {
            GridMode.SIXTEEN
        }
    }

    /**
     * A double click in any multi-window mode zooms the clicked position to ONE; in ONE it returns
     * to lastGridMode and keeps the clicked position in view. Snapping is switched off before the
     * mode changes.
     */
    private fun toggleWindowMode(view: WindowItemView, position: Int) {
        val curMode = layoutManager.gridMode
        val lastMode = layoutManager.lastGridMode
        this.snapHelper.setSnapEnabled(false)
        if (curMode != GridMode.ONE) {
            this.layoutManager.changeGridMode(GridMode.ONE, position)
        } else {
            this.layoutManager.changeGridMode(lastMode, position)
        }
    }
    /**
     * 移动窗口位置
     * @param from 开始位置索引
     * @param to 结束位置索引
     */
    private fun swapWindows(from: Int, to: Int): Boolean {
        val startPageNo = this.pageOfPosition(from)
        val endPageNo = this.pageOfPosition(to)
        if (startPageNo != endPageNo) {
            return false
        }
        // Adjacent swaps turn the range like a list move. For 5 to 9, swapping (5,6), (6,7), (7,8)
        // and (8,9) puts the item from 5 at 9 and shifts 6..9 down by one, which is the change
        // notifyItemMoved expects.
        if (from < to) {
            for (i in from until to) {
                Collections.swap(resources, i, i + 1)
            }
        } else if (from >= to + 1) {
            for (i in from downTo to + 1) {
                Collections.swap(resources, i, i - 1)
            }
        }
        // 4,5,6,7,8,9  5->9
        this.shiftWindowSerials(from, to)
        // The moved window becomes the selected index before the adapter is told about the move.
        adapter.setSelectedIndex(to)
        adapter.notifyItemMoved(from, to)
        return true
    }

    /**
     * Mirrors the resource rotation on the window objects: it updates their serials and their
     * windowsByPosition entries. Windows are looked up in curPageWindowList by position minus the
     * page start, so this relies on that list being in position order.
     */
    private fun shiftWindowSerials(fromPosition: Int, toPosition: Int) {
        if (fromPosition == toPosition) return
        val startPosition = this.layoutManager.pageStartPosition
        val pageWindows = this.curPageWindowList
        val endPosition = startPosition + pageWindows.size
        // Neighbouring positions simply exchange serials and cache entries.
        if (abs(fromPosition - toPosition) <= 1) {
            val fromWin = pageWindows[fromPosition - startPosition]
            val toWin = pageWindows[toPosition - startPosition]
            fromWin.setWindowSerial(toPosition)
            toWin.setWindowSerial(fromPosition)
            windowsByPosition.put(fromPosition, toWin)
            windowsByPosition.put(toPosition, fromWin)
        } else {
            // Forward move: the window at from takes serial to, and each other window in the range
            // drops by one. For page start 4 and a move from 5 to 7, indices 1, 2 and 3 get
            // serials 7, 5 and 6.
            if (fromPosition < toPosition) {
                // Returns without changes when the range reaches outside the current page.
                if (fromPosition < startPosition || toPosition > endPosition) return
                for (i in fromPosition .. toPosition) {
                    val serial = i - startPosition
                    val window = pageWindows[serial]
                    if (i != fromPosition) {
                        window.setWindowSerial(i - 1)
                        windowsByPosition.put(i - 1, window)
                    } else {
                        window.setWindowSerial(toPosition)
                        windowsByPosition.put(toPosition, window)
                    }
                }
            } else {
                // Backward move: windows from to up to from-1 gain one, and the window at from
                // takes to. For a move from 7 to 5 with page start 4, indices 1, 2 and 3 get
                // serials 6, 7 and 5.
                if (toPosition >= startPosition && fromPosition <= endPosition) {
                    if (toPosition <= fromPosition) {
                        for (i in toPosition .. fromPosition) {
                            val serial = i - startPosition
                            val window = pageWindows[serial]
                            if (i != fromPosition) {
                                window.setWindowSerial(i + 1)
                                windowsByPosition.put(i + 1, window)
                            } else {
                                window.setWindowSerial(toPosition)
                                windowsByPosition.put(toPosition, window)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the child at selectPosition is marked as selected. setViewSelected(true) is skipped
     * when that child is already selected; every other child is cleared. Null children are
     * skipped.
     */
    private fun setItemSelect(selectPosition: Int) {
        for (i in 0..layoutManager.childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            val  position = layoutManager.getPosition(child)
            val view = child as PlayWindowView
            if (position == selectPosition) {
                if (!view.isViewSelected()) {
                    view.setViewSelected(true)
                }
            } else {
                view.setViewSelected(false)
            }
        }
    }
    /**
     * 通知带有callback的监听 窗口位置交换了
     */
    private fun notifyWindowSwapped(fromPosition: Int, toPosition: Int) {
        this.windowClickListener?.onWindowSwap(fromPosition, toPosition)
    }
    /**
     * 监听窗口点击
     * 并回调监听的[WindowClickListener.onWindowClick] 方法
     */
    private fun onWindowClicked(view: WindowItemView) {
        val position = layoutManager.getPosition(view)
        this.adapter.setSelectedIndex(position)
        setItemSelect(position)
        this.windowClickListener?.onWindowClick(view as PlayWindow)
    }

    /**
     * Uses the same lock on this as updateWindowsOnModeChange, so the two rebinding passes do not
     * overlap.
     */
    private fun updateVisibleWindows() {
        synchronized(this) {
            val pgSize = this.layoutManager.pageSize
            val startPosition = this.layoutManager.pageStartPosition
            val endPosition = startPosition + pgSize - 1
            var selectIndex = this.adapter.selectedIndex
            // A selection outside the new page moves to the page start. For example, with page
            // size 4, page start 8 and selected index 3, the selection becomes 8.
            if (selectIndex < startPosition || selectIndex > endPosition) {
                this.adapter.setSelectedIndex(startPosition)
                selectIndex = startPosition
            }
            for (i in 0..this.layoutManager.childCount) {
                val child = this.layoutManager.getChildAt(i) ?: continue
                val position = this.layoutManager.getPosition(child)
                val window = child as PlayWindowView
                window.setViewSelected(selectIndex == position)
                if (window.isViewSelected()) {
                    this.adapter.selectWindow(window)
                }

                // Children outside the page are reset, detached and hidden, and their cache entry
                // is set to null so they are bound again when their page returns.
                if (startPosition > position || endPosition < position) {
                    window.onReset()
                    window.onDetached()
                    window.setUserVisibleHint(false)
                    this.windowsByPosition.put(position, null)
                } else {
                    val res = this.resources[position]
                    val cachedWin = this.windowsByPosition[position]
                    // Binding happens only when the position has no cached window or the window
                    // shows a resource with a different indexCode, so an unchanged window keeps
                    // playing.
                    if (cachedWin == null || isResourceChanged(window, res)) {
                        window.bindPlayResource(res)
                        window.setUserVisibleHint(true)
                        windowsByPosition.put(position, window)
                    }
                }
            }
        }
    }

    /**
     * The range of cached windows to keep comes from the selected index and the previous mode's
     * page size. For example, leaving FOUR with index 6 selected keeps 4..7. When the mode value
     * drops, or when EIGHT follows SIXTEEN, the new page range is used instead.
     */
    private fun updateWindowsOnModeChange(curMode: GridMode, lastMode: GridMode) {
        synchronized(this) {
            val pgSize = this.getWindowCount(lastMode)
            val selectIndex = this.adapter.selectedIndex
            var pgStartIndex = (selectIndex / pgSize) * pgSize
            var endPosition = pgStartIndex + pgSize - 1
            val startPosition = this.layoutManager.pageStartPosition
            val pageEndPosition = startPosition + this.layoutManager.pageSize - 1
            if (curMode.value < lastMode.value ||
                    (curMode == GridMode.EIGHT && lastMode == GridMode.SIXTEEN)) {
                pgStartIndex = startPosition
                endPosition = pageEndPosition
            }
            // On a key that already exists, put only replaces the value, so the size and indices
            // stay stable while this loop runs.
            for (k in 0 until windowsByPosition.size()) {
                val i = windowsByPosition.keyAt(k)
                val window = windowsByPosition.valueAt(k)
                // Each cached window outside the kept range is reset, receives onAttached and then
                // onDetached, and is hidden.
                if ((i < pgStartIndex || i > endPosition) && window != null) {
                    windowsByPosition.put(i, null)
                    window.onReset()
                    window.onAttached()
                    window.onDetached()
                    window.setUserVisibleHint(false)
                }
            }
            // Same per-child rebinding as updateVisibleWindows, measured against the layout
            // manager's current page.
            for (i in 0..this.layoutManager.childCount) {
                val child = this.layoutManager.getChildAt(i) ?: continue
                val position = this.layoutManager.getPosition(child)
                val winView = child as PlayWindowView
                if (startPosition > position || pageEndPosition < position) {
                    winView.onReset()
                    winView.onDetached()
                    winView.setUserVisibleHint(false)
                    this.windowsByPosition.put(position, null)
                } else {
                    val res = this.resources[position]
                    val cachedWin = this.windowsByPosition[position]
                    if (cachedWin == null || this.isResourceChanged(winView, res)) {
                        winView.bindPlayResource(res)
                        winView.setUserVisibleHint(true)
                        windowsByPosition.put(position, winView)
                    }
                }
            }
        }
    }

    /**
     * Compares only indexCode, with null read as an empty string, so two resources with equal
     * codes but different time ranges count as unchanged.
     */
    private fun isResourceChanged(win: PlayWindowView, res: PlayResource): Boolean {
        return (win.resourceBean?.indexCode ?: "") != (res.resourceBean.indexCode ?: "")
    }

    /**
     * 通过资源总数和窗口模式,填充窗口对象列表
     * @param res 资源对象map集合
     * @param total 资源总数
     * @param windowMode 窗口模式
     * @param defaultPageIndex 默认翻到某一页
     */
    fun setPlayResources(res: SparseArray<PlayResource>,
                         total: Int, windowMode: GridMode, defaultPageIndex: Int = 0) {
        // A total of 0 returns without changing anything.
        if (total == 0) return
        val maxWinNum = this.getWindowCount(windowMode)   // 窗口模式的窗口数量
        var totalPage = total / maxWinNum   // 共有多少页
        if (total % maxWinNum != 0) {
            totalPage += 1  // 不够一页算一页
        }
        val num = totalPage * maxWinNum
        // Windows are stopped while windowsByPosition still refers to them; the cache is cleared
        // only afterwards.
        this.stopAllWindows()
        this.resources.clear()
        windowsByPosition.clear()
        for (i in 0 until num) {
            this.resources.add(res[i] ?: PlayResource(ResourceBean(), 0, 0))
        }
        // The page index and the selection are reset before the adapter reloads, then the grid
        // switches to the first position of the chosen page.
        layoutManager.resetPageIndex()
        this.adapter.clearSelection()
        this.adapter.notifyDataSetChanged()
        var defPageIdx = defaultPageIndex
        if (defPageIdx >= totalPage) {
            defPageIdx = totalPage - 1
        }
        if (defPageIdx < 0) {
            defPageIdx = 0
        }
        this.layoutManager.changeGridModeAndRecord(windowMode, defPageIdx * maxWinNum, true)
    }

    /**
     * 设置数据集合；
     * 不足整页的位置用空资源填充窗口数据源集合[resources]
     */
    fun setResourceList(list: List<PlayResource>,
                        total: Int, windowMode: GridMode, defaultPageIndex: Int = 0) {
        if (total == 0) return
        val maxWinNum = this.getWindowCount(windowMode)
        var totalPage = total / maxWinNum   // 共有多少页
        if (total % maxWinNum != 0) {
            totalPage += 1  // 不够一页算一页
        }
        val num = totalPage * maxWinNum
        this.stopAllWindows()
        this.resources.clear()
        windowsByPosition.clear()
        for (i in 0 until num) {
            if (i >= list.size) {
                this.resources.add(ResourceBean().toPlayResource(0, 0))
            } else {
                this.resources.add(list[i])
            }
        }
        layoutManager.resetPageIndex()
        this.adapter.clearSelection()
        this.adapter.notifyDataSetChanged()
        val defPageIdx = if (defaultPageIndex >= totalPage) {
            totalPage - 1
        } else {
            defaultPageIndex
        }.coerceAtLeast(0)
        this.layoutManager.changeGridModeAndRecord(windowMode, defPageIdx * maxWinNum, true)
    }

    /**
     * 只保留一个播放源，并切换到单窗口模式
     */
    fun setSingleResource(bean: ResourceBean, startTimestamp: Long, stopTimestamp: Long) {
        this.stopAllWindows()
        this.resources.clear()
        windowsByPosition.clear()
        val res = bean.toPlayResource(startTimestamp, stopTimestamp)
        this.resources.add(res)
        layoutManager.resetPageIndex()
        this.adapter.notifyDataSetChanged()
        this.layoutManager.changeGridMode(GridMode.ONE, 0)
    }

    /**
     * 获取当前所有子窗口
     */
    val allWindowList: List<PlayWindow>
        get() {
            this.allWindows.clear()
            for (i in 0..this.layoutManager.childCount) {
                val child = this.layoutManager.getChildAt(i) ?: continue
                val view = child as PlayWindow
                this.allWindows.add(view)
            }
            return allWindows
        }

    /**
     * Returns only the children whose adapter position lies in the current page's range, in child
     * order.
     */
    val curPageWindowList: List<PlayWindow>
        get() {
            this.curPageWindows.clear()
            val pgSize = this.layoutManager.pageSize
            val startPosition = this.layoutManager.pageStartPosition
            val endPosition = startPosition + pgSize - 1
            for (i in 0..this.layoutManager.childCount) {
                val child = this.layoutManager.getChildAt(i) ?: continue
                val position = this.layoutManager.getPosition(child)
                val view = child as PlayWindow
                if (startPosition <= position && endPosition >= position) {
                    curPageWindows.add(view)
                }
            }
            return curPageWindows
        }

    val curWindowView: PlayWindowView?
        get() = this.adapter.selectedWindow

    val pageSize: Int
        get() = this.layoutManager.pageSize

    val scaleMode: PagerGridLayoutManager.AspectRatio
        get() = this.layoutManager.aspectRatioMode

    /**
     * 获取当前窗口模式
     */
    var windowMode: GridMode
        get() = this.layoutManager.gridMode
        /**
         * Exposed to Java as changeWindowMode; it delegates to setWindowMode, which pads the
         * resources first.
         */
        @JvmName("changeWindowMode") set(value) = setWindowMode(value)

    /**
     * 替换播放窗口的资源
     * @param addBean 替换的播放资源
     */
    fun replaceResource(addBean: ResourceBean, index: Int, quality: Int) {
        // A negative index is ignored; an index at or past the size throws from the list
        // assignment.
        if (index < 0) return
        var existIndex = -1
        // The loop does not stop at the first match, so the last matching position is the one
        // replaced.
        for ((i, p) in this.resources.withIndex()) {
            if (addBean.indexCode == p.resourceBean.indexCode) {
                existIndex = i
            }
        }
        if (existIndex > -1) {
            this.resources[existIndex] = ResourceBean().toPlayResource(0, 0, quality = quality)
            val win = this.windowsByPosition[existIndex]
            if (win != null) {
                win.onReset()
                win.onAttached()
                win.onDetached()
            }
            this.windowsByPosition.put(existIndex, null)
            this.adapter.notifyItemChanged(existIndex)
        }
        this.resources[index] = addBean.toPlayResource(0, 0, quality = quality)
        this.windowsByPosition.put(index, null)
    }

    /**
     * Replaces the resource with an empty one and marks the position unbound; the adapter is not
     * notified here.
     */
    fun clearResource(index: Int) {
        this.resources[index] = ResourceBean().toPlayResource(0, 0)
        this.windowsByPosition.put(index, null)
    }

    /**
     * After this call, the next updateVisibleWindows pass rebinds every window on the page.
     */
    fun clearWindowCache() {
        this.windowsByPosition.clear()
    }

    /**
     * Rebinds the current page through the same path a page change takes.
     */
    fun refresh() {
        this.updateVisibleWindows()
    }

    /**
     * 是否允许滑动
     */
    fun setAllowScroll(allowScroll: Boolean) {
        this.binding.recyclerView.setAllowTouch(allowScroll)
    }

    /**
     * 是否允许窗口双击放大
     */
    fun setDoubleClickEnable(enable: Boolean) {
        this.adapter.setDoubleClickEnabled(enable)
    }

    /**
     * 设置窗口翻页监听
     */
    fun setOnPageChangeListener(listener: PageChangeListener) {
        this.pageChangeListener = listener
    }

    /**
     * 设置窗口点击交换监听
     */
    fun setOnWindowClickListener(listener: WindowClickListener) {
        this.windowClickListener = listener
    }

    /**
     * 窗口模式改变监听
     */
    fun setOnWindowModeChangeListener(listener: WindowModeChangeListener) {
        this.modeChangeListener = listener
    }
    /**
     * 设置窗口触摸监听
     */
    fun setOnWindowTouchListener(listener: WindowTouchListener) {
        this.windowTouchListener = listener
    }
    /**
     * 设置窗口方向 水平方向 或 垂直方向
     */
    fun setOrientation(orientation: Int) {
        this.layoutManager.setOrientation(orientation)
    }
    /**
     * 设置窗口比例
     */
    fun setScaleMode(scaleMode: Int) {
        this.layoutManager.setAspectRatio(scaleMode)
    }
    /**
     * 设置窗口模式
     */
    fun setWindowMode(windowMode: GridMode) {
        val size = resources.size
        val num = this.getWindowCount(windowMode)
        if (resources.size >= num) {
            this.layoutManager.changeGridMode(windowMode, this.adapter.selectedIndex)
            return
        }
        for (i in 0 until num - size) {
            val res = ResourceBean().toPlayResource(0, 0)
            this.resources.add(res)
        }
        this.adapter.notifyItemRangeInserted(size, num - size)
        this.layoutManager.changeGridMode(windowMode, this.adapter.selectedIndex)
    }


    /**
     * 设置窗口模式并改变视频质量，
     * 资源数不足整页时用空资源补齐
     */
    fun setWindowModeAndChangeQuality(windowMode: GridMode) {
        // ONE and FOUR keep their stream quality and go straight to setWindowMode.
        if (windowMode == GridMode.ONE || windowMode == GridMode.FOUR) {
            // 1X1, 2X2 直接变更窗口模式
            this.setWindowMode(windowMode)
            return
        }
        val size = this.resources.size
        val winNum = this.getWindowCount(windowMode)
        var page = size / winNum
        if (size % winNum != 0) {
            page += 1
        }

        // In EIGHT or SIXTEEN, each attached window not on SUB_STREAM_STANDARD is stopped, its
        // resource is switched to that stream and its cache entry is set to null, so rebinding
        // plays the lower stream.
        for (i in 0..this.layoutManager.childCount) {
            val child = this.layoutManager.getChildAt(i) ?: continue
            val position = this.layoutManager.getPosition(child)
            val win = child as PlayWindowView
            if (win.quality != Quality.SUB_STREAM_STANDARD) {
                win.onReset()
                win.onDetached()
                win.setUserVisibleHint(false)
                this.windowsByPosition.put(position, null)
                val res = this.resources[position]
                res.quality = Quality.SUB_STREAM_STANDARD.stream
            }
        }
        // Pads to whole pages, unlike setWindowMode. For example, 10 resources in EIGHT give 2
        // pages, so 6 empty resources are added.
        val count = page * winNum
        if (size < count) {
            for (i in 0 until (count - size)) {
                val res = ResourceBean().toPlayResource(0, 0)
                this.resources.add(res)
            }
            this.adapter.notifyItemRangeInserted(size, count - size)
        }
        this.layoutManager.changeGridMode(windowMode, this.adapter.selectedIndex)
    }

    /**
     * Calls onAttached on every non-null cached window and leaves the cache as it is; the callers
     * shown here clear it right after.
     */
    private fun stopAllWindows() {
        if (windowsByPosition.size() == 0) return
        for (i in 0 until windowsByPosition.size()) {
            windowsByPosition.keyAt(i)
            val win = windowsByPosition.valueAt(i)
            if (win != null) {
                win.onAttached()
            }
        }
    }

    /**
     * 窗口被点击监听
     */
    interface WindowClickListener {
        /**
         * Receives the clicked window after the selection has been updated.
         */
        fun onWindowClick(view: PlayWindow)
        /**
         * Fired from the adapter's windowSwapped callback with the adapter's positions.
         */
        fun onWindowSwap(fromPosition: Int, toPosition: Int)
    }

    /**
     * 窗口触摸监听
     */
    interface WindowTouchListener {
        /**
         * Fired on a drag touch, after the vibration and the selection.
         */
        fun onWindowSelected(view: PlayWindow)
        fun onWindowLongPress()
    }

    /**
     * 翻页回调
     */
    interface PageChangeListener {
        /**
         * Receives the layout manager's page index and page count on a page selection or a page
         * count change.
         */
        fun onPageChanged(pageNum: Int, pageCount: Int)
    }

    /**
     * 窗口模式变化监听
     */
    interface WindowModeChangeListener {
        /**
         * Called after the windows have been rebound for the new mode.
         */
        fun onWindowModeChanged(curMode: GridMode, lastMode: GridMode)
    }
}
