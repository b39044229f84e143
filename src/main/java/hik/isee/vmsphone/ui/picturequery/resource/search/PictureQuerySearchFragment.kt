/*
 * Searches capture resources by keyword, shows the results in pages, lets the user pick items, and
 * offers earlier keywords as tappable chips. Each new search (search key, history chip, retry,
 * pull-to-refresh) sets pageNo to 1 and asks the activity-scoped view model to search. The
 * observers then clear or append rows based on that same pageNo, switch between the history,
 * result, empty and error views, and dismiss the loading dialog. The shared LiveData is nulled
 * when the view is created and when it is destroyed, so a reopened panel does not replay the last
 * search.
 */
package hik.isee.vmsphone.ui.picturequery.resource.search

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import hik.common.hui.searchbar.HUISearchBar
import hik.isee.basic.base.BaseFragment
import hik.isee.basic.widget.LoadingUtil
import hik.isee.basic.widget.MyFlexboxLayoutManager
import hik.isee.resource.manage.vms.model.CaptureResourceBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentPictureQueryResourceSearchBinding
import hik.isee.vmsphone.model.LocalSearchKeyword
import hik.isee.vmsphone.model.Status
import hik.isee.vmsphone.ui.picturequery.resource.PictureQueryResourceViewModel
import hik.isee.vmsphone.widget.DividerDecoration
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Acts as its own text watcher, load-more listener and pull-to-refresh listener, so all three
 * kinds of input go through the shared keyword and pageNo fields.
 */
