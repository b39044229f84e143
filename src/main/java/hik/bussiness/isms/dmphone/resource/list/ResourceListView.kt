/*
 * Shows the regions and then the devices under one parent region as a single paged list, with
 * pull-to-refresh, empty and error states, and a device selection mode. The host feeds page
 * results into appendRegions and appendDevices and reports request progress through
 * onNetworkStateChanged; the load-more callback a() asks the shared ResourceViewModel for the next
 * region page, or for device pages once every region has arrived. The refreshing flag is set by
 * onRefresh and cleared by onLoadSuccess or onLoadFailed, so the refreshed region page has to
 * reach appendRegions before SUCCESS is reported, or the old rows are not cleared. Selection
 * starts when a device is tapped outside edit mode, and the activity's editMode LiveData drives it
 * from then on.
 */
package hik.bussiness.isms.dmphone.resource.list

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.p
import com.blankj.utilcode.util.t
import com.gxlog.GLog
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import hik.bussiness.isms.dmphone.R
import hik.bussiness.isms.dmphone.data.NetworkState
import hik.bussiness.isms.dmphone.data.Status
import hik.bussiness.isms.dmphone.resource.ResourceActivity
import hik.bussiness.isms.dmphone.resource.ResourceViewModel
import hik.common.isms.basic.utils.DisplayUtils
import hik.common.isms.basic.utils.ISMSUtils
import hik.common.isms.irdsservice.bean.DeviceBean
import hik.common.isms.irdsservice.bean.DeviceList
import hik.common.isms.irdsservice.bean.RegionBean
import hik.common.isms.irdsservice.bean.RegionList
import hik.common.isms.irdsservice.bean.Resource
import kotlinx.android.synthetic.main.dmphone_view_resource_list.view.*

/**
 * @desc   资源列表视图
 */
