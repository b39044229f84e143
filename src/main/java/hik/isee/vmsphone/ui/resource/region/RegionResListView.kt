/*
 * Shows a paged list of regions followed by the resources under them, with a list of collected
 * regions above it and a multi-select pick mode. A pull to refresh calls the listener's refresh,
 * and the host answers with setRegions. Once every region reported by total is loaded,
 * loadResource turns on and a delayed loadMore asks for resources, which arrive through
 * setResources and are appended after the region rows. The activity-scoped RegionViewModel is
 * shared state: resourceListLiveData holds the picked resources, and loadFailedLiveData is the
 * flag that shows check boxes on every row. Collected regions live in
 * SelectPreviewViewModel.regionResources and are redrawn when ChangeRegionCollectLiveData emits
 * true.
 */
package hik.isee.vmsphone.ui.resource.region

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
import hik.common.hui.modal.ModalDialog.ModalDialogBuilder
import hik.isee.basic.base.BaseResult
import hik.isee.basic.widget.LoadingUtil
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.resource.manage.vms.model.VmsRegionBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsViewRegionResourceBinding
import hik.isee.vmsphone.model.RegionResourceBean
import hik.isee.vmsphone.model.diff.RegionResourceBeanDiffCallback
import hik.isee.vmsphone.model.toRegionResourceBean
import hik.isee.vmsphone.ui.select.SelectPreviewViewModel
import hik.isee.vmsphone.widget.livedata.ChangeRegionCollectLiveData

/**
 * Every click handler indexes items by adapter position, so items must always hold the same rows,
 * in the same order, as the adapter's last list.
 */
class RegionResListView : ConstraintLayout {

    /**
     * Every lateinit field is assigned in initView, which both constructors call before the view
     * can be used.
     */
    private lateinit var viewBinding: VmsViewRegionResourceBinding
    private lateinit var viewModel: RegionViewModel
    private lateinit var activityViewModel: SelectPreviewViewModel
    private lateinit var adapter: RegionResourceAdapter
    private lateinit var listViewModel: RegionListViewModel
    private lateinit var regionCollectAdapter: RegionCollectAdapter
    // Null in a view inflated from a layout, which is given no listener; its taps and pulls then call nothing.
    private var regionListResourceListener: RegionResListener? = null

    /**
     * Passed to toRegionResourceBean for every row built here.
     */
    private var resourceType: String = "preview"
    /**
     * Region rows come first, and resource rows are appended after them once all regions are
     * loaded.
     */
    private val items: MutableList<RegionResourceBean> = ArrayList()
    var pageIndexOfRegion = 1
    var pageIndexOfResource = 1
    var parentRegion: VmsRegionBean? = null
    /**
     * Becomes true only when the regions of the current load are complete. setResources ignores
     * its input while this is false.
     */
    var loadResource = false
        private set
    /**
     * Set by onRefresh. It decides whether setRegions replaces or appends rows, and whether
     * showLoadError shows the error page or only a toast.
     */
    private var refreshing: Boolean = false
    /**
     * Only its size is used: it is compared with total in setRegions to decide whether more
     * regions remain.
     */
    private val regionBeans: MutableList<VmsRegionBean> = ArrayList()
    /**
     * Holds the loaded resources, and its size is compared with total in setResources to decide
     * whether there is more data. The local lists in setRegions and setResources shadow this name.
     */
    val resourceList: MutableList<ResourceBean> = ArrayList()

    /**
     * Constructor used from code. The listener receives row taps, refresh and load-more requests.
     */
    constructor(context: Context, resourceType: String, listener: RegionResListener) : super(context) {
        this.regionListResourceListener = listener
        this.resourceType = resourceType
        initView()
    }

    /**
     * Constructor used for layout inflation. The listener stays null and resourceType keeps
     * "preview".
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }


    /**
     * Clears refreshing and stops whichever indicator is running, so the next setRegions appends
     * instead of replacing.
     */
    private fun finishLoading() {
        refreshing = false
        if (viewBinding.refreshLayout.isRefreshing) {
            viewBinding.refreshLayout.finishRefresh()
        }
        if (viewBinding.refreshLayout.isLoading) {
            viewBinding.refreshLayout.finishLoadMore()
        }
    }


