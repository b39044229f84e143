/*
 * Shows a slide-in panel that walks a region tree as a stack of cards in a ViewPager, one
 * RegionResListView per level, with a path recycler of level names underneath. Clicking a region
 * on a card truncates the cards after the current one, appends a card for that region and asks
 * ResourceResViewModel for its children using the new card's index. Clicking a door opens the
 * scroll layout and publishes the door through MainRefreshLiveData. The observers registered in
 * bindViewModel carry the index back, so each response lands on the card it was requested for.
 * listViews and regionNames stay index-aligned, and bindViewModel must run before the first show
 * because show builds the root card and then calls viewModel.
 */
package hik.isee.acsphone.ui.resource

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.BarUtils
import hik.isee.acsphone.AcsModelFactory
import hik.isee.acsphone.R
import hik.isee.acsphone.databinding.AcsphoneViewRegionResourcePagerBinding
import hik.isee.acsphone.model.DoorListResult
import hik.isee.acsphone.model.RegionListResult
import hik.isee.acsphone.repository.livedata.MainRefreshLiveData
import hik.isee.acsphone.util.AcsphoneUtils
import hik.isee.acsphone.util.StatusBarUtils
import hik.isee.acsphone.widget.scrolllayout.ScrollLayout
import hik.isee.basic.base.BaseResult
import hik.isee.basic.widget.cardpager.CardPageTransformer
import hik.isee.basic.widget.cardpager.CardScroller
import hik.isee.basic.widget.pathrecyclerview.PathRecyclerView
import hik.isee.resource.manage.irds.model.DoorBean
import hik.isee.resource.manage.irds.model.RegionBean
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Acts as the scroll layout's offset and status listener, the pager's page listener, and the
 * item-click, refresh and load-more listener of every card it creates.
 */
