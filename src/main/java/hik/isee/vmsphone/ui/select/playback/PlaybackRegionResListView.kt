/*
 * Shows a pageable, pull-to-refresh list for one parent region, with its child regions first and
 * then its resources, in a single RecyclerView. A pull or autoRefresh calls the listener's
 * refresh, and the caller answers with pages through appendRegions. Once the region count reaches
 * the total, a loadMore request follows, which the caller answers with pages through
 * appendResources. isRefresh and loadResource carry the state between these calls: the first
 * decides whether new data replaces the list and how failures are shown, the second whether
 * resource pages are accepted. setRegions instead shows a fixed region list with loading more
 * turned off.
 */
package hik.isee.vmsphone.ui.select.playback

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.resource.manage.vms.model.VmsRegionBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsViewRegionResourceBinding
import hik.isee.vmsphone.model.RegionResourceBean
import hik.isee.vmsphone.model.toRegionResourceBean
import hik.isee.vmsphone.ui.resource.region.RegionResListView
import hik.isee.vmsphone.ui.resource.region.RegionResourceAdapter

class PlaybackRegionResListView : ConstraintLayout {

    private lateinit var viewBinding: VmsViewRegionResourceBinding
    /**
     * True from a pull-down until data or an error arrives; while set, appendRegions replaces the
     * list instead of extending it, and showLoadError shows the full error view rather than a
     * toast.
     */
    private var isRefresh = false
    /**
     * Set once every region has arrived; while it is false, appendResources ignores its data and
     * only stops the indicators.
     */
    var loadResource = false
        private set
    var pageIndexOfRegion = 1
    var pageIndexOfResource = 1
    // Null in a view inflated from a layout, which is given no listener; its taps and pulls then call nothing.
    private var listener: RegionResListView.RegionResListener? = null
    private lateinit var dataAdapter: RegionResourceAdapter
    /**
     * Passed to toRegionResourceBean for every row; the layout constructor keeps this default.
     */
    private var resourceType = "playback"
    /**
     * The adapter holds this same list, so every change is made in place and followed by a notify
     * call.
     */
    private val resList = ArrayList<RegionResourceBean>()
    /**
     * This list and rescources keep what has arrived so far, so that their sizes can be compared
     * with the totals the caller passes.
     */
    private val regionList=ArrayList<VmsRegionBean>()
    private val rescources=ArrayList<ResourceBean>()
    var parentRegion: VmsRegionBean? = null

