/*
 * Shows region search results from the activity-scoped SearchViewModel as a list and opens
 * ResourceActivity for a tapped region. When the view is created, initRecyclerView binds the
 * adapter to regionBeans, and then observeViewModel applies the region result and network state
 * the view model holds at that moment. handleRegionList refills the shared list or shows the empty
 * view. A failed state shows an error view, and tapping it runs the search again.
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
import com.gxlog.GLog
import hik.isee.basic.base.BaseFragment
import hik.isee.basic.widget.EmptyView
import hik.isee.basic.widget.LoadingUtil
import hik.isee.dmphone.R
import hik.isee.dmphone.model.NetworkState
import hik.isee.dmphone.model.Status
import hik.isee.dmphone.ui.resource.ResourceActivity
import hik.isee.resource.manage.irds.model.RegionBean
import hik.isee.resource.manage.irds.model.RegionList

class RegionListFragment : BaseFragment() {

    private lateinit var rootView: View

    private lateinit var adapter: RegionRecyclerViewAdapter

    /**
     * Scoped to the activity, so fragments in the same activity share one SearchViewModel, built
     * through DmModelFactorySupplier on first use.
     */
    private val viewModel by activityViewModels<SearchViewModel>(
        factoryProducer = DmModelFactorySupplier
    )

    /**
     * The adapter shares this list, and handleRegionList changes it in place.
     */
    private val regionBeans = ArrayList<RegionBean>()

    /**
     * Back closes the whole hosting activity instead of popping this fragment.
     */
    override fun onBackPressed() {
        requireActivity().finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.dmphone_fragment_region_list, container, false)
        // Must run before observeViewModel, because handleRegionList uses the lateinit adapter.
        initRecyclerView()
        observeViewModel()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initRecyclerView() {
        rootView.findViewById<EmptyView>(R.id.region_empty_text).visibility = View.GONE
        rootView.findViewById<RecyclerView>(R.id.region_list).layoutManager = LinearLayoutManager(context)
        adapter = RegionRecyclerViewAdapter(R.layout.dmphone_item_search_region, regionBeans)
        rootView.findViewById<RecyclerView>(R.id.region_list).adapter = adapter
        // A tap is ignored unless the region has a path, path names and an availability string.
        // Each of these is split into parts, with empty parts dropped, and passed to
        // ResourceActivity.
        adapter.setOnItemClickListener { _, _, position ->
            if (regionBeans.isEmpty()) return@setOnItemClickListener
            val item = regionBeans[position]
            val pathIndexStr = item.regionPath
            if (pathIndexStr.isNullOrEmpty()) return@setOnItemClickListener
            val pathNameStr = item.regionPathName
            if (pathNameStr.isNullOrEmpty()) return@setOnItemClickListener
            val available = item.regionPathAvailableList
            if (available.isNullOrEmpty()) return@setOnItemClickListener
            // "@a@b@" becomes [a, b]. The filter removes the empty strings that the leading and
            // trailing separators produce.
            val pathIndexList = pathIndexStr.split("@").filter {
                it.isNotEmpty()
            }
            val pathIndexArray = ArrayList(pathIndexList)
            val pathNameList = pathNameStr.split("/").filter {
                it.isNotEmpty()
            }
            val pathNameArray = ArrayList(pathNameList)
            // "1" marks an available path segment
            val availableList = available.split("/").filter {
                it.isNotEmpty()
            }.map { it == "1" }
            // For example, "1/0/1" gives [true, false, true]. Any value other than "1" counts as
            // false.
            val availableArray = availableList.toBooleanArray()
            val intent = Intent(activity, ResourceActivity::class.java)
            intent.putExtra("isms_dmphone_resource_type", viewModel.resourceType.value())
            intent.putExtra("isms_dm_region_path_name_list", pathNameArray)
            intent.putExtra("isms_dm_region_path_index_list", pathIndexArray)
            intent.putExtra("isms_dm_region_path_available_list", availableArray)
            startActivity(intent)
        }
    }

    private fun observeViewModel() {
        // Only values that are present now are applied. A null list or state leaves the view as
        // initRecyclerView set it.
        viewModel.regionList.value?.let {
            handleRegionList(it)
        }
        viewModel.regionState.value?.let {
            handleNetworkState(it)
        }
    }

    private fun showErrorState() {
        rootView.findViewById<EmptyView>(R.id.region_empty_text).visibility = View.VISIBLE
        rootView.findViewById<RecyclerView>(R.id.region_list).visibility = View.GONE
        // Retry shows a loading dialog that cannot be cancelled and searches again with the
        // current keyword, or with an empty string when the keyword is null.
        rootView.findViewById<EmptyView>(R.id.region_empty_text).setErrorTextClickListener {
            LoadingUtil.showWithMessageAndCancelable(
                activity, R.string.isecurephone_dmphone_searching_resource_msg, false
            )
            viewModel.search(viewModel.keyword.value ?: "")
        }
        rootView.findViewById<EmptyView>(R.id.region_empty_text).showError()
    }

    private fun showEmptyState() {
        rootView.findViewById<EmptyView>(R.id.region_empty_text).visibility = View.VISIBLE
        rootView.findViewById<RecyclerView>(R.id.region_list).visibility = View.GONE
        rootView.findViewById<EmptyView>(R.id.region_empty_text).showEmpty()
    }

    private fun handleNetworkState(state: NetworkState) {
        // Only FAILED changes the screen. RUNNING and SUCCESS only log.
        when (state.status) {
            Status.RUNNING -> {
                GLog.d("RegionListFragment", "now is getting RegionSearch result...")
            }
            Status.FAILED -> showErrorState()
            Status.SUCCESS -> {
                GLog.d("RegionListFragment", "get RegionSearch result success")
            }
            else -> {}
        }
    }

    private fun handleRegionList(list: RegionList) {
        // An empty result returns before regionBeans is cleared, so earlier rows stay in the list
        // behind the hidden RecyclerView.
        if (list.total == 0 || list.list.isNullOrEmpty()) {
            showEmptyState()
            return
        }
        regionBeans.clear()
        val key = viewModel.keyword.value ?: ""
        // This also calls notifyDataSetChanged on the adapter.
        adapter.setSearchKey(key)
        list.list?.let {
            regionBeans.addAll(it)
        }
        rootView.findViewById<EmptyView>(R.id.region_empty_text).visibility = View.GONE
        rootView.findViewById<RecyclerView>(R.id.region_list).visibility = View.VISIBLE
    }

    companion object Factory {
        fun newInstance(): RegionListFragment {
            return RegionListFragment()
        }
    }
}
