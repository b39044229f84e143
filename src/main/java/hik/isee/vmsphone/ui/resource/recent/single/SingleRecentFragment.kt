/*
 * Shows the recently used resources in a two-column grid inside a pull-to-refresh layout. A
 * refresh can be started by the user, by refreshData, by the error view's retry or by a local
 * broadcast. Each one calls SingleRecentViewModel.loadRecentResources. The view model fills its
 * resources list and sets loadResult, and the observer on loadResult copies that list into the
 * adapter and chooses the empty, error or content state. Tapping an item asks the activity-shared
 * SelectPreviewViewModel to play that resource.
 */
package hik.isee.vmsphone.ui.resource.recent.single

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import hik.isee.basic.base.BaseFragment
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentSingleRecentBinding
import hik.isee.vmsphone.model.RecentResource
import hik.isee.vmsphone.model.diff.RecentResourceDiffCallback
import hik.isee.vmsphone.ui.resource.recent.RecentAdapter
import hik.isee.vmsphone.ui.select.SelectPreviewViewModel
import hik.isee.vmsphone.widget.livedata.ShowResourceLiveData

class SingleRecentFragment : BaseFragment() {

    companion object {
        fun newInstance() = SingleRecentFragment()
    }

    private lateinit var binding: VmsFragmentSingleRecentBinding

    // 最近资源
    private val recentViewModel: SingleRecentViewModel by activityViewModels { VmsModelFactory() }

    // 预览资源
    private val selectViewModel: SelectPreviewViewModel by activityViewModels { VmsModelFactory() }

    /**
     * Assigned only in initView, and both the loadResult observer and the item click listener use
     * it, so initView must have run before either fires.
     */
    private lateinit var adapter: RecentAdapter

    private fun showEmptyState() {
        binding.recyclerEmptyView.visibility = View.VISIBLE
        binding.recyclerEmptyView.showEmpty()
        binding.recyclerEmptyView.setEmptyText(R.string.isecurephone_vms_empty_data_msg)
    }

    /**
     * The retry link goes back through refreshData, so it also does nothing while search mode is
     * off.
     */
    private fun showErrorState() {
        binding.recyclerEmptyView.visibility = View.VISIBLE
        binding.recyclerEmptyView.showError()
        binding.recyclerEmptyView.setErrorTextClickListener {
            refreshData()
        }
    }

    fun refreshData() {
        // Every refresh path passes this gate: the first load, broadcasts and retries are all
        // skipped unless the shared SelectPreviewViewModel is in search mode.
        if (!selectViewModel.isSearchMode) return
        // autoRefresh shows the spinner and calls the OnRefreshListener set in initView, which
        // starts the actual load.
        binding.refreshLayout.autoRefresh()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val intentFilter = IntentFilter()
        intentFilter.addAction("isms_recent_refresh_data_broadcast")
        // Unregistering first means the same receiver object is never registered twice if this
        // callback runs again for a new view while the fragment instance survives.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, intentFilter)

        recentViewModel.apply {
            this.loadResult.observe(viewLifecycleOwner) { success ->
                binding.refreshLayout.finishRefresh()
                // The diffing adapter gets a fresh copy, so it never shares the list object that
                // the view model clears and refills on the next load.
                val newList = mutableListOf<RecentResource>()
                newList.addAll(recentViewModel.resources)
                adapter.setDiffNewData(newList)
                // On failure the view model has already cleared resources, so the grid empties and
                // the error view replaces the empty message.
                if (!success) {
                    showErrorState()
                } else {
                    if (resources.isEmpty()) {
                        showEmptyState()
                    } else {
                        binding.recyclerEmptyView.visibility = View.GONE
                    }
                }
            }
        }
        // Starts the first load, subject to the search-mode check.
        refreshData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = VmsFragmentSingleRecentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is released here, with the fragment and not with its view, so it pairs with
        // the register-once logic in onActivityCreated.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver)
    }

    override fun initView(view: View) {
        val layoutManager = GridLayoutManager(requireContext(), 2)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recentRecyclerView.layoutManager = layoutManager

        adapter = RecentAdapter(R.layout.vms_layout_recent_item, ArrayList())
        adapter.setEditMode(true)
        binding.recentRecyclerView.adapter = adapter
        adapter.setDiffCallback(RecentResourceDiffCallback())
        adapter.setOnItemClickListener { _, _, position ->
            if (recentViewModel.resources.isEmpty()) {
                return@setOnItemClickListener
            }

            // The current ShowResourceLiveData value is passed along, and 0 is used when it holds
            // nothing.
            selectViewModel.playResourceAtPosition(
                recentViewModel.resources[position].resource,
                ShowResourceLiveData.getInstance().value ?: 0
            )
        }

        binding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                recentViewModel.loadRecentResources()
            }
        })

        setBackPressEnabled(false)
    }

    // 收到刷新广播时重新加载最近资源
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Intents with a null or empty action are ignored, and only the recent-refresh action
            // triggers a reload.
            if (TextUtils.isEmpty(intent.action)) return
            if (TextUtils.equals("isms_recent_refresh_data_broadcast", intent.action)) {
                refreshData()
            }
        }

    }
}
