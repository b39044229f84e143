/*
 * Shows a paged list of event records for the FilterParam passed in the arguments, backed by a
 * per-fragment EventListViewModel and an activity-scoped EventCenterViewModel. onCreateView builds
 * the binding and adapter and wires refresh, load-more and item taps; onActivityCreated requests
 * data and observes listResult, routing each result to applyLoadedList or showLoadMoreFailure
 * before stopping the refresh spinner. Taps either toggle entries in the shared logDetails
 * selection or open the detail screen. binding and adapter are lateinit, so everything that
 * touches them must run after onCreateView.
 */
package hik.isee.elsphone.ui.center.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.mellera.utils.ResourceUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import hik.isee.elsphone.R
import hik.isee.elsphone.ViewModelFactory
import hik.isee.elsphone.databinding.ElsFragmentEventListBinding
import hik.isee.elsphone.framework.ElsAppDelegate
import hik.isee.elsphone.model.EventLogDetail
import hik.isee.elsphone.model.EventLogList
import hik.isee.elsphone.model.FilterParam
import hik.isee.elsphone.repository.EventParams
import hik.isee.elsphone.repository.Result
import hik.isee.elsphone.ui.center.EventCenterFragment
import hik.isee.elsphone.ui.center.EventCenterViewModel
import hik.isee.elsphone.ui.detail.EventDetailActivity
import hik.isee.elsphone.widgets.SpacesItemDecoration

class EventListFragment : Fragment() {
    /**
     * Read once from the arguments written by newInstance; requireArguments throws if the fragment
     * has no arguments, and the parcelable itself may still be null.
     */
    private val filterParam by lazy {
        requireArguments().getParcelable<FilterParam>(ARGS_FILTER_PARAM)
    }

    private val listViewModel: EventListViewModel by viewModels { ViewModelFactory }

    private val eventCenterViewModel: EventCenterViewModel  by activityViewModels { ViewModelFactory }

    private lateinit var adapter: EventListAdapter
    private lateinit var binding: ElsFragmentEventListBinding

    /**
     * Used when the first page is empty; a tap shows the refresh animation and reloads with the
     * same filter.
     */
    private fun createEmptyListView(): View {
        val emptyView =
            layoutInflater.inflate(R.layout.els_view_empty_list, binding.recyclerView, false)
        emptyView.setOnClickListener {
            binding.swipeRefresh.autoRefresh()
            listViewModel.loadData(filterParam)
        }
        return emptyView
    }

    private fun createRetryEmptyView(): View {
        val emptyView =
            layoutInflater.inflate(R.layout.els_view_empty_list, binding.recyclerView, false)
        emptyView.setOnClickListener {
            binding.swipeRefresh.autoRefresh()
            listViewModel.loadData(filterParam)
        }
        return emptyView
    }

    /**
     * Runs both at creation and on every swipe refresh, so the message count is cleared each time
     * a qualifying list is reloaded.
     */
    private fun requestInitialData() {
        listViewModel.loadData(filterParam)
        clearMessageCountIfNeeded()
    }

    private fun setupLoadMore() {
        adapter.loadMoreModule.apply {
            setOnLoadMoreListener {
                listViewModel.loadMore()
            }
            isAutoLoadMore = true
            enableLoadMoreEndClick = true
        }
    }

    /**
     * Acts only for lists without eventHandle that match EventCenterFragment's default filter and
     * whose handleStatus is absent (treated as -1) or 0. It then resets the global count, zeroes
     * the shared pageNumber and broadcasts false.
     */
    private fun clearMessageCountIfNeeded() {
        if (filterParam?.eventHandle != true && EventCenterFragment.isDefaultFilter(filterParam!!)) {
            val handleStatus = filterParam?.handleStatus ?: -1
            if (handleStatus == -1 || handleStatus == 0) {
                ElsAppDelegate.resetMsgCount()
                eventCenterViewModel.pageNumber.value = 0  //清除消息数
                EventCenterFragment.sendNewMessageBroadcast(requireContext(), false)
            }
        }
    }

