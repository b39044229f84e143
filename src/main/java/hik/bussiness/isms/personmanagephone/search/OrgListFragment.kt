/*
 * Shows the organization results of a search held in the SearchViewModel that belongs to the
 * hosting SearchActivity. When its view is created, it builds the list, then reads the view
 * model's current org list and request state once and picks the list, the empty view or the error
 * view. Tapping a row opens ResourceActivity with the row's organization path split into index and
 * name lists. The error view's retry runs the search again with the current keyword.
 */
package hik.bussiness.isms.personmanagephone.search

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
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.data.NetworkState
import hik.bussiness.isms.personmanagephone.data.Status
import hik.bussiness.isms.personmanagephone.resource.ResourceActivity
import hik.common.isms.basic.base.BaseFragment
import hik.common.isms.basic.utils.DialogUtils
import hik.common.isms.basic.utils.DisplayUtils
import hik.common.isms.basic.widget.ISMSEmptyView
import hik.common.isms.irdsservice.bean.OrgList

class OrgListFragment : BaseFragment() {

    companion object {
        fun newInstance(): OrgListFragment {
            return OrgListFragment()
        }
    }

    private lateinit var rootView: View

    private lateinit var viewModel: SearchViewModel

    private lateinit var adapter: OrgRecyclerViewAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.pmphone_fragment_org_list, container, false)
        setupViews()
        // Must run after setupViews, because showOrgList and the error view use the adapter and
        // rootView that setupViews prepares.
        observeViewModel()
        return rootView
    }

    private fun observeViewModel() {
        // The view model is taken from the hosting SearchActivity, so this fragment gets the
        // instance the activity holds; the cast throws if the fragment sits in any other activity.
        viewModel = ViewModelProviders.of(activity!! as SearchActivity).get(SearchViewModel::class.java)
        // These values are read once, not observed; a null value leaves the views as setupViews
        // left them.
        viewModel.orgList.value?.let {
            showOrgList(it)
        }
        // The state is applied after the list, so a FAILED state replaces a list that was just
        // shown with the error view.
        viewModel.orgState.value?.let {
            handleNetworkState(it)
        }
    }

    private fun setupViews() {
        rootView.findViewById<ISMSEmptyView>(R.id.org_empty_text).visibility = View.GONE
        with(rootView.findViewById<EasyRecyclerView>(R.id.org_list)) {
            setLayoutManager(LinearLayoutManager(this@OrgListFragment.context))
            this@OrgListFragment.adapter = OrgRecyclerViewAdapter(this@OrgListFragment.context!!)
            setAdapter(this@OrgListFragment.adapter)
            var divider = DividerDecoration(DisplayUtils.getDividerColor(), 1, p.a(16f), 0)
            divider.a(false)
            addItemDecoration(divider)
            setRefreshingColorResources(R.color.pmphone_skin_swipe_refresh_green, R.color.pmphone_skin_swipe_refresh_yellow, R.color.pmphone_skin_swipe_refresh_blue)
            // Pull-to-refresh is turned off; a new search only comes from the error view's retry.
            swipeToRefresh.isEnabled = false
            this@OrgListFragment.adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    with(this@OrgListFragment.adapter.getItem(position)) {
                        orgPath?.also {
                            // A row missing either its path or its path name does nothing when
                            // tapped.
                            if (it.isNotEmpty() && orgPathName.isNullOrEmpty().not()) {
                                // Empty segments from leading, trailing or doubled separators are
                                // dropped, e.g. "@a@@b@" becomes ["a", "b"]; names split the same
                                // way on "/".
                                val orgIndexes = it.split("@").filter { it.isNotEmpty() } as ArrayList<String>
                                val orgNames = orgPathName!!.split("/").filter { it.isNotEmpty() } as ArrayList<String>
                                startActivity(Intent(activity, ResourceActivity::class.java).apply {
                                    putExtra("isms_pm_org_path_name_list", orgNames)
                                    putExtra("isms_pm_org_path_index_list", orgIndexes)
                                })
                            }
                        }
                    }
                }
            })
        }
    }

    private fun showOrgList(list: OrgList) {
        // Either a zero total or a null or empty list counts as no results.
        if (list.total == 0 || list.list.isNullOrEmpty()) {
            showEmptyView()
        } else {
            adapter.h()
            // The keyword is set before the rows are added, so the rows are drawn with the current
            // search term highlighted.
            adapter.keyword = viewModel.keyword.value ?: ""
            adapter.addAll(list.list)
            rootView.findViewById<ISMSEmptyView>(R.id.org_empty_text).visibility = View.GONE
            rootView.findViewById<EasyRecyclerView>(R.id.org_list).visibility = View.VISIBLE
        }
    }

    private fun showEmptyView() {
        rootView.findViewById<ISMSEmptyView>(R.id.org_empty_text).visibility = View.VISIBLE
        rootView.findViewById<EasyRecyclerView>(R.id.org_list).visibility = View.GONE
        rootView.findViewById<ISMSEmptyView>(R.id.org_empty_text).showEmpty()
    }

    private fun handleNetworkState(state: NetworkState) {
        // Only FAILED changes the screen; SUCCESS and RUNNING are just logged.
        when (state.status) {
            Status.SUCCESS -> GLog.d("OrgListFragment", "get OrgSearch result success")
            Status.FAILED -> showErrorView()
            Status.RUNNING -> GLog.d("OrgListFragment", "now is getting OrgSearch result...")
        }
    }

    private fun showErrorView() {
        rootView.findViewById<ISMSEmptyView>(R.id.org_empty_text).visibility = View.VISIBLE
        rootView.findViewById<EasyRecyclerView>(R.id.org_list).visibility = View.GONE
        rootView.findViewById<ISMSEmptyView>(R.id.org_empty_text).let {
            // Retry shows a loading dialog that cannot be cancelled and searches again with the
            // view model's current keyword, or "" when it has none.
            it.setErrorTextClickListener {
                DialogUtils.showLoadingDialog(activity, R.string.pmphone_searching_resource, false)
                viewModel.search(viewModel.keyword.value ?: "")
            }
            it.showError()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
