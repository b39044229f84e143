/*
 * Shows recently used resources in a two-column grid and lets the user play one item, play all of
 * them, or enter a selection mode and play a chosen subset. The view model's resourceList holds
 * every loaded item, while resourceListLiveData holds only the selected ones. An empty selection
 * list is the signal that takes the screen back out of selection mode. Loading starts through the
 * refresh layout, whose listener clears the selection and asks the view model to load; results
 * arrive through loadFinishedLiveData, which resets the selection and gives the adapter a copy of
 * the list to diff. A local broadcast and the error view's retry both go through refreshData,
 * which does nothing while selecting or searching.
 */
package hik.isee.vmsphone.ui.resource.recent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import com.mellera.utils.ResourceUtils
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import hik.isee.basic.base.BaseFragment
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentRecentBinding
import hik.isee.vmsphone.model.RecentResource
import hik.isee.vmsphone.model.diff.RecentResourceDiffCallback
import hik.isee.vmsphone.ui.select.SelectPreviewViewModel

class RecentFragment : BaseFragment() {
    private lateinit var viewBinding: VmsFragmentRecentBinding
    private lateinit var recentAdapter: RecentAdapter
    /**
     * True while check boxes are shown. setCheckMode sets it, and selectResource also clears it
     * when the last selected item is removed.
     */
    private var selectMode = false
    private val recentViewModel by activityViewModels<RecentViewModel> { VmsModelFactory() }
    private val selectPreviewViewModel by activityViewModels<SelectPreviewViewModel> { VmsModelFactory() }

