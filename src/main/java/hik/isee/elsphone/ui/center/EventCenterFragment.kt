/*
 * Hosts the event center screen: a ViewPager2 of four EventListFragment pages under a TabLayout
 * wired by TabLayoutMediator, each page fed the current FilterParam with a different handleStatus.
 * An activity-scoped EventCenterViewModel drives it. A successful loadingState and every
 * filterParams emission rebuild the pages and tabs through applyFilter, while viewModel.isLoading
 * and logDetails hold the batch-selection state. Batch results return as a local refresh
 * broadcast, which leaves batch mode and forwards the event list to the visible page. Push
 * messages update an unread badge and send a separate new-message broadcast.
 */
package hik.isee.elsphone.ui.center

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.MarginPageTransformer

import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import hik.common.hi.core.server.client.main.utils.VersionCompareUtils
import hik.common.hui.popover.base.HUIBaseAdapter
import hik.common.hui.popover.item.PopoverItem
import hik.common.hui.popover.factory.ListPopoverFactory
import hik.common.hui.popover.view.PopoverPopup
import hik.isee.basic.annotation.LogEvent
import hik.isee.basic.annotation.PageEnd
import hik.isee.basic.annotation.PageStart
import hik.isee.elsphone.ElsGlobals
import hik.isee.elsphone.R
import hik.isee.elsphone.ViewModelFactory
import hik.isee.elsphone.databinding.ElsFragmentEventCenterBinding
import hik.isee.elsphone.framework.ElsAppDelegate
import hik.isee.elsphone.model.FilterParam
import hik.isee.elsphone.repository.EventParams
import hik.isee.elsphone.repository.Result
import hik.isee.elsphone.ui.center.batch.BatchConfirmFragment
import hik.isee.elsphone.ui.center.filter.FilterFragment
import hik.isee.elsphone.ui.center.list.EventListFragment
import hik.isee.elsphone.ui.setting.MsgNotificationActivity
import com.mellera.hpush.core.HPushCore
import com.mellera.hpush.core.listener.message.MessageReceivedListener
import com.mellera.hpush.entity.PushMessage
import com.mellera.router.request.RouteRequest
import com.mellera.utils.ResourceUtils

class EventCenterFragment : Fragment() {
    /**
     * Bound in onViewCreated, so every member that touches views depends on that having run.
     */
    private lateinit var binding: ElsFragmentEventCenterBinding
    private var popoverView: PopoverPopup? = null
    /**
     * Registered from onAttach to onDetach for the refresh action only, the same action that
     * sendRefreshBroadcast sends.
     */
    private val notifyReceiver = NotifyBroadcastReceiver()
    private val viewModel: EventCenterViewModel by activityViewModels { ViewModelFactory }
    /**
     * Page fragments in tab order. applyFilter refills it with four entries, and both the pager
     * adapter and dispatchSelectedEvents index into it by position.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Kept so setupTabs can detach the previous mediator before attaching a new one on each
     * rebuild.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Kept so setupBatchConfirmButton can remove the listener it added before; without it, each
     * successful load would stack another tab listener.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    /**
     * Added in onViewCreated and removed in onDestroyView, so it is registered only while a view
     * exists.
     */
    private val messageListener = object : MessageReceivedListener {
        override fun onMessageReceived(message: PushMessage) {
            // The callback can arrive when the fragment is no longer added; returning early avoids
            // touching binding or calling requireContext then.
            if (!isAdded) return
            binding.msgNumText.updateMsgCount()
            //有新消息通知
            sendNewMessageBroadcast(requireContext(), true)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        //注册本地广播接收器
        val intentFilter = IntentFilter("hik.isee.elsphone.action.refresh")
        LocalBroadcastManager.getInstance(context).registerReceiver(notifyReceiver, intentFilter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.els_fragment_event_center, container, false)
    }

    @LogEvent("elsphone_event")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ElsFragmentEventCenterBinding.bind(view)

        binding.moreButton.setOnClickListener { showMorePopover(binding.moreButton, Gravity.BOTTOM) }
        binding.filterButton.setOnClickListener {//打开过滤界面
            // Adds the filter screen over the whole activity content and puts it on the back stack
            // so Back closes it; it receives the view model's current filterParam.
            requireActivity().supportFragmentManager.beginTransaction()
                .add(
                    android.R.id.content,
                    FilterFragment.newInstance(viewModel.filterParam),
                    "FilterFragment"
                )
                .addToBackStack("FilterFragment")
                .commit()
        }
        HPushCore.getInstance().addMessageListener(messageListener)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts the load. The loadingState observer below builds the pages only once it reports
        // Result.Success and ignores any other result.
        viewModel.refresh()

        viewModel.loadingState.observe(viewLifecycleOwner, Observer { result ->
            if (result !is Result.Success) return@Observer
            //根据过滤初始化页面
            applyFilter(viewModel.filterParam)

            setupBatchConfirmButton()
        })

        // Each new filter switches the icon to the selected variant when any criterion is set,
        // then rebuilds all four pages with that filter.
        viewModel.filterParams.observe(viewLifecycleOwner, Observer { filterParam ->
            val isDefault = isDefaultFilter(filterParam)
            binding.filterButton.setImageResource(if (isDefault) R.drawable.els_ic_common_filter_24 else R.drawable.els_skin_ic_common_filter_24_selected)
            applyFilter(filterParam)
        })

        // Any page number emission hides and clears the unread badge.
        viewModel.pageNumber.observe(viewLifecycleOwner, Observer {
            binding.msgNumText.visibility = View.GONE
            binding.msgNumText.text = ""
        })

        // The emitted value is shown as the selected-event count in the batch bar.
        viewModel.messageEvent.observe(viewLifecycleOwner, Observer { selectedNum ->
            updateSelectedCount(selectedNum)
        })
    }

