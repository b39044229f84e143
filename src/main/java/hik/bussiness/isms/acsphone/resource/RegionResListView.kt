/*
 * Shows a paged, pull-to-refresh list of regions followed by doors, and leaves all loading to a
 * ResourceActionListener. A pull-down, a click on the empty view's error text and the adapter's
 * load-more callbacks all call back into that listener. The listener then pushes results in
 * through setRegions, appendRegionPage, appendDoorPage or setResourceIsNull. Region pages must
 * come first: appendDoorPage does nothing until hasMore has been set, and a door refresh re-adds
 * regionList ahead of the doors. The progress bar, the empty view and the refresh spinner are
 * switched by private helpers as data arrives.
 */
package hik.bussiness.isms.acsphone.resource

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.p
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration

import hik.bussiness.isms.acsphone.R
import hik.common.isms.basic.utils.ISMSUtils
import hik.common.isms.basic.widget.ISMSEmptyView
import hik.common.isms.irdsservice.bean.DoorBean
import hik.common.isms.irdsservice.bean.RegionBean

class RegionResListView : FrameLayout, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.e {
    private lateinit var view: View
    /**
     * Gate for door paging: it is reset by each setRegions and appendRegionPage call, and set true
     * once regionList holds at least totalNum regions or by setResourceIsNull. appendDoorPage
     * returns early while it is false.
     */
    private var hasMore = false

    private var listener: ResourceActionListener? = null

    /**
     * Doors added since the last refresh; its size is compared against totalNum to decide whether
     * an incoming door page is appended.
     */
    private val doorList = arrayListOf<DoorBean>()
    /**
     * Regions received through appendRegionPage, kept so that a door refresh can put them back
     * ahead of the new doors.
     */
    private val regionList = arrayListOf<RegionBean>()

    var pageIndexOfRegion = 1
    var pageIndexOfResource = 1
    var parentRegion: RegionBean? = null
    private lateinit var mResourceAdapter: RegionResListAdapter