    constructor(context: Context, resourceType: String, listener: RegionResListView.RegionResListener) : super(context) {
        this.listener = listener
        this.resourceType = resourceType
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        val inflater = LayoutInflater.from(context)
        setBackground(null)
        // Inflating with this view as parent adds the layout's views straight into it.
        viewBinding = VmsViewRegionResourceBinding.inflate(inflater, this)
        dataAdapter = RegionResourceAdapter(resList)
        viewBinding.regionRecyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = dataAdapter
            val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.vms_shape_recycleview_divider)!!)
            addItemDecoration(divider)
        }
        // The position is an index into resList, which the adapter shows row for row.
        dataAdapter.setOnItemClickListener { _, _, position ->
            listener?.onItemClick(resList[position])
        }
        viewBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
               listener?.loadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefresh = true
                listener?.refresh()
            }
        })
    }

    /**
     * Resets isRefresh and stops whichever indicator, pull or load-more, is running.
     */
    private fun finishRefresh() {
        this.isRefresh = false
        if (viewBinding.refreshLayout.isRefreshing) {
            viewBinding.refreshLayout.finishRefresh()
        }
        if (viewBinding.refreshLayout.isLoading) {
            viewBinding.refreshLayout.finishLoadMore()
        }
    }

    /**
     * Shows the empty state and drops all held data, for example when a load ends with no rows at
     * all.
     */
    private fun clearData() {
        viewBinding.recyclerEmptyView.visibility = VISIBLE
        viewBinding.recyclerEmptyView.showEmpty()
        resList.clear()
        regionList.clear()
        rescources.clear()
        dataAdapter.notifyDataSetChanged()
        finishRefresh()
    }

    fun autoRefresh() {
        viewBinding.refreshLayout.autoRefresh()
    }

    /**
     * After a pull, the stale list is dropped and the error text retries by refreshing again;
     * after a load-more, the list stays and only a toast appears.
     */
    fun showLoadError() {
        if (isRefresh) {
            viewBinding.recyclerEmptyView.visibility = VISIBLE
            viewBinding.recyclerEmptyView.showError()
            viewBinding.recyclerEmptyView.setErrorTextClickListener {
                autoRefresh()
            }
            resList.clear()
            this.regionList.clear()
            this.rescources.clear()
            dataAdapter.notifyDataSetChanged()
        } else {
            ToastUtils.showShort(R.string.isecurephone_vms_load_data_failed_msg)
        }
        finishRefresh()

    }

    fun appendRegions(regionList: List<VmsRegionBean>?, totalRegion: Int) {
        viewBinding.recyclerEmptyView.visibility = GONE
        this.loadResource=false
        if (isRefresh) {
            resList.clear()
            this.regionList.clear()
            this.rescources.clear()
        }
        if (!regionList.isNullOrEmpty()) {
            this.regionList.addAll(regionList)
            resList.addAll(regionList.map {
                it.toRegionResourceBean(resourceType)
            })
        }
        dataAdapter.notifyDataSetChanged()
        // With totalRegion 25, pages of 20 then 5 give sizes 20 and 25. The first page stops the
        // indicators, and the second sets loadResource and leaves the refresh running for the
        // resource stage.
        if (totalRegion <=this.regionList.size) {
            this.loadResource = true
        } else {
            finishRefresh()
        }
        // once all regions are loaded, continue with the resources
        postDelayed({
            if ( this.loadResource) {
                listener?.loadMore()
            }
        }, 400)
    }

    fun appendResources(rescources: List<ResourceBean>?, totalResource: Int) {
        viewBinding.recyclerEmptyView.visibility = GONE
        if (loadResource) {
            if (!rescources.isNullOrEmpty()) {
                this.rescources.addAll(rescources)
                val bean = rescources.map {
                    it.toRegionResourceBean(resourceType)
                }
                val preCount = resList.size
                this.resList.addAll(bean)
                // The parameter, not the field, gives the count: with 25 rows and 10 new
                // resources, rows 25 to 34 are inserted.
                dataAdapter.notifyItemRangeInserted(preCount, rescources.size)
            }
            if (this.resList.isEmpty()) {
                clearData()
            }
            // Cleared here because appendRegions leaves it set when it hands over to the resource
            // stage.
            isRefresh = false
            if (viewBinding.refreshLayout.isRefreshing) {
                viewBinding.refreshLayout.finishRefresh()
            }
            // Compares against all resources received so far; reaching the total turns load-more
            // off.
            if (totalResource <=this.rescources.size) {
                viewBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                viewBinding.refreshLayout.finishLoadMore()
            }
        }else{
            finishRefresh()
        }

    }

    /**
     * Replaces the rows with the given regions and turns load-more off, so no resource stage
     * follows; loadResource is left as it was.
     */
    fun setRegions(regionList: List<VmsRegionBean>) {
        viewBinding.recyclerEmptyView.visibility = GONE
        this.resList.clear()
        val regionResources = regionList.map {
            it.toRegionResourceBean(resourceType)
        }
        if (regionResources.isNullOrEmpty()) {
            clearData()
        } else {
            this.resList.addAll(regionResources)
        }
        dataAdapter.notifyDataSetChanged()
        isRefresh = false
        if (viewBinding.refreshLayout.isRefreshing) {
            viewBinding.refreshLayout.finishRefresh()
        }
        viewBinding.refreshLayout.finishLoadMoreWithNoMoreData()
    }
}
