/*
 * A bottom-sheet search panel: a search bar, a wrapping grid of past keywords and a paged result
 * list with pull-to-refresh, all inflated into this layout. Typing, keyboard actions and history
 * taps reset the shared page counter and keyword and call SearchViewModel.searchResources. Results
 * come back through the LiveData observers set up in bindViewModel and are drawn by
 * showSearchResults, showHistoryList or showLoadFailure. bindViewModel and setBehavior must both
 * run before expandSearch or any listener fires, because viewModel and mBehavior are lateinit.
 * While the sheet slides, the top bar's colors blend between the collapsed (light) and expanded
 * (dark) palettes.
 */
package hik.isee.acsphone.ui.search

import android.content.Context
import android.database.ContentObserver
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mellera.utils.ResourceUtils
import com.jude.easyrecyclerview.decoration.DividerDecoration

import hik.common.hui.searchbar.HUISearchBar
import hik.isee.acsphone.AcsModelFactory
import hik.isee.acsphone.R
import hik.isee.acsphone.databinding.AcsphoneViewDoorSearchBinding
import hik.isee.acsphone.model.LocalSearchKeyword
import hik.isee.acsphone.repository.livedata.MainRefreshLiveData
import hik.isee.acsphone.util.AcsphoneUtils
import hik.isee.acsphone.widget.bottomsheet.ViewPagerBottomSheetBehavior
import hik.isee.basic.base.BaseResult
import hik.isee.basic.widget.LoadingUtil
import hik.isee.basic.widget.MyFlexboxLayoutManager
import hik.isee.resource.manage.irds.model.DoorList

import java.util.Collections

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * The view is its own load-more, pull-to-refresh, text-change and global-layout listener, so all
 * of those callbacks share page, keyword and the sheet state below.
 */
