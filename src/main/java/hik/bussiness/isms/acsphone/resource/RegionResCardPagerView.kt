/*
 * Shows a drill-down browser of regions and their doors as a stack of card pages in a ViewPager,
 * one RegionResListView per level, with a bottom path list whose entries line up with the pages by
 * index. Tapping a region trims every page after the selected one, appends a new page for that
 * region and asks the presenter for its sub-regions. The presenter answers through the
 * RegionResContract.View callbacks, which match each result to a page by list index and parent
 * region code. Scrolling of region_res_scroll_layout recolors the title bar and decides whether
 * lists use their own refresh. show() must run before the first data arrives, because it builds
 * the root page.
 */
package hik.bussiness.isms.acsphone.resource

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
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.c_2
import com.blankj.utilcode.util.n
import com.blankj.utilcode.util.p
import hik.bussiness.isms.acsphone.R
import hik.common.isms.basic.utils.AnimationUtils2
import hik.common.isms.basic.utils.StatusBarUtils
import hik.common.isms.basic.widget.cardpager.CardPageTransformer
import hik.common.isms.basic.widget.cardpager.CardPagerScroller
import hik.common.isms.basic.widget.scrolllayout.ScrollLayout
import hik.common.isms.irdsservice.bean.DoorBean
import hik.common.isms.irdsservice.bean.RegionBean
import kotlinx.android.synthetic.main.acsphone_view_region_resource_pager.view.*
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the contract view for the presenter, the listener for each page's list, and the listener
 * for pager and scroll-layout changes.
 */