    /**
     * Listens for the local refresh broadcast registered in onActivityCreated and ignores any
     * intent whose action is empty or different.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.isEmpty(intent.action)) {
                return
            }
            if (TextUtils.equals("isms_recent_refresh_data_broadcast", intent.action)) {
                refreshData()
            }
        }
    }

    override fun initView(view: View) {
        val layoutManager = GridLayoutManager(requireContext(), 2)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        viewBinding.recentRecyclerView.layoutManager = layoutManager
        recentAdapter = RecentAdapter(R.layout.vms_layout_recent_item, ArrayList())
        viewBinding.recentRecyclerView.adapter = recentAdapter
        // Lets setDiffNewData in the load observer update only the rows that changed instead of
        // rebinding the whole grid.
        recentAdapter.setDiffCallback(RecentResourceDiffCallback())
        //点击监听
        recentAdapter.setOnItemClickListener { adapter, view, position ->
            if (recentViewModel.resourceList.isEmpty()) {
                return@setOnItemClickListener
            }
            // In selection mode a tap toggles the item's check. Otherwise the position indexes
            // resourceList directly, which works because the adapter was given a copy of that list
            // in the same order.
            if (selectMode) {
                val item = recentAdapter.getItem(position)
                selectResource(item, !item.isSelect)
                recentAdapter.refreshSelection()
            } else {
                selectPreviewViewModel.playSingleResource(recentViewModel.resourceList[position].resource)
            }
        }

        // Tapping the check image is how selection mode starts: it shows checks on every item and
        // selects the tapped one in the same step.
        recentAdapter.addChildClickViewIds(R.id.showCheckImage)
        recentAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.showCheckImage -> {
                    setCheckMode(true)
                    selectResource(recentAdapter.getItem(position), true)
                    recentAdapter.refreshSelection()
                }
            }
        }

        // Clearing the selection before loading makes the selection observer hide the select
        // controls and turn refresh back on before the new results arrive.
        viewBinding.refreshLayout.setOnRefreshListener(OnRefreshListener {
            //重置选择状态
            setCheckMode(false)
            recentAdapter.refreshSelection()
            recentViewModel.resourceListLiveData.value = ArrayList()
            recentViewModel.loadRecentResources()
        })

        viewBinding.previewAllText.setOnClickListener {
            if (recentViewModel.resourceList.isEmpty()) {
                return@setOnClickListener
            }
            val resourceList = recentViewModel.resourceList.map { it.resource }
            selectPreviewViewModel.playResourceList(resourceList)
        }

        viewBinding.selectAllText.setOnClickListener {
            // The button's current label decides which action runs, so the label has to stay in
            // step with the selection; both branches below and the selection observer keep it
            // updated.
            if ((it as TextView).text == ResourceUtils.getString(R.string.isecurephone_vms_select_all_button)) {
                recentViewModel.resourceList.forEach { resource ->
                    resource.isSelect = true
                }
                // A new list containing every item is posted as the selection. For example, with 5
                // recents the observer shows a preview count of (5), and because the sizes match
                // it changes the label to unselect all.
                val resourceList = ArrayList<RecentResource>()
                resourceList.addAll(recentViewModel.resourceList)
                recentViewModel.resourceListLiveData.value = resourceList
                viewBinding.selectAllText.text =
                    ResourceUtils.getString(R.string.isecurephone_vms_un_select_all_button)
            } else {
                recentViewModel.resourceList.forEach { resource ->
                    resource.isSelect = false
                }
                // Posting an empty selection makes the observer leave selection mode and hide
                // every check.
                recentViewModel.resourceListLiveData.value = ArrayList()
                viewBinding.selectAllText.text =
                    ResourceUtils.getString(R.string.isecurephone_vms_select_all_button)
            }
            recentAdapter.refreshSelection()
        }

        viewBinding.previewText.setOnClickListener {
            // Plays only the selected items, and leaves selection mode and clears the selection
            // before playback starts.
            val checkList = recentViewModel.resourceListLiveData.value

            if (checkList.isNullOrEmpty()) {
                return@setOnClickListener
            }

            val resourceList = checkList.map { it.resource }

            setCheckMode(false)

            recentViewModel.resourceListLiveData.value = ArrayList()
            recentAdapter.refreshSelection()

            selectPreviewViewModel.playResourceList(resourceList)
        }
    }

    private fun selectResource(item: RecentResource, select: Boolean) {
        if (recentViewModel.resourceList.isEmpty()) {
            return
        }

        // Matches on indexCode, so every entry that shares the item's code gets the flag. The
        // selection list uses contains, which relies on RecentResource equality and keeps the same
        // item from being added twice.
        for (resource in recentViewModel.resourceList) {
            if (item.resource.indexCode == resource.resource.indexCode) {
                resource.isSelect = select

                // The current selection list is changed in place and then assigned back, which
                // still notifies the observers.
                val resourceList = recentViewModel.resourceListLiveData.value ?: ArrayList()

                if (select) {
                    if (!resourceList.contains(item)) {
                        resourceList.add(item)
                    }
                } else {
                    if (resourceList.contains(item)) {
                        resourceList.remove(item)
                    }
                }

                // Removing the last selected item ends select mode; the empty list posted below
                // then makes the observer hide the checks through setCheckMode(false).
                if (selectMode && resourceList.isEmpty()) {
                    selectMode = false
                }

                recentViewModel.resourceListLiveData.value = resourceList
            }
        }
    }

    private fun setCheckMode(selectMode: Boolean) {
        // When nothing is loaded this returns before selectMode is updated, so the flag keeps its
        // previous value.
        if (recentViewModel.resourceList.isEmpty()) {
            return
        }

        for (resource in recentViewModel.resourceList) {
            resource.showCheck = selectMode
            // Leaving check mode also clears every selection flag, while entering it leaves the
            // existing flags as they are.
            if (!selectMode) {
                resource.isSelect = false
            }
        }
        this.selectMode = selectMode
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = VmsFragmentRecentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val intentFilter = IntentFilter()
        intentFilter.addAction("isms_recent_refresh_data_broadcast")
        // Unregistering first means the same receiver is not registered twice if this runs again
        // for the same fragment instance.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(refreshReceiver, intentFilter)

        // Every load result, success or failure, clears the selection, stops the refresh spinner
        // and passes a new ArrayList copy of resourceList to the adapter's diff.
        recentViewModel.loadFinishedLiveData.observe(viewLifecycleOwner, Observer { loadSuccess ->
            recentViewModel.resourceListLiveData.value = ArrayList()

            viewBinding.selectAllText.text =
                ResourceUtils.getString(R.string.isecurephone_vms_select_all_button)

            viewBinding.refreshLayout.finishRefresh()

            val resourceList = ArrayList<RecentResource>()
            resourceList.addAll(recentViewModel.resourceList)
            recentAdapter.setDiffNewData(resourceList)

            // A failure shows the retry view; a success shows the empty message only when no items
            // came back.
            if (!loadSuccess) {
                showErrorViews()
            } else {
                if (recentViewModel.resourceList.isEmpty()) {
                    showEmptyViews()
                } else {
                    viewBinding.recyclerEmptyView.visibility = View.GONE
                }
            }
        })

        // A null or empty selection restores the normal screen. A non-empty one shows the select
        // controls with a count; for example, 2 of 6 selected gives preview (2) and the select all
        // label. Pull refresh is turned off so a reload cannot discard the selection.
        recentViewModel.resourceListLiveData.observe(viewLifecycleOwner, Observer { resourceList ->
            if (resourceList.isNullOrEmpty()) {
                viewBinding.previewAllText.visibility = View.VISIBLE
                viewBinding.selectControlLayout.visibility = View.GONE
                viewBinding.selectAllText.text =
                    ResourceUtils.getString(R.string.isecurephone_vms_select_all_button)
                setCheckMode(false)
                viewBinding.refreshLayout.setEnableRefresh(true)
                return@Observer
            }

            viewBinding.previewAllText.visibility = View.GONE
            viewBinding.selectControlLayout.visibility = View.VISIBLE

            viewBinding.previewText.text = "${ResourceUtils.getString(R.string.isecurephone_vms_preview_now_button)}(${resourceList.size})"

            if (resourceList.size == recentViewModel.resourceList.size) {
                viewBinding.selectAllText.text =
                    ResourceUtils.getString(R.string.isecurephone_vms_un_select_all_button)
            } else {
                viewBinding.selectAllText.text =
                    ResourceUtils.getString(R.string.isecurephone_vms_select_all_button)
            }

            viewBinding.refreshLayout.setEnableRefresh(false)
        })
        setBackPressEnabled(false)
        // Starts the first load with autoRefresh, which runs the refresh listener set in initView.
        refreshData()
    }

    private fun showErrorViews() {
        viewBinding.recyclerEmptyView.visibility = View.VISIBLE
        viewBinding.recyclerEmptyView.showError()
        // Retry goes through refreshData, so it is skipped while in select or search mode.
        viewBinding.recyclerEmptyView.setErrorTextClickListener(View.OnClickListener {
            refreshData()
        })
    }

    private fun showEmptyViews() {
        viewBinding.recyclerEmptyView.visibility = View.VISIBLE
        viewBinding.recyclerEmptyView.showEmpty()
        viewBinding.recyclerEmptyView.setEmptyText(R.string.isecurephone_vms_empty_data_msg)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in onActivityCreated.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
    }

    fun refreshData() {
        // No reload happens during selection or search, so a broadcast cannot wipe out a selection
        // in progress.
        if (selectMode) {
            return
        }

        if (selectPreviewViewModel.isSearchMode) {
            return
        }

        viewBinding.refreshLayout.autoRefresh()
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all state comes from the activity-scoped view
         * models.
         */
        fun newInstance(): RecentFragment {
            return RecentFragment()
        }
    }
}