    /**
     * Runs after each successful load. Versions below 1.6.0 get no batch button. Otherwise it
     * replaces the tab listener, wires the batch, confirm and cancel buttons, and resets the count
     * to 0.
     */
    private fun setupBatchConfirmButton() {
        if (VersionCompareUtils.compareVersion(ElsGlobals.version, "1.6.0") < 0) {
            binding.batchConfirmButton.visibility = View.GONE
            return
        }

        tabSelectedListener?.let { binding.tabLayout.removeOnTabSelectedListener(it) }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 2 is the third tab, which applyFilter feeds handleStatus 1; the batch
                // button is hidden there and shown on the other tabs.
                binding.batchConfirmButton.visibility =
                    if (tab.position == 2)
                        View.GONE
                    else
                        View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // viewModel.isLoading acts as the batch-mode flag here. Switching tabs while it is
                // true leaves batch mode and clears the page's selection with an empty list.
                if (viewModel.isLoading) {
                    exitBatchMode()
                    dispatchSelectedEvents(emptyList())
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }.also { tabSelectedListener = it })

        // From 1.7.0 the confirm button uses the batch-confirm label, matching the event-style tab
        // titles that setupTabs picks for the same version.
        if (VersionCompareUtils.compareVersion(ElsGlobals.version, "1.7.0") >= 0) {
            binding.confirmButton.setText(R.string.elsphone_batch_confirm_button)
        }