class RegionResCardPagerView : RelativeLayout, ScrollLayout.OnScrollChangedListener,
    ViewPager.OnPageChangeListener, RegionResListView.ViewListener {

    // 标识是否已经初始化过
    private var loaded: Boolean = false

    // 展开的标识
    private var expanded: Boolean = false

    // 当前区域列表视图
    private var currentListView: RegionResListView? = null
    /**
     * The pager position sent as fragmentCardIndex for refreshes and new-card requests; it is set
     * in addRegionPage and onRefresh.
     */
    private var currentPageIndex: Int = 0
    /**
     * The last position reported by onPageSelected, used as the card index for load-more requests.
     */
    private var selectedIndex: Int = 0

    /**
     * Null until initPages runs, so notifyDataSetChanged calls made before then do nothing.
     */
    private var pagerAdapter: RegionResCardPagerAdapter? = null
    private var viewClickListener: ViewClickListener? = null
    private var visibilityListener: VisibilityChangeListener? = null
    /**
     * show() sets this to false, and hide() drops every card and name only while it is true.
     */
    private var pendingReset: Boolean = false

    /**
     * Assigned at the end of bindViewModel. Reading it earlier, for example through show() or
     * onRefresh(), throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ResourceResViewModel
    private lateinit var viewBinding: AcsphoneViewRegionResourcePagerBinding

    /**
     * Card i shows the children of the region whose name is regionNames[i]. Index 0 is the root
     * card.
     */
    private val listViews = ArrayList<RegionResListView>()
    private val regionNames = ArrayList<String>()
    private lateinit var pageTransformer: CardPageTransformer

    /**
     * Runs after whichever super constructor is used, so every constructor path inflates the
     * layout and wires the listeners.
     */
    init {
        initView()
    }

    interface ViewClickListener {
        fun onViewClicked(view: View)
    }

    interface VisibilityChangeListener {
        fun onVisibilityChanged(visibility: Int)
    }

    private fun initView() {
        // 设置View使用硬件层绘制
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Passing this as the parent attaches the inflated layout directly inside this
        // RelativeLayout.
        viewBinding = AcsphoneViewRegionResourcePagerBinding.inflate(LayoutInflater.from(context), this)

        // 设置背景透明
        background = null

        // 监听滚动事件
        viewBinding.resScrollLayout.setOnScrollChangedListener(this)
        viewBinding.regionResourcePager.addOnPageChangeListener(this)
        // 设置缓存页面数量为五个
        viewBinding.regionResourcePager.offscreenPageLimit = 5

        // 创建卡片动画
        pageTransformer = getPageTransformer()
        // Every page move runs through pageTransformer; transformPages and addRegionPage also call
        // it directly after the card list changes.
        viewBinding.regionResourcePager.setPageTransformer(false, pageTransformer)
        viewBinding.itemResourceRegionTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.acsphone_white))

        AutoSizeUtils.dp2px(context, 40f)
        loaded = false
        // Sets the pager's page-change scroll duration to 200.
        val scroller = CardScroller(context)
        scroller.setDuration(200)
        scroller.attachTo(viewBinding.regionResourcePager)
        initTitleBar()
        initNameRecycler()
    }

    /**
     * The left button starts hidden and onPageSelected shows it on any card after the root. The
     * right image button refreshes while expanded and hides the panel otherwise, and
     * onScrollOffsetChanged gives it the matching refresh or close icon.
     */
    private fun initTitleBar() {
        // 隐藏区域返回按钮
        viewBinding.itemResourceRegionTitle.getLeftRegion().imageView.visibility = View.GONE
        viewBinding.itemResourceRegionTitle.getLeftRegion().imageView.setOnClickListener {
            goToPreviousPage()
        }
        viewBinding.itemResourceRegionTitle.getRightRegion().imageView.setOnClickListener {
            if (expanded) {
                currentListView?.showEmptyView()
                // 刷新操作
                onRefresh()
            } else {
                // 隐藏区域列表
                hide()
            }
        }
        // The search icon does no work here and passes the clicked view on to viewClickListener,
        // if one is set.
        viewBinding.itemResourceRegionTitle.getRightRegion().getRightIconButton().setOnClickListener {
            notifyViewClick(it)
        }
    }

    /**
     * Called only from hide while pendingReset is true. It does not notify either adapter.
     */
    private fun clearAll() {
        listViews.clear()
        regionNames.clear()
        currentListView = null
    }

    /**
     * Keeps cards and names 0..pageIndex and drops the rest. With 4 cards and pageIndex 1, cards 2
     * and 3 are removed and 2 remain. A negative index, or one at or past the last entry, changes
     * nothing.
     */
    private fun removeListViewsAfter(pageIndex: Int) {
        if (listViews.size > pageIndex + 1 && pageIndex > -1) {
            if (listViews.size > pageIndex + 1) {
                listViews.subList(pageIndex + 1, listViews.size).clear()
            }
            pagerAdapter?.notifyDataSetChanged()
        }
        if (regionNames.size > pageIndex + 1 && pageIndex > -1) {
            // Removes from the end so the indices still to be removed stay valid.
            var i = regionNames.size - 1
            while (i >= pageIndex + 1) {
                regionNames.removeAt(i)
                i--
            }
            viewBinding.regionNameBottomRecycler.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Reapplies the card effect after cards are removed. The loop ends at the current card, so
     * with the current item at 2, cards 0, 1 and 2 get positions -2, -1 and 0.
     */
    private fun transformPages() {
        val currentIndex = viewBinding.regionResourcePager.currentItem
        // Guards the case where the pager still points past the end of the shortened list.
        if (currentIndex >= listViews.size) return
        val currentView = listViews[currentIndex]
        pageTransformer.transformPage(currentView, -0.0009999259f)
        for (i in 0..currentIndex) {
            pageTransformer.transformPage(listViews[i], (i - currentIndex).toFloat())
        }
    }

    private fun updateScrollOffsets() {
        // The scroll range is the screen height minus 250dp and BarUtils.getNavBarHeight(). With 2000px height, 750px
        // for 250dp and 150 from BarUtils.getNavBarHeight(), the offset is 1100. Before API 24 the height comes from
        // ScreenUtils.getScreenHeight() and the status bar height is also subtracted.
        val param: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val totalHeight = resources.displayMetrics.heightPixels.toFloat()
            val heightTop = AutoSizeUtils.dp2px(context, 250f)
            val bottomPx = BarUtils.getNavBarHeight()
            (totalHeight - heightTop - bottomPx).toInt()
        } else {
            ((ScreenUtils.getScreenHeight().toFloat()
                    - AutoSizeUtils.dp2px(context, 250f)
                    - BarUtils.getNavBarHeight()).toInt()
                    - StatusBarUtils.getStatusBarHeight(context, true))
        }
        // The same value is used for the layout's maximum offset and its exit offset.
        viewBinding.resScrollLayout.setMaxOffset(param)
        viewBinding.resScrollLayout.setExitOffset(param)
    }

    private fun onRegionListLoaded(
        data: List<RegionBean>,
        total: Int,
        isRefresh: Boolean,
        pageIndex: Int,
        parentUuid: String
    ) {
        // Returns quietly when the card was removed before its response arrived.
        val listView = listViews.getOrNull(pageIndex) ?: return
        if (isRefresh) {
            // A refresh drops every page after both the current one and this one before its data
            // lands. The result is applied only if this page still belongs to region parentUuid,
            // so a late response for a page now holding another region is ignored.
            removeListViewsAfter(maxOf(pageIndex, viewBinding.regionResourcePager.currentItem))
            transformPages()
        }
        if (listView.getParentRegion() != null) {
            val region = listView.getParentRegion()!!
            if (TextUtils.equals(region.regionIndexCode, parentUuid)) {
                listView.appendRegions(data, total, isRefresh)
            }
        }
    }

    /**
     * Assumes initPages has already created card 0.
     */
    private fun onRegionListEmpty() {
        listViews[0].showEmptyState()
    }

    /**
     * Does nothing when the card at pageIndex no longer exists; otherwise it marks the card's
     * empty state for a failed refresh or a failed load-more.
     */
    private fun onRegionListFailed(isRefresh: Boolean, pageIndex: Int, parentUuid: String) {
        listViews.getOrNull(pageIndex)?.updateEmptyState(isRefresh)
    }

    /**
     * Door pages append to the card without removing later cards, even on refresh. They are
     * applied only when the card's parent region code equals parentUuid.
     */
    private fun onDoorListLoaded(
        data: List<DoorBean>,
        total: Int,
        isRefresh: Boolean,
        pageIndex: Int,
        parentUuid: String
    ) {
        val listView = listViews.getOrNull(pageIndex) ?: return
        if (listView.getParentRegion() != null) {
            val region = listView.getParentRegion()!!
            if (TextUtils.equals(region.regionIndexCode, parentUuid)) {
                listView.appendResources(data, total, isRefresh)
            }
        }
    }

    /**
     * The root card has no parent region, so no code check is made. A refresh removes the cards
     * after the pager's current item before the list is replaced.
     */
    private fun onRootRegionsLoaded(entityList: List<RegionBean>, isRefresh: Boolean) {
        val listView = listViews[0]
        if (isRefresh) {
            removeListViewsAfter(viewBinding.regionResourcePager.currentItem)
            transformPages()
        }
        listView.setRegions(entityList)
    }

    /**
     * 滑出区域实体面板
     */
    private fun showWithAnimation() {
        // Repeated show calls while the panel is visible do nothing, so the animation does not
        // restart.
        if (visibility == View.VISIBLE) return
        visibility = View.VISIBLE
        visibilityListener?.onVisibilityChanged(visibility)
        // When ScreenUtils.isPortrait() is true the scroll layout stays enabled and opens; otherwise it is disabled
        // and reset to 0, 0.
        if (ScreenUtils.isPortrait()) {
            viewBinding.resScrollLayout.setEnable(true)
            viewBinding.resScrollLayout.scrollToOpen()
            startAnimation(com.mellera.utils.AnimationUtils2.showAnimation())
        } else {
            viewBinding.resScrollLayout.setEnable(false)
            viewBinding.resScrollLayout.scrollTo(0, 0)
            startAnimation(AnimationUtils.makeInAnimation(context, false))
        }
    }

    /**
     * At the root card there is no previous page, so the call does nothing.
     */
    private fun goToPreviousPage() {
        val index = viewBinding.regionResourcePager.currentItem
        if (index <= 0) return
        viewBinding.regionResourcePager.setCurrentItem(index - 1, true)
    }

    /**
     * 混合color
     *
     * @param from     第一种颜色
     * @param to       第二种颜色
     * @param fraction 比例
     * @return 混合后的color
     */
    private fun blendColor(from: Int, to: Int, fraction: Float): Int {
        // from and to are color resource IDs that are resolved here, and each ARGB channel is
        // blended on its own.
        val toColor = ContextCompat.getColor(context, to)
        val fromColor = ContextCompat.getColor(context, from)
        val toA = Color.alpha(toColor)
        val toR = Color.red(toColor)
        val toG = Color.green(toColor)
        val toB = Color.blue(toColor)
        val fromA = Color.alpha(fromColor)
        val fromR = Color.red(fromColor)
        val fromG = Color.green(fromColor)
        val fromB = Color.blue(fromColor)

        // fraction 1 returns from and fraction 0 returns to. For a channel with from 200, to 100
        // and fraction 0.5: 200 + 100 * (-0.5) = 150.
        val resA = (fromA + (fromA - toA) * (fraction - 1)).toInt()
        val resR = (fromR + (fromR - toR) * (fraction - 1)).toInt()
        val resG = (fromG + (fromG - toG) * (fraction - 1)).toInt()
        val resB = (fromB + (fromB - toB) * (fraction - 1)).toInt()

        return Color.argb(resA, resR, resG, resB)
    }

    /**
     * The order matters. Cards after the current one are removed, the new card is appended and
     * selected, and only then is the request sent with the new index, so the response routes back
     * to this card. On card 1 of 3, card 2 is removed and the new card becomes card 2.
     */
    private fun addRegionPage(region: RegionBean) {
        // 打开区域时，隐藏其子页面
        removeListViewsAfter(viewBinding.regionResourcePager.currentItem)
        currentListView = RegionResListView(context).apply {
            setListener(this@RegionResCardPagerView)
            setParentRegion(region)
        }

        currentListView?.let { listViews.add(it) }
        pagerAdapter?.notifyDataSetChanged()
        updateListTranslation()
        refreshViewRefreshFlags()
        currentListView?.getParentRegion()?.name?.let { addRegionName(it) }
        // Moving the pager fires onPageSelected, which sets currentListView to the new card and
        // calls refreshData on it.
        viewBinding.regionResourcePager.setCurrentItem(listViews.size - 1)
        // Read after the move, so this is the new card's index and is what gets sent with
        // getRegionsByParent.
        currentPageIndex = viewBinding.regionResourcePager.currentItem
        region.regionIndexCode?.let {
            viewModel.getRegionsByParent(it, 1, true, currentPageIndex)
        }
        // Resets the card just behind the new one to position 0 of the card effect.
        if (viewBinding.regionResourcePager.currentItem > 0) {
            val pagerView = listViews[viewBinding.regionResourcePager.currentItem - 1]
            pageTransformer.transformPage(pagerView, 0.0f)
        }
    }

    /**
     * Recomputes the offsets first, because scrollToOpen relies on the values set there. The list
     * then gets the same shift that onScrollOffsetChanged applies at offset 1, and the door is
     * handed on through MainRefreshLiveData.
     */
    private fun openDoorPage(door: DoorBean) {
        updateScrollOffsets()
        viewBinding.resScrollLayout.setAllowScrollTo(true)
        viewBinding.resScrollLayout.setEnable(true)
        viewBinding.resScrollLayout.scrollToOpen()
        currentListView?.setTranslationMoveY(ScreenUtils.getScreenWidth() * -0.5f * 0.667f)
        MainRefreshLiveData.getInstance().value = door
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initNameRecycler() {
        // addRegionName and removeListViewsAfter notify this adapter each time they change
        // regionNames.
        viewBinding.regionNameBottomRecycler.setRecyclerViewAdapterData(regionNames)
        viewBinding.regionNameBottomRecycler.setOnItemSelectedListener(object:PathRecyclerView.OnItemSelectedListener{
            override fun onItemSelected(index: Int) {
                // Names and cards share indices, so tapping name i selects card i.
                viewBinding.regionResourcePager.setCurrentItem(index)
            }
        })
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun stopScrollLayout() {
        viewBinding.resScrollLayout.stopScroll()
    }

    /**
     * The first call builds the root card and requests its regions. Offsets are recomputed on
     * every show.
     */
    fun show() {
        if (!loaded) {
            initPages()
        }
        updateScrollOffsets()
        pendingReset = false
        showWithAnimation()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // do nothing
    }

    override fun onPageSelected(position: Int) {
        selectedIndex = position
        // Throws when the reported position has no card in listViews.
        currentListView = listViews[viewBinding.regionResourcePager.currentItem]
        currentListView?.refreshData()
        viewBinding.regionNameBottomRecycler.smoothScrollToPosition(position)
        // The back button is hidden only on the root card.
        if (viewBinding.regionResourcePager.currentItem == 0) {
            viewBinding.itemResourceRegionTitle.getLeftRegion().imageView.visibility = View.GONE
        } else {
            viewBinding.itemResourceRegionTitle.getLeftRegion().imageView.visibility = View.VISIBLE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // do nothing
    }

    /**
     * Restarts both paging counters of the current card at 1. The root card, which has no parent
     * region, reloads root regions; any other card reloads its children with currentPageIndex as
     * the card index.
     */
    override fun onRefresh() {
        currentPageIndex = viewBinding.regionResourcePager.currentItem
        currentListView?.pageIndexOfRegion = 1
        currentListView?.pageIndexOfResource = 1
        val region: RegionBean? = currentListView?.getParentRegion()
        if (viewBinding.regionResourcePager.currentItem == 0 && region == null) {
            viewModel.getRootRegions(true)
        } else if (region != null && currentListView != null) {
            region.regionIndexCode?.let {
                viewModel.getRegionsByParent(it, currentListView!!.pageIndexOfRegion, true, currentPageIndex)
            }
        }
    }

    /**
     * Only the OPENED status is handled, and it sets the panel to collapsed.
     */
    override fun onScrollStatusChanged(scrollStatus: ScrollLayout.ScrollStatus) {
        if (scrollStatus == ScrollLayout.ScrollStatus.OPENED) {
            expanded = false
            refreshViewRefreshFlags()
        }
    }

    /**
     * Regions open a new card and doors open the door page. Any other type is ignored.
     */
    override fun onItemClick(data: Any) {
        if (data is RegionBean) {
            addRegionPage(data)
        } else if (data is DoorBean) {
            openDoorPage(data)
        }
    }

    /**
     * The root card has no parent region, so load-more does nothing there. The resource counter is
     * used before it is incremented (from 1, it requests page 1 and becomes 2), while the region
     * counter is incremented first (from 1, it becomes 2 and requests page 2).
     */
    override fun onLoadMore() {
        if (currentListView == null) return
        val region: RegionBean? = currentListView!!.getParentRegion()
        if (region == null) return
        // 是否加载资源
        if (currentListView!!.hasMore) {
            region.regionIndexCode?.let {
                viewModel.getResourceByRegion(
                    it, currentListView!!.pageIndexOfResource, false, selectedIndex
                )
            }
            currentListView!!.pageIndexOfResource = currentListView!!.pageIndexOfResource + 1
        } else {
            currentListView!!.pageIndexOfRegion = currentListView!!.pageIndexOfRegion + 1
            region.regionIndexCode?.let {
                viewModel.getRegionsByParent(
                    it, currentListView!!.pageIndexOfRegion, false, selectedIndex
                )
            }
        }
    }

    /**
     * The title background blends between the two color resources by offset. Offset 0 marks the
     * panel as expanded and sets the light icons and the refresh icon. Any other offset marks it
     * collapsed and switches to the dark and close icons, but only while the right image is
     * visible.
     */
    override fun onScrollOffsetChanged(offset: Float) {
        val titleColor = blendColor(R.color.acsphone_white, R.color.acsphone_gray_33, offset)
        viewBinding.itemResourceRegionTitle.setBackgroundColor(titleColor)
        val textColor = blendColor(R.color.hui_neutral, R.color.hui_neutral_f, offset)
        // Above 0.9 the divider takes a fixed color; at or below 0.9 it follows the title
        // background.
        if (offset > 0.9) {
            viewBinding.regionLine.setBackgroundColor(
                ContextCompat.getColor(context, R.color.acsphone_gray_f5)
            )
        } else {
            viewBinding.regionLine.setBackgroundColor(titleColor)
        }
        // In dark mode the title text keeps one fixed color and ignores the blend.
        if (AcsphoneUtils.isDarkMode(context)) {
            viewBinding.regionTitle.setTextColor(ContextCompat.getColor(context, R.color.hui_neutral))
        } else {
            viewBinding.regionTitle.setTextColor(textColor)
        }
        // At offset 1 this equals the shift set in openDoorPage: ScreenUtils.getScreenWidth() * -0.5 * 0.667, so with
        // ScreenUtils.getScreenWidth() of 1000 the list moves by -333.5.
        currentListView?.setTranslationMoveY(-offset * 0.5f * ScreenUtils.getScreenWidth() * 0.667f)
        if (offset == 0f) {
            if (AcsphoneUtils.isDarkMode(context)) {
                viewBinding.itemResourceRegionTitle.getLeftRegion().imageView.setLeftIcon(R.drawable.acsphone_ic_arrow_sm_left_w_black_24)
            } else {
                viewBinding.itemResourceRegionTitle.getLeftRegion().imageView.setLeftIcon(R.drawable.acsphone_ic_common_arrow_lg_left_w_white_24)
            }
            viewBinding.itemResourceRegionTitle.getRightRegion().getRightIconButton().setLeftIcon(R.drawable.acsphone_ic_search_white_24)
            viewBinding.itemResourceRegionTitle.getRightRegion().imageView.setLeftIcon(R.drawable.acsphone_ic_common_refresh_white_24)
            expanded = true
            refreshViewRefreshFlags()
        } else {
            val rightView: View =  viewBinding.itemResourceRegionTitle.getRightRegion().imageView
            if (rightView.visibility == View.VISIBLE) {
                viewBinding.itemResourceRegionTitle.getLeftRegion().imageView.setLeftIcon(R.drawable.acsphone_ic_arrow_sm_left_w_black_24)
                viewBinding.itemResourceRegionTitle.getRightRegion().getRightIconButton().setLeftIcon(R.drawable.acsphone_ic_search_black_24)
                viewBinding.itemResourceRegionTitle.getRightRegion().imageView.setLeftIcon(R.drawable.acsphone_ic_common_close_bold_black_24)
            }
            expanded = false
        }
    }

    /**
     * Applies only in portrait mode. A collapsed panel shifts the new card up by half of 250dp; if
     * 250dp is 750px, the shift is -375.
     */
    private fun updateListTranslation() {
        if (ScreenUtils.isPortrait()) {
            if (expanded) {
                currentListView?.setTranslationMoveY(0f)
            } else {
                currentListView?.setTranslationMoveY(-AutoSizeUtils.dp2px(context, 250f) * 0.5f)
            }
        }
    }

    @SuppressLint("InflateParams")
    fun addRegionName(name: String) {
        // Appends the name at the end, matching a card appended to listViews, and refreshes the
        // path recycler.
        regionNames.add(name)
        viewBinding.regionNameBottomRecycler.adapter?.notifyDataSetChanged()
    }

    fun setOnViewClickListener(listener: ViewClickListener) {
        viewClickListener = listener
    }

    fun setOnVisibilityChangeListener(listener: VisibilityChangeListener) {
        visibilityListener = listener
    }

    private fun notifyViewClick(view: View) {
        if (viewClickListener != null) {
            viewClickListener!!.onViewClicked(view)
        }
    }

    /**
     * Returns false when the panel was already hidden and true when this call hid it. Scrolling is
     * disabled before the visibility changes, and listeners are told the new visibility before the
     * exit animation starts.
     */
    fun hide(): Boolean {
        // return if currently hidden
        if (visibility == View.GONE) return false
        viewBinding.resScrollLayout.setEnable(false)
        visibility = View.GONE
        if (visibilityListener != null) {
            visibilityListener!!.onVisibilityChanged(visibility)
        }
        if (ScreenUtils.isPortrait()) {
            startAnimation(com.mellera.utils.AnimationUtils2.hideAnimation())
        } else {
            startAnimation(AnimationUtils.makeOutAnimation(context, true))
        }
        if (pendingReset) {
            clearAll()
        }
        return true
    }

    /**
     * Results are routed by fragmentCardIndex. An index of 0 goes to the root card, which shows
     * its empty state when the list is empty, and an index above 0 goes to that card; negative
     * indices are ignored. Failures from both streams go to onRegionListFailed, and only when the
     * error carries data.
     */
    fun <T> bindViewModel(owner: T) where T : ViewModelStoreOwner, T : LifecycleOwner {
        val factory = AcsModelFactory()
        val viewModel = ViewModelProvider(owner, factory)[ResourceResViewModel::class.java]
        // regions observers
        viewModel.regions.observe(
            owner
        ) { baseResult: BaseResult<RegionListResult>? ->
            if (baseResult is BaseResult.Success) {
                val regionListResult: RegionListResult? = baseResult.data
                if (regionListResult != null) {
                    val regionBeanList: List<RegionBean> = regionListResult.regionList
                    if (regionListResult.fragmentCardIndex == 0) {
                        if (regionBeanList.isEmpty()) {
                            onRegionListEmpty()
                        } else {
                            // 加载完成之后显示内容
                            onRootRegionsLoaded(
                                regionBeanList,
                                regionListResult.isRefresh
                            )
                        }
                    } else if (regionListResult.fragmentCardIndex > 0) {
                        onRegionListLoaded(
                            regionBeanList,
                            regionListResult.total,
                            regionListResult.isRefresh,
                            regionListResult.fragmentCardIndex,
                            regionListResult.parentIndexCode
                        )
                    }
                }
            } else if (baseResult is BaseResult.ErrorResult) {
                baseResult.data?.let {
                    onRegionListFailed(
                        it.isRefresh,
                        it.fragmentCardIndex,
                        baseResult.code
                    )
                }
            }
        }

        // resources observers
        viewModel.doors.observe(
            owner
        ) { baseResult: BaseResult<DoorListResult>? ->
            if (baseResult is BaseResult.Success) {
                val doorListResult: DoorListResult? = baseResult.data
                if (doorListResult != null) {
                    onDoorListLoaded(
                        doorListResult.doorList,
                        doorListResult.total,
                        doorListResult.isRefresh,
                        doorListResult.fragmentCardIndex,
                        doorListResult.parentIndexCode
                    )
                }
            } else if (baseResult is BaseResult.ErrorResult) {
                baseResult.data?.let {
                    onRegionListFailed(
                        it.isRefresh,
                        it.fragmentCardIndex,
                        baseResult.code
                    )
                }
            }
        }
        // Stored only after both observers are registered, so show() and the refresh paths need
        // this call to have run first.
        this.viewModel = viewModel
    }

    /**
     * Builds the single root card, attaches the adapter, adds the root name to the path and
     * requests the first page of root regions.
     */
    private fun initPages() {
        // The root card is page 0 and has no parent region, which is how onRefresh tells it
        // apart.
        listViews.clear()
        val page = RegionResListView(context)
        page.setListener(this)
        listViews.add(page)
        pagerAdapter = RegionResCardPagerAdapter(listViews)
        viewBinding.regionResourcePager.setAdapter(pagerAdapter)
        val rootTitle = resources.getString(R.string.isecurephone_acsphone_resource_list_name)
        addRegionName(rootTitle)
        currentListView = listViews[viewBinding.regionResourcePager.currentItem]
        // 加载区域列表第一页
        viewModel.getRootRegions(true)
        // Set last, so later show calls keep the existing cards.
        loaded = true
    }

    /**
     * When ScreenUtils.isPortrait() is true, the list's own refresh is used only while the panel is not expanded.
     * Otherwise it is always used.
     */
    private fun refreshViewRefreshFlags() {
        // Each card gets the same flag, based on the current orientation and expanded state.
        for (regionResListView in listViews) {
            if (ScreenUtils.isPortrait()) {
                regionResListView.setViewRefreshUsed(!expanded)
            } else {
                regionResListView.setViewRefreshUsed(true)
            }
        }
    }

    // 卡片样式
    private fun getPageTransformer(): CardPageTransformer {
        // The card effect uses no rotation, with cards offset by 16dp vertically and 25dp
        // horizontally.
        val cardPageTransformerBuilder = CardPageTransformer.builder()
            .enableEffects(98)
            .setRotation(0)
            .enableEffects(97)
            .setOffsetY(AutoSizeUtils.dp2px(context, 16f))
            .setOffsetX(AutoSizeUtils.dp2px(context, 25f))
        return cardPageTransformerBuilder.build()
    }

    /**
     * True after the scroll offset last reached 0, and false after any other offset or an OPENED
     * status.
     */
    fun isExpanded(): Boolean {
        return expanded
    }
}
