/*
 * Shows one level of a region tree as a pageable list. Region rows are paged in first, and once
 * every region is loaded and regionAvailable is set, device rows of the same parent are paged in
 * after them. Results arrive from outside through onRegionsLoaded, onDevicesLoaded and
 * onNetworkStateChanged, which fill the regions, devices and regionDevices lists and settle the
 * refresh layout and empty view. The selected devices live in a ResourceViewModel scoped to the
 * host FragmentActivity, so other users of that activity's model see this selection. Tapping a
 * row's edit view starts selection mode, which shows check boxes and turns off refresh and paging
 * until the selection empties or is cleared.
 */
package hik.isee.dmphone.ui.resource

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.gxlog.GLog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import hik.isee.basic.widget.EmptyView
import hik.isee.dmphone.R
import hik.isee.dmphone.error.ExceptionHandler
import hik.isee.dmphone.model.NetworkState
import hik.isee.dmphone.model.RegionDeviceBean
import hik.isee.dmphone.model.Status
import hik.isee.dmphone.model.regionToBean
import hik.isee.dmphone.model.resourceToBean
import hik.isee.resource.manage.irds.model.DeviceBean
import hik.isee.resource.manage.irds.model.DeviceList
import hik.isee.resource.manage.irds.model.RegionBean
import hik.isee.resource.manage.irds.model.RegionList

/**
 * 资源列表
 */