    /**
     * The context must be a FragmentActivity, because it is cast for ViewModelProvider and as the
     * lifecycle owner of every observer, so any other context throws. RegionViewModel and
     * SelectPreviewViewModel come from the activity scope and are shared with other views, while
     * listViewModel is created here and belongs to this view alone.
     */
    private fun initView() {

        listViewModel = RegionListViewModel()
        viewModel = ViewModelProvider(context as FragmentActivity).get(RegionViewModel::class.java)
        activityViewModel = ViewModelProvider(context as FragmentActivity).get(SelectPreviewViewModel::class.java)

        val layoutInflater = LayoutInflater.from(getContext())
        background = null
        // Passing this as parent attaches the inflated layout to this ConstraintLayout.
        viewBinding = VmsViewRegionResourceBinding.inflate(layoutInflater, this)

        // region collect views
        regionCollectAdapter = RegionCollectAdapter(R.layout.vms_layout_collect_region_item, activityViewModel.regionResources)
        // The adapter is backed directly by activityViewModel.regionResources, so changes to that
        // list only show after notifyDataSetChanged, as in updateCollectView.
        viewBinding.regionCollectRecyclerView.layoutManager = LinearLayoutManager(getContext())
        viewBinding.regionCollectRecyclerView.adapter = regionCollectAdapter
        val divider = DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL)
        // The same divider instance is also added to regionRecyclerView further down.
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vms_shape_recycleview_divider)!!)
        viewBinding.regionCollectRecyclerView.addItemDecoration(divider)
        // Here positions index activityViewModel.regionResources, not items.
        regionCollectAdapter.setOnItemClickListener { _, _, position ->
            val resourceBean = activityViewModel.regionResources[position]
            regionListResourceListener?.onItemClick(resourceBean)
        }

        regionCollectAdapter.addChildClickViewIds(
                R.id.onlineView,
                R.id.regionCollectView
        )
        regionCollectAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {

                /**
                 * region collect click: confirm removing the region from the collection
                 */
                R.id.regionCollectView -> {
                    val regionBean = activityViewModel.regionResources[position].regionBean ?: return@setOnItemChildClickListener
                    showDeleteRegionDialog(regionBean)
                }
                /**
                 * request online resources under the region
                 */
                R.id.onlineView -> {

                    val regionBean = activityViewModel.regionResources[position].regionBean ?: return@setOnItemChildClickListener
                    // The result comes back through the listViewModel.resources observer at the
                    // end of initView.
                    listViewModel.requestOnlineResByRegion(regionBean.regionIndexCode)
                }
            }
        }


        // resource region views
        adapter = RegionResourceAdapter(ArrayList())
        // With this callback, setDiffNewData compares the new list with the previous one and
        // updates only the rows that changed.
        adapter.setDiffCallback(RegionResourceBeanDiffCallback())
        viewBinding.regionRecyclerView.layoutManager = LinearLayoutManager(getContext())
        viewBinding.regionRecyclerView.adapter = adapter
        viewBinding.regionRecyclerView.addItemDecoration(divider)
        // In pick mode (the picked list is non-empty), tapping a resource row that is not
        // singleSelect toggles its selection. Every other tap goes to the listener. Example: the
        // picked list holds A. Tapping row B adds B, and tapping A removes A. If the list becomes
        // empty, the observer below sets the flag to false and hides the check boxes.
        adapter.setOnItemClickListener { _, _, position ->
            val regionResourceBean = items[position]
            if (regionResourceBean.type != RegionResourceBean.TYPE_REGION && !regionResourceBean.singleSelect) {
                val pickList = viewModel.resourceListLiveData.value
                val isPickMode = pickList != null && pickList.isNotEmpty()

                if (isPickMode) {
                    val flag = viewModel.loadFailedLiveData.value
                    // Writes only when the flag is not already true, because each write makes the
                    // flag observer rebind every row.
                    if (flag != true) {
                        viewModel.loadFailedLiveData.value = true
                    }

                    val resourceBean = regionResourceBean.resourceBean
                    if (resourceBean != null) {
                        regionResourceBean.isSelect = !regionResourceBean.isSelect
                        // The LiveData's own list is changed in place and then set again, so that
                        // its observers fire.
                        val items = viewModel.resourceListLiveData.value ?: ArrayList()
                        if (regionResourceBean.isSelect) {
                            items.add(resourceBean)
                        } else {
                            items.remove(resourceBean)
                        }
                        viewModel.resourceListLiveData.value = items
                        // The "resourceItem" payload asks the adapter for a partial rebind of this
                        // row.
                        adapter.notifyItemChanged(position, "resourceItem")
                    }
                    return@setOnItemClickListener
                }
            }
            regionListResourceListener?.onItemClick(regionResourceBean)

        }
        adapter.addChildClickViewIds(
                R.id.showCheckImage,
                R.id.onlineView,
                R.id.regionCollectView
        )

        /**
         * region item click event;
         */
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                /**
                 * resource select for multi ;
                 */
                R.id.showCheckImage -> {
                    val regionResourceBean = items[position]
                    val resourceBean = regionResourceBean.resourceBean ?: return@setOnItemChildClickListener
                    regionResourceBean.isSelect = true
                    viewModel.loadFailedLiveData.value = true
                    val items = viewModel.resourceListLiveData.value ?: ArrayList()
                    if (!items.contains(resourceBean)) {
                        items.add(resourceBean)
                        viewModel.resourceListLiveData.value = items
                    }
                }
                /**
                 * region collect entry
                 */
                R.id.regionCollectView -> {
                    val regionResourceBean = items[position]
                    val regionBean = regionResourceBean.regionBean ?: return@setOnItemChildClickListener
                    // A collected region asks for confirmation before removal. Otherwise the
                    // loading indicator is shown and the collect request is sent.
                    if (regionResourceBean.isCollect) {
                        showDeleteRegionDialog(regionBean)
                    } else {
                        LoadingUtil.show(context as FragmentActivity)
                        activityViewModel.collectRegion(regionBean)
                    }
                }

                /**
                 * request online resources under the region
                 */
                R.id.onlineView -> {

                    val regionBean = items[position].regionBean ?: return@setOnItemChildClickListener
                    listViewModel.requestOnlineResByRegion(regionBean.regionIndexCode)
                }
            }
        }

        viewBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            //重写下拉刷新抽象
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Set before the listener is called, so the setRegions that answers replaces the
                // old rows instead of appending to them.
                refreshing = true

                regionListResourceListener?.refresh()

            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                regionListResourceListener?.loadMore()
            }
        })

        /**
         * be used to leave multi-select mode when no resource is picked ;
         */
        viewModel.resourceListLiveData.observe(context as FragmentActivity, Observer {
            // An empty or null pick list turns the flag off, which leaves pick mode.
            if (it.isNullOrEmpty()) {
                viewModel.loadFailedLiveData.value = false
            }
        })
        viewModel.emptyStateLiveData.observe(context as FragmentActivity, Observer {


            // On true, each resource row's isSelect is resynced with the picked list, and only
            // rows whose state changed are rebound.
            when (it) {
                true -> {
                    val choosed = viewModel.resourceListLiveData.value

                    if (choosed.isNullOrEmpty()) {
                        // remove select state for resource
                        for ((index, regionResourceBean) in items.withIndex()) {
                            if (regionResourceBean.type != RegionResourceBean.TYPE_RESOURCE) {
                                continue
                            }
                            regionResourceBean.isSelect = false
                            adapter.notifyItemChanged(index, "resourceItem")
                        }
                    } else {


                        // filter select state for resource item  if current select not in resource list ;
                        for ((index, regionResourceBean) in items.withIndex()) {
                            if (regionResourceBean.type != RegionResourceBean.TYPE_RESOURCE) {
                                continue
                            }
                            val resourceBean = regionResourceBean.resourceBean
                            val isSelect = regionResourceBean.isSelect
                            regionResourceBean.isSelect = choosed.contains(resourceBean)
                            if (isSelect != regionResourceBean.isSelect) {
                                adapter.notifyItemChanged(index, "resourceItem")
                            }
                        }
                    }
                }
                else -> {}
            }
        })
        ChangeRegionCollectLiveData.getInstance().observe(context as FragmentActivity, Observer {
            when (it) {
                true -> {
                    // The collected list is redrawn first. Then each region row's isCollect is
                    // recomputed, and rows that changed are rebound with the "regionItem" payload.
                    // The !! assumes every region row has a regionBean.
                    regionCollectAdapter.notifyDataSetChanged()
                    // filter collected state for region item  if current region state is  changed ;
                    for ((index, regionResourceBean) in items.withIndex()) {
                        if (regionResourceBean.type != RegionResourceBean.TYPE_REGION) {
                            continue
                        }
                        val collected = regionResourceBean.isCollect
                        regionResourceBean.isCollect = activityViewModel.isRegionCollected(regionResourceBean.regionBean!!)

                        if (collected != regionResourceBean.isCollect) {
                            adapter.notifyItemChanged(index, "regionItem")
                        }
                    }
                }
                else -> {}
            }
        })
        viewModel.loadFailedLiveData.observe(context as FragmentActivity, Observer {

            // Returns early when there are no rows. Otherwise showCheck is set on every row,
            // region rows included, and turning the flag off also clears every selection.
            if (items.isEmpty()) {
                return@Observer
            }

            for (regionResourceBean in items) {
                regionResourceBean.showCheck = it
                if (!it) {
                    regionResourceBean.isSelect = false
                }
            }
            adapter.notifyItemRangeChanged(0, items.size, "resourceItem")

        })
        listViewModel.resources.observe(context as FragmentActivity, Observer {
            // Failure shows the loading indicator, and Success and ErrorResult dismiss it. A
            // Success with null data stops after the dismiss, empty data shows a toast, and other
            // data goes to the listener.
            when (it) {
                is BaseResult.Failure -> {
                    LoadingUtil.show(context as FragmentActivity)
                }
                is BaseResult.Success -> {
                    LoadingUtil.dismiss()
                    val data = it.data ?: return@Observer
                    if (data.isEmpty()) {
                        ToastUtils.showShort(R.string.isecurephone_vms_no_data_under_region_msg)
                    } else {
                        regionListResourceListener?.onResourcesLoaded(data)
                    }
                }
                is BaseResult.ErrorResult -> {
                    ToastUtils.showShort(R.string.isecurephone_vms_get_data_under_region_fail_msg)
                    LoadingUtil.dismiss()
                }
                else -> {}
            }
        })
    }


    // 删除区域
    private fun showDeleteRegionDialog(regionBean: VmsRegionBean) {

        // The first button (cancel) only dismisses the dialog. The second dismisses it and asks
        // the activity view model to remove the region from the collection.
        val builder = ModalDialogBuilder(getContext())
        builder.setContentText(ResourceUtils.getString(R.string.isecurephone_vms_delete_region_hint_msg))
        builder.setButtonTexts(ResourceUtils.getString(R.string.isecurephone_vms_cancel_button), ResourceUtils.getString(R.string.isecurephone_vms_confirm_button))
        builder.setButtonTextColors(ContextCompat.getColor(getContext(), R.color.hui_neutral2), ContextCompat.getColor(getContext(), R.color.hui_brand))
        val dialog = builder.build()
        dialog.show()
        dialog.setOnButtonClickListeners(DismissDialogClickListener(dialog)) {
            dialog.dismiss()
            activityViewModel.deleteCollectRegion(regionBean)

        }
    }


    /**
     * Click handler that only dismisses the dialog it was given, used for the cancel button.
     */
    private class DismissDialogClickListener(private val dialog: ModalDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }


    /**
     * Starts the refresh animation programmatically, which runs onRefresh and so the listener's
     * refresh.
     */
    fun autoRefresh() {
        viewBinding.refreshLayout.autoRefresh()
    }



    /**
     * showEmpty state  when region page and resource page are empty;
     */
    private fun showEmpty() {
        // Empties the rows and both backing lists, so that totals compared later start from zero.
        viewBinding.recyclerEmptyView.visibility = View.VISIBLE
        viewBinding.recyclerEmptyView.showEmpty()
        items.clear()
        regionBeans.clear()
        resourceList.clear()

        adapter.notifyDataSetChanged()
        finishLoading()
    }



    // 更新区域收藏数据展现UI
    fun updateCollectView() {
        regionCollectAdapter.notifyDataSetChanged()
        // The collected section is hidden when no region is collected.
        viewBinding.regionCollectLayout.visibility = if (activityViewModel.regionResources.size == 0) View.GONE else View.VISIBLE
    }


    // 加载出错时调用
    fun showLoadError() {
        // During a refresh, the rows are cleared and an error page is shown whose text starts a
        // new refresh. During load more, the existing rows stay and only a toast is shown.
        if (refreshing) {
            // show load error state view
            viewBinding.recyclerEmptyView.visibility = View.VISIBLE
            viewBinding.recyclerEmptyView.showError()
            viewBinding.recyclerEmptyView.setErrorTextClickListener {
                autoRefresh()
            }
            items.clear()
            regionBeans.clear()
            resourceList.clear()
            adapter.setDiffNewData(mutableListOf())
        } else {
            ToastUtils.showShort(R.string.isecurephone_vms_load_data_failed_msg)
        }
        finishLoading()
    }


    /**
     * Appends a page of regions, or replaces the rows during a refresh. Example: with total 25 and
     * a first page of 20, 20 < 25, so loading finishes and more region pages follow. After the
     * next 5 arrive, 25 <= 25 sets loadResource, the indicator is left running, and loadMore is
     * called 400 ms later to fetch resources.
     */
    fun setRegions(regions: List<VmsRegionBean>?, total: Int) {
        viewBinding.recyclerEmptyView.visibility = View.GONE
        loadResource = false

        val resourceList = mutableListOf<RegionResourceBean>()
        if (refreshing) {
            items.clear()
            regionBeans.clear()
            this.resourceList.clear()
        }


        if (regions != null && regions.isNotEmpty()) {
            regionBeans.addAll(regions)

            items.addAll(regions.map {
                val regionResourceBean = it.toRegionResourceBean(resourceType)
                regionResourceBean.showCollect = activityViewModel.isSupported
                if (activityViewModel.isSupported) {
                    regionResourceBean.isCollect = activityViewModel.isRegionCollected(it)
                }
                regionResourceBean
            }.toList())


            // The whole items list is copied, not only the new page, because setDiffNewData takes
            // a complete new list.
            resourceList.addAll(items)
        }
        adapter.setDiffNewData(resourceList)
        if (total <= regionBeans.size) {
            loadResource = true
        } else {
            finishLoading()
        }
        // loadResource is checked when the delay ends, not when the delay is posted.
        postDelayed({ if (loadResource) regionListResourceListener?.loadMore() }, 400)
    }


    /**
     * Appends a page of resources after the region rows. New rows get showCheck from the current
     * pick-mode flag.
     */
    fun setResources(resources: List<ResourceBean>?, total: Int) {
        viewBinding.recyclerEmptyView.visibility = View.GONE
        if (!loadResource) {
            finishLoading()
            return
        }

        val resourceList = mutableListOf<RegionResourceBean>()


        if (resources != null && resources.isNotEmpty()) {
            this.resourceList.addAll(resources)

            items.addAll(resources.map {
                val selectState = viewModel.loadFailedLiveData.value ?: false
                val regionResourceBean = it.toRegionResourceBean(resourceType)
                regionResourceBean.showCheck = selectState
                regionResourceBean
            }.toList())

            resourceList.addAll(items)


            // 更新初始化的已选资源列表中对应资源和界面item
            val pickList = viewModel.resourceListLiveData.value
            // Picked entries whose indexCode matches a loaded row are replaced by that row's
            // ResourceBean, and the row is marked selected. The picked list then holds the same
            // objects as the rows that the click handlers add and remove.
            if (!pickList.isNullOrEmpty()) {
                for ((index, resourceBean) in pickList.withIndex()) {
                    for (item in items) {
                        if (item.type != RegionResourceBean.TYPE_RESOURCE) {
                            continue
                        }
                        if (resourceBean.indexCode == item.resourceBean?.indexCode) {
                            item.isSelect = true
                            pickList[index] = item.resourceBean!!
                        }
                    }
                }
                viewModel.resourceListLiveData.value = pickList
            }
            adapter.setDiffNewData(resourceList)
        }
        // When no resource arrived, the adapter is not given a new list, and the empty page is
        // shown only if there are no rows at all.
        if (items.isEmpty()) {
            showEmpty()
        }

        refreshing = false
        if (viewBinding.refreshLayout.isRefreshing) {
            viewBinding.refreshLayout.finishRefresh()
        }
        // Example: with total 30 and 30 resources loaded, load more is closed with no more data.
        // At 20 of 30, it only finishes this page.
        if (total <= this.resourceList.size) {
            viewBinding.refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            viewBinding.refreshLayout.finishLoadMore()
        }
    }


    /**
     * Replaces all rows with the given regions, without collect flags, and closes load more as
     * having no more data. regionBeans, resourceList and loadResource are left unchanged unless
     * the list is empty, in which case showEmpty clears them.
     */
    fun setRegionResults(regions: List<VmsRegionBean>) {
        viewBinding.recyclerEmptyView.visibility = View.GONE
        items.clear()
        val collectValues = regions.map {
            it.toRegionResourceBean(resourceType)
        }.toMutableList()
        if (collectValues.isEmpty()) {
            showEmpty()
        } else {
            items.addAll(collectValues)
        }
        adapter.setDiffNewData(collectValues)
        refreshing = false
        if (viewBinding.refreshLayout.isRefreshing) {
            viewBinding.refreshLayout.finishRefresh()
        }
        viewBinding.refreshLayout.finishLoadMoreWithNoMoreData()
    }


    /**
     * Implemented by the host that owns the data. refresh and loadMore ask it to fetch, and it
     * answers through setRegions, setResources, setRegionResults or showLoadError.
     */
    interface RegionResListener {

        // 用户点击资源节点时调用
        fun onItemClick(item: RegionResourceBean)

        // 区域下资源加载完成时调用
        fun onResourcesLoaded(resources: List<ResourceBean>)

        // 用户滑动到界面底部时调用
        fun loadMore()

        // 用户下刷新时调用
        fun refresh()
    }
}