    constructor(context: Context) : super(context) {
        initView()
    }


    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        initView()
    }

    constructor(context: Context, attr: AttributeSet, defStyle: Int) : super(context, attr, defStyle) {
        initView()
    }

    private fun initView() {
        // Inflating with this as root attaches the layout to this FrameLayout, so lookups through
        // view and through findViewById reach the same children.
        view = View.inflate(context, R.layout.acsphone_layout_listview_regin_res, this)
        background = null
        // Tapping the empty view's error text hides the empty view, shows the progress bar and
        // asks the listener to reload, the same path a pull-down takes.
        view.findViewById<ISMSEmptyView>(R.id.recycler_empty_view).setErrorTextClickListener(View.OnClickListener {
            view.findViewById<ISMSEmptyView>(R.id.recycler_empty_view).visibility = View.GONE
            showLoading()
            onRefresh()
        })

        findViewById<ScrollLayoutRecyclerView>(R.id.resource_recycler).setLayoutManager(LinearLayoutManager(ISMSUtils.getActivity(this)))

        // 资源列表
        mResourceAdapter = RegionResListAdapter(ISMSUtils.getActivity(this))

        findViewById<ScrollLayoutRecyclerView>(R.id.resource_recycler).setRefreshListener(this)
        mResourceAdapter.a(R.layout.isms_item_load_more, this)
        // The adapter's c result for the clicked item is passed on untyped; it can be a RegionBean
        // or a DoorBean, since both kinds are added to the same adapter.
        mResourceAdapter.setListener {
            val door: Any = mResourceAdapter.c(it)
            listener?.onItemClick(door)
        }

        findViewById<ScrollLayoutRecyclerView>(R.id.resource_recycler).setRefreshingColorResources(R.color.hui_brand)
        findViewById<ScrollLayoutRecyclerView>(R.id.resource_recycler).setAdapterWithProgress(mResourceAdapter)
        // 分割线
        val lineWidth = resources.getDimensionPixelSize(R.dimen.isms_size_0_5dp)
        val lineColor = ContextCompat.getColor(context, R.color.hui_neutral_12)
        val divider = DividerDecoration(lineColor, lineWidth, p.a(48f), 0)

        divider.a(true)
        findViewById<ScrollLayoutRecyclerView>(R.id.resource_recycler).a(divider)
        // The progress bar stays visible from construction until data arrives or an empty state is
        // shown.
        findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.VISIBLE
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        listener?.onRefreshRequested()
    }

    /**
     * 底部加载更多
     */
    override fun a() {
        listener?.onLoadMoreRequested()
    }

    /**
     * Sends the same load-more request as a(), so both adapter callbacks lead to one listener
     * action.
     */
    override fun b() {
        listener?.onLoadMoreRequested()
    }

    fun refreshAdapter() {
        findViewById<ScrollLayoutRecyclerView>(R.id.resource_recycler).bindToScrollLayout()
        mResourceAdapter.notifyDataSetChanged()
    }

    /**
     * Hands regions straight to the adapter without touching regionList or doorList, and resets
     * hasMore. A later appendDoorPage therefore returns early until appendRegionPage or
     * setResourceIsNull runs. An empty list leaves the progress and empty views as they are.
     */
    fun setRegions(regionData: List<RegionBean>) {
        hasMore = false

        mResourceAdapter.h()
        mResourceAdapter.a(regionData)

        if (regionData.isNotEmpty()) {
            hideLoadingState()
        }
    }

    /**
     * 继续设置列表数据
     */
    fun appendRegionPage(regionData: List<RegionBean>, totalNum: Int, isRefresh: Boolean) {
        hasMore = false

        // A refresh drops both cached lists, so doors from before the refresh are not counted
        // against the new totals.
        if (isRefresh) {
            doorList.clear()
            regionList.clear()
            mResourceAdapter.h()
        }

        regionList.addAll(regionData)

        mResourceAdapter.a(regionData)

        if (regionList.isNotEmpty()) {
            hideProgress()
            view.findViewById<ISMSEmptyView>(R.id.recycler_empty_view).visibility = View.GONE
        }

        // Example: with totalNum 25 and 20 regions held, hasMore stays false; once 25 are held it
        // turns true and door pages are accepted.
        if (totalNum <= regionList.size) {
            hasMore = true
        }

        // With no regions at all (totalNum 0, so hasMore is already true), this asks the listener
        // for the next page at once, so door loading starts without any scrolling.
        if (totalNum == 0) {
            a()
        }
    }

    fun appendDoorPage(resourceData: List<DoorBean>, totalNum: Int, isRefresh: Boolean) {
        if (!hasMore) {
            return
        }

        // On refresh the adapter is given the regions first and then the first door page, which
        // keeps regions above doors.
        if (isRefresh) {
            doorList.clear()
            mResourceAdapter.h()
            mResourceAdapter.a(regionList)
            doorList.addAll(resourceData)
            mResourceAdapter.a(resourceData)
        }

        // Example: totalNum 30, 20 doors held, a 10-door page arrives; 30 > 20, so the page is
        // added. On the next call 30 doors are held, so the else branch runs and the incoming page
        // is not added.
        if (totalNum > doorList.size) {
            if (!isRefresh) {
                doorList.addAll(resourceData)
                mResourceAdapter.a(resourceData)
            }
        } else {
            clearAdapterData()
        }

        if (isRefresh) {
            stopRefreshing()
        }

        if (doorList.isNotEmpty()) {
            hideProgress()
            view.findViewById<ISMSEmptyView>(R.id.recycler_empty_view).visibility = View.GONE
        }

        // Falls back to the empty view when the adapter's j() result is empty after all of the
        // steps above.
        if (mResourceAdapter.j().isEmpty()) {
            showEmptyView()
        }
    }

    /**
     * Sets hasMore true so that later door pages are still accepted. isFirst decides whether the
     * pull-down spinner is stopped.
     */
    fun setResourceIsNull(isFirst: Boolean) {
        hasMore = true

        if (isFirst) {
            stopRefreshing()
        }

        if (mResourceAdapter.j().isEmpty()) {
            showEmptyView()
        } else {
            clearAdapterData()
        }
    }

    fun showEmptyView() {
        hideLoadingState()
        mResourceAdapter.h()
        view.findViewById<ISMSEmptyView>(R.id.recycler_empty_view).visibility = View.VISIBLE
        view.findViewById<ISMSEmptyView>(R.id.recycler_empty_view).b()
    }

    /**
     * When isLoading is true the empty state is shown whatever the adapter holds. Otherwise it is
     * shown only when the adapter's j() result is empty.
     */
    fun updateEmptyState(isLoading: Boolean) {
        if (isLoading) {
            showEmptyState()
        } else if (mResourceAdapter.j().isEmpty()) {
            showEmptyState()
        } else {
            hideLoadingState()
        }
    }

    private fun clearAdapterData() {
        mResourceAdapter.a()
    }

    private fun stopRefreshing() {
        findViewById<ScrollLayoutRecyclerView>(R.id.resource_recycler).setRefreshing(false)
    }


    private fun hideLoadingState() {
        findViewById<ScrollLayoutRecyclerView>(R.id.resource_recycler).setRefreshing(false)
        mResourceAdapter.a()
        findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.GONE
        view.findViewById<ISMSEmptyView>(R.id.recycler_empty_view).visibility = View.GONE
    }

    /**
     * 加载动画
     */
    fun showLoading() {
        if (findViewById<ProgressBar>(R.id.recycler_progress) != null) {
            view.findViewById<ISMSEmptyView>(R.id.recycler_empty_view).visibility = View.GONE
            findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.VISIBLE
        }
    }

    /**
     * Differs from showEmptyView only in calling c() instead of b() on the empty view.
     */
    private fun showEmptyState() {
        hideLoadingState()
        mResourceAdapter.h()
        findViewById<ISMSEmptyView>(R.id.recycler_empty_view).visibility = View.VISIBLE
        findViewById<ISMSEmptyView>(R.id.recycler_empty_view).c()
    }

    private fun hideProgress() {
        if (findViewById<ProgressBar>(R.id.recycler_progress) != null) {
            findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.GONE
        }
    }

    //设置列表可否下拉刷新
    fun setViewRefreshUsed(flag: Boolean) {
        if (findViewById<ScrollLayoutRecyclerView>(R.id.resource_recycler) != null) {
            if (findViewById<ScrollLayoutRecyclerView>(R.id.resource_recycler).swipeToRefresh != null) {
                findViewById<ScrollLayoutRecyclerView>(R.id.resource_recycler).swipeToRefresh.isEnabled = flag
            }
        }
    }

    /**
     * Moves the empty view and the progress bar vertically by moveY pixels and leaves the list in
     * place.
     */
    fun setTranslationMoveY(moveY: Float) {
        view.findViewById<ISMSEmptyView>(R.id.recycler_empty_view).translationY = moveY
        findViewById<ProgressBar>(R.id.recycler_progress).translationY = moveY
    }

    fun isHasMore(): Boolean {
        return hasMore
    }

    interface ResourceActionListener {
        fun onRefreshRequested()
        fun onItemClick(resource: Any)
        fun onLoadMoreRequested()
    }

    /**
     * Returns this so the call can be chained. Until it is called, every listener callback above
     * does nothing because of the null-safe calls.
     */
    fun setListener(resListener: ResourceActionListener): RegionResListView {
        listener = resListener
        return this
    }
}
