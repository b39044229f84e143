/*
 * Searches resources by keyword for either live preview or playback selection. It shows saved
 * history keywords while the box is empty and paged results after a search runs. A typed or tapped
 * keyword is stored in SearchViewModel.keyword, and refreshLayout.autoRefresh() then runs
 * onRefresh, which sets page 1 and calls searchResources. The view model reports back through
 * searchResultLiveData and historyLiveData, whose Boolean only says success. The observers read
 * the rows, page and total from the view model's fields. Tapping a result either plays it through
 * SelectPreviewViewModel or opens a time picker whose choice goes to SelectPlaybackModel.
 */
package hik.isee.vmsphone.ui.resource.search

import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.mellera.utils.TimeUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import hik.common.hui.searchbar.HUISearchBar
import hik.isee.basic.base.BaseFragment
import hik.isee.basic.widget.MyFlexboxLayoutManager
import hik.isee.resource.manage.vms.model.ControlType
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentSearchBinding
import hik.isee.vmsphone.model.LocalSearchKeyword
import hik.isee.vmsphone.model.RecordQueryCondition
import hik.isee.vmsphone.model.diff.LocalSearchKeywordDiffCallback
import hik.isee.vmsphone.ui.select.SelectPreviewViewModel
import hik.isee.vmsphone.ui.select.playback.SelectPlaybackModel
import hik.isee.vmsphone.ui.select.playback.TimePickBottomDialog
import hik.isee.vmsphone.widget.livedata.ShowResourceLiveData
import java.util.Calendar

class SearchFragment() : BaseFragment() {

    // controlType travels in the arguments, so a fragment the system re-creates (rotation, process restore) keeps it.
    constructor(@ControlType controlType: String) : this() {
        arguments = Bundle().apply { putString("control_type", controlType) }
    }

    /**
     * Read lazily from the arguments, and the !! throws if the fragment was built with the
     * no-argument constructor and no arguments. Only the exact value "preview" selects preview
     * behaviour; any other value takes the playback branches.
     */
    @ControlType
    private val controlType by lazy { requireArguments().getString("control_type")!! }

    companion object Factory {
        fun newInstance(@ControlType controlType: String) = SearchFragment(controlType)
    }

    /**
     * activityViewModels scopes these view models to the host activity, so the sibling fragments
     * that this one switches back to see the same state.
     */
    private val searchViewModel: SearchViewModel by activityViewModels {
        VmsModelFactory()
    }
    private val previewViewModel: SelectPreviewViewModel by activityViewModels {
        VmsModelFactory()
    }
    private val playbackViewModel: SelectPlaybackModel by activityViewModels {
        VmsModelFactory()
    }

    private lateinit var viewBinding: VmsFragmentSearchBinding
    private lateinit var huiSearchBar: HUISearchBar
    private lateinit var keywordAdapter: SearchKeywordAdapter
    private lateinit var resourceAdapter: SearchResAdapter


    /**
     * Splits on underscores, so "1_0" gives ["1", "0"]. An empty string gives an empty array
     * rather than the single empty element that split would return.
     */
    private fun parseRecLocations(recLocations: String): Array<String> {
        return if (TextUtils.isEmpty(recLocations)) {
            arrayOf()
        } else {
            recLocations.split("_").toTypedArray()
        }
    }