@SuppressLint("ViewConstructor")
class ResourceListView(context: Context,
                       var parentRegionIndexCode: String?,
                       var regionAvailable: Boolean,
                       var parentRegionCode: String?,
                       private val onRegionClick: ((RegionBean) -> Unit)?,
                       private val onDataReset: (() -> Unit)?
) : FrameLayout(context) {
    private lateinit var viewModel: ResourceViewModel
    private lateinit var adapter: RegionResourceAdapter

    /**
     * Created on first use; each id is looked up with findViewById once and then served from here.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * The first region page comes from refreshRegion, and loadNextPage pre-increments, so the next
     * region request asks for page 2.
     */
    private var regionPage = 1
    /**
     * Starts at 0 so the first device request, after the pre-increment, asks for page 1.
     */
    private var devicePage = 0
    /**
     * True from refreshData until the refresh ends; it decides whether incoming regions replace
     * the rows and which loading indicator is stopped.
     */
    private var refreshing = false
    /**
     * Switches loadNextPage from region paging to device paging; set once every region has loaded.
     */
    var shouldLoadDevice = false

    /**
     * Raw loaded beans, kept so their count can be compared with the server's total.
     */
    private val regions = ArrayList<RegionBean>()
    private val devices = ArrayList<DeviceBean>()

    /**
     * Backing list handed to the adapter; every change must be followed by notifyDataSetChanged.
     */
    private val regionDevices = mutableListOf<RegionDeviceBean>()

    init {
        inflate(context, R.layout.dmphone_view_resource_list, this)
        // inflate must run before initAdapter, which looks up views in the inflated layout.
        initViewModel(context)
        initAdapter()
    }

    /**
     * An id missing from the layout caches null, and the final !! then throws.
     */
    fun findViewCached(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view!!
    }

    private fun initViewModel(context: Context) {
        // The cast requires the context to be a FragmentActivity, otherwise a ClassCastException
        // is thrown.
        viewModel = ViewModelProviders.of(context as FragmentActivity).get(ResourceViewModel::class.java)
        this.background = null

    }

    private fun initAdapter() {
        (findViewCached(R.id.recycler_view) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            // Inside apply, adapter means the RecyclerView's property, so also stores the same
            // instance in this view's field.
            adapter = RegionResourceAdapter(regionDevices).also { this@ResourceListView.adapter = it }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val bean = regionDevices[position]
            // A region tap navigates only while nothing is selected; during selection it falls to
            // the else branch, which acts only on rows that have a resourceBean.
            if (bean.regionBean != null && viewModel.devices.value.isNullOrEmpty()) {
                onRegionClick?.invoke(bean.regionBean!!)
            } else {
                //设备点击 选择设备
                bean.resourceBean?.let { deviceBean ->
                    val devices: MutableList<DeviceBean> = viewModel.devices.value ?: mutableListOf()
                    // Taps toggle only devices passing isEzvizNetHost, and only once selection
                    // mode holds a device; e.g. with selection [A], tapping A removes it, the list
                    // empties and selection mode ends.
                    if (ExceptionHandler.isEzvizNetHost(deviceBean.treatyType)){
                        if (devices.isNotEmpty()){//多选
                            if (!devices.contains(deviceBean)) {
                                devices.add(deviceBean)
                                regionDevices[position].select = true
                            } else {
                                devices.remove(deviceBean)
                                regionDevices[position].select = false
                            }
                            // Assigning the mutated list back republishes it to the LiveData
                            // observers.
                            viewModel.devices.value = devices
                            if (devices.isEmpty()){
                                endSelection()
                            }
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
        adapter.addChildClickViewIds(R.id.edit_view,R.id.resource_image)
        // The lambda's adapter parameter shadows this view's field.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = regionDevices[position]
            when(view.id){
                // Every row shows its check box, the tapped row is marked selected, and its device
                // is added.
                R.id.edit_view -> {
                    regionDevices[position].select = true
                    regionDevices.forEach {
                        it.showCheck = true
                    }
                    adapter.notifyDataSetChanged()
                    bean.resourceBean?.let {
                        addDeviceToSelection(it)
                    }
                }
                R.id.resource_image -> {
                    // The box has already toggled when this runs, so isChecked is its new state.
                    val checkBox = (view as CheckBox).isChecked
                    regionDevices[position].select = checkBox
                    bean.resourceBean?.let {
                        var devices: MutableList<DeviceBean> = viewModel.devices.value ?: mutableListOf()
                        if (checkBox){
                            devices.add(it)
                        }else{
                            devices.remove(it)
                        }
                        //更新选中的设备
                        viewModel.devices.value = devices
                        if (devices.isEmpty()){
                            endSelection()
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }

        // Pulling down restarts from page 1; reaching the bottom loads the next page.
        findViewCached(R.id.refreshLayout).apply {
            this as SmartRefreshLayout
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadNextPage()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refreshData()
                }
            })
        }
    }

    /**
     * 加载下一页数据
     */
    fun loadNextPage() {
        // E.g. after refreshData, the first call asks for region page 2; after the switch to
        // devices, it asks for device page 1.
        if (shouldLoadDevice) {
            viewModel.getDeviceByParent(parentRegionIndexCode ?: "", ++devicePage)
        } else {
            viewModel.loadRegion(parentRegionIndexCode ?: "", ++regionPage)
        }
    }

    /**
     * Returns false when parentRegionIndexCode is null or empty: that level is closed after one
     * page, and onRegionsLoaded then never switches to device paging.
     */
    private fun appendDevices(list: List<RegionDeviceBean>): Boolean {
        regionDevices.addAll(list)
        adapter.notifyDataSetChanged()
        if (TextUtils.isEmpty(parentRegionIndexCode)) {
            findViewCached(R.id.refreshLayout).apply {
                this as SmartRefreshLayout
                finishLoadMoreWithNoMoreData()
            }
            if (adapter.itemCount == 0) {
                showEmptyView()
            }
            return false
        }
        return true
    }

    /**
     * Ends selection mode after its last device is deselected: check boxes hide, and paging and refresh,
     * which addDeviceToSelection turned off, come back.
     */
    private fun endSelection() {
        // The adapter is not notified here; both callers call notifyDataSetChanged right after.
        regionDevices.forEach {
            it.showCheck = false
        }
        findViewCached(R.id.refreshLayout).apply {
            this as SmartRefreshLayout
            setEnableLoadMore(true)
            setEnableRefresh(true)
        }
    }

    /**
     * 将列表中设备加入到选中列表
     */
    private fun addDeviceToSelection(it: DeviceBean) {
        // Refresh and paging stay off until endSelection or setAllSelected(false) turns them back
        // on.
        findViewCached(R.id.refreshLayout).apply {
            this as SmartRefreshLayout
            setEnableLoadMore(false)
            setEnableRefresh(false)
        }
        val devices: MutableList<DeviceBean> = viewModel.devices.value ?: mutableListOf()
        if (!devices.contains(it)) {
            devices.add(it)
            viewModel.devices.value = devices
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 重试加载
     */
    fun retryLoad() {
        findViewCached(R.id.refreshLayout).apply {
            this as SmartRefreshLayout
            // Plays the refresh animation, which ends in the onRefresh listener and so in
            // refreshData.
            autoRefresh()
        }
    }

    /**
     * 准备刷新数据
     */
    fun refreshData() {
        // Set before the request so that onRegionsLoaded clears the old rows when the first page
        // arrives.
        refreshing = true
        regionPage = 1
        devicePage = 0
        shouldLoadDevice = false
        viewModel.refreshRegion(parentRegionIndexCode ?: "")
    }

    /**
     * 显示加载失败
     */
    private fun showLoadFailed() {
        // A failed refresh clears the list and shows the error view without a toast.
        if (refreshing){
            showEmptyState()
            refreshing = false
            return
        }
        ToastUtils.showShort(R.string.isecurephone_dmphone_load_data_failed_msg)
        // With rows on screen, they are kept and paging stops; with none, the error view is shown
        // instead.
        if (adapter.itemCount == 0) {
            showEmptyState()
        } else {
            findViewCached(R.id.refreshLayout).apply {
                this as SmartRefreshLayout
                finishLoadMoreWithNoMoreData()
            }
            findViewCached(R.id.recycler_empty_view).apply {
                this as EmptyView
                visibility = View.GONE
            }
        }
    }

    /**
     * 加载完成
     */
    private fun finishRefresh() {
        // Stops whichever indicator the pending request started: pull-to-refresh or load-more.
        if (refreshing) {
            findViewCached(R.id.refreshLayout).apply {
                this as SmartRefreshLayout
                this.finishRefresh()
            }
            refreshing = false
        } else {
            findViewCached(R.id.refreshLayout).apply {
                this as SmartRefreshLayout
                finishLoadMore()
            }
        }
    }

    /**
     * 加载失败显示失败UI
     */
    private fun showEmptyState() {
        findViewCached(R.id.refreshLayout).apply {
            this as SmartRefreshLayout
            finishRefreshWithNoMoreData()
            finishLoadMore()
        }
        // Rows and the shared selection are both emptied, so a retry starts from a clean state.
        regionDevices.clear()
        viewModel.devices.value = mutableListOf()
        adapter.notifyDataSetChanged()
        findViewCached(R.id.recycler_empty_view).apply {
            this as EmptyView
            visibility = View.VISIBLE
        }.run {
            findViewCached(R.id.recycler_empty_view).apply {
                this as EmptyView
                showError()
            }.run {
                findViewCached(R.id.recycler_empty_view).apply {
                    this as EmptyView
                    // Tapping the error text retries through retryLoad.
                    setErrorTextClickListener {
                        retryLoad()
                    }
                }
            }
        }
    }

    /**
     * 加载完成，未加载到数据
     */
    private fun showEmptyView() {
        findViewCached(R.id.recycler_empty_view).apply {
            this as EmptyView
            visibility = View.VISIBLE
        }.run {
            findViewCached(R.id.recycler_empty_view).apply {
                this as EmptyView
                showEmpty()
            }
        }
    }


    /**
     * A null list only hides the empty view.
     */
    fun onDevicesLoaded(list: DeviceList?) {
        findViewCached(R.id.recycler_empty_view).apply {
            this as EmptyView
            visibility = View.GONE
        }
        list?.let { deviceList ->
            val items = deviceList.list ?: emptyList()
            devices.addAll(items)
            // The return value is not used here, so device paging is never closed by the root
            // check.
            appendDevices(items.map {
                it.resourceToBean()
            })
            // E.g. total 25 with pages of 20 and 5: after the second page devices.size is 25, so
            // paging stops.
            if (deviceList.total <= devices.size) {
                findViewCached(R.id.refreshLayout).apply {
                    this as SmartRefreshLayout
                    finishLoadMoreWithNoMoreData()
                }
            }
            // Covers empty device results under a non-root parent, where appendDevices does not
            // show the empty view.
            if (adapter.itemCount == 0) {
                showEmptyView()
            }
        }
    }

    fun onNetworkStateChanged(networkState: NetworkState?) {
        // RUNNING only logs; a null state or status falls to else and does nothing.
        when (networkState?.status) {
            Status.RUNNING -> {
                GLog.d("ResourceListView", "loading Resource by page")
            }
            Status.SUCCESS -> {
                finishRefresh()
            }
            Status.FAILED -> {
                showLoadFailed()
            }
            else -> {}
        }
    }

    fun onRegionsLoaded(list: RegionList?) {
        findViewCached(R.id.recycler_empty_view).apply {
            this as EmptyView
            visibility = View.GONE
        }
        // onDataReset fires and the old rows are dropped before the first fresh page is added.
        if (refreshing) {
            onDataReset?.invoke()
            regions.clear()
            devices.clear()
            regionDevices.clear()
        }
        list?.let { regionList ->
            val items = regionList.list ?: emptyList()
            regions.addAll(items)
            if (appendDevices(items.map {
                    it.regionToBean()
                }) && regionList.total <= regions.size) {
                if (regionAvailable) {
                    shouldLoadDevice = true
                    loadNextPage()
                } else {
                    findViewCached(R.id.refreshLayout).apply {
                        this as SmartRefreshLayout
                        finishLoadMoreWithNoMoreData()
                    }
                }
            }
        }
    }

    /**
     * 全选、取消选中
     */
    fun setAllSelected(isAllSelected: Boolean) {
        // Does nothing unless a selection already exists.
        val devices: MutableList<DeviceBean> = viewModel.devices.value ?: mutableListOf()
        if (devices.isEmpty()){
            return
        }
        // Replaces the selection with every loaded device row passing isEzvizNetHost; other rows'
        // flags are left as they are.
        if (isAllSelected){
            val newDevices = mutableListOf<DeviceBean>()
            regionDevices.forEach {
                val deviceBean = it.resourceBean
                if (deviceBean != null) {
                    if (ExceptionHandler.isEzvizNetHost(deviceBean.treatyType?:"")){
                        it.select = true
                        newDevices.add(deviceBean)
                    }
                }
            }
            viewModel.devices.value = newDevices
            adapter.notifyDataSetChanged()
        }else{
            // Clearing leaves selection mode the same way endSelection does, also resetting every
            // row's select flag.
            regionDevices.forEach {
                it.showCheck = false
                it.select = false
            }
            viewModel.devices.value = mutableListOf()
            adapter.notifyDataSetChanged()
            findViewCached(R.id.refreshLayout).apply {
                this as SmartRefreshLayout
                setEnableLoadMore(true)
                setEnableRefresh(true)
            }
        }
    }
}
