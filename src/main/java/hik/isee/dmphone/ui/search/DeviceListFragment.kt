/*
 * Shows the device results of a search whose state lives in a SearchViewModel shared at activity
 * scope. When the view is created, it sets up the list and then reads the view model's current
 * device list and network state once, showing results, an empty view or an error view. Tapping a
 * result opens ResourceActivity at that device's region path, and the error view's retry runs the
 * search again with the current keyword.
 */
package hik.isee.dmphone.ui.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gxlog.GLog
import hik.isee.basic.base.BaseFragment
import hik.isee.basic.widget.EmptyView
import hik.isee.basic.widget.LoadingUtil
import hik.isee.dmphone.DmModelFactory
import hik.isee.dmphone.R
import hik.isee.dmphone.model.NetworkState
import hik.isee.dmphone.model.Status
import hik.isee.dmphone.ui.resource.ResourceActivity
import hik.isee.resource.manage.irds.model.DeviceBean
import hik.isee.resource.manage.irds.model.DeviceList

/**
 * 设备列表fragment
 */
class DeviceListFragment : BaseFragment() {

    private lateinit var rootView: View
    /**
     * Scoped to the host activity, so this fragment sees the same keyword, results and state as
     * the screen that started the search.
     */
    private val viewModel by activityViewModels<SearchViewModel> { DmModelFactory() }
    /**
     * The adapter is given this very list, so clearing or filling it changes what the rows show.
     */
    private val devices = mutableListOf<DeviceBean>()
    private lateinit var adapter: DeviceListAdapter

    companion object {
        fun newInstance(): DeviceListFragment {
            return DeviceListFragment()
        }
    }

    private fun initRecyclerView() {
        rootView.findViewById<EmptyView>(R.id.device_empty_text).visibility = View.GONE

        rootView.findViewById<RecyclerView>(R.id.device_list).layoutManager =
            LinearLayoutManager(context)
        // The adapter must exist before observeViewModel runs, because handleDeviceList calls into
        // it.
        adapter = DeviceListAdapter(R.layout.dmphone_item_search_device, devices)
        rootView.findViewById<RecyclerView>(R.id.device_list).adapter = adapter
        adapter.setOnItemClickListener(
            OnItemClickListener { _, _, position ->
                if (devices.isEmpty()) {
                    return@OnItemClickListener
                }

                val deviceBean = devices[position]
                val regionPath = deviceBean.regionPath
                // A device missing any of the three region path fields is not opened, and the tap
                // is ignored.
                if (regionPath.isNullOrEmpty()) {
                    return@OnItemClickListener
                }
                val regionPathName = deviceBean.regionPathName
                if (regionPathName.isNullOrEmpty()) {
                    return@OnItemClickListener
                }
                val available = deviceBean.regionPathAvailableList
                if (available.isNullOrEmpty()) {
                    return@OnItemClickListener
                }
                // Path ids are separated by "@" with empty pieces dropped, so "@a@b" gives [a, b];
                // a path without "@" is passed as a single entry.
                val regionPathIndex = if (regionPath.contains("@")) {
                    ArrayList(regionPath.split("@").filter { it.isNotEmpty() })
                } else {
                    arrayListOf(regionPath)
                }
                // Names are separated by "/", so "/Root/Floor1" gives [Root, Floor1].
                val regionPathNameList = ArrayList(regionPathName.split("/").filter { it.isNotEmpty() })
                val regionPathAvailableList = available.split("/").filter { it.isNotEmpty() }
                // Each flag separated by "/" becomes true only when it is exactly "1", so "1/0/1"
                // gives [true, false, true].
                val permissions = regionPathAvailableList.map { it == "1" }.toTypedArray().toBooleanArray()
                val intent = Intent(activity, ResourceActivity::class.java)
                intent.putExtra(
                    "isms_dmphone_resource_type",
                    viewModel.resourceType.value()
                )
                intent.putExtra("isms_dm_region_path_name_list", regionPathNameList)
                intent.putExtra("isms_dm_region_path_index_list", regionPathIndex)
                intent.putExtra("isms_dm_region_path_available_list", permissions)
                startActivity(intent)
            }
        )
    }

    private fun observeViewModel() {
        // The current values are read once here rather than subscribed to, and a missing value
        // leaves that part of the screen untouched.
        viewModel.deviceList.value?.let { handleDeviceList(it) }
        viewModel.deviceState.value?.let { handleNetworkState(it) }
    }

    /**
     * 错误状态
     */
    private fun showErrorState() {
        rootView.findViewById<EmptyView>(R.id.device_empty_text).visibility = View.VISIBLE
        rootView.findViewById<RecyclerView>(R.id.device_list).visibility = View.GONE
        rootView.findViewById<EmptyView>(R.id.device_empty_text).setErrorTextClickListener(
            View.OnClickListener {
                // The user cannot cancel the loading dialog while the retry search runs.
                LoadingUtil.showWithMessageAndCancelable(
                    activity,
                    R.string.isecurephone_dmphone_searching_resource_msg,
                    false
                )
                // A null keyword is searched as an empty string.
                viewModel.search(viewModel.keyword.value ?: "")
            }
        )
        rootView.findViewById<EmptyView>(R.id.device_empty_text).showError()
    }

    /**
     * 空数据状态
     */
    private fun showEmptyState() {
        rootView.findViewById<EmptyView>(R.id.device_empty_text).visibility = View.VISIBLE
        rootView.findViewById<RecyclerView>(R.id.device_list).visibility = View.GONE
        rootView.findViewById<EmptyView>(R.id.device_empty_text).showEmpty()
    }

    private fun handleDeviceList(deviceList: DeviceList) {
        // Either a zero total or a null or empty list counts as no results.
        if (deviceList.total == 0 || deviceList.list.isNullOrEmpty()) {
            showEmptyState()
            return
        }
        devices.clear()
        // The notifyDataSetChanged inside setSearchKey is the only refresh here, and the items
        // added next reach the rows through the shared devices list.
        adapter.setSearchKey(viewModel.keyword.value ?: "")
        devices.addAll(deviceList.list!!)
        rootView.findViewById<EmptyView>(R.id.device_empty_text).visibility = View.GONE
        rootView.findViewById<RecyclerView>(R.id.device_list).visibility = View.VISIBLE
    }

    private fun handleNetworkState(networkState: NetworkState) {
        // The running and success states only log, so only a failure changes the screen.
        when (networkState.status) {
            Status.RUNNING -> {
                GLog.d("DeviceListFragment", "now is getting DeviceSearch result...")
            }
            Status.SUCCESS -> {
                GLog.d("DeviceListFragment", "get DeviceSearch result success")
            }
            Status.FAILED -> {
                showErrorState()
            }
        }
    }

    override fun onBackPressed() {
        // Back finishes the host activity.
        requireActivity().finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.dmphone_fragment_device_list, container, false)
        initRecyclerView()
        observeViewModel()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
