/*
 * Shows two lists: favourite regions, backed directly by the activity-scoped
 * SelectPreviewViewModel, and a paged list of regions followed by resources. Pull-to-refresh and
 * load-more only call the listener. The caller then feeds results back through appendRegions, and
 * once every region page is in, through appendResources; setRegions instead replaces the list in
 * one call. The refreshing flag decides whether incoming data replaces or extends the rows. While
 * the view is attached, changes to favourites arrive through ChangeRegionCollectLiveData. The
 * context must be a FragmentActivity.
 */
package hik.isee.vmsphone.ui.resource.region.single

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.mellera.utils.ResourceUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import hik.common.hui.modal.ModalDialog
import hik.isee.basic.widget.LoadingUtil
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.resource.manage.vms.model.VmsRegionBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsViewRegionResourceBinding
import hik.isee.vmsphone.model.RegionResourceBean
import hik.isee.vmsphone.model.toRegionResourceBean
import hik.isee.vmsphone.ui.resource.region.RegionResListView
import hik.isee.vmsphone.ui.resource.region.RegionResourceAdapter
import hik.isee.vmsphone.ui.select.SelectPreviewViewModel
import hik.isee.vmsphone.widget.livedata.ChangeRegionCollectLiveData

/**
 *@description:资源和区域列表
 */
class SingleRegionResListView : ConstraintLayout {

    /**
     * 用于关联父区域
     */
    private var parentRegion: VmsRegionBean? = null

    private lateinit var viewBinding: VmsViewRegionResourceBinding

    private lateinit var activityViewModel: SelectPreviewViewModel

    private lateinit var adapter: RegionResourceAdapter
    private lateinit var regionCollectAdapter: SingleRegionCollectAdapter
    /**
     * Set by onRefresh and cleared when loading ends. While true, appendRegions clears the old
     * rows and showLoadError shows the full error view instead of a toast.
     */
    private var refreshing = false

    /**
     * Only setRegions sets this; once true, removing a favourite skips the confirmation dialog.
     */
    private var regionsLoaded = false
    /**
     * regionList and resourceList hold only the paged rows, and their sizes are compared against
     * totalSize to decide when each phase is complete.
     */
    private val regionList = mutableListOf<VmsRegionBean>()
    private val resourceList = mutableListOf<ResourceBean>()
    var pageIndexOfRegion = 1
    var pageIndexOfResource = 1

    /**
     * Becomes true once the loaded region count reaches totalSize; appendResources drops its input
     * while this is false.
     */
    var loadResource = false
        private set

    private var resourceType = "preview"

    /**
     * Backs the main adapter, so click positions index into it; every change must be followed by
     * an adapter notify.
     */
    private val regionResourceList = mutableListOf<RegionResourceBean>()

    // Null in a view inflated from a layout, which is given no listener; its taps and pulls then call nothing.
    private var regionListResourceListener: RegionResListView.RegionResListener? = null

    /**
     * Assigned in initView, so it already exists when onAttachedToWindow registers it.
     */
    private lateinit var collectObserver: Observer<Boolean>

    constructor(context: Context, resourceType: String, listener: RegionResListView.RegionResListener) : super(
        context
    ) {
        this.regionListResourceListener = listener
        this.resourceType = resourceType
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    fun getParentRegion(): VmsRegionBean? {
        return parentRegion
    }

    fun setParentRegion(parentRegion: VmsRegionBean) {
        this.parentRegion = parentRegion
    }

    /**
     * observeForever keeps the observer until it is removed, so registration is paired with
     * removal on detach to stop the singleton LiveData from holding this view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ChangeRegionCollectLiveData.getInstance().observeForever(collectObserver)
    }

    override fun onDetachedFromWindow() {
        ChangeRegionCollectLiveData.getInstance().removeObserver(collectObserver)
        super.onDetachedFromWindow()
    }

    /**
     * Stops both the header and footer animations, whichever is running, and clears refreshing.
     */
    private fun finishRefreshLoad() {
        refreshing = false
        if (viewBinding.refreshLayout.isRefreshing) viewBinding.refreshLayout.finishRefresh()
        if (viewBinding.refreshLayout.isLoading) viewBinding.refreshLayout.finishLoadMore()
    }

    private fun initView() {
        val view = LayoutInflater.from(context)
        background = null
        // Passing this as the parent attaches the inflated layout directly to this
        // ConstraintLayout.
        viewBinding = VmsViewRegionResourceBinding.inflate(view, this)
        // Throws ClassCastException for a non-FragmentActivity context. Scoping the view model to
        // the activity makes regionResources shared by every view created from that activity.
        activityViewModel = ViewModelProvider(context as FragmentActivity)[SelectPreviewViewModel::class.java]

        //收藏区域
        regionCollectAdapter = SingleRegionCollectAdapter(R.layout.vms_layout_collect_region_item, activityViewModel.regionResources)
        viewBinding.regionCollectRecyclerView.layoutManager = LinearLayoutManager(context)
        viewBinding.regionCollectRecyclerView.adapter = regionCollectAdapter
        // One divider decoration is added to both recycler views.
        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(context,R.drawable.vms_shape_recycleview_divider)!!)
        }
        viewBinding.regionCollectRecyclerView.addItemDecoration(decoration)

