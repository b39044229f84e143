/*
 * Shows one level of a region tree as a pull-to-refresh, load-more list of subregions followed by
 * cameras, loaded page by page through the activity-scoped PictureQueryResourceViewModel. A
 * refresh asks for the level's regions, and showRegions keeps paging regions until their total is
 * reached. After that, loadNextPage switches to camera pages, which arrive in appendResources.
 * Load outcomes come in through onNetworkStateChanged, which ends the matching indicator or shows
 * an error. Tapping a region goes to regionClickCallback, while tapping a camera toggles it in the
 * view model, whose selection flows back to the adapter.
 */
package hik.isee.vmsphone.ui.picturequery.resource.list

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.gxlog.GLog
import com.mellera.utils.ResourceUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import hik.isee.resource.manage.vms.model.CaptureResourceBean
import hik.isee.resource.manage.vms.model.CaptureResourceList
import hik.isee.resource.manage.vms.model.VmsRegionBean
import hik.isee.resource.manage.vms.model.VmsRegionList
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsViewPictureResourceListBinding
import hik.isee.vmsphone.model.NetworkState
import hik.isee.vmsphone.model.Status
import hik.isee.vmsphone.ui.picturequery.resource.PictureQueryResourceViewModel

@SuppressLint("ViewConstructor")
class PictureQueryResourceListView(
    context: Context, var parentRegionIndexCode: String?,
    private var regionClickCallback: ((VmsRegionBean) -> Unit)?,
    var refreshCallback: (() -> Unit)?
) : FrameLayout(context) {

    private val viewBinding = VmsViewPictureResourceListBinding.inflate(LayoutInflater.from(context), this)
    private val regions = mutableListOf<VmsRegionBean>()
    private val resources = mutableListOf<CaptureResourceBean>()
    private val listItems = mutableListOf<Any>()
    private val adapter = PictureQueryResourceListAdapter(listItems)
    /**
     * This is only set in onAttachedToWindow, so clicks and loads require the view to be attached
     * first.
     */
    private lateinit var viewModel: PictureQueryResourceViewModel
    /**
     * While this is set, the next region result replaces the current items instead of appending to
     * them.
     */
    private var isRefreshing = false
    /**
     * Once this is true, load-more fetches camera pages instead of region pages.
     */
    private var regionsLoaded = false
    /**
     * Both counters are incremented before each request, so the first camera request asks for page
     * 1 and the first region request from loadNextPage asks for page 2.
     */
    private var resourcePage = 0
    private var regionPage = 1

    fun onNetworkStateChanged(networkState: NetworkState) {
        when (networkState.status) {
            Status.FAILED -> {
                showLoadFailure()
            }
            Status.SUCCESS -> {
                finishLoading()
            }
            Status.RUNNING -> {
                GLog.d("ResourceListView", "loading Resource by page")
            }
            else -> {
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showRegions(regionList: VmsRegionList) {
        viewBinding.recyclerEmptyView.visibility = GONE
        // During a refresh, the old items are cleared only when the first new page arrives, so the
        // list stays on screen while loading.
        if (isRefreshing) {
            refreshCallback?.invoke()
            listItems.clear()
            regions.clear()
            resources.clear()
        }
        val data: List<VmsRegionBean> = regionList.list ?: emptyList()
        regions.addAll(data)
        listItems.addAll(data)
        adapter.notifyDataSetChanged()
        // Without a parent code, only these regions are shown, and no further region or camera
        // pages are requested.
        if (TextUtils.isEmpty(parentRegionIndexCode)) {
            viewBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            if (adapter.itemCount == 0) {
                showEmptyView()
            }
        } else {
            // For example, with total 25 and 20 regions held, the next region page is requested;
            // at 25 held, the next request is camera page 1.
            if (regionList.total <= regions.size) {
                regionsLoaded = true
            }
            loadNextPage()
        }
    }

    fun appendResources(resourceList: CaptureResourceList) {
        viewBinding.recyclerEmptyView.visibility = GONE
        val data: List<CaptureResourceBean> = resourceList.list ?: emptyList()
        resources.addAll(data)
        listItems.addAll(data)
        adapter.notifyDataSetChanged()
        // Load-more closes once the cameras held reach the reported total, for example total 12
        // after pages of 10 and 2.
        if (resourceList.total <= resources.size) {
            viewBinding.refreshLayout.finishLoadMoreWithNoMoreData()
        }
        if (adapter.itemCount == 0) {
            showEmptyView()
        }
    }

    fun onRetryClick() {
        // autoRefresh fires the onRefresh listener, so a retry goes through refreshData like a
        // manual pull.
        viewBinding.refreshLayout.autoRefresh()
    }

    init {
        background = null
        viewBinding.regionRecyclerView.layoutManager = LinearLayoutManager(context)
        viewBinding.regionRecyclerView.adapter = adapter
        val decoration = DividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(context, R.drawable.vms_shape_recycleview_divider)!!)
        }
        viewBinding.regionRecyclerView.addItemDecoration(decoration)
        // The position indexes listItems because this same list was given to the adapter as its
        // data.
        adapter.setOnItemClickListener { _, _, position -> onItemClick(listItems[position]) }
        viewBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                handleRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                handleLoadMore()
            }
        })
    }

    private fun onItemClick(item: Any?) {
        if (item is VmsRegionBean) {
            regionClickCallback?.invoke(item)
        } else if (item is CaptureResourceBean) {
            // The new selection comes back through resourceObserver into adapter.setResources.
            viewModel.toggleSelectedResource(item)
        }
    }

    private fun showLoadFailure() {

        // A failed refresh replaces the list with the error view. A failed page load keeps the
        // shown items, shows a toast and stops further load-more, falling back to the error view
        // only when nothing is shown.
        when {
            isRefreshing -> {
                showErrorEmptyView()
                isRefreshing = false
            }
            else -> {
                ToastUtils.showShort(R.string.isecurephone_vms_load_data_failed_msg)
                if (adapter.itemCount == 0) {
                    showErrorEmptyView()
                } else {
                    viewBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                    viewBinding.recyclerEmptyView.visibility = GONE
                }
            }
        }
    }

    private fun finishLoading() {
        // This stops only the indicator that matches the kind of request that just finished.
        when {
            isRefreshing -> {
                viewBinding.refreshLayout.finishRefresh()
                isRefreshing = false
            }
            else -> {
                viewBinding.refreshLayout.finishLoadMore()
            }
        }
    }

    /**
     * Requests the next region page until regionsLoaded is set, then the next camera page, with a
     * null parent code sent as an empty string.
     */
    private fun loadNextPage() {
        viewBinding.refreshLayout.setEnableLoadMore(true)
        if (regionsLoaded) {
            ++resourcePage
            viewModel.getResourceByRegion(parentRegionIndexCode ?: "", resourcePage)
        } else {
            ++regionPage
            viewModel.selectRegion(parentRegionIndexCode ?: "", regionPage)
        }
    }

    /**
     * Resets paging so that the result of selectOrganization is treated as the first page and
     * replaces the current items in showRegions.
     */
    private fun refreshData() {
        viewBinding.refreshLayout.setEnableLoadMore(true)
        isRefreshing = true
        regionPage = 1
        resourcePage = 0
        regionsLoaded = false
        viewModel.selectOrganization(parentRegionIndexCode ?: "")
    }

    private fun handleLoadMore() {
        loadNextPage()
    }

    private fun handleRefresh() {
        refreshData()
    }

    private fun showErrorEmptyView() {
        viewBinding.refreshLayout.finishRefresh()
        viewBinding.refreshLayout.finishLoadMore()
        // Only the displayed items are cleared here.
        listItems.clear()
        adapter.notifyDataSetChanged()
        viewBinding.recyclerEmptyView.visibility = VISIBLE
        viewBinding.recyclerEmptyView.showError()
        viewBinding.recyclerEmptyView.setErrorTextClickListener {
            this.onRetryClick()
        }
    }

    private fun showEmptyView() {
        viewBinding.recyclerEmptyView.visibility = VISIBLE
        viewBinding.recyclerEmptyView.showEmpty()
    }

    /**
     * The observer is held in a field so the same instance can be removed on detach.
     */
    private val resourceObserver: Observer<ArrayList<CaptureResourceBean>> = object : Observer<ArrayList<CaptureResourceBean>> {
        override fun onChanged(value: ArrayList<CaptureResourceBean>) {
            adapter.setResources(value)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The cast requires the host to be a FragmentActivity, and scoping to the activity lets
        // every pager page share one view model and selection.
        val activity = ResourceUtils.getActivity(this) as FragmentActivity
        viewModel = ViewModelProvider(activity).get(PictureQueryResourceViewModel::class.java)
        // The observer is bound to the activity's lifecycle, so it is removed explicitly on
        // detach; otherwise a detached view would keep receiving updates while the activity lives.
        viewModel.selectedResourceData.observe(activity, resourceObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel.selectedResourceData.removeObserver(resourceObserver)
    }
}