class RegionResCardPagerView : RelativeLayout, ViewPager.OnPageChangeListener,
        RegionResListView.ResourceActionListener, RegionResContract.View,
        ScrollLayout.OnScrollChangedListener {

    /**
     * Set and cleared by the window attach and detach callbacks; the presenter can read it through
     * isAttached().
     */
    private var attached = false
    private lateinit var presenter: RegionResContract.Presenter
    /**
     * False until initFirstPage builds the root page; show() uses it so the root page is built
     * only once.
     */
    private var initialized = false
    /**
     * Set true only when scroll progress reaches exactly 0, and set false on any other progress or
     * on the OPENED status; it decides what the right title button does and how lists refresh.
     */
    private var titleExpanded = false
    /**
     * The page that refresh, load-more and translation act on; it is replaced on page selection
     * and when a region is added.
     */
    private var currentListView: RegionResListView? = null
    private var currentPageIndex = 0
    /**
     * One list view per level, with index 0 the root; it is indexed in step with pathNames and
     * with the pager positions.
     */
    private val regionListViews = ArrayList<RegionResListView>()
    private val pathNames = ArrayList<String>()
    /**
     * Last position reported by onPageSelected, passed to the presenter as the list index for
     * load-more requests.
     */
    private var lastSelectedPage = 0
    private var pagerAdapter: RegionResCardPagerAdapter? = null
    private var titleHeight = 0
    private var viewClickListener: ViewClickListener? = null
    private var visibilityListener: VisibilityChangeListener? = null
    /**
     * Cleared by show(); if it is true when the view hides, all pages and path names are dropped.
     */
    private var pendingReset = false
    /**
     * Kept as a field so refreshPageTransform and addRegion can reapply the transformer by hand
     * after pages change.
     */
    private lateinit var pageTransformer: CardPageTransformer

    /**
     * Told VISIBLE or GONE each time the view actually changes visibility through show or hide.
     */
    interface VisibilityChangeListener {
        fun onVisibilityChanged(visibility: Int)
    }

    /**
     * Receives clicks from the second right view of the title bar.
     */
    interface ViewClickListener {
        fun onViewClick(view: View)
    }

    /**
     * Every constructor runs initView, so the layout, presenter and pager exist before any other
     * call.
     */
    constructor(context: Context) : super(context) {
        initView()
    }


    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle) {
        initView()
    }


    /**
     * Root regions always fill page 0; on refresh, the pages after the current one are dropped
     * first and the transforms are reapplied.
     */
    override fun onRegionsLoaded(regionList: MutableList<RegionBean>, refresh: Boolean) {
        val regionListView = regionListViews[0]
        if (refresh) {
            val currentPageIndex = region_resource_pager.currentItem
            trimPagesAfter(currentPageIndex)
            refreshPageTransform()
        }
        regionListView.setRegions(regionList)
    }

    private fun refreshPageTransform() {
        val currentPosition = region_resource_pager.currentItem
        // Guards against a pager position that no longer has a list view after trimming.
        if (currentPosition >= regionListViews.size) return

        val currentListView = regionListViews[currentPosition]

        val dividerScale = -0.0009999259f

        //重新应用当前页及其左侧各页的变换
        pageTransformer.transformPage(currentListView, dividerScale)

        // Page i gets position i - current, so with current 2, pages 0, 1 and 2 get -2, -1 and 0.
        for (i in 0..currentPosition) {
            pageTransformer.transformPage(regionListViews[i], -currentPosition + i.toFloat())
        }
    }

    override fun onRegionPageLoaded(
        regionList: MutableList<RegionBean>,
        pageIndex: Int,
        refresh: Boolean,
        listViewIndex: Int,
        parentOrgIndexCode: String
    ) {
        // getOrNull ignores a result whose page index has already been trimmed away.
        val regionListView = regionListViews.getOrNull(listViewIndex)

        if (regionListView != null) {
            if (refresh) {
                val currentPageIndex = region_resource_pager.currentItem
                trimPagesAfter(currentPageIndex)
                refreshPageTransform()
            }

            if (regionListView.getParentRegion() != null) {
                val parentRegionIndexCodeBean = regionListView.getParentRegion()!!.getRegionIndexCode()
                // A page at this index may have been replaced by another region since the request,
                // so the result is appended only when its parent code matches the page's region.
                if (TextUtils.equals(parentRegionIndexCodeBean, parentOrgIndexCode)) {
                    regionListView.appendRegionPage(regionList, pageIndex, refresh)
                }
            }
        }
    }

    override fun onDoorPageLoaded(
        resourceList: MutableList<DoorBean>,
        pageId: Int,
        refresh: Boolean,
        listViewIndex: Int,
        parentOrgIndexCode: String) {
        // Door results are matched to the page in the same way as region results, by index and
        // then by parent region code.
        val regionListView = regionListViews[listViewIndex]
        if (regionListView != null) {
            if (regionListView.getParentRegion() != null) {
                val regionIndexCode = regionListView.getParentRegion()!!.getRegionIndexCode()
                if (TextUtils.equals(regionIndexCode, parentOrgIndexCode)) {
                    regionListView.appendDoorPage(resourceList, pageId, refresh)
                }
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Only refresh and index are used; the page at index updates its empty state.
     */
    override fun updateListRefresh(refresh: Boolean, index: Int, toId: Int) {
        val regionListView = regionListViews[index]
        regionListView?.updateEmptyState(refresh)
    }

    /**
     * Acts on page 0, not on the selected page.
     */
    override fun refreshCurrentList() {
        val regionListView = regionListViews[0]
        regionListView?.showEmptyView()
    }

    override fun setPresenter(presenter: RegionResContract.Presenter) {
        this.presenter = presenter
    }

    override fun isAttached(): Boolean {
        return this.attached
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
    }

    /**
     * Makes the newly selected page current, scrolls the path list to the same position and shows
     * the back arrow only off the root page.
     */
    override fun onPageSelected(position: Int) {
        lastSelectedPage = position
        currentListView = regionListViews[region_resource_pager.currentItem]

        if (currentListView != null) {
            currentListView!!.refreshAdapter()
        }
        region_name_bottom_recycler.smoothScrollToPosition(position)
        item_resource_region_title.setLeftTextViewVisible(region_resource_pager.currentItem != 0)
    }

    override fun onItemClick(resource: Any) {
        if (resource is RegionBean) {
            addRegion(resource)
        } else if (resource is DoorBean) {
            openDoorResource(resource)
        }
    }

    /**
     * Resets both page counters of the current list to 1. On the root page with no parent region
     * it reloads root regions; otherwise it reloads the parent's sub-regions from page 1.
     */
    override fun onRefreshRequested() {
        currentPageIndex = region_resource_pager.currentItem
        currentListView?.setPageIndexOfRegion(1)
        currentListView?.setPageIndexOfResource(1)

        val currentRegion = currentListView?.getParentRegion()
        val currentItem = region_resource_pager.currentItem

        if (currentItem == 0 && currentRegion == null) {
            //加载根级区域
            presenter.loadRootRegions(true)
        } else if (currentRegion != null && currentListView != null) {
            val regionIndexCode = currentRegion.regionIndexCode
            if (regionIndexCode != null) {
                presenter.loadSubRegions(regionIndexCode, currentListView!!.pageIndexOfRegion, true, currentPageIndex)
            }
        }
    }

    fun isTitleExpanded(): Boolean = titleExpanded

    fun scrollToTop() {
        region_res_scroll_layout.scrollToTop()
    }

    /**
     * While the list reports more doors, it loads the door page at the current counter and then
     * advances that counter. Otherwise it advances the region counter first and loads that region
     * page. Both requests use lastSelectedPage as the list index.
     */
    override fun onLoadMoreRequested() {
        if (currentListView == null) {
            return
        }

        val currentParentRegion = currentListView!!.getParentRegion() ?: return
        if (currentListView!!.isHasMore()) {
            val parentRegionIndexCode = currentParentRegion.regionIndexCode
            if (parentRegionIndexCode != null) {
                presenter.loadDoors(parentRegionIndexCode, currentListView!!.pageIndexOfResource, false, lastSelectedPage)
            }
            currentListView!!.pageIndexOfResource = currentListView!!.pageIndexOfResource + 1

        } else {
            currentListView!!.pageIndexOfRegion = currentListView!!.pageIndexOfRegion + 1
            val parentRegionIndexCode = currentParentRegion.regionIndexCode
            if (parentRegionIndexCode != null) {
                presenter.loadSubRegions(parentRegionIndexCode, currentListView!!.pageIndexOfRegion, false, lastSelectedPage)
            }
        }
    }

    /**
     * progress 0 gives the normal title colors and white icons; as progress nears 1 the colors
     * move toward the neutral ones, and the divider turns gray above 0.9.
     */
    override fun onScrollProgress(progress: Float) {
        val titleBarColor = blendColor(R.color.hui_neutral_f, R.color.isms_skin_titlebar_bg, progress)
        item_resource_region_title.setBackgroundColor(titleBarColor)
        val titleTextColor = blendColor(R.color.hui_neutral_90, R.color.isms_skin_titlebar_text, progress)

        if (progress > 0.9) {
            item_resource_region_line.setBackgroundColor(ContextCompat.getColor(context, R.color.acsphone_gray_f5))
        } else {
            item_resource_region_line.setBackgroundColor(titleBarColor)
        }

        item_resource_region_title.setTitleTextColor(titleTextColor)

        if (currentListView != null) {
            // The current list is shifted up in proportion to progress, reaching the same offset
            // that updateTranslation and openDoorResource use at progress 1.
            currentListView!!.setTranslationMoveY(-progress * 0.5f * n.a() * 0.667f)
        }

        if (progress == 0f) {
            item_resource_region_title.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_white_24)
            item_resource_region_title.setRightViewContents(R.drawable.isms_ic_refresh_white_24, R.drawable.isms_ic_search_white_24)
            titleExpanded = true
            updateRefreshUsage()
        } else {
            // Black icons are set only while the second right view is visible.
            val rightView = item_resource_region_title.getRightView(1)
            if (rightView.visibility == View.VISIBLE) {
                item_resource_region_title.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_black_24)
                item_resource_region_title.setRightViewContents(R.drawable.isms_ic_close_black_24, R.drawable.isms_ic_search_black_24)
            }
            titleExpanded = false
        }
    }

    /**
     * Only OPENED is handled; it collapses the title state and updates how lists refresh.
     */
    override fun onScrollStatusChanged(currentStatus: ScrollLayout.ScrollStatus) {
        when (currentStatus) {
            ScrollLayout.ScrollStatus.OPENED -> {
                titleExpanded = false
                updateRefreshUsage()
            }
            else -> {
            }
        }
    }

    /**
     * Builds the layout and creates a default presenter, which setPresenter can later replace. It
     * also wires the scroll and page listeners and installs the card transformer and scroller on
     * the pager.
     */
    private fun initView() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        View.inflate(context, R.layout.acsphone_view_region_resource_pager, this)
        this.background = null
        presenter = RegionResPresenter(this)
        region_res_scroll_layout.setOnScrollChangedListener(this)
        region_resource_pager.addOnPageChangeListener(this)
        // Keeps up to five pages on each side of the current one alive, so earlier levels keep
        // their lists while the user drills down.
        region_resource_pager.offscreenPageLimit = 5
        pageTransformer = getPageTransformer()
        region_resource_pager.setPageTransformer(false, pageTransformer)
        item_resource_region_title.setBackgroundColor(ContextCompat.getColor(context, R.color.acsphone_white))

        titleHeight = resources.getDimension(R.dimen.isms_size_40dp).toInt()
        // initialized stays false here; the root page is created lazily on the first show().
        initialized = false

        val pagerScroller = CardPagerScroller(context)
        pagerScroller.setScrollDuration(200)
        pagerScroller.attachTo(region_resource_pager)

        bindClickListeners()
        bindPathRecycler()
    }

    private fun bindClickListeners() {
        // The left title view steps back one page.
        item_resource_region_title.setLeftViewOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                goToPrevPage()
            }
        })

        // The first right view scrolls to the top and refreshes when the title is expanded, and
        // hides the whole view otherwise; the second right view is passed to viewClickListener.
        item_resource_region_title.setRightViewOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (titleExpanded) {
                    if (currentListView != null) {
                        currentListView!!.scrollToTop()
                    }
                    onRefreshRequested()
                } else {
                    hideWithAnimation()
                }
            }
        },
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    notifyViewClick(view)
                }
            })
    }

    /**
     * Opening a region discards deeper pages first, so the new page always sits right after the
     * current one and stays aligned with its path name.
     */
    private fun addRegion(regionItem: RegionBean) {
        trimPagesAfter(region_resource_pager.currentItem)

        currentListView = RegionResListView(context).setListener(this)
        currentListView?.setParentRegion(regionItem)

        if (currentListView != null) {
            regionListViews.add(currentListView!!)
        }

        // The adapter is notified before currentItem changes, so the pager already knows about the
        // new last page when it moves there.
        if (pagerAdapter != null) {
            pagerAdapter!!.notifyDataSetChanged()
        }

        updateTranslation()
        updateRefreshUsage()

        if (currentListView != null) {
            val parentRegion = currentListView!!.getParentRegion()
            if (parentRegion != null) {
                val regionName = parentRegion.name
                if (regionName != null) {
                    addPathName(regionName)
                }
            }
        }

        region_resource_pager.currentItem = regionListViews.size - 1
        currentPageIndex = region_resource_pager.currentItem
        // Sub-regions start from page 1 with refresh, using the new page's position as list index.
        regionItem.regionIndexCode?.let {
            presenter.loadSubRegions(it, 1, true, currentPageIndex)
        }

        // Resets the transform of the page just behind the new one.
        if (region_resource_pager.currentItem > 0) {
            val view = regionListViews[region_resource_pager.currentItem - 1]
            pageTransformer.transformPage(view, 0f)
        }
    }

    /**
     * Opens the scroll layout with freshly computed offsets and shifts the current list by the
     * collapsed offset. It then hands the door to EventBus.a().c.
     */
    private fun openDoorResource(doorBean: DoorBean) {
        updateScrollOffsets()
        region_res_scroll_layout.setAllowScrollTo(true)
        region_res_scroll_layout.setEnable(true)
        region_res_scroll_layout.scrollToOpen()

        if (currentListView != null) {
            currentListView!!.setTranslationMoveY(n.a() * -0.5f * 0.667f)
        }
        EventBus.a().c(doorBean)
    }

    /**
     * When n.d() is true, lists use their own refresh only while the title is not expanded;
     * otherwise every list always does.
     */
    private fun updateRefreshUsage() {
        for (listView in regionListViews) {
            if (n.d()) {
                listView.viewRefreshUsed = !titleExpanded
            } else {
                listView.viewRefreshUsed = true
            }
        }
    }


    /**
     * Keeps entries 0..currentPageIndex in both regionListViews and pathNames. With 4 pages and
     * index 1, entries 2 and 3 are removed from both lists. A negative index or a list already
     * that short leaves it unchanged.
     */
    private fun trimPagesAfter(currentPageIndex: Int) {
        if (regionListViews.size > currentPageIndex + 1 && currentPageIndex > -1) {
            if (regionListViews.size > currentPageIndex + 1) {
                regionListViews.subList(currentPageIndex + 1, regionListViews.size).clear()
            }
            if (pagerAdapter != null) {
                pagerAdapter!!.notifyDataSetChanged()
            }
        }

        if (pathNames.size > currentPageIndex + 1 && currentPageIndex > -1) {
            if (pathNames.size - 1 >= currentPageIndex + 1) {
                var i = pathNames.size - 1
                // Removing from the end keeps the remaining indices valid while the loop runs.
                while (i >= currentPageIndex + 1) {
                    pathNames.removeAt(i)
                    i--
                }
            }

            if (region_name_bottom_recycler.adapter != null) {
                region_name_bottom_recycler.adapter!!.notifyDataSetChanged()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindPathRecycler() {
        region_name_bottom_recycler.setRecyclerViewAdapterData(pathNames)
        region_name_bottom_recycler.setOnItemSelectedListener { position -> region_resource_pager.currentItem = position }
    }

    /**
     * Must run before any presenter result arrives, because the callbacks index into
     * regionListViews.
     */
    fun show() {
        if (!initialized) {
            initFirstPage()
        }
        updateScrollOffsets()
        pendingReset = false
        showWithAnimation()
    }

    /**
     * Returns at once if already visible. Otherwise it reports VISIBLE and, depending on n.d(),
     * either opens the scroll layout with the enter animation or disables it at offset 0 with a
     * slide-in.
     */
    private fun showWithAnimation() {
        if (visibility == View.VISIBLE) {
            return
        } else {
            visibility = View.VISIBLE

            if (visibilityListener != null) {
                visibilityListener!!.onVisibilityChanged(View.VISIBLE)
            }

            if (n.d()) {
                region_res_scroll_layout.setEnable(true)
                region_res_scroll_layout.scrollToOpen()
                startAnimation(AnimationUtils2.enterAnimation())
            } else {
                region_res_scroll_layout.setEnable(false)
                region_res_scroll_layout.scrollTo(0, 0)
                startAnimation(AnimationUtils.makeInAnimation(context, false))
            }
        }
    }

    /**
     * Resets the pages to a single root list view, builds the adapter over regionListViews, adds
     * the root path name and requests the root regions with refresh.
     */
    private fun initFirstPage() {
        regionListViews.clear()
        regionListViews.add(RegionResListView(context).setListener(this))
        pagerAdapter = RegionResCardPagerAdapter(regionListViews)
        region_resource_pager.adapter = pagerAdapter
        addPathName(resources.getString(R.string.acsphone_resource_list))
        currentListView = regionListViews[region_resource_pager.currentItem]
        presenter.loadRootRegions(true)
        initialized = true
    }

    @SuppressLint("InflateParams")
    fun addPathName(name: String) {
        val item = LayoutInflater.from(context).inflate(R.layout.acsphone_item_resource_region_path, null)
        item.findViewById<TextView>(R.id.resource_window_organize_name_tv).text = name
        pathNames.add(name)
        if (region_name_bottom_recycler.adapter != null) {
            region_name_bottom_recycler.adapter!!.notifyDataSetChanged()
        }
    }

    private fun notifyViewClick(view: View) {
        viewClickListener?.onViewClick(view)
    }

    /**
     * On API 24 and above the maximum offset is derived from the display height; below that it
     * comes from n.b() minus the navigation bar height. The exit offset always equals the maximum.
     */
    private fun updateScrollOffsets() {
        val max: Int
        val exit: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            max = (Utils.getApp().resources.displayMetrics.heightPixels - n.a() * 0.667f - c_2.a()).toInt()
            exit = max
        } else {
            max = (n.b() - n.a() * 0.667f - c_2.a()).toInt() - StatusBarUtils.getNavigationBarHeight(context, true)
            exit = max
        }

        region_res_scroll_layout.setMaxOffset(max)
        region_res_scroll_layout.setExitOffset(exit)
    }

    /**
     * Only when n.d() is true, the current list sits at 0 when the title is expanded and at the
     * collapsed offset otherwise.
     */
    private fun updateTranslation() {
        if (!n.d()) {
            return
        }

        if (titleExpanded) {
            if (currentListView != null) {
                currentListView!!.setTranslationMoveY(0f)
            }
        } else {
            if (currentListView != null) {
                currentListView!!.setTranslationMoveY(n.a() * -0.5f * 0.667f)
            }
        }
    }

    /**
     * Returns false if already gone. Otherwise it disables the scroll layout, reports GONE and
     * plays the matching exit animation, then clears the pages if a reset is pending.
     */
    private fun hideWithAnimation(): Boolean {
        if (visibility == View.GONE) {
            return false
        } else {
            region_res_scroll_layout.setEnable(false)
            visibility = View.GONE

            if (visibilityListener != null) {
                visibilityListener!!.onVisibilityChanged(View.GONE)
            }

            if (n.d()) {
                startAnimation(AnimationUtils2.exitAnimation())
            } else {
                startAnimation(AnimationUtils.makeOutAnimation(context, true))
            }

            if (pendingReset) {
                clearAll()
            }
        }

        return true
    }

    /**
     * Drops pages and path names, but the adapter and the recycler are not notified here.
     */
    private fun clearAll() {
        regionListViews.clear()
        pathNames.clear()
        currentListView = null
    }

    fun setOnVisibilityChangeListener(visibilityChangeListener: VisibilityChangeListener) {
        visibilityListener = visibilityChangeListener
    }

    /**
     * Does nothing on the root page; otherwise it scrolls back one page with animation.
     */
    private fun goToPrevPage() {
        val currentPage = region_resource_pager.currentItem
        if (currentPage <= 0) return
        region_resource_pager.setCurrentItem(currentPage - 1, true)
    }

    private fun getPageTransformer(): CardPageTransformer {
        return CardPageTransformer.getBuilder()
                .addAnimationType(98)
                .setViewType(0x00)
                .addAnimationType(97)
                .setTranslationOffset(p.a(16f))
                .setScaleOffset(p.a(25f))
                .create()
    }

    /**
     * Interpolates each ARGB channel linearly: ratio 0 gives normalColor and ratio 1 gives
     * progressColor.
     */
    private fun blendColor(progressColor: Int, normalColor: Int, ratio: Float): Int {
        //按比例在两种颜色之间插值
        val normalColor = ContextCompat.getColor(context, normalColor)
        val normalA = Color.alpha(normalColor)
        val normalR = Color.red(normalColor)
        val normalG = Color.green(normalColor)
        val normalB = Color.blue(normalColor)

        val progressColor = ContextCompat.getColor(context, progressColor)
        val progressA = Color.alpha(progressColor)
        val progressR = Color.red(progressColor)
        val progressG = Color.green(progressColor)
        val progressB = Color.blue(progressColor)

        // Example for one channel: with progress 255, normal 0 and ratio 0.5, the result is 255 +
        // 255 * (-0.5) = 127.5, which toInt makes 127.
        val A = (progressA + (progressA - normalA) * (ratio - 1))
        val R = (progressR + (progressR - normalR) * (ratio - 1))
        val G = (progressG + (progressG - normalG) * (ratio - 1))
        val B = (progressB + (progressB - normalB) * (ratio - 1))

        return Color.argb(A.toInt(), R.toInt(), G.toInt(), B.toInt())
    }

    fun setOnViewClickListener(onViewClickListener: ViewClickListener) {
        this.viewClickListener = onViewClickListener
    }
}
