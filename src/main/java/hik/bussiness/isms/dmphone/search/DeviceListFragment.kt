/*
 * Shows device search results from the SearchViewModel it shares with SearchActivity, in a list,
 * an empty view or an error view. onCreateView builds the list and adapter first, then reads the
 * view model's current device list and network state once. Tapping a device splits its region path
 * fields into parallel lists and passes them to ResourceActivity. On a failed search, tapping the
 * error text shows a loading dialog and runs the search again with the current keyword.
 */
package hik.bussiness.isms.dmphone.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.p
import com.gxlog.GLog
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import hik.bussiness.isms.dmphone.R
import hik.bussiness.isms.dmphone.data.NetworkState
import hik.bussiness.isms.dmphone.data.Status
import hik.bussiness.isms.dmphone.resource.ResourceActivity
import hik.common.isms.basic.base.BaseFragment
import hik.common.isms.basic.utils.DialogUtils
import hik.common.isms.basic.widget.ISMSEmptyView
import hik.common.isms.irdsservice.bean.DeviceList

class DeviceListFragment : BaseFragment() {
    private lateinit var rootView: View
    private lateinit var adapter: DeviceRecyclerViewAdapter
    private lateinit var viewModel: SearchViewModel

    companion object {
        fun create(): DeviceListFragment {
            return DeviceListFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.dmphone_fragment_device_list, container, false)
        // initViews must run first, because showDeviceList and showErrorView use the adapter and
        // views it sets up.
        initViews()
        observeViewModel()
        return rootView
    }

    private fun observeViewModel() {
        // The view model is scoped to the host activity, so the fragment must be hosted by
        // SearchActivity or this cast throws; the devices and keyword come from that shared
        // instance.
        viewModel = ViewModelProviders.of(activity!! as SearchActivity).get(SearchViewModel::class.java)

        // These read only the values held at this moment, so results that arrive later are not
        // shown through this path.
        viewModel.devices.value?.let {
            showDeviceList(it)
        }

        viewModel.deviceState.value?.let {
            handleNetworkState(it)
        }
    }

    private fun initViews() {
        rootView.findViewById<ISMSEmptyView>(R.id.device_empty_text).setVisibility(View.GONE)
        rootView.findViewById<EasyRecyclerView>(R.id.device_list).setLayoutManager(LinearLayoutManager(context))
        adapter = DeviceRecyclerViewAdapter(context!!)

        rootView.findViewById<EasyRecyclerView>(R.id.device_list).setAdapter(adapter)

        val color = ContextCompat.getColor(context!!, R.color.hui_neutral_12)
        val height = 1
        val paddingLeft = p.a(16.0f)

        val itemDecoration = DividerDecoration(color, height, paddingLeft, 0)
        itemDecoration.a(false)
        rootView.findViewById<EasyRecyclerView>(R.id.device_list).a(itemDecoration)
        rootView.findViewById<EasyRecyclerView>(R.id.device_list).setRefreshingColorResources(
            R.color.dmphone_skin_swipe_refresh_green,
            R.color.dmphone_skin_swipe_refresh_yellow,
            R.color.dmphone_skin_swipe_refresh_blue
        )
        // Refresh colors are set, but pull-to-refresh stays disabled, so new results come only
        // from a search.
        rootView.findViewById<EasyRecyclerView>(R.id.device_list).swipeToRefresh.isEnabled = false
        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val deviceBean = adapter.c(position)
                // If any of the three region fields is null or empty, no activity is started,
                // because the three lists passed on must all be present.
                if (deviceBean.regionPath.isNullOrEmpty() || deviceBean.regionPathName.isNullOrEmpty() || deviceBean.regionPathAvailableList.isNullOrEmpty()) {
                    return
                }
                // For example, "a@b@" becomes ["a", "b"], and a path with no "@" becomes a
                // one-element list holding the whole string.
                val pathList = deviceBean.regionPath?.let {
                    if (it.contains("@")) {
                        val list: MutableList<String> = it.split("@").filter { it.isNotEmpty() }.toMutableList()
                        ArrayList(list)
                    } else {
                        val list: MutableList<String> = mutableListOf(it)
                        ArrayList(list)
                    }
                }
                // For example, "/Root/Area/" becomes ["Root", "Area"], because empty segments are
                // dropped.
                val nameList = deviceBean.regionPathName?.split("/")?.filter { it.isNotEmpty() }
                val nameListArray: ArrayList<String> = nameList as ArrayList<String>
                // "1" marks a node of the region path as available
                val availableList = deviceBean.regionPathAvailableList?.let {
                    // For example, "1/0/1" becomes [true, false, true], and any value other than
                    // "1" counts as false.
                    val list: MutableList<String> = it.split("/").filter { it.isNotEmpty() }.toMutableList()
                    val available = list.map { it == "1" }
                    available.toBooleanArray()
                }
                // The name, index and availability lists are sent as separate extras, and
                // ResourceActivity lines them up by position.
                val intent = Intent(activity, ResourceActivity::class.java)
                intent.putExtra("isms_dmphone_resource_type", viewModel.regionIndexCode)
                intent.putExtra("isms_dm_region_path_name_list", nameListArray)
                intent.putExtra("isms_dm_region_path_index_list", pathList)
                intent.putExtra("isms_dm_region_path_available_list", availableList)
                startActivity(intent)
            }
        })
    }

    private fun showDeviceList(list: DeviceList) {
        // A total of zero, or a null or empty list, shows the empty view even if the other value
        // suggests there are results.
        if (list.total == 0 || list.list.isNullOrEmpty()) {
            showEmptyView()
        } else {
            adapter.h()
            // The keyword is set before the items are added, so the new rows highlight matches
            // against the current search text.
            adapter.keyword = viewModel.keyword.value ?: ""
            adapter.a(list.list)
            rootView.findViewById<ISMSEmptyView>(R.id.device_empty_text).setVisibility(View.GONE)
            rootView.findViewById<EasyRecyclerView>(R.id.device_list).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Only FAILED changes the UI. SUCCESS and RUNNING are just logged, because the list itself is
     * drawn by showDeviceList.
     */
    private fun handleNetworkState(it: NetworkState) {
        when (it.status) {
            Status.SUCCESS -> GLog.d("DeviceListFragment", "get DeviceSearch result success")
            Status.FAILED -> showErrorView()
            Status.RUNNING -> GLog.d("DeviceListFragment", "now is getting DeviceSearch result...")
        }
    }

    private fun showEmptyView() {
        rootView.findViewById<ISMSEmptyView>(R.id.device_empty_text).setVisibility(View.VISIBLE)
        rootView.findViewById<EasyRecyclerView>(R.id.device_list).setVisibility(View.GONE)
        rootView.findViewById<ISMSEmptyView>(R.id.device_empty_text).showEmpty()
    }

    private fun showErrorView() {
        rootView.findViewById<ISMSEmptyView>(R.id.device_empty_text).setVisibility(View.VISIBLE)
        rootView.findViewById<EasyRecyclerView>(R.id.device_list).setVisibility(View.GONE)
        rootView.findViewById<ISMSEmptyView>(R.id.device_empty_text).setErrorTextClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The loading dialog is opened here, but nothing in this class closes it.
                DialogUtils.showLoadingDialog(activity, R.string.dmphone_searching_resource, false)
                viewModel.search(viewModel.keyword.value ?: "")
            }
        })
        rootView.findViewById<ISMSEmptyView>(R.id.device_empty_text).showError()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