class PictureQuerySearchFragment : BaseFragment(), TextWatcher,
    PictureQuerySearchAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    companion object {
        fun newInstance() = PictureQuerySearchFragment()
    }

    private lateinit var rootView: VmsFragmentPictureQueryResourceSearchBinding
    private lateinit var searchAdapter: PictureQuerySearchAdapter
    private lateinit var searchEdit: EditText
    /**
     * Set to true only by the complete button and reset to false by hideSearchKeyboard; its final
     * value is passed to the view model in onDestroyView.
     */
    private var selectMode = false
    /**
     * Last trimmed keyword that was searched; load-more and refresh reuse it, so later pages query
     * the same text even if the field has been edited since.
     */
    private var keyword = ""

    /**
     * Backing list that historyAdapter holds; it is refilled in place so the adapter keeps seeing
     * the same list instance.
     */
    private val historyList = mutableListOf<LocalSearchKeyword>()

    /**
     * Rows from every loaded page, kept only to compare the loaded count with result.total.
     */
    private val resultList = arrayListOf<CaptureResourceBean>()

    private val viewModel: PictureQueryResourceViewModel by activityViewModels {
        VmsModelFactory()
    }

    private val historyAdapter = SearchFlowAdapter(historyList)

    /**
     * Pages are numbered from 1, and page 1 marks a fresh search, which makes the result observer
     * drop the old rows before adding new ones.
     */
    private var pageNo = 1

    /**
     * Posted 400 ms after setup; hideSearchKeyboard removes it so the keyboard cannot reappear
     * after the panel starts closing.
     */
    private val showKeyboardTask = Runnable {
        KeyboardUtils.showSoftInput(searchEdit)
        searchEdit.requestFocus()
        searchEdit.isFocusableInTouchMode = true
    }

    override fun initView(view: View) {
        super.initView(view)
        initSearchBar()
        initHistoryFlow()
        initResultList()
        initErrorRetry()
    }

    /**
     * Back and cancel path: it cancels the pending keyboard task, clears selectMode so
     * onDestroyView reports a plain close, and removes the panel after a 400 ms delay.
     */
    private fun hideSearchKeyboard() {
        KeyboardUtils.hideSoftInput(searchEdit)
        searchEdit.removeCallbacks(showKeyboardTask)
        searchEdit.clearFocus()
        searchEdit.isFocusableInTouchMode = true
        selectMode = false
        searchEdit.postDelayed({
            dismissByTag("fragment_picture_query_resource_search")
        }, 400)
    }

    /**
     * Used by the empty view's retry; unlike the search key, it does not save the keyword to
     * history.
     */
    private fun performSearch() {
        keyword = searchEdit.text.toString().trim()
        LoadingUtil.showWithMessageAndCancelable(
            activity,
            R.string.isecurephone_vms_search_resource_ing_msg,
            false
        )
        searchAdapter.setKeyWord(keyword)
        pageNo = 1
        viewModel.searchResources(pageNo, keyword)
    }

    private fun selectResource(bean: CaptureResourceBean?) {
        searchEdit.isFocusableInTouchMode = true
        KeyboardUtils.hideSoftInput(searchEdit)
        bean?.let { viewModel.addSelectedResource(it) }
    }

    /**
     * Returns false when no fragment has that tag or it is not visible, so a second call after
     * removal does nothing.
     */
    private fun dismissByTag(tag: String?): Boolean {
        val fragment = parentFragmentManager.findFragmentByTag(tag)
        if (fragment == null || !fragment.isVisible) {
            return false
        }
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.vms_slide_right_in, R.anim.vms_slide_right_out
            )
            .remove(fragment)
            .commit()
        return true
    }

    private fun initErrorRetry() {
        rootView.emptySearchView.setErrorTextClickListener(View.OnClickListener {
            performSearch()
        })
    }

    private fun initResultList() {
        rootView.searchSwipeRefreshLayout.setOnRefreshListener(this)
        // Tapping a row adds the bean to the shared selection; a null bean only hides the
        // keyboard.
        searchAdapter = PictureQuerySearchAdapter { bean ->
            selectResource(bean)
        }
        val linearLayoutManager = LinearLayoutManager(context)
        rootView.searchDataRecycler.layoutManager = linearLayoutManager
        // Divider sizes are converted from dp to pixels for the current screen.
        val dp2px = AutoSizeUtils.dp2px(requireContext(), 0.5f)
        val divider = DividerDecoration(
            ContextCompat.getColor(requireContext(), R.color.hui_neutral_12), dp2px,
            AutoSizeUtils.dp2px(requireContext(), 52f), 0
        )
        divider.setDrawLastDivider(false)
        rootView.searchDataRecycler.addItemDecoration(divider)
        rootView.searchDataRecycler.adapter = searchAdapter
        rootView.searchSwipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.hui_brand
            )
        )
        // The adapter calls onLoadMore using the given footer layout.
        searchAdapter.setLoadMoreListener(R.layout.vms_item_load_more, this)
        // selectMode is set before dismissing, so onDestroyView sees true for a completed
        // selection.
        rootView.selectCompleteView.setOnClickListener {
            selectMode = true
            dismissByTag("fragment_picture_query_resource_search")
        }
    }

    private fun initHistoryFlow() {
        rootView.cleanHistoryView.setOnClickListener {
            viewModel.clearSearchHistory()
        }
        val flexboxLayoutManager: FlexboxLayoutManager = MyFlexboxLayoutManager(requireContext())
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        rootView.searchFlowLayout.layoutManager = flexboxLayoutManager
        rootView.searchFlowLayout.adapter = historyAdapter
        // A chip search does not save history again. setText fires afterTextChanged, which passes
        // the keyword to the adapter, so setKeyWord is not called here.
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            LoadingUtil.showWithMessageAndCancelable(
                requireActivity(),
                R.string.isecurephone_vms_search_resource_ing_msg,
                false
            )
            keyword = historyList[position].keyword
            searchEdit.setText(keyword)
            searchEdit.setSelection(searchEdit.text.length)
            searchEdit.isFocusableInTouchMode = true
            KeyboardUtils.hideSoftInput(searchEdit)
            pageNo = 1
            viewModel.searchResources(pageNo, keyword)
        }
    }

    private fun initSearchBar() {
        rootView.topSearchLayout.rightRegion.leftTextButton.setOnClickListener {
            hideSearchKeyboard()
        }

        searchEdit = (rootView.topSearchLayout.customView as HUISearchBar).editText
        // Limits the input to 16 characters.
        searchEdit.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(16)
        )
        searchEdit.addTextChangedListener(this)
        searchEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                keyword = searchEdit.text.toString().trim()
                // The branch runs for the IME search action with non-empty text, or for any
                // hardware Enter event; otherwise false leaves default handling. For example,
                // Enter on an empty field enters the branch and ends in the toast on key-up.
                if ((!TextUtils.isEmpty(keyword) && actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Only key-up is acted on, so one physical Enter press does not start two
                    // searches; the down event is still consumed.
                    if (event != null && event.action != KeyEvent.ACTION_UP) {
                        return true
                    }
                    if (keyword.isNotEmpty()) {
                        searchEdit.isFocusableInTouchMode = true
                        KeyboardUtils.hideSoftInput(searchEdit)
                        pageNo = 1
                        searchAdapter.setKeyWord(keyword)
                        LoadingUtil.showWithMessageAndCancelable(
                            activity,
                            R.string.isecurephone_vms_search_resource_ing_msg,
                            false
                        )
                        viewModel.searchResources(pageNo, keyword)
                        // Only this path adds the keyword to the search history.
                        viewModel.saveSearchHistory(keyword)
                    } else {
                        ToastUtils.showShort(R.string.isecurephone_vms_input_keyword_to_search_msg)
                    }
                    return true
                }
                return false
            }
        })
        // Delayed so the keyboard is shown after the panel has been laid out.
        searchEdit.postDelayed(showKeyboardTask, 400)
    }

    private fun observeViewModel() {
        viewModel.searchHistoryData.observe(viewLifecycleOwner, Observer { list ->
            if (list == null) {
                return@Observer
            }
            updateHistory(list)
        })
        viewModel.selectedResourceData.observe(viewLifecycleOwner, Observer { list ->
            if (list == null) {
                return@Observer
            }
            searchAdapter.setSelectedList(list)
        })
        // The clearing runs before the null check, so a null reset while pageNo is 1 also empties
        // the list. For example, with total 25, a first page of 20 keeps load-more on; a second
        // page of 5 brings the size to 25 and stops it.
        viewModel.searchResultData.observe(viewLifecycleOwner, Observer { result ->
            if (pageNo == 1) {
                searchAdapter.clearData()
                resultList.clear()
            }
            if (result == null) {
                return@Observer
            }
            searchAdapter.addData(result.list)
            resultList.addAll(result.list)
            if (result.total <= resultList.size) {
                searchAdapter.setNoMoreData()
            }
            if (searchAdapter.itemCount == 0) {
                showEmptyState()
            } else {
                showResultList()
            }
        })
        // Only SUCCESS and FAILED change the UI; any other status leaves it unchanged.
        viewModel.searchState.observe(viewLifecycleOwner, Observer { state ->
            state?.let {
                when (it.networkState.status) {
                    Status.SUCCESS -> handleLoadSuccess()
                    Status.FAILED -> handleLoadFailure()
                    else -> Unit
                }
            }
        })
        // Fetches the history once so the chips appear before any search.
        viewModel.getSearchHistoryList()
    }

    /**
     * On page 1 the error view replaces the list; on a later page the loaded rows stay and
     * load-more is turned off.
     */
    private fun handleLoadFailure() {
        ToastUtils.showShort(R.string.isecurephone_vms_load_data_failed_msg)
        rootView.searchSwipeRefreshLayout.isRefreshing = false
        LoadingUtil.dismiss()
        if (pageNo == 1) {
            showErrorState()
        } else {
            searchAdapter.setNoMoreData()
        }
    }

    private fun handleLoadSuccess() {
        LoadingUtil.dismiss()
        rootView.searchSwipeRefreshLayout.isRefreshing = false
        rootView.searchHistoryGroup.visibility = View.GONE
    }

    /**
     * The view model is activity-scoped and LiveData replays its last value to new observers, so
     * these are cleared to keep an old state, old results or old history from reaching a fresh
     * view.
     */
    private fun resetLiveData() {
        viewModel.searchState.value = null
        viewModel.searchResultData.value = null
        viewModel.searchHistoryData.value = null
    }

    private fun showEmptyState() {
        rootView.searchHistoryGroup.visibility = View.GONE
        rootView.searchSwipeRefreshLayout.visibility = View.GONE
        rootView.selectCompleteView.visibility = View.GONE
        rootView.emptySearchView.visibility = View.VISIBLE
        rootView.emptySearchView.showEmpty()
        rootView.emptySearchView.setEmptyText(R.string.isecurephone_vms_empty_data_msg)
    }

    /**
     * Replaces the retry listener set in initErrorRetry. After an error, retry goes through
     * onRefresh with the stored keyword instead of rereading the field.
     */
    private fun showErrorState() {
        searchAdapter.clearData()
        rootView.searchHistoryGroup.visibility = View.GONE
        rootView.searchSwipeRefreshLayout.visibility = View.GONE
        rootView.emptySearchView.visibility = View.VISIBLE
        rootView.emptySearchView.showError()
        rootView.emptySearchView.setErrorTextClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                LoadingUtil.showWithMessageAndCancelable(
                    requireActivity(),
                    R.string.isecurephone_vms_search_resource_ing_msg,
                    false
                )
                onRefresh()
            }
        })
    }

    /**
     * A null or empty list shows the no-history empty view; otherwise only the chip group is shown
     * and the result list is hidden.
     */
    private fun updateHistory(list: List<LocalSearchKeyword>?) {
        if (list == null || list.isEmpty()) {
            rootView.searchHistoryGroup.visibility = View.GONE
            rootView.searchSwipeRefreshLayout.visibility = View.GONE
            rootView.selectCompleteView.visibility = View.GONE
            rootView.emptySearchView.visibility = View.VISIBLE
            rootView.emptySearchView.showEmpty() // 空数据时，重新显示出来
            rootView.emptySearchView.setEmptyText(R.string.isecurephone_vms_search_no_history_msg)
        } else {
            rootView.searchHistoryGroup.visibility = View.VISIBLE
            rootView.searchSwipeRefreshLayout.visibility = View.GONE
            rootView.selectCompleteView.visibility = View.GONE
            rootView.emptySearchView.visibility = View.GONE
            // asReversed is a live view of the list, so its items are copied into historyList
            // rather than kept.
            val reversed = list.asReversed()
            historyList.clear()
            historyList.addAll(reversed)
            historyAdapter.notifyDataSetChanged()
        }
    }

    private fun showResultList() {
        rootView.searchHistoryGroup.visibility = View.GONE
        rootView.searchSwipeRefreshLayout.visibility = View.VISIBLE
        rootView.selectCompleteView.visibility = View.VISIBLE
        rootView.emptySearchView.visibility = View.GONE
    }

    /**
     * Clearing the field returns to the history view. Typing only updates the adapter's keyword
     * and does not start a search.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s == null || s.isEmpty()) {
            viewModel.getSearchHistoryList()
        } else {
            searchAdapter.setKeyWord(s.toString())
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Observers are attached here, after onCreateView has already reset the LiveData, and they are
     * bound to viewLifecycleOwner so they stop when the view is destroyed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        hideSearchKeyboard()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before inflation so the observers attached later do not receive a previous panel's
        // values.
        resetLiveData()
        rootView = VmsFragmentPictureQueryResourceSearchBinding.inflate(
            inflater, container, false
        )
        return rootView.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Passes whether the panel closed through the complete button.
        viewModel.clearSelectedResources(selectMode)
        resetLiveData()
    }

    /**
     * The increment runs before the request, so the observers treat the response as an appended
     * page.
     */
    override fun onLoadMore() {
        pageNo++
        viewModel.searchResources(pageNo, keyword)
    }

    /**
     * Shows the spinner itself because the error-view retry calls this directly, not only the
     * swipe gesture.
     */
    override fun onRefresh() {
        rootView.searchSwipeRefreshLayout.isRefreshing = true
        pageNo = 1
        viewModel.searchResources(pageNo, keyword)
    }
}