    /**
     * With no rows loaded, an error becomes a tappable empty view; otherwise the load-more footer
     * shows its failure state.
     */
    private fun showLoadMoreFailure() {
        if (adapter.data.size == 0) {
            adapter.setEmptyView(createRetryEmptyView())
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * i is the view model's current page number: page 1 replaces the data, later pages append. For
     * example, an empty page 1 clears the list, while an empty page 3 marks load-more as ended.
     */
    private fun applyLoadedList(
        list: List<EventLogDetail>,
        i: Int
    ) {
        if (list.isNotEmpty()) {
            if (i == 1) {
                adapter.setList(list)
            } else {
                adapter.addData(list)
                adapter.loadMoreModule.loadMoreComplete()
                adapter.loadMoreModule.isEnableLoadMore = true
            }
        } else {
            if (i == 1) {
                adapter.setList(emptyList())
                adapter.setEmptyView(createRetryEmptyView())
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
        }
        // Runs after the branch above, so for an empty first page this view replaces the one set
        // for that case.
        if (i == 1 && adapter.data.isEmpty()) {
            adapter.setEmptyView(createEmptyListView())
        }
    }

    /**
     * With a handleStatus filter, handled events may no longer belong in the list, so it reloads.
     * Otherwise rows whose id is among the eventIds get eventStatus 1 in place. For example, ids
     * [5, 7] change only the row with id 5 when rows 5 and 6 are shown.
     */
    fun markEventsHandled(eventList: List<EventParams>) {
        if ((filterParam?.handleStatus ?: -1) != -1) {
            listViewModel.loadData(filterParam)
            return
        } else if (eventList.isNotEmpty()) {
            val ids = eventList.map { it.eventId }
            adapter.data.map { detail ->
                if (ids.contains(detail.id)) {
                    detail.apply { detail.eventStatus = 1 }
                } else {
                    detail
                }
            }
        }
        // Reached on the in-place path, including when eventList is empty, but skipped after the
        // reload.
        adapter.notifyDataSetChanged()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requestInitialData()
        // On success, data is cast to EventLogList and paired with the view model's page number.
        // Every result, including unmatched kinds, stops the refresh spinner.
        val observer = Observer<Result<*>> { result ->
            when (result) {
                is Result.Success -> {
                    val list = (result.data as EventLogList).list
                    val pageNo = listViewModel.pageNumber
                    applyLoadedList(list, pageNo)
                }
                is Result.Error -> {
                    showLoadMoreFailure()
                }
            }
            binding.swipeRefresh.finishRefresh()
        }
        // Bound to viewLifecycleOwner so updates stop once the view is destroyed.
        listViewModel.listResult.observe(viewLifecycleOwner, observer)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ElsFragmentEventListBinding.inflate(inflater, container, false)
        adapter = EventListAdapter(
            filterParam?.eventHandle ?: false,
            eventCenterViewModel,
            listViewModel
        )
        binding.recyclerView.apply {
            addItemDecoration(
                SpacesItemDecoration(
                    ResourceUtils.getDimension(R.dimen.els_size_8dp).toInt()
                )
            )
            adapter = this@EventListFragment.adapter
        }
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            val item: EventLogDetail = baseAdapter.getItem(position) as EventLogDetail
            // While the shared isLoading flag is set, taps act as selection. A disabled checkbox
            // ignores the tap; otherwise the item is added to or removed from logDetails, and
            // messageEvent receives the new count.
            if (eventCenterViewModel.isLoading) {
                val checkbox = view.findViewById<ImageView>(R.id.checkbox)
                if (!checkbox.isEnabled) {
                    return@setOnItemClickListener
                }
                if (checkbox.isSelected) {
                    checkbox.isSelected = false
                    eventCenterViewModel.logDetails.remove(item)
                } else {
                    checkbox.isSelected = true
                    eventCenterViewModel.logDetails.add(item)
                }
                eventCenterViewModel.messageEvent.value = eventCenterViewModel.logDetails.size
            } else {
                // Falls back to eventLogId when id is null. The id is then recorded in readIds and
                // the row is rebound.
                val eventId = item.id ?: item.eventLogId
                EventDetailActivity.start(
                    view.context,
                    eventId,
                    item.startTime,
                    filterParam?.eventHandle ?: false
                )
                listViewModel.readIds.add(eventId!!)
                adapter.notifyItemChanged(position)
            }
        }

        binding.swipeRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestInitialData()
            }
        })
        binding.swipeRefresh.autoRefresh()
        setupLoadMore()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARGS_FILTER_PARAM = "fragment_args_filter_param"

        /**
         * Stores param under ARGS_FILTER_PARAM so the lazy filterParam can read it back.
         */
        fun newInstance(param: FilterParam): Fragment {
            val fragment = EventListFragment()
            val arguments = Bundle()
            arguments.putParcelable(ARGS_FILTER_PARAM, param)
            fragment.arguments = arguments
            return fragment
        }
    }
}