        regionCollectAdapter.setOnItemClickListener { _, _, position ->
            val regionResourceBean = activityViewModel.regionResources[position]
            regionListResourceListener?.onItemClick(regionResourceBean)
        }
        //区域取消收藏
        regionCollectAdapter.addChildClickViewIds(R.id.regionCollectView)
        regionCollectAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.regionCollectView) {
                // Rows without a regionBean are ignored.
                val regionBean = activityViewModel.regionResources[position].regionBean
                if (regionBean != null) {
                    activityViewModel.deleteCollectRegion(regionBean)
                }
            }
        }
        adapter = RegionResourceAdapter(regionResourceList)
        viewBinding.regionRecyclerView.layoutManager = LinearLayoutManager(context)
        viewBinding.regionRecyclerView.adapter = adapter
        viewBinding.regionRecyclerView.addItemDecoration(decoration)
        //区域收藏
        adapter.addChildClickViewIds(R.id.regionCollectView)
        // Toggles a region's favourite state. If it is collected and regionsLoaded is true, it is
        // deleted at once. If it is collected otherwise, a confirmation dialog is shown first. If
        // it is not collected, a loading indicator is shown and the collect request is made. The
        // row itself is updated later by collectObserver, not here.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.regionCollectView) {
                val regionResourceBean = regionResourceList[position]
                val regionBean = regionResourceBean.regionBean
                if (regionBean != null) {
                    if (regionResourceBean.isCollect) {
                        if (regionsLoaded) {
                            activityViewModel.deleteCollectRegion(regionBean)//直接取消收藏
                        } else {
                            showDeleteRegionDialog(regionBean)
                        }
                    } else {
                        LoadingUtil.show(context as FragmentActivity)
                        activityViewModel.collectRegion(regionBean)
                    }
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val regionResourceBean = regionResourceList[position]
            regionListResourceListener?.onItemClick(regionResourceBean)
        }

        viewBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                regionListResourceListener?.loadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Set before calling the listener, so the data that comes back replaces the rows
                // instead of being added to them.
                refreshing = true
                regionListResourceListener?.refresh()
            }

        })
        //监听变收藏状态
        collectObserver = object : Observer<Boolean> {
                override fun onChanged(t: Boolean?) {
                    if (t == true) {
                        regionCollectAdapter.notifyDataSetChanged()

                        regionResourceList.forEachIndexed { index, regionResourceBean ->
                            if (regionResourceBean.type == RegionResourceBean.TYPE_REGION) {
                                val isCollect = regionResourceBean.isCollect
                                regionResourceBean.isCollect =
                                    activityViewModel.isRegionCollected(regionResourceBean.regionBean!!)
                                if (isCollect != regionResourceBean.isCollect) {
                                    adapter.notifyItemChanged(index)
                                }
                            }
                        }
                    }
                }
            }

    }

    /**
     * The left button only dismisses the dialog. The right button dismisses it and then removes
     * the favourite.
     */
    private fun showDeleteRegionDialog(regionBean: VmsRegionBean) {
        val builder = ModalDialog.ModalDialogBuilder(context)
        builder.setContentText(ResourceUtils.getString(R.string.isecurephone_vms_delete_region_hint_msg))
        builder.setButtonTexts(
            ResourceUtils.getString(R.string.isecurephone_vms_cancel_button),
            ResourceUtils.getString(R.string.isecurephone_vms_confirm_button)
        )
        //设置取消颜色和确定颜色
        builder.setButtonTextColors(
            ContextCompat.getColor(
                context,
                R.color.hui_neutral2
            ), ContextCompat.getColor(context, R.color.hui_brand)
        )
        val dialog = builder.build()
        dialog.show()
        dialog.setButtonClickListeners(DismissDialogClickListener(dialog)) {
            dialog.dismiss()
            activityViewModel.deleteCollectRegion(regionBean)
        }
    }

    /**
     * Clears all three lists so the next page starts from an empty list.
     */
    private fun showEmptyView() {
        viewBinding.recyclerEmptyView.visibility = View.VISIBLE
        viewBinding.recyclerEmptyView.showEmpty()
        regionResourceList.clear()
        regionList.clear()
        resourceList.clear()
        adapter.notifyDataSetChanged()
        finishRefreshLoad()
    }

    fun refresh() {
        // Triggers the layout's onRefresh callback, which sets refreshing and asks the listener to
        // reload.
        viewBinding.refreshLayout.autoRefresh()
    }

    //刷新收藏列表
    fun refreshCollectView() {
        regionCollectAdapter.notifyDataSetChanged()
        // Hides the favourites section when there are none.
        viewBinding.regionCollectLayout.visibility =
            if (activityViewModel.regionResources.size == 0) View.GONE else View.VISIBLE
    }

    fun showLoadError() {
        // On refresh failure, the rows are replaced by an error view whose text re-runs refresh.
        // On load-more failure, the existing rows stay and only a toast is shown.
        if (refreshing) {
            viewBinding.recyclerEmptyView.visibility = View.VISIBLE
            viewBinding.recyclerEmptyView.showError()
            viewBinding.recyclerEmptyView.setErrorTextClickListener {
                refresh()
            }
            regionResourceList.clear()
            regionList.clear()
            resourceList.clear()
            adapter.notifyDataSetChanged()
        } else {
            ToastUtils.showShort(R.string.isecurephone_vms_load_data_failed_msg)
        }
        finishRefreshLoad()
    }

    /**
     * Adds one page of regions. For example, with totalSize 25, a first page of 20 gives 20 < 25,
     * so the spinner stops and loadResource stays false. A second page of 5 gives 25 <= 25, so
     * loadResource becomes true and the spinner keeps running while resources are requested.
     */
    fun appendRegions(list: List<VmsRegionBean>?, totalSize: Int) {
        viewBinding.recyclerEmptyView.visibility = View.GONE
        // Reset on every call, so resource paging only starts after the final region page.
        loadResource = false
        if (refreshing) {
            regionResourceList.clear()
            regionList.clear()
            resourceList.clear()
        }
        if (!list.isNullOrEmpty()) {
            regionList.addAll(list)
            regionResourceList.addAll(
                list.map {
                    it.toRegionResourceBean(resourceType).also { region ->
                        region.showCollect = activityViewModel.isSupported
                        if (activityViewModel.isSupported) {
                            region.isCollect =
                                activityViewModel.isRegionCollected(it)
                        }
                        region.singleSelect = true//非根目录默认都是单选机型
                    }
                }.toList()
            )
        }
        adapter.notifyDataSetChanged()
        // 区域已全部加载后开始加载资源
        if (totalSize <= regionList.size) {
            loadResource = true
        } else {
            finishRefreshLoad()
        }
        // loadResource is read when the runnable runs, 400 ms later, not when it is posted, so
        // only the state at that moment decides whether resources are requested.
        postDelayed(object : Runnable {
            override fun run() {
                if (loadResource) {
                    regionListResourceListener?.loadMore()
                }
            }
        }, 400)
    }

    /**
     * Adds one page of resources under the regions. Calls made before region paging finishes only
     * stop the animations, and their data is dropped.
     */
    fun appendResources(list: List<ResourceBean>?, totalSize: Int) {
        viewBinding.recyclerEmptyView.visibility = View.GONE
        if (!loadResource) {
            finishRefreshLoad()
            return
        }
        if (list != null && list.isNotEmpty()) {
            resourceList.addAll(list)
            regionResourceList.addAll(list.map {
                it.toRegionResourceBean(resourceType).also { res ->
                    res.singleSelect = true//非根目录默认都是单选机型
                }
            })
        }
        adapter.notifyDataSetChanged()

        // Empty only when neither regions nor resources came back, so the empty view appears only
        // if nothing at all was loaded.
        if (regionResourceList.isEmpty()) {
            showEmptyView()
        }

        refreshing = false
        if (viewBinding.refreshLayout.isRefreshing) viewBinding.refreshLayout.finishRefresh()
        // Only resources are counted here. For example, with totalSize 30 and 30 resources loaded,
        // the footer switches to no-more-data.
        if (totalSize <= resourceList.size) {
            viewBinding.refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            viewBinding.refreshLayout.finishLoadMore()
        }
    }

    /**
     * Replaces the rows with an unpaged region list and always ends with no-more-data. It fills in
     * neither showCollect nor isCollect, and it leaves regionList and resourceList as they were
     * unless the input is empty.
     */
    fun setRegions(regionList: List<VmsRegionBean>) {
        regionsLoaded = true
        viewBinding.recyclerEmptyView.visibility = View.GONE
        regionResourceList.clear()
        val regionResources = regionList.map {
            it.toRegionResourceBean(resourceType).also {
                it.singleSelect = true
            }
        }.toList()
        if (regionResources.isEmpty()) {
            showEmptyView()
        } else {
            regionResourceList.addAll(regionResources)
        }
        adapter.notifyDataSetChanged()
        refreshing = false
        if (viewBinding.refreshLayout.isRefreshing) viewBinding.refreshLayout.finishRefresh()
        viewBinding.refreshLayout.finishLoadMoreWithNoMoreData()
    }
}