        binding.batchConfirmButton.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // Toggles batch mode, then passes an empty list to the current page in either
                // direction.
                if (viewModel.isLoading) exitBatchMode() else enterBatchMode()
                dispatchSelectedEvents(emptyList())
            }
        }

        binding.confirmButton.setOnClickListener {
            // logDetails holds the selected events; with none selected, a toast asks for a
            // selection and nothing opens.
            if (viewModel.logDetails.isEmpty()) {
                ToastUtils.showShort(R.string.elsphone_select_event_first_msg)
                return@setOnClickListener
            }

            // Null ids or start times become empty strings, so each selected event yields exactly
            // one EventParams.
            val eventParams = viewModel.logDetails.map {
                EventParams(it.id ?: "", it.startTime ?: "")
            }
            // Opens BatchConfirmFragment over the content on the back stack, passing the selection
            // as an ArrayList.
            requireActivity().supportFragmentManager.beginTransaction()
                .add(
                    android.R.id.content,
                    BatchConfirmFragment.newInstance(ArrayList(eventParams)),
                    "BatchConfirmFragment"
                )
                .addToBackStack("BatchConfirmFragment")
                .commit()
        }

        binding.cancelButton.setOnClickListener {
            exitBatchMode()
            dispatchSelectedEvents(emptyList())
        }
        updateSelectedCount(0)
    }

    private fun enterBatchMode() {
        // Disables swiping between pages while selecting, sets the flag, and swaps the batch
        // button for the bottom confirm/cancel group.
        binding.viewPager2.isUserInputEnabled = false
        viewModel.isLoading = true
        binding.batchConfirmButton.visibility = View.GONE
        binding.bottomButtonGroup.visibility = View.VISIBLE
    }

    private fun exitBatchMode() {
        binding.viewPager2.isUserInputEnabled = true
        viewModel.isLoading = false
        // The batch button returns only at version 1.6.0 or later with the third tab not selected,
        // the same rule that setupBatchConfirmButton and the tab listener apply.
        binding.batchConfirmButton.visibility =
            if (VersionCompareUtils.compareVersion(ElsGlobals.version, "1.6.0") < 0
                || binding.tabLayout.selectedTabPosition == 2)
                View.GONE
            else
                View.VISIBLE
        binding.bottomButtonGroup.visibility = View.GONE
        // Clears the selection so a later confirm starts from none.
        viewModel.logDetails.clear()
        updateSelectedCount(0)
    }

    private fun setupTabs() {
        val marginPx = SizeUtils.dp2px(ResourceUtils.getDimension(R.dimen.els_size_16dp))
        val pageTransformer = MarginPageTransformer(marginPx)
        binding.viewPager2.setPageTransformer(pageTransformer)

        // A fresh adapter is set on every rebuild so the pager reads the newly refilled fragments
        // list.
        binding.viewPager2.adapter = StateFragmentPagerAdapter(this)

        // Four titles in the same order as the handleStatus values -1, 0, 1 and 2 in applyFilter;
        // the mediator maps each tab position to its title.
        var titles = listOf(
            ResourceUtils.getString(R.string.elsphone_state_all_name),
            ResourceUtils.getString(R.string.elsphone_state_unchecked_name),
            ResourceUtils.getString(R.string.elsphone_state_checked_name),
            ResourceUtils.getString(R.string.elsphone_state_handling_name)
        )
        if (VersionCompareUtils.compareVersion(ElsGlobals.version, "1.7.0") >= 0) {
            titles = listOf(
                ResourceUtils.getString(R.string.elsphone_event_all_name),
                ResourceUtils.getString(R.string.elsphone_event_unconfirm_name),
                ResourceUtils.getString(R.string.elsphone_event_confirmed_name),
                ResourceUtils.getString(R.string.elsphone_event_confirming_name)
            )
        }

        tabLayoutMediator?.detach()
        // Attaching creates one tab per adapter item, labelled by position from titles.
        tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager2) { tab, position ->
            tab.text = titles[position]
        }.also { it.attach() }

        val currentLocale = LanguageUtils.getContextLanguage(requireContext())
        // Chinese locales keep fixed tabs; other languages use auto mode, which scrolls when the
        // titles do not fit.
        if (currentLocale.language == "zh") {
            binding.tabLayout.tabMode = TabLayout.MODE_FIXED
        } else {
            binding.tabLayout.tabMode = TabLayout.MODE_AUTO
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        HPushCore.getInstance().removeMessageListener(messageListener)
    }

    override fun onDetach() {
        super.onDetach()
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(notifyReceiver)
    }

    private fun dispatchSelectedEvents(params: List<EventParams>) {
        // Sends the list to the page shown now through markEventsHandled. This depends on
        // fragments matching the pager's order, which applyFilter keeps.
        val fragment = fragments[binding.viewPager2.currentItem] as EventListFragment
        fragment.markEventsHandled(params)
    }

    /**
     * Formats count into the selected-events string; every reset path calls it with 0.
     */
    private fun updateSelectedCount(count: Int) {
        binding.selectedText.text =
            String.format(ResourceUtils.getString(R.string.elsphone_selected_total_event_msg), count)
    }

    /**
     * 应用过滤条件；重新加载页面
     */
    private fun applyFilter(filterParam: FilterParam) {
        // Rebuilds from scratch so each filter change yields exactly four pages.
        fragments.clear()

        //applyFilter and mark handle status
        val allParam = filterParam.copy().apply { handleStatus = -1 }
        fragments.add(EventListFragment.newInstance(allParam))

        val unconfirmedParam = filterParam.copy().apply { handleStatus = 0 }
        fragments.add(EventListFragment.newInstance(unconfirmedParam))

        val confirmedParam = filterParam.copy().apply { handleStatus = 1 }
        fragments.add(EventListFragment.newInstance(confirmedParam))

        val confirmingParam = filterParam.copy().apply { handleStatus = 2 }
        fragments.add(EventListFragment.newInstance(confirmingParam))

        setupTabs()
    }

    /**
     * 打开更多
     */
    private fun showMorePopover(anchor: View?, popDirection: Int) {
        // Two items, so the click index below is 0 for help and 1 for notification settings.
        val dataList: MutableList<PopoverItem> = mutableListOf(
            PopoverItem().apply {
                this.text = ResourceUtils.getString(R.string.elsphone_help_doc_name)
            },
            PopoverItem().apply {
                this.text = ResourceUtils.getString(R.string.elsphone_msg_notify_name)
            }
        )

        // Popover size in dp, converted to pixels for the factory.
        val width = 110.0f
        val height = 110.0f
        popoverView = ListPopoverFactory.createDefaultPopover(
            requireContext(), anchor, popDirection,
            SizeUtils.dp2px(width), SizeUtils.dp2px(height), dataList,
            object : HUIBaseAdapter.OnItemClickListener<PopoverItem> {
                override fun onItemClick(dataList: MutableList<PopoverItem>?, index: Int) {
                    // Dismisses first, then sends index 0 to help and any other index to
                    // notification settings.
                    popoverView?.dismiss()
                    if (index == 0) {//打开联机帮助文档
                        openWebPortal()
                    } else {//打开消息通知
                        openMsgNotification()
                    }
                }
            }, null
        )
    }

    /**
     * 打开联机帮助文档
     */
    private fun openWebPortal() {
        val request = RouteRequest(requireContext(), "/portal/web")
        request.putExtra("load_web_mode", 9)
        request.start()
    }

    /**
     *  打开消息通知
     */
    private fun openMsgNotification() {
        // Starts the settings activity directly with an explicit intent.
        requireContext().startActivity(Intent(context, MsgNotificationActivity::class.java))
    }

    /**
     * TextView刷新消息数量
     */
    private fun TextView.updateMsgCount() {
        // Zero hides and clears the badge. Counts from 1 to 99 show the number, and anything
        // higher, for example 150, shows 99+.
        val msgCount = ElsAppDelegate.msgCount()
        if (msgCount == 0) {
            this.visibility = View.GONE
            this.text = ""
        } else {
            this.visibility = View.VISIBLE
            var message = "$msgCount"
            if (msgCount > 99) {
                message = "99+"
            }
            this.text = message
        }
    }

    //ViewPager2状态管理Adapter
    inner class StateFragmentPagerAdapter(parentFragment: Fragment) :
        FragmentStateAdapter(parentFragment) {
        override fun createFragment(position: Int): Fragment {
            // Returns the pre-built instance at that position instead of creating a new one, so
            // each page keeps the arguments that applyFilter gave it.
            return fragments[position]
        }

        override fun getItemCount(): Int {
            // Four once applyFilter has run, zero before that.
            return fragments.size
        }
    }

    //接收刷新广播
    inner class NotifyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Every refresh broadcast first leaves batch mode, which clears the selection and
            // restores swiping and buttons.
            exitBatchMode()

            val eventParamsList = intent.getParcelableArrayListExtra<EventParams>(
                "fragment_args_event_list"
            )
            // A missing extra becomes an empty list, so the current page is still notified.
            dispatchSelectedEvents(eventParamsList ?: emptyList())
        }
    }

    companion object {
        fun newInstance() = EventCenterFragment()

        fun isDefaultFilter(filterParam: FilterParam): Boolean {
            // True only when no time bound, level, ability, rule id, resource name or remark is
            // set. Null and empty strings both count as unset, but eventLevel counts as set
            // whenever it is non-null.
            return !(filterParam.startTime != null
                    || filterParam.endTime != null
                    || filterParam.eventLevel != null
                    || !filterParam.ability.isNullOrEmpty()
                    || !filterParam.eventRuleId.isNullOrEmpty()
                    || !filterParam.resName.isNullOrEmpty()
                    || !filterParam.remark.isNullOrEmpty())
        }

        /**
         * 发送刷新广播
         *
         * @param list ArrayList<EventParams> 事件列表
         */
        fun sendRefreshBroadcast(context: Context, list: ArrayList<EventParams>?) {
            // Pairs with notifyReceiver through the same action string and extra key, and is
            // delivered only within this process.
            val intent = Intent()
            intent.action = "hik.isee.elsphone.action.refresh"
            intent.putExtra("fragment_args_event_list", list)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }

        /**
         * @param isShow 是否有新消息
         */
        fun sendNewMessageBroadcast(context: Context, isShow: Boolean) {
            // Sent with true on each push message; this fragment registers no receiver for this
            // action.
            val intent = Intent()
            intent.action = "hik.isee.portal.new.message"
            intent.putExtra("show_new_message", isShow)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    /**
     * PageStart and PageEnd use the same event key as the LogEvent on onViewCreated; both
     * overrides only call super.
     */
    @PageStart("elsphone_event")
    override fun onResume() {
        super.onResume()
    }

    @PageEnd("elsphone_event")
    override fun onPause() {
        super.onPause()
    }

}
