/*
 * Shows region search results held by the SearchViewModel that SearchActivity owns, in a list with
 * an empty/error placeholder. onCreateView inflates the layout, builds the list and adapter, and
 * then reads the view model's current regions and regionState once, so the list is filled from
 * whatever the activity's search has already produced. Tapping a region splits its stored path
 * strings into lists and opens ResourceActivity with them. A failed search state shows an error
 * view whose click reruns the search with the current keyword.
 */
package hik.bussiness.isms.dmphone.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.p
import com.gxlog.GLog
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.decoration.DividerDecoration
import hik.bussiness.isms.dmphone.R
import hik.bussiness.isms.dmphone.data.NetworkState
import hik.bussiness.isms.dmphone.data.Status
import hik.bussiness.isms.dmphone.resource.ResourceActivity
import hik.common.isms.basic.base.BaseFragment
import hik.common.isms.basic.utils.DialogUtils
import hik.common.isms.basic.utils.DisplayUtils
import hik.common.isms.basic.widget.ISMSEmptyView
import hik.common.isms.irdsservice.bean.RegionList

class RegionListFragment: BaseFragment() {
    private lateinit var viewModel: SearchViewModel
    private lateinit var adapter:RegionRecyclerViewAdapter
    private lateinit var rootView: View
    companion object {
        fun newInstance() = RegionListFragment()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dmphone_fragment_region_list, container, false)
        // Views must be set up first, because initViewModel may call showRegions, which uses the
        // adapter and rootView lateinit fields.
        initViews()
        initViewModel()
        return rootView
    }

    private fun initViewModel() {
        // The view model is scoped to the hosting SearchActivity, so this fragment sees the same
        // instance and search results as the activity.
        viewModel = ViewModelProviders.of(activity!! as SearchActivity).get<SearchViewModel>(SearchViewModel::class.java)
        viewModel.apply {
            // If no result has arrived yet, nothing is shown and the list stays as initViews left
            // it.
            regions.value?.also { showRegions(it) }
            regionState.value?.also { handleNetworkState(it) }
        }
    }

    private fun initViews() {
        rootView.findViewById<ISMSEmptyView>(R.id.region_empty_text).visibility = View.GONE
        rootView.findViewById<EasyRecyclerView>(R.id.region_list).setLayoutManager(LinearLayoutManager(this.context))
        adapter = RegionRecyclerViewAdapter(this.context!!)
        rootView.findViewById<EasyRecyclerView>(R.id.region_list).setAdapter(adapter)
        DividerDecoration(DisplayUtils.getDividerColor(), 1, p.a(16f), 0).apply {
            a(false)
            rootView.findViewById<EasyRecyclerView>(R.id.region_list).addItemDecoration(this)
        }
        rootView.findViewById<EasyRecyclerView>(R.id.region_list).setRefreshingColorResources(R.color.dmphone_skin_swipe_refresh_green, R.color.dmphone_skin_swipe_refresh_yellow, R.color.dmphone_skin_swipe_refresh_blue)
        // Pull-to-refresh is turned off, so the refresh colours only matter if it is enabled
        // later.
        rootView.findViewById<EasyRecyclerView>(R.id.region_list).swipeToRefresh.isEnabled = false
        adapter.setOnItemClickListener {
            adapter.getItem(it).apply {
                // A row missing any of the three path fields is ignored, so no activity is started
                // for it.
                if(regionPath.isNullOrEmpty() || regionPathName.isNullOrEmpty() || regionPathAvailableList.isNullOrEmpty()) {
                    return@setOnItemClickListener
                }
                // Empty pieces from leading or trailing separators are dropped, e.g. "@a@b@"
                // becomes [a, b].
                val regionPathList = regionPath!!.split("@").filter { it.isNotEmpty() } as ArrayList<String>
                val regionPathNameList = regionPathName!!.split("/").filter { it.isNotEmpty() } as ArrayList<String>
                // Each flag becomes true only when it is exactly "1", e.g. "1/0/1" gives [true,
                // false, true].
                val availableList = regionPathAvailableList?.split("/")?.filter { it.isNotEmpty() }?.map { it =="1" }?.toBooleanArray()

                startActivity(Intent(this@RegionListFragment.activity, ResourceActivity::class.java).apply {
                    // The resource type extra carries the view model's regionIndexCode.
                    putExtra("isms_dmphone_resource_type", viewModel.regionIndexCode)
                    putExtra("isms_dm_region_path_name_list", regionPathNameList)
                    putExtra("isms_dm_region_path_index_list", regionPathList)
                    putExtra("isms_dm_region_path_available_list", availableList)
                })
            }
        }
    }

    private fun showRegions(regionList: RegionList) {
        // A zero total or a null or empty list both lead to the empty view, even if the other
        // value says otherwise.
        if(regionList.total == 0 || regionList.list.isNullOrEmpty()) {
            showEmpty()
            return
        }
        // Clearing first makes each call replace the rows rather than append to them.
        adapter.clear()
        // The keyword is set before rows are added so that every bound row highlights the current
        // search text; a null keyword becomes an empty string.
        adapter.keyword = viewModel.keyword.value ?: ""
        adapter.addAll(regionList.list)
        rootView.findViewById<ISMSEmptyView>(R.id.region_empty_text).visibility = View.GONE
        rootView.findViewById<EasyRecyclerView>(R.id.region_list).visibility = View.VISIBLE
    }

    private fun showEmpty() {
        rootView.findViewById<ISMSEmptyView>(R.id.region_empty_text).visibility = View.VISIBLE
        rootView.findViewById<EasyRecyclerView>(R.id.region_list).visibility = View.GONE
        rootView.findViewById<ISMSEmptyView>(R.id.region_empty_text).empty()
    }

    private fun handleNetworkState(networkState: NetworkState) {
        // Only FAILED changes the screen; RUNNING and SUCCESS are just logged, and results arrive
        // through showRegions.
        when(networkState.status) {
            Status.SUCCESS -> GLog.d("RegionListFragment", "get RegionSearch result success")
            Status.FAILED -> showError()
            Status.RUNNING -> GLog.d("RegionListFragment", "now is getting RegionSearch result...")
        }
    }

    private fun showError() {
        rootView.findViewById<ISMSEmptyView>(R.id.region_empty_text).visibility = View.VISIBLE
        rootView.findViewById<EasyRecyclerView>(R.id.region_list).visibility = View.GONE
        // Retry shows a loading dialog and runs the search again with the current keyword, or an
        // empty string if there is none.
        rootView.findViewById<ISMSEmptyView>(R.id.region_empty_text).setErrorTextClickListener(View.OnClickListener {
            DialogUtils.showLoadingDialog(this@RegionListFragment.activity, R.string.dmphone_searching_resource, false)
            viewModel.search(viewModel.keyword.value ?: "")
        })
        rootView.findViewById<ISMSEmptyView>(R.id.region_empty_text).error()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