    /**
     * While loadingCover is visible it takes taps meant for the list below and answers them with a
     * toast.
     */
    private object MoreLoadingClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ToastUtils.showShort(R.string.isecurephone_vms_more_loading_msg)
        }
    }

    /**
     * Used only when page 1 comes back successfully with no rows.
     */
    private fun applyResourceEmpty() {
        viewBinding.recyclerEmptyView.visibility = View.VISIBLE
        viewBinding.recyclerEmptyView.showEmpty()
        viewBinding.recyclerEmptyView.setEmptyText(R.string.isecurephone_vms_empty_data_msg)
    }

    /**
     * Retry goes through autoRefresh, so it re-runs onRefresh and restarts at page 1.
     */
    private fun applyResourceError() {
        viewBinding.recyclerEmptyView.visibility = View.VISIBLE
        viewBinding.recyclerEmptyView.showError()
        viewBinding.recyclerEmptyView.setErrorTextClickListener {
            viewBinding.refreshLayout.autoRefresh()
        }
    }

    private fun applyKeywordEmpty() {
        viewBinding.keywordEmptyView.visibility = View.VISIBLE
        viewBinding.keywordEmptyView.showEmpty()
        viewBinding.keywordEmptyView.setEmptyText(R.string.isecurephone_vms_search_no_history_msg)
    }

    /**
     * Retry asks for the history again; the result arrives through historyLiveData.
     */
    private fun applyKeywordError() {
        viewBinding.keywordEmptyView.visibility = View.VISIBLE
        viewBinding.keywordEmptyView.showError()
        viewBinding.keywordEmptyView.setErrorTextClickListener {
            searchViewModel.getHistorySearchKeyword(controlType)
        }
    }

    /**
     * Both observers use viewLifecycleOwner, so they detach when the view is destroyed. History is
     * requested only after they are registered, so the first result is not missed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Any history result switches back to the keyword panel and hides the results, including
        // when a search was showing. The adapter always receives a fresh list, even on failure,
        // before the empty or error view is chosen.
        searchViewModel.historyLiveData.observe(viewLifecycleOwner, Observer<Boolean> { isSuccess ->
            viewBinding.searchKeywordLayout.visibility = View.VISIBLE
            viewBinding.refreshLayout.visibility = View.GONE
            viewBinding.recyclerEmptyView.visibility = View.GONE
            val hasKeyword = searchViewModel.historyKeywords != null
                    && searchViewModel.historyKeywords.isNotEmpty()
            viewBinding.historyText.visibility = if (hasKeyword) View.VISIBLE else View.GONE
            viewBinding.deleteAllImage.visibility = if (hasKeyword) View.VISIBLE else View.GONE
            // 更新历史记录
            val dataList: MutableList<LocalSearchKeyword> = ArrayList()
            dataList.addAll(searchViewModel.historyKeywords)
            keywordAdapter.setDiffNewData(dataList)
            if (!isSuccess) {
                applyKeywordError()
            } else {
                if (searchViewModel.historyKeywords == null ||
                    searchViewModel.historyKeywords.isEmpty()
                ) {
                    applyKeywordEmpty()
                } else {
                    viewBinding.keywordEmptyView.visibility = View.GONE
                }
            }
        })
        // Finishes both refresh and load-more, because either one may have started this request.
        searchViewModel.searchResultLiveData.observe(viewLifecycleOwner, Observer<Boolean> { isSuccess ->
            viewBinding.loadingCover.visibility = View.GONE
            viewBinding.refreshLayout.finishRefresh()
            viewBinding.refreshLayout.finishLoadMore()
            // A failed first page replaces the list with a retry view. A failed later page only
            // shows a toast, so rows already loaded stay.
            if (!isSuccess) {
                if (searchViewModel.page == 1) {
                    applyResourceError()
                } else {
                    ToastUtils.showShort(R.string.isecurephone_vms_load_data_failed_msg)
                }
            } else {
                if (searchViewModel.page == 1) {
                    if (searchViewModel.resources == null || searchViewModel.resources.isEmpty()) {
                        applyResourceEmpty()
                    } else {
                        viewBinding.recyclerEmptyView.visibility = View.GONE
                    }
                } else {
                    viewBinding.recyclerEmptyView.visibility = View.GONE
                }
            }
            // The whole list is redrawn because the adapter rows come from
            // searchViewModel.resources, which the view model fills.
            resourceAdapter.notifyDataSetChanged()
            // Once the rows reach the server total, load-more stops. For example, with total 25,
            // after pages of 20 and 5 the 25 rows stop it. onRefresh calls setEnableLoadMore(true)
            // before each new search.
            if (resourceAdapter.data.size >= searchViewModel.total) {
                viewBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        })
        // 刷新搜索记录
        searchViewModel.getHistorySearchKeyword(controlType)
    }

    /**
     * Clears the box and keyboard, then asks the shared view model to show the fragment it came
     * from. For preview, isSearchMode picks between the single-select and the normal select
     * fragment.
     */
    override fun onBackPressed() {
        huiSearchBar.editText.setText("")
        KeyboardUtils.hideSoftInput(huiSearchBar.editText)
        if (controlType == "preview") {
            if (previewViewModel.isSearchMode) {
                previewViewModel.switchFragment("SingleSelectPreviewFragment")
            } else {
                previewViewModel.switchFragment("SelectPreviewFragment")
            }
        } else {
            playbackViewModel.switchTag("SelectPlaybackFragment")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = VmsFragmentSearchBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * Back presses are handled by this fragment only while it is not hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        setBackPressEnabled(!hidden)
    }

    override fun initView(contentView: View) {
        // Throws ClassCastException if the title bar's custom view is not an HUISearchBar.
        huiSearchBar = viewBinding.titleBar.customView as HUISearchBar
        // The cancel button does the same as onBackPressed.
        viewBinding.titleBar.rightRegion.leftTextButton.setOnClickListener {
            huiSearchBar.editText.setText("")
            KeyboardUtils.hideSoftInput(huiSearchBar.editText)
            if (controlType == "preview") {
                if (previewViewModel.isSearchMode) {
                    previewViewModel.switchFragment("SingleSelectPreviewFragment")
                } else {
                    previewViewModel.switchFragment("SelectPreviewFragment")
                }
            } else {
                playbackViewModel.switchTag("SelectPlaybackFragment")
            }
        }
        huiSearchBar.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // An emptied box reloads the history and returns early, so keyword keeps its last
            // non-empty value. Typing only stores the keyword; a search starts from the keyboard
            // action or a history tap.
            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    searchViewModel.getHistorySearchKeyword(controlType)
                    return
                }
                // Input is capped at 16 characters. Pasting 20 characters leaves the first 16 and
                // puts the cursor after the 16th.
                if (s.length > 16) {
                    val substring = s.toString().substring(0, 16)
                    huiSearchBar.editText.setText(substring)
                    Selection.setSelection(huiSearchBar.editText.text, 16)
                }
                searchViewModel.keyword = s.toString()
                resourceAdapter.setKeyword(searchViewModel.keyword)
            }

        })
        // No full-screen extract editor in landscape, and the keyboard's action key is labelled as
        // search.
        huiSearchBar.editText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_SEARCH
        huiSearchBar.editText.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            val newKeyword = huiSearchBar.editText.text.toString()
            searchViewModel.keyword = newKeyword.trim()
            // && binds tighter than ||, so this fires on a non-blank keyword with the keyboard's
            // search action, or on any Enter key event even when the trimmed keyword is blank.
            if (!TextUtils.isEmpty(searchViewModel.keyword) && actionId == EditorInfo.IME_ACTION_SEARCH
                || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
            ) {
                // Only the key-up event of an Enter key runs the search. Other actions are consumed
                // by returning true, so one Enter press starts one search.
                if (event != null && event.action != KeyEvent.ACTION_UP) {
                    return@OnEditorActionListener true
                }
                // Reached with a blank keyword only through an Enter key event, which gets a
                // prompt instead of a search.
                if (searchViewModel.keyword.isNotEmpty()) {
                    huiSearchBar.editText.isFocusableInTouchMode = true
                    KeyboardUtils.hideSoftInput(huiSearchBar.editText)
                    // 切换搜索界面
                    searchViewModel.resources.clear()
                    resourceAdapter.notifyDataSetChanged()
                    resourceAdapter.setKeyword(searchViewModel.keyword)
                    viewBinding.searchKeywordLayout.visibility = View.GONE
                    viewBinding.refreshLayout.visibility = View.VISIBLE
                    viewBinding.loadingCover.visibility = View.VISIBLE
                    // 通过SmartRefreshLayout设置Loading
                    // Its onRefresh searches from page 1, as a tapped history keyword does.
                    viewBinding.refreshLayout.autoRefresh()
                    // Only searches started from the keyboard are saved to history. Tapping a
                    // history keyword searches without saving it again.
                    searchViewModel.saveSearchHistory(controlType)
                } else {
                    ToastUtils.showShort(R.string.isecurephone_vms_input_keyword_to_search_msg)
                }
                return@OnEditorActionListener true
            }
            false
        })
        viewBinding.deleteAllImage.setOnClickListener {
            searchViewModel.clearSearchHistory(controlType)
        }
        viewBinding.loadingCover.setOnClickListener(MoreLoadingClickListener)
        keywordAdapter = SearchKeywordAdapter(R.layout.vms_layout_search_history_item,
            ArrayList()
        )
        val flexboxLayoutManager = MyFlexboxLayoutManager(requireContext())
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        viewBinding.keywordRecyclerView.layoutManager = flexboxLayoutManager
        viewBinding.keywordRecyclerView.adapter = keywordAdapter
        keywordAdapter.setDiffCallback(LocalSearchKeywordDiffCallback())
        // Fills the box with the tapped keyword and puts the cursor at the end. It then switches
        // to the results panel and starts page 1 exactly as the keyboard search does.
        keywordAdapter.setOnItemClickListener { adapter, view, position ->
                searchViewModel.keyword = keywordAdapter.getItem(position).keyword
                huiSearchBar.editText.setText(searchViewModel.keyword)
                huiSearchBar.editText.setSelection(searchViewModel.keyword.length)
                huiSearchBar.editText.isFocusableInTouchMode = true
                KeyboardUtils.hideSoftInput(huiSearchBar.editText)
                // 切换搜索界面
                resourceAdapter.setKeyword(searchViewModel.keyword)
                searchViewModel.resources.clear()
                resourceAdapter.notifyDataSetChanged()
                viewBinding.searchKeywordLayout.visibility = View.GONE
                viewBinding.refreshLayout.visibility = View.VISIBLE
                viewBinding.loadingCover.visibility = View.VISIBLE
                // 通过SmartRefreshLayout设置Loading
                viewBinding.refreshLayout.autoRefresh()
        }
        // Built over searchViewModel.resources; the click handler below indexes that same list by
        // adapter position.
        resourceAdapter = SearchResAdapter(
            R.layout.vms_layout_resource_search_item,
            searchViewModel.resources, controlType
        )
        viewBinding.searchRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        val dividerItemDecoration = DividerItemDecoration(
            context,
            DividerItemDecoration.VERTICAL
        )
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.vms_shape_recycleview_divider
            )!!
        )
        // Returns early when there are no rows, so a stale position does not index an empty list.
        resourceAdapter.setOnItemClickListener { adapter, view, position ->
            if(searchViewModel.resources==null||searchViewModel.resources.isEmpty()){
                return@setOnItemClickListener
            }
            KeyboardUtils.hideSoftInput(huiSearchBar.editText)
            val resource = searchViewModel.resources[position]
            if (controlType == "preview") {
                if (previewViewModel.isSearchMode) {
                    // The window count comes from the ShowResourceLiveData singleton and falls
                    // back to 0 when it has no value.
                    val windowCount = ShowResourceLiveData.getInstance().getValue() ?: 0
                    previewViewModel.playResourceAtPosition(resource,windowCount)
                } else {
                    previewViewModel.playSingleResource(resource)
                }
            } else {
                // A playback resource without recording locations cannot be queried, so the tap
                // does nothing.
                val recLocations = resource.recLocations
                if (recLocations.isNullOrEmpty()) {
                    return@setOnItemClickListener
                }
                val recordPosArray = parseRecLocations(recLocations)
                if (recordPosArray.isEmpty()) {
                    return@setOnItemClickListener
                }
                // The picker starts from today, with every recording location. The first location
                // is parsed as an Int, so "1_0" gives recordPos 1.
                val queryCondition = RecordQueryCondition()
                queryCondition.currCalendar = TimeUtils.todayStart()
                queryCondition.recLocation = recordPosArray
                queryCondition.recordPos = recordPosArray[0].toInt()
                val timePickDialog =
                    TimePickBottomDialog.newInstance(queryCondition, resource.indexCode,
                        resource.parentIndexCode, object : TimePickBottomDialog.TimeSelectListener {
                            // timestamp keeps the exact picked time, while startCalendar is moved
                            // back to the start of that day. selectResource is then called with
                            // the tapped resource.
                            override fun onTimeSelected(calendar: Calendar) {
                                playbackViewModel.timestamp = calendar.timeInMillis
                                val startTimestamp =
                                    TimeUtils.startOfDay(calendar.timeInMillis)
                                val startCalendar = Calendar.getInstance()
                                startCalendar.timeInMillis = startTimestamp
                                playbackViewModel.startCalendar = startCalendar
                                playbackViewModel.selectResource(resource)
                            }
                        })
                // Shown with the activity's fragment manager.
                timePickDialog.show(requireActivity().supportFragmentManager, "TimePickBottomDialog")
            }
        }
        viewBinding.searchRecyclerView.addItemDecoration(dividerItemDecoration)
        viewBinding.searchRecyclerView.adapter = resourceAdapter
        viewBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Raising the page before the request lets the observer tell page 1 from later
                // pages.
                searchViewModel.page++
                searchViewModel.searchResources(controlType)
                // 加载更多
                viewBinding.loadingCover.visibility = View.VISIBLE
            }

            // A refresh always restarts from page 1 and re-enables load-more after an earlier
            // no-more-data state.
            override fun onRefresh(refreshlayout: RefreshLayout) {
                viewBinding.refreshLayout.setEnableLoadMore(true)
                searchViewModel.page = 1
                searchViewModel.searchResources(controlType)
            }
        })
    }
}