@SuppressLint("ViewConstructor")
class ResourceListView(
    context: Context,
    var parentRegionIndexCode: String?,
    var regionAvailable: Boolean,
    var parentRegionCode: String?,
    private val regionClickListener: ((RegionBean) -> Unit)?,
    private val refreshCallback: (() -> Unit)?
) : FrameLayout(context), SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.e {

    //刷新状态
    private var refreshing = false

    //设备列表页码
    private var devicePage = 0

    //区域页码
    private var regionPage = 1

    //是否加载设备列表
    var shouldLoadDevice = false

    //已加载的区域与设备
    private val regions = ArrayList<RegionBean>()
    // The totals reported by the service are compared against the sizes of these lists to tell
    // when paging of each kind is finished.
    private val devices = ArrayList<DeviceBean>()

    //选择的设备列表
    private val selectedDevices = ArrayList<DeviceBean>()

    //ViewModel
    private lateinit var viewModel: ResourceViewModel

    //列表Adapter
    private lateinit var adapter: ResourceListAdapter

    //选择模式变化监听器
    private lateinit var selectModeObserver: Observer<Boolean>

    init {
        View.inflate(context, R.layout.dmphone_view_resource_list, this)
        background = null
        recycler_view.layoutManager = LinearLayoutManager(context)

        adapter = ResourceListAdapter(context, ::onResourceClick)
        adapter.a(R.layout.isms_item_load_more, this)
        recycler_view.setAdapterWithProgress(adapter)

        val dividerHeight = resources.getDimensionPixelSize(R.dimen.isms_size_0_5dp)
        val dividerDecoration = DividerDecoration(
            DisplayUtils.getDividerColor(),
            dividerHeight,
            p.a(48f),
            0
        )
        dividerDecoration.a(true)
        recycler_view.a(dividerDecoration)

        recycler_view.setRefreshListener(this)
        recycler_view.setRefreshingColorResources(
            R.color.dmphone_skin_swipe_refresh_green,
            R.color.dmphone_skin_swipe_refresh_yellow,
            R.color.dmphone_skin_swipe_refresh_blue
        )
        recycler_progress.visibility = View.VISIBLE

        selectModeObserver = Observer<Boolean> { enable ->
            enable?.let(::updateSelectMode)
        }
        // The cast throws unless the view is hosted in a ResourceActivity; the ViewModel is scoped
        // to that activity, so every list view in it shares the same selection and edit mode.
        val activity = ISMSUtils.getActivity(this) as ResourceActivity
        viewModel = ViewModelProviders.of(activity).get(ResourceViewModel::class.java)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever has no lifecycle owner, so this registration has to be paired with the
        // removal on detach, or a detached view would keep receiving edit-mode changes.
        viewModel.editMode.observeForever(selectModeObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel.editMode.removeObserver(selectModeObserver)
    }

    /**
     * 加载区域
     */
    fun appendRegions(regions: RegionList?) {
        // A refreshed first page replaces everything shown, so both lists and the adapter are
        // reset before the new rows go in.
        if (refreshing) {
            refreshCallback?.invoke()
            adapter.h()
            this.regions.clear()
            this.devices.clear()
        }

        regions?.let {
            val list = it.list ?: emptyList()
            recycler_empty_view.visibility = View.GONE
            this.regions.addAll(list)
            val addEnabled = addResources(list)
            if (addEnabled) {
                // Example: a total of 30 with pages of 20 gives sizes 20 and then 30; at 30 the
                // region paging is finished, and the next call to a() asks for device page 1.
                if (it.total <= this.regions.size) {
                    if (regionAvailable) {
                        shouldLoadDevice = true
                    } else {
                        adapter.a()
                    }
                }
                // With no regions at all, a() is called right away and asks for the first device
                // page, because a list without regions would otherwise give the user nothing to
                // trigger loading more.
                if (it.total == 0) {
                    if (regionAvailable) {
                        a()
                    } else {
                        adapter.a()
                    }
                }
            }
        }
    }

    fun appendDevices(devices: DeviceList?) {
        devices?.let {
            val list = it.list ?: emptyList()
            this.devices.addAll(list)
            addResources(list)
            // Example: a total of 25 fetched as pages of 20 and 5 reaches 25 on the second call,
            // which ends device paging.
            if (it.total <= this.devices.size) {
                adapter.a()
            }
            if (adapter.i() == 0) {
                showEmptyView()
            } else {
                recycler_empty_view.visibility = View.GONE
            }
        }
    }

    /**
     * 添加资源；没有父区域时停止加载更多并返回 false
     */
    private fun addResources(regions: List<Resource>): Boolean {
        // The regions are added before the check, so rows are still shown when the parent code is
        // empty; the false return only keeps appendRegions from moving on to devices.
        var addEnabled = true
        adapter.a(regions)
        if (TextUtils.isEmpty(parentRegionIndexCode)) {
            adapter.a()
            addEnabled = false
            if (adapter.i() == 0) {
                showEmptyView()
            } else {
                recycler_empty_view.visibility = View.GONE
            }
        }
        return addEnabled
    }

    /**
     * 更新选择模式与非选择模式
     */
    private fun updateSelectMode(enable: Boolean) {
        //列表不在编辑模式时不处理
        if (!adapter.isEditMode) {
            return
        }

        if (enable) {
            // Replaces the selection with the adapter's collected devices and publishes it so that
            // other views sharing the ViewModel see the same list.
            val devices = adapter.collectDevices(true)
            selectedDevices.clear()
            selectedDevices.addAll(devices)
            adapter.notifyDataSetChanged()
            viewModel.setDevices(selectedDevices)
        } else {
            adapter.isEditMode = false
            adapter.isSelectAll = false
            selectedDevices.clear()
            adapter.selectedDevices = selectedDevices
            viewModel.setDevices(null)
            // Turns pull-to-refresh back on after selectSingleDevice turned it off when the
            // selection began.
            recycler_view.swipeToRefresh.isEnabled = true
        }
    }

    private fun showErrorState() {
        recycler_view.setRefreshing(false)
        adapter.h()
        recycler_empty_view.visibility = View.VISIBLE
        if (recycler_progress.visibility == View.VISIBLE) {
            recycler_progress.visibility = View.GONE
        }
        recycler_empty_view.showError()
        // The error text works as a retry button and runs the same reload as a pull-down.
        recycler_empty_view.setErrorTextClickListener(View.OnClickListener { onRefresh() })
    }

    fun onNetworkStateChanged(state: NetworkState?) {
        state?.let {
            when (it.status) {
                Status.RUNNING -> {
                    GLog.d(TAG, "loading Resource by page")
                }
                Status.FAILED -> onLoadFailed()
                Status.SUCCESS -> onLoadSuccess()
            }
        }
    }

    private fun onLoadFailed() {
        t.c(R.string.dmphone_load_data_failed)

        // A failed refresh always shows the error state, even if rows from before the refresh are
        // still in the adapter.
        if (refreshing) {
            showErrorState()
            refreshing = false
            return
        }

        if (recycler_progress.visibility == View.VISIBLE) {
            recycler_progress.visibility = View.GONE
        }

        // A failed load-more keeps the rows already shown and hides the error view; the error
        // state appears only when nothing has loaded.
        if (adapter.i() == 0) {
            showErrorState()
        } else {
            adapter.a()
            recycler_empty_view.visibility = View.GONE
        }
    }

    private fun showEmptyView() {
        recycler_empty_view.visibility = View.VISIBLE
        recycler_empty_view.showEmpty()
    }

    private fun onLoadSuccess() {
        if (refreshing) {
            recycler_view.setRefreshing(false)
            refreshing = false
        }

        if (recycler_progress.visibility == View.VISIBLE) {
            recycler_progress.visibility = View.GONE
        }
    }

    private fun onResourceClick(resource: Resource, view: ImageView?) {
        // Resources that are neither regions nor devices are ignored.
        if (resource is RegionBean) {
            regionClickListener?.invoke(resource)
        } else if (resource is DeviceBean) {
            onDeviceClick(resource, view)
        }
    }

    private fun onDeviceClick(device: DeviceBean, view: ImageView?) {
        if (!adapter.isEditMode) {
            selectSingleDevice(device)
            return
        }

        // The icon's selected state is what decides add or remove, so a repeated tap toggles the
        // device back out; a click with no icon view changes nothing.
        if (view != null) {
            val selected = view.isSelected
            if (selected) {
                selectedDevices.remove(device)
            } else {
                selectedDevices.add(device)
            }
            view.isSelected = !selected
            adapter.selectedDevices = selectedDevices
            viewModel.setDevices(selectedDevices)
        }
    }

    private fun selectSingleDevice(device: DeviceBean) {
        // Turned off so that a pull-down cannot reload the list while a selection is in progress;
        // updateSelectMode turns it back on when editing ends.
        recycler_view.swipeToRefresh.isEnabled = false
        selectedDevices.add(device)
        adapter.isEditMode = true
        adapter.selectedDevices = selectedDevices
        viewModel.setDevices(selectedDevices)
    }

    override fun onRefresh() {
        recycler_view.setRefreshing(true)
        refreshing = true
        // Reset both counters and shouldLoadDevice so paging starts over after a refresh.
        regionPage = 1
        devicePage = 0
        shouldLoadDevice = false
        viewModel.switchRegion(parentRegionIndexCode ?: "")
    }

    // Load-more callback: while shouldLoadDevice is false it fetches the next region page, and
    // after that device pages, each counter advancing before its request.
    override fun a() {
        if (shouldLoadDevice) {
            devicePage++
            viewModel.loadDevices(parentRegionIndexCode ?: "", devicePage)
        } else {
            regionPage++
            viewModel.loadRegions(parentRegionIndexCode ?: "", regionPage)
        }
    }

    override fun b() {
    }

    companion object {
        private const val TAG = "ResourceListView"
    }
}