class SearchView : LinearLayout, SearchAdapter.OnLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener, TextWatcher, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Called after each successful search response with true when the adapter then holds at least
     * one row; it is not called when a request fails.
     */
    interface OnSearchResultListener {
        fun onSearchResult(result: Boolean)
    }

    /**
     * Assigned only in bindViewModel; any click or text change before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SearchViewModel
    private lateinit var viewBinding: AcsphoneViewDoorSearchBinding
    /**
     * Pixel height of the system navigation bar, or 0 when there is none; onGlobalLayout adds it
     * to the keyboard-detection threshold.
     */
    private var navigationBarHeight = 0
    private lateinit var mSearchAdapter: SearchAdapter
    private lateinit var mSearchEdit: EditText
    /**
     * Assigned only in setBehavior, which must run before showSearch, closeSearch or any layout
     * pass that reaches onGlobalLayout.
     */
    private lateinit var mBehavior: ViewPagerBottomSheetBehavior<SearchView>
    /**
     * Set by onGlobalLayout; closeSearch uses it to choose between a 500 ms and a 0 ms delay
     * before hiding the sheet.
     */
    private var keyboardShown = false
    private var mOnSearchResultListener: OnSearchResultListener? = null
    /**
     * Query used by paging and refresh. Keyboard search and search() store it trimmed, but
     * afterTextChanged overwrites it with the raw text on every edit.
     */
    private var keyword = ""

    /**
     * Shared by reference with flowAdapter; showHistoryList refills this same list and then
     * notifies the adapter, so it must never be replaced.
     */
    private val historyList = arrayListOf<LocalSearchKeyword>()
    private val flowAdapter = SearchFlowAdapter(historyList)
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so onChange
     * runs on that thread.
     */
    private val settingsObserver = SettingsObserver(Handler())
    /**
     * A single instance, so removeCallbacks in closeSearch and onDetachedFromWindow can cancel the
     * one posted by showSearch.
     */
    private val showKeyboardRunnable = ShowKeyboardRunnable()

    /**
     * Updated only by the sheet callback in setBehavior. It can therefore lag behind
     * mBehavior.state while the sheet is still settling.
     */
    var curState = BottomSheetBehavior.STATE_HIDDEN
        private set

    /**
     * 1-based page of the current query. onLoadMore advances it before a request, and
     * showSearchResults steps it back when that page adds nothing.
     */
    private var page: Int = 1

    /**
     * Every constructor builds the views through initViews; none of them sets viewModel or
     * mBehavior.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    private fun initViews() {
        orientation = VERTICAL

        // Passing this as the parent adds the inflated layout directly into this LinearLayout.
        viewBinding =
            AcsphoneViewDoorSearchBinding.inflate(LayoutInflater.from(context), this)

        background = null

        viewBinding.apply {
            // Clears the stored history through the view model, then shows the empty state at once
            // instead of waiting for the history LiveData.
            cleanHistoryView.setOnClickListener {
                viewModel.clearHistorySearch()

                showHistoryList(emptyList())
            }

            // The retry text on the error state runs search() again with whatever is currently in
            // the edit box.
            emptySearchView.setErrorTextClickListener {
                search()
            }
        }

        // Read once at construction, so a later change to the navigation bar does not change the
        // keyboard threshold.
        navigationBarHeight = getNavigationBarHeight(context)

        initFlowLayout()
        initSearchBar()
        initDataRecycler()
    }

    private fun initFlowLayout() {
        val flexboxLayoutManager: FlexboxLayoutManager = MyFlexboxLayoutManager(context)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        viewBinding.searchFlowLayout.layoutManager = flexboxLayoutManager
        viewBinding.searchFlowLayout.adapter = flowAdapter
        // Tapping a history chip fills the box and searches page 1 at once. Unlike keyboard
        // search, it does not save the keyword to history again.
        flowAdapter.setOnItemClickListener { _, _, position ->
            LoadingUtil.showWithMessageAndCancelable(
                ResourceUtils.getActivity(this),
                R.string.isecurephone_acsphone_search_resource_ing_msg,
                false
            )
            val keyword = historyList[position].keyword
            // setText fires afterTextChanged synchronously, which copies the chip's text into the
            // keyword field and the adapter. The local val keyword above shadows that field.
            mSearchEdit.setText(keyword)
            mSearchEdit.setSelection(mSearchEdit.text.length)
            mSearchEdit.isFocusableInTouchMode = true
            KeyboardUtils.hideSoftInput(ResourceUtils.getActivity(this))
            mSearchAdapter.clearData()
            page = 1
            // Uses this.keyword, the field, which holds the chip's text only because of the
            // setText call above.
            viewModel.searchResources(page, this.keyword)
        }
    }

    private fun initSearchBar() {
        viewBinding.apply {
            cancelText.setOnClickListener {
                closeSearch()
            }
            // The edit box belongs to the HUISearchBar held as the top layout's custom view; the
            // cast fails if that custom view is of another type.
            mSearchEdit = (topSearchLayout.customView as HUISearchBar).editText
            mSearchEdit.filters = arrayOf<InputFilter>(
                //最大输入长度
                InputFilter.LengthFilter(16)
            )
            // Registering this view as the TextWatcher is what lets afterTextChanged swap between
            // history and results.
            mSearchEdit.addTextChangedListener(this@SearchView)
            mSearchEdit.setOnEditorActionListener { v, actionId, event ->
                val s = mSearchEdit.text.toString()
                // Trimming means a box holding only spaces counts as empty. With IME_ACTION_SEARCH
                // and a null event, that falls to the else branch and returns false, so no toast
                // appears; only an Enter key reaches the toast.
                keyword = s.trim()

                return@setOnEditorActionListener when {
                    // && binds tighter than ||, so this reads (non-empty keyword && the keyboard's
                    // search action) || Enter key. An Enter key with an empty keyword still lands
                    // here, which is the only way to reach the toast branch.
                    !TextUtils.isEmpty(keyword) && actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER -> {
                        // Only the search action or an Enter key's ACTION_UP searches, so one key
                        // press (down plus up) starts one request. Both events are still consumed
                        // by returning true.
                        if (event == null || event.action == KeyEvent.ACTION_UP) {
                            // Runs a fresh first-page search: hides the keyboard, shows a blocking
                            // loading dialog, resets adapter and page, then saves the keyword to
                            // history.
                            if (keyword.isNotEmpty()) {
                                mSearchEdit.isFocusableInTouchMode = true
                                KeyboardUtils.hideSoftInput(ResourceUtils.getActivity(this@SearchView))
                                LoadingUtil.showWithMessageAndCancelable(
                                    ResourceUtils.getActivity(this@SearchView),
                                    R.string.isecurephone_acsphone_search_resource_ing_msg,
                                    false
                                )
                                mSearchAdapter.setKeyword(keyword)
                                mSearchAdapter.clearData()
                                page = 1
                                viewModel.searchResources(page, keyword)
                                viewModel.saveHistorySearch(keyword)
                            } else {
                                // Reached only by an Enter key release while the trimmed text is
                                // empty.
                                ToastUtils.showShort(R.string.isecurephone_acsphone_search_keyword_msg)
                            }
                        }
                        return@setOnEditorActionListener true
                    }
                    else -> false
                }
            }
        }
    }

    private fun initDataRecycler() {
        viewBinding.apply {
            // Pulling to refresh calls onRefresh, which reloads page 1 of the current keyword.
            searchSwipeRefreshLayout.setOnRefreshListener(this@SearchView)
            mSearchAdapter = SearchAdapter()
            searchDataRecycler.layoutManager = LinearLayoutManager(context)

            val decoration = DividerDecoration(
                ContextCompat.getColor(context, R.color.acsphone_gray_EE),
                AutoSizeUtils.dp2px(context, 0.5f),
                AutoSizeUtils.dp2px(context, 16f),
                0
            )
            // No divider is drawn below the last row.
            decoration.setDrawLastItem(false)
            searchDataRecycler.addItemDecoration(decoration)

            searchDataRecycler.adapter = mSearchAdapter
            viewBinding.searchSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.hui_brand)
            )
            // The adapter shows this footer layout and calls onLoadMore when it needs the next
            // page.
            mSearchAdapter.setLoadMoreListener(R.layout.acsphone_item_load_more, this@SearchView)
            mSearchAdapter.setItemClickListener {
                // Publishes the tapped item through the shared MainRefreshLiveData singleton, so
                // observers elsewhere react to the choice.
                MainRefreshLiveData.getInstance().value = it
                mSearchEdit.isFocusableInTouchMode = true
                KeyboardUtils.hideSoftInput(this@SearchView)
                // The state is checked at tap time; the posted collapse runs 500 ms later even if
                // the sheet has moved by then.
                if (curState == BottomSheetBehavior.STATE_EXPANDED) {
                    postDelayed({
                        setSheetState(BottomSheetBehavior.STATE_COLLAPSED)
                    }, 500)
                }
            }
        }
    }

    /**
     * Applied when the sheet comes to rest collapsed. Its top-bar and non-dark-mode text colors
     * equal onSlide's blend at ratio 1 (white and hui_neutral2).
     */
    private fun applyLightTheme() {
        viewBinding.apply {
            topSearchLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.acsphone_white))
            (topSearchLayout.customView as HUISearchBar).setInputLayoutBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.acsphone_gray_f5
                )
            )
            cancelText.setBackgroundColor(ContextCompat.getColor(context, R.color.acsphone_white))
            // In system dark mode the cancel text keeps hui_neutral in both themes.
            if (AcsphoneUtils.isDarkMode(context)) {
                cancelText.setTextColor(ContextCompat.getColor(context, R.color.hui_neutral))
            } else {
                cancelText.setTextColor(ContextCompat.getColor(context, R.color.hui_neutral2))
            }
        }
    }

    /**
     * Applied when the sheet opens or comes to rest expanded. It matches onSlide's blend at ratio
     * 0 (gray_33 and hui_neutral_f), so there is no color jump at the end of a slide.
     */
    private fun applyDarkTheme() {
        viewBinding.apply {
            topSearchLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.acsphone_gray_33))
            cancelText.setBackgroundColor(ContextCompat.getColor(context, R.color.acsphone_gray_33))
            (topSearchLayout.customView as HUISearchBar).setInputLayoutBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.hui_neutral_f
                )
            )
            if (AcsphoneUtils.isDarkMode(context)) {
                cancelText.setTextColor(ContextCompat.getColor(context, R.color.hui_neutral))
            } else {
                cancelText.setTextColor(ContextCompat.getColor(context, R.color.hui_neutral_f))
            }
        }
    }

    /**
     * Watches the navigationbar_is_min setting, in the Global table from API 26 and the System
     * table before, and re-registers on each showSearch. It is removed in closeSearch and
     * onDetachedFromWindow.
     */
    private fun registerNavBarObserver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.contentResolver.registerContentObserver(
                Settings.Global.getUriFor("navigationbar_is_min"),
                true,
                settingsObserver
            )
        } else {
            context.contentResolver.registerContentObserver(
                Settings.System.getUriFor("navigationbar_is_min"),
                true,
                settingsObserver
            )
        }
    }

    /**
     * Peek height is set before the state so the sheet opens against the current parent height.
     * Dark colors are applied because the only caller opens the sheet expanded.
     */
    private fun showSearch(state: Int) {
        updatePeekHeight()
        setSheetState(state)
        applyDarkTheme()
        viewTreeObserver.addOnGlobalLayoutListener(this)
        // The keyboard is requested 400 ms after opening; closeSearch or detaching cancels it if
        // it has not run yet.
        postDelayed(showKeyboardRunnable, 400)
        registerNavBarObserver()
    }

    /**
     * The peek leaves 250 dp of the parent unused. Example: a parent 2000 px tall at density 3
     * gives 2000 - 750 = 1250 px.
     */
    private fun updatePeekHeight() {
        val screenHeight = mBehavior.parentHeight
        mBehavior.peekHeight =
            screenHeight - AutoSizeUtils.dp2px(context, 250f)
    }

    private fun showHistoryList(histories: List<LocalSearchKeyword>) {
        viewBinding.apply {
            // History is not refreshable, so pull-to-refresh stays off until results are shown.
            searchSwipeRefreshLayout.isEnabled = false
            if (histories.isEmpty()) {
                historyLayout.visibility = View.GONE
                searchDataRecycler.visibility = View.GONE
                emptySearchView.visibility = View.VISIBLE
                emptySearchView.showEmpty()
                emptySearchView.setEmptyText(
                    R.string.isecurephone_acsphone_search_no_history_msg
                )
            } else {
                // Reverses the passed list object itself, not a copy, so any holder of that list
                // sees the reversed order too.
                Collections.reverse(histories)
                historyLayout.visibility = View.VISIBLE
                searchDataRecycler.visibility = View.GONE
                emptySearchView.visibility = View.GONE
                historyList.clear()
                historyList.addAll(histories)
                flowAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Draws one page of results from the doors LiveData and keeps page consistent with what the
     * adapter holds. After this, the loading dialog and the refresh spinner are always dismissed,
     * and the empty state replaces the list when nothing is held.
     */
    private fun showSearchResults(list: DoorList) {
        viewBinding.apply {
            searchSwipeRefreshLayout.isEnabled = true
            searchDataRecycler.visibility = View.VISIBLE
            historyLayout.visibility = View.GONE
            emptySearchView.visibility = View.GONE
            // In portrait the sheet cannot be dragged while results are shown; onGlobalLayout
            // turns dragging back on when the keyboard opens.
            if (ScreenUtils.isPortrait()) {
                mBehavior.setDraggable(false)
            }
            // An empty page 1 clears the list. An empty later page steps page back, for example
            // from 3 to 2, so the next load-more asks for page 3 again.
            if (list.list.isNullOrEmpty()) {
                if (page == 1) {
                    mSearchAdapter.clearData()
                } else {
                    page--
                }
                mSearchAdapter.showNoMore()
            } else {
                if (page == 1) {
                    mSearchAdapter.clearData()
                }
                // Compares the count held before this page is added. Example: with total 25 and 25
                // rows held, a new page is dropped, page steps back and the no-more footer shows.
                if (mSearchAdapter.getDataCount() < list.total) {
                    mSearchAdapter.setData(list.list)
                } else {
                    page--
                    mSearchAdapter.showNoMore()
                }
            }

            LoadingUtil.dismiss()
            searchSwipeRefreshLayout.isRefreshing = false
            if (mSearchAdapter.getDataCount() == 0) {
                historyLayout.visibility = View.GONE
                searchDataRecycler.visibility = View.GONE
                emptySearchView.visibility = View.VISIBLE
                emptySearchView.showEmpty()
                emptySearchView.setEmptyText(
                    R.string.isecurephone_acsphone_search_no_data_msg
                )
            }

            // Reports whether any rows are held after this page, not whether this page had rows.
            mOnSearchResultListener?.onSearchResult(mSearchAdapter.getDataCount() != 0)
        }
    }

    /**
     * Shows the error state with its retry text; page and the adapter's rows are left untouched.
     */
    private fun showLoadFailure() {
        viewBinding.apply {
            historyLayout.visibility = View.GONE
            searchDataRecycler.visibility = View.GONE
            emptySearchView.visibility = View.VISIBLE
            emptySearchView.showError()
            LoadingUtil.dismiss()
            searchSwipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * The sheet is hideable only when asked to hide, so a shown sheet cannot be swiped away.
     */
    private fun setSheetState(state: Int) {
        if (state == BottomSheetBehavior.STATE_HIDDEN) {
            mBehavior.isHideable = true
        } else {
            mBehavior.isHideable = false
        }
        mBehavior.state = state
    }

    /**
     * Blends from the start color (ratio 1) to the end color (ratio 0).
     */
    private fun blendColorsOf(startColorRes: Int, endColorRes: Int, ratio: Float): Int {
        val endColor = ContextCompat.getColor(context, endColorRes)
        val startColor = ContextCompat.getColor(context, startColorRes)
        // inverseRatio is at most 0, so each channel equals start*ratio + end*(1-ratio). Example:
        // start 255, end 51, ratio 0.5 gives 204 * -0.5 + 255 = 153.
        val inverseRatio = ratio - 1
        val a = (Color.alpha(startColor) - Color.alpha(endColor)) * inverseRatio + Color.alpha(startColor)
        val r = (Color.red(startColor) - Color.red(endColor)) * inverseRatio + Color.red(startColor)
        val g = (Color.green(startColor) - Color.green(endColor)) * inverseRatio + Color.green(startColor)
        val b = (Color.blue(startColor) - Color.blue(endColor)) * inverseRatio + Color.blue(startColor)
        // toInt truncates toward zero. onSlide passes ratios only in 0..1, so every channel stays
        // within 0..255.
        return Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt())
    }

    /**
     * Looks up framework resources by name; a missing identifier resolves to 0 and is treated as
     * no navigation bar.
     */
    private fun getNavigationBarHeight(context: Context): Int {
        var result = 0
        val hasNavBar = context.resources.getIdentifier(
            "config_showNavigationBar",
            "bool",
            "android"
        ).let { it != 0 && context.resources.getBoolean(it) }
        // If the bar exists but its dimension id is not found, the result stays 0.
        if (hasNavBar) {
            val resourceId = context.resources.getIdentifier(
                "navigation_bar_height",
                "dimen",
                "android"
            )
            if (resourceId > 0) {
                result = context.resources.getDimensionPixelSize(resourceId)
            }
        }
        return result
    }

    /**
     * Used by the error view's retry. Unlike keyboard search, it neither hides the keyboard nor
     * saves history, and an empty trimmed keyword does nothing.
     */
    private fun search() {
        val s = mSearchEdit.text.toString()
        keyword = s.trim()
        if (!TextUtils.isEmpty(keyword)) {
            LoadingUtil.showWithMessageAndCancelable(
                ResourceUtils.getActivity(this),
                R.string.isecurephone_acsphone_search_resource_ing_msg,
                false
            )
            mSearchAdapter.setKeyword(keyword)
            mSearchAdapter.clearData()
            page = 1
            viewModel.searchResources(page, keyword)
        }
    }

    /**
     * The view model is scoped to owner through AcsModelFactory, so it is shared with other
     * SearchViewModel lookups on that owner. Its observers stop with the owner's lifecycle.
     */
    fun <T> bindViewModel(owner: T) where T : ViewModelStoreOwner, T : LifecycleOwner {
        viewModel =
            ViewModelProvider(
                owner,
                AcsModelFactory()
            ).get(SearchViewModel::class.java)

        // A Success with null data is skipped, an error shows the no-history state, and any other
        // result type is ignored.
        viewModel.history.observe(owner, { history ->

            when (history) {
                is BaseResult.Success -> history.data?.let { data ->
                    showHistoryList(data)
                }
                is BaseResult.ErrorResult -> showHistoryList(emptyList())
                else -> {}
            }
        })

        // Successful pages go to showSearchResults, errors to showLoadFailure; a Success with null
        // data and other result types do nothing.
        viewModel.doors.observe(owner, { search ->
            when (search) {
                is BaseResult.Success -> {
                    search.data?.let { data ->
                        showSearchResults(data)
                    }
                }
                is BaseResult.ErrorResult -> showLoadFailure()
                else -> {}
            }
        })

    }

    /**
     * Opens expanded and asks for history; the list appears when the history observer fires.
     */
    fun expandSearch() {
        showSearch(BottomSheetBehavior.STATE_EXPANDED)
        viewModel.getHistorySearch()
    }

    /**
     * Repeats closeSearch's cleanup so a pending keyboard runnable, the layout listener or the
     * settings observer do not outlive the view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(showKeyboardRunnable)
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        context.contentResolver.unregisterContentObserver(settingsObserver)
    }

    /**
     * Infers the keyboard from the gap between this view's bottom and the screen height. Example:
     * screen 2340, bottom 1500 and a 126 px bar give 840 > 326, so it counts as shown.
     */
    override fun onGlobalLayout() {
        val height = this.bottom

        val bounds = ScreenUtils.getScreenHeight()
        val keypadHeight = bounds - height

        // The extra 200 px keeps a gap the size of the navigation bar alone from counting as a
        // keyboard.
        if (keypadHeight > navigationBarHeight + 200) {
            keyboardShown = true

            if (curState != BottomSheetBehavior.STATE_EXPANDED) {
                setSheetState(BottomSheetBehavior.STATE_EXPANDED)
            }
            mSearchEdit.requestFocus()
            mSearchEdit.isFocusableInTouchMode = true
            mBehavior.setDraggable(true)
        } else {
            keyboardShown = false
            mSearchEdit.isFocusableInTouchMode = true
            // With the keyboard gone, dragging is disabled only while results are visible; history
            // keeps whatever drag setting it had.
            if (viewBinding.searchDataRecycler.visibility == View.VISIBLE) {
                mBehavior.setDraggable(false)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // Emptying the box while the sheet is not hidden swaps the results back to history; the
        // curState check skips this reload when closing empties the box on a hidden sheet.
        if (s.isEmpty() && curState != BottomSheetBehavior.STATE_HIDDEN) {
            mSearchAdapter.clearData()
            viewModel.getHistorySearch()
        }
        // Stored untrimmed, so later load-more and refresh calls send the text exactly as typed.
        keyword = s.toString()
        mSearchAdapter.setKeyword(keyword)
    }

    /**
     * Pre-increments; showSearchResults undoes it when the requested page is empty or adds
     * nothing.
     */
    override fun onLoadMore() {
        ++page
        viewModel.searchResources(page, keyword)
    }

    /**
     * Does not clear the adapter here; the old rows stay visible until page 1 arrives and
     * showSearchResults clears them.
     */
    override fun onRefresh() {
        page = 1
        viewModel.searchResources(page, keyword)
    }

    fun setBehavior(behavior: ViewPagerBottomSheetBehavior<SearchView>) {
        mBehavior = behavior
        // With skipCollapsed off, the sheet can rest collapsed between hidden and expanded.
        mBehavior.skipCollapsed = false
        mBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        // The callback is the only place curState changes, and it swaps the theme only at the
        // collapsed and expanded rest states.
        mBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                curState = newState
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    applyLightTheme()
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    applyDarkTheme()
                }
            }

            // Between collapsed and hidden, slideOffset is negative and is clamped to 0, so the
            // bar stays at the light colors.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

                // Ratio is 1 - offset: 0 (collapsed) gives white and 1 (expanded) gives gray_33;
                // for example, 0.5 gives the midpoint.
                val color = blendColorsOf(
                    R.color.acsphone_white,
                    R.color.acsphone_gray_33, 1 - slideOffset.coerceAtLeast(0f)
                )

                viewBinding.apply {
                    topSearchLayout.setBackgroundColor(color)
                    cancelText.setBackgroundColor(color)
                    val textColor = blendColorsOf(
                        R.color.hui_neutral2,
                        R.color.hui_neutral_f, 1 - slideOffset.coerceAtLeast(0f)
                    )
                    // In system dark mode the cancel text uses one fixed color during the slide
                    // instead of the blend.
                    if (AcsphoneUtils.isDarkMode(context)) {
                        cancelText.setTextColor(
                            ContextCompat.getColor(context, R.color.acsphone_collect_edit_text)
                        )
                    } else {
                        cancelText.setTextColor(textColor)
                    }
                }
            }
        })
    }

    fun setOnSearchResultListener(onSearchResultListener: OnSearchResultListener) {
        mOnSearchResultListener = onSearchResultListener
    }

    /**
     * 关闭搜索栏
     *
     * @return true: 搜索栏成功关闭, false: 本身未打开，关闭失败
     */
    fun closeSearch(): Boolean {
        // The keyboard is hidden even when the sheet is already hidden and false is returned.
        KeyboardUtils.hideSoftInput(ResourceUtils.getActivity(this))
        // Reads the behavior's own state rather than curState, which may lag behind it.
        if (mBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            return false
        }
        removeCallbacks(showKeyboardRunnable)
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        context.contentResolver.unregisterContentObserver(settingsObserver)
        mSearchEdit.clearFocus()
        mSearchEdit.isFocusableInTouchMode = true
        // Delays hiding by 500 ms when the last layout pass saw the keyboard, otherwise 0 ms;
        // hideable must be set first, or a non-hideable sheet would not hide.
        postDelayed({
            mBehavior.isHideable = true
            mBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            // Clearing the text fires afterTextChanged, which also resets keyword and the
            // adapter's keyword to empty.
            mSearchEdit.setText("")
        }, if (keyboardShown) 500 else 0)
        return true
    }

    /**
     * Runs when the watched navigation-bar setting changes, since that changes the parent height
     * the peek is based on.
     */
    private inner class SettingsObserver(handler: Handler?) :
        ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            updatePeekHeight()
            // Reassigns COLLAPSED only when already collapsed, so a hidden or expanded sheet keeps
            // its state.
            if (mBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                mBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    /**
     * Posted 400 ms after showSearch; it focuses the edit box after asking for the keyboard.
     */
    private inner class ShowKeyboardRunnable : Runnable {
        override fun run() {
            KeyboardUtils.showSoftInput(this@SearchView)
            mSearchEdit.requestFocus()
            mSearchEdit.isFocusableInTouchMode = true
        }
    }

}
