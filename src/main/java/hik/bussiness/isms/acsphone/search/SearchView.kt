/*
 * A bottom-sheet search panel for doors that combines a text box, a flow of history tags and a
 * paged result list with pull-to-refresh and load-more. A keyword is submitted from the keyboard
 * action, a history tag or the empty view's error text, and goes to presenter.search(page,
 * keyword). The presenter answers through onDoorsLoaded or onLoadFailed, which switch which one of
 * the history layout, the result recycler and the empty view is visible. The fields page, keyword
 * and state are shared by all these paths, and state only mirrors the behavior's callback.
 * setBehavior and setPresenter must both run before the panel is shown, hidden or laid out,
 * because behavior and presenter are lateinit.
 */
package hik.bussiness.isms.acsphone.search

import android.app.Activity
import android.content.Context
import android.database.ContentObserver
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.c_2
import com.blankj.utilcode.util.p
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import hik.bussiness.isms.acsphone.R
import hik.bussiness.isms.acsphone.data.bean.SearchKey
import hik.common.isms.basic.utils.DialogUtils
import hik.common.isms.basic.utils.ISMSUtils
import hik.common.isms.basic.utils.StatusBarUtils
import hik.common.isms.basic.widget.ISMSEmptyView
import hik.common.isms.basic.widget.ISMSSwipeRefreshLayout
import hik.common.isms.basic.widget.bottomsheet.ViewPagerBottomSheetBehavior
import hik.common.isms.irdsservice.bean.DoorBean
import hik.common.isms.irdsservice.bean.DoorList
import hik.hui.searchbar.HuiBaseSearchBar

import java.util.Collections

import org.greenrobot.eventbus.EventBus

/**
 * 描述：搜索自定义控件
 */
class SearchView : LinearLayout, TextWatcher, ViewTreeObserver.OnGlobalLayoutListener, SearchAdapter.OnLoadMoreListener,
    SearchContract.ResultView, ISMSSwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in initRecycler; its data count is compared with the server total in onDoorsLoaded
     * to decide whether another page is appended.
     */
    private lateinit var searchAdapter: SearchAdapter
    /**
     * Pixel height from getNavBarHeight, or 0 when the platform resources are missing;
     * onGlobalLayout adds it to the 200 px keyboard margin.
     */
    private var navBarHeight = 0
    /**
     * Copied from the behavior's StateCallback, so it can lag behind a setState call until that
     * callback fires; many methods read it to choose between expanding, collapsing or redrawing
     * history.
     */
    private var state = BottomSheetBehavior.STATE_HIDDEN //默认底部bottomSheet隐藏
    private lateinit var searchEdit: EditText //搜索编辑框
    private lateinit var presenter: SearchContract.SearchPresenter
    /**
     * Supplied by setBehavior; any method that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var behavior: ViewPagerBottomSheetBehavior<SearchView>
    /**
     * Written only by onGlobalLayout; hideSearch reads it to pick a 500 ms or 0 ms delay before
     * hiding.
     */
    private var keyboardVisible: Boolean = false
    /**
     * Reported through isAttached(), which SearchContract.ResultView requires.
     */
    private var isAttached: Boolean = false
    private var searchResultListener: SearchResultListener? = null
    /**
     * Refreshed on every edit by afterTextChanged without trimming, while the submit paths
     * overwrite it with trimmed text.
     */
    private var keyword = ""
    /**
     * One-based page number, raised before load-more and stepped back in onDoorsLoaded when a page
     * adds nothing, so the next load-more asks for the same number again.
     */
    private var page = 1
    /**
     * Backing list handed by reference to tagAdapter, so showHistory refills it in place instead
     * of replacing it.
     */
    private val history = ArrayList<SearchKey>()
    private lateinit var tagAdapter: TagAdapter<SearchKey>
    /**
     * One shared instance, so that hideSearch can cancel the delayed post made by openToState
     * through removeCallbacks.
     */
    private val showKeyboardRunnable = FocusRunnable()
    /**
     * Handler() binds to the looper of the thread that builds the view; one instance is kept so
     * that each register call has a matching unregister.
     */
    private val navObserver = NavObserver(Handler())

    /**
     * Told after each loaded page whether the adapter now holds any doors.
     */
    interface SearchResultListener {
        fun onResultsChanged(hasResult: Boolean)
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initView()
    }

    /**
     * 获取软键盘状态
     * 通过判断视图布局底部距离屏幕高度位置，当大于NavBarHeight+200px时为弹出状态，否则为收缩状态
     */
    override fun onGlobalLayout() {
        // With navBarHeight 126 the threshold is 326: a gap of 400 between ScreenUtils.b() and
        // this bottom counts as keyboard shown, and a gap of 300 counts as hidden.
        val bottom = bottom
        if (ScreenUtils.b() - bottom > navBarHeight + 200) {
            // 键盘弹起
            keyboardVisible = true

            // Expanding only when not already expanded keeps repeated layout passes from
            // re-issuing the same state.
            if (state != BottomSheetBehavior.STATE_EXPANDED) {
                setBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
            }
            searchEdit.requestFocus()
            searchEdit.isFocusableInTouchMode = true
            behavior.setDraggable(true)
        } else {
            // 键盘收缩
            keyboardVisible = false
            searchEdit.isFocusableInTouchMode = true
            val view = findViewById<RecyclerView>(R.id.search_data_recycler)
            if (view.visibility == View.VISIBLE) {
                // While results are shown and the keyboard is down, the sheet is made
                // non-draggable; the keyboard branch above turns dragging back on.
                behavior.setDraggable(false)
            }
        }
    }

    /**
     * 输入框输入文本变化监听事件
     * 当内容为空的时候显示历史记录列表
     */
    override fun afterTextChanged(editable: Editable) {
        // Emptying the box on a visible sheet drops old results and returns to history; when state
        // is hidden, the views are left as they are.
        if (editable.isEmpty()) {
            if (state != BottomSheetBehavior.STATE_HIDDEN) {
                searchAdapter.clearDoors()
                showHistory()
            }
        }
        keyword = editable.toString()
        // The adapter is given every edit, not only submitted keywords.
        searchAdapter.setKeyWord(keyword)
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    /**
     * A refresh restarts at page 1, which makes onDoorsLoaded clear the adapter before it adds
     * rows.
     */
    override fun onRefresh() {
        page = 1
        presenter.search(page, keyword)
    }


    /**
     * The page is advanced before the request; onDoorsLoaded steps it back if the page turns out
     * empty or over the total.
     */
    override fun onLoadMore() {
        page++
        presenter.search(page, keyword)
    }

    /**
     * 界面初始化
     */
    private fun initView() {
        // The layout must be inflated before any findViewById call, and initTagFlow and
        // initRecycler must create tagAdapter and searchAdapter before text edits or showHistory
        // can reach them.
        orientation = VERTICAL
        View.inflate(context, R.layout.acsphone_view_door_search, this)
        background = null
        // Built with this view as its ResultView; the returned object is not kept here, and the
        // presenter field is filled only through setPresenter.
        SearchPresenterImpl(this)

        findViewById<ImageView>(R.id.clean_history_view).setOnClickListener {
            presenter.clearHistory()
            showHistory()
        }

        // The error text retries the current text through submitSearch.
        findViewById<ISMSEmptyView>(R.id.empty_search_view).setErrorTextClickListener { submitSearch() }
        // An empty listener makes the empty view consume taps so that they do not pass to views
        // behind it.
        findViewById<ISMSEmptyView>(R.id.empty_search_view)
            .setOnClickListener {
                //保持空视图可点击，拦截点击事件
            }
        navBarHeight = getNavBarHeight(context)

        initTagFlow()
        initSearchBar()
        initRecycler()
    }


    /**
     * 显示标签历史
     */
    private fun showHistory() {
        // Pull-to-refresh is off while history or the no-history view is shown; onDoorsLoaded
        // turns it back on.
        val swipeRefreshLayout = findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout)
        swipeRefreshLayout.isEnabled = false
        val list = presenter.getHistory()
        if (list != null && list.isNotEmpty()) {
            // The returned list is reversed in place before copying, so tags appear in the reverse
            // of getHistory's order.
            Collections.reverse(list)
            findViewById<LinearLayoutCompat>(R.id.history_layout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.search_data_recycler).visibility = View.GONE
            findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility = View.GONE
            // Refilled in place because tagAdapter keeps a reference to this same list.
            history.clear()
            history.addAll(list)
            tagAdapter.c()
        } else {
            // With no history, the empty view is reset and then given the no-history text and
            // image.
            findViewById<LinearLayoutCompat>(R.id.history_layout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.search_data_recycler).visibility = View.GONE
            findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility = View.VISIBLE
            findViewById<ISMSEmptyView>(R.id.empty_search_view).reset()
            findViewById<ISMSEmptyView>(R.id.empty_search_view).setEmptyText(R.string.acsphone_search_no_history)
            findViewById<ISMSEmptyView>(R.id.empty_search_view).setEmptyImageRes(R.drawable.isms_default_no_data_md)
        }
    }

    /**
     * 底部搜索列表
     */
    private fun initRecycler() {
        findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).setOnRefreshListener(this)
        searchAdapter = SearchAdapter()

        findViewById<RecyclerView>(R.id.search_data_recycler).layoutManager = LinearLayoutManager(context)
        // Divider colored acsphone_gray_EE with the thickness of isms_size_0_5dp.
        val divider =
            DividerDecoration(
                ContextCompat.getColor(context, R.color.acsphone_gray_EE),
                resources.getDimensionPixelSize(R.dimen.isms_size_0_5dp), p.a(16f), 0
            )
        divider.a(false)
        findViewById<RecyclerView>(R.id.search_data_recycler).addItemDecoration(divider)
        findViewById<RecyclerView>(R.id.search_data_recycler).adapter = searchAdapter
        findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).setColorSchemeColors(
            ContextCompat.getColor(
                context,
                R.color.hui_brand
            )
        )
        // Adds a footer built from isms_item_load_more; reaching it calls onLoadMore on this view.
        searchAdapter.setLoadMoreListener(R.layout.isms_item_load_more, this)
        searchAdapter.setItemClickListener(object : SearchAdapter.OnItemClickListener {
            override fun onItemClick(doorBean: DoorBean) {
                EventBus.getDefault().c(doorBean)
                searchEdit.isFocusableInTouchMode = true
                KeyboardUtils.b(this@SearchView)
                // Only an expanded sheet is collapsed, and only after 500 ms; any other state is
                // left unchanged.
                if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    postDelayed(object : Runnable {
                        override fun run() {
                            setBehaviorState(BottomSheetBehavior.STATE_COLLAPSED)
                        }
                    }, 500)
                }
            }
        })
    }

    /**
     * 初始化搜索组件
     */
    private fun initSearchBar() {
        // The search bar's right text closes the panel.
        findViewById<HuiBaseSearchBar>(R.id.top_search_layout).setRightTextOnClickListener {
            hideSearch()
        }
        searchEdit = findViewById<HuiBaseSearchBar>(R.id.top_search_layout).getEditText()
        searchEdit.addTextChangedListener(this)
        searchEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
                keyword = searchEdit.text.toString().trim()
                // The branch is taken for a non-empty keyword with IME_ACTION_SEND, or for any
                // Enter key event even when the text is empty. For example, SEND with empty text
                // and no key event returns false, while Enter on empty text reaches the toast.
                if ((!TextUtils.isEmpty(keyword) && actionId == EditorInfo.IME_ACTION_SEND) || keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 软键盘动作可能不带按键事件
                    if (keyEvent != null && keyEvent.action != KeyEvent.ACTION_UP) {
                        // Enter key-down is consumed without searching, so only the key-up runs
                        // the search once.
                        return true
                    }
                    if (keyword.isNotEmpty()) {
                        searchEdit.isFocusableInTouchMode = true
                        KeyboardUtils.a(this@SearchView.getActivity())
                        DialogUtils.showLoading(
                            this@SearchView.getActivity(),
                            R.string.acsphone_search_resource_ing,
                            false
                        )
                        // The adapter is cleared and page reset to 1 before the request, so
                        // onDoorsLoaded treats the answer as a first page; the keyword is saved to
                        // history after the request is sent.
                        searchAdapter.setKeyWord(keyword)
                        searchAdapter.clearDoors()
                        page = 1
                        presenter.search(page, keyword)
                        presenter.saveHistory(keyword)
                    } else {
                        ToastUtils.c(R.string.acsphone_search_keyword)
                    }
                    return true
                }
                return false
            }
        })
    }

    /**
     * 初始化上滑面板的事件监听处理（状态改变及滑动时搜索栏颜色变化）
     */
    fun setBehavior(behavior: ViewPagerBottomSheetBehavior<SearchView>) {
        // The sheet starts hidden, with collapsed kept as a valid resting state through
        // setSkipCollapsed(false).
        this.behavior = behavior
        this.behavior.setSkipCollapsed(false)
        this.behavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        this.behavior.setStateCallback(object : ViewPagerBottomSheetBehavior.StateCallback {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // This is the only place where state is written.
                state = newState
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    applyLightTheme()
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // On expand, the dark theme is used only when ScreenUtils.d() is true, the
                    // same test that openToState applies.
                    if (ScreenUtils.d()) {
                        applyDarkTheme()
                    } else {
                        applyLightTheme()
                    }
                }
            }

            // The offset is clamped at 0, because it is negative between collapsed and hidden, so
            // fraction = 1 − offset runs from 1 when collapsed to 0 when expanded. blendColor then
            // returns the first color at 1 and the second at 0, which matches the light and dark
            // themes.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (!ScreenUtils.d()) {
                    return
                }
                findViewById<HuiBaseSearchBar>(R.id.top_search_layout).setBackgroundColor(
                    blendColor(
                        R.color.hui_neutral_f,
                        R.color.isms_skin_titlebar_bg,
                        1 - slideOffset.coerceAtLeast(0f)
                    )
                )
                findViewById<HuiBaseSearchBar>(R.id.top_search_layout).setRightTextColor(
                    blendColor(
                        R.color.hui_neutral_70,
                        R.color.acsphone_white_E6,
                        1 - slideOffset.coerceAtLeast(0f)
                    )
                )
            }
        })
    }

    /**
     * The observer is registered again only for a visible sheet, matching the unregister in
     * onDetachedFromWindow.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
        if (state != BottomSheetBehavior.STATE_HIDDEN) {
            registerNavObserver()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAttached = false
        context.contentResolver.unregisterContentObserver(navObserver)
    }

    override fun isAttached(): Boolean {
        return isAttached
    }

    /**
     * 根据获取到的设备列表更新视图
     */
    override fun onDoorsLoaded(deviceList: DoorList) {
        // Refresh is enabled and the list is made visible before the data check; if nothing is
        // loaded, the block below swaps back to the empty view.
        findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).isEnabled = true
        findViewById<RecyclerView>(R.id.search_data_recycler).visibility = View.VISIBLE
        findViewById<LinearLayoutCompat>(R.id.history_layout).visibility = View.GONE
        findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility = View.GONE
        if (ScreenUtils.d()) {
            behavior.setDraggable(false)
        }
        val list = deviceList.list
        if (list != null && list.isNotEmpty()) {
            // Page 1 replaces the earlier rows instead of adding to them.
            if (page == 1) {
                searchAdapter.clearDoors()
            }
            // The count is checked before appending. For example, with total 25, a count of 20
            // appends the new rows, while a count of 25 steps page back and marks the list as
            // having no more.
            if (searchAdapter.getDataCount() < deviceList.total) {
                searchAdapter.appendDoors(list)
            } else {
                page--
                searchAdapter.setNoMore()
            }
        } else {
            // An empty or null page also steps page back, so the next load-more asks for the same
            // page.
            page--
            searchAdapter.setNoMore()
        }
        DialogUtils.dismissLoading()
        findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).isRefreshing = false
        // With no rows at all, the no-result empty view is shown in place of the list.
        if (searchAdapter.getDataCount() == 0) {
            findViewById<LinearLayoutCompat>(R.id.history_layout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.search_data_recycler).visibility = View.GONE
            findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility = View.VISIBLE
            findViewById<ISMSEmptyView>(R.id.empty_search_view).reset()
            findViewById<ISMSEmptyView>(R.id.empty_search_view).setEmptyText(R.string.acsphone_search_no_data)
            findViewById<ISMSEmptyView>(R.id.empty_search_view).setEmptyImageRes(R.drawable.isms_default_no_result_md)
        }
        searchResultListener?.onResultsChanged(searchAdapter.getDataCount() != 0)
    }

    /**
     * A failure shows the error state, whose text retries through submitSearch, and stops both
     * loading indicators.
     */
    override fun onLoadFailed() {
        findViewById<LinearLayoutCompat>(R.id.history_layout).visibility = View.GONE
        findViewById<RecyclerView>(R.id.search_data_recycler).visibility = View.GONE
        findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility = View.VISIBLE
        findViewById<ISMSEmptyView>(R.id.empty_search_view).showError()
        DialogUtils.dismissLoading()
        findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).isRefreshing = false
    }

    /**
     * May return null; the result is passed straight to the keyboard and dialog helpers.
     */
    private fun getActivity(): Activity? {
        return ISMSUtils.getActivity(this)
    }

    override fun setPresenter(presenter: SearchContract.SearchPresenter) {
        this.presenter = presenter
    }

    /**
     * 获取渐变色
     */
    private fun blendColor(colorResA: Int, colorResB: Int, fraction: Float): Int {
        val colorB = ContextCompat.getColor(context, colorResB)
        val colorA = ContextCompat.getColor(context, colorResA)
        val ca = Color.alpha(colorB)
        val cr = Color.red(colorB)
        val cg = Color.green(colorB)
        val cb = Color.blue(colorB)

        val na = Color.alpha(colorA)
        val nr = Color.red(colorA)
        val ng = Color.green(colorA)
        val nb = Color.blue(colorA)
        // Each channel works out to A·f + B·(1 − f). For example, alpha A 255, B 55 and f 0.25
        // give 255 + 200·(−0.75) = 105. f must stay in [0, 1] to keep channels within 0 to 255.
        return Color.argb(
            (na + (na - ca) * (fraction - 1)).toInt(),
            (nr + (nr - cr) * (fraction - 1)).toInt(),
            (ng + (ng - cg) * (fraction - 1)).toInt(),
            (nb + (nb - cb) * (fraction - 1)).toInt()
        )
    }

    //文本框白色主题
    private fun applyLightTheme() {
        findViewById<HuiBaseSearchBar>(R.id.top_search_layout).setBackgroundColor(ContextCompat.getColor(context, R.color.hui_neutral_f))
        findViewById<HuiBaseSearchBar>(R.id.top_search_layout).setInputLayoutBackgroundColor(ContextCompat.getColor(context, R.color.hui_neutral_4))
        findViewById<HuiBaseSearchBar>(R.id.top_search_layout).setRightTextColor(ContextCompat.getColor(context, R.color.hui_neutral_70))
    }

    //文本框黑色主题
    private fun applyDarkTheme() {
        findViewById<HuiBaseSearchBar>(R.id.top_search_layout).setBackgroundColor(ContextCompat.getColor(context, R.color.isms_skin_titlebar_bg))
        findViewById<HuiBaseSearchBar>(R.id.top_search_layout).setInputLayoutBackgroundColor(ContextCompat.getColor(context, R.color.hui_neutral_f))
        findViewById<HuiBaseSearchBar>(R.id.top_search_layout).setRightTextColor(ContextCompat.getColor(context, R.color.acsphone_white_E6))
    }

    /**
     * 将上滑面板隐藏
     * 返回true说明面板展开或者半展开状态
     */
    fun hideSearch(): Boolean {
        // Returns false and does nothing more when the sheet is already hidden; otherwise returns
        // true once the hide is scheduled.
        KeyboardUtils.a(getActivity())
        val curState = behavior.getState()
        if (curState == BottomSheetBehavior.STATE_HIDDEN) {
            return false
        }
        // The pending keyboard runnable, the layout listener and the observer are removed first,
        // because onGlobalLayout would otherwise expand the sheet again if it saw the keyboard
        // open.
        removeCallbacks(showKeyboardRunnable)
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        context.contentResolver.unregisterContentObserver(navObserver)
        searchEdit.clearFocus()
        searchEdit.isFocusableInTouchMode = true
        // The delay is 500 ms when the keyboard was last seen open and 0 otherwise.
        postDelayed(object : Runnable {
            override fun run() {
                behavior.setHideable(true)
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN)
                // Clearing the text fires afterTextChanged; if state has not yet become hidden,
                // that call clears results and redraws history.
                searchEdit.setText("")
            }
        }, (if (keyboardVisible) 500 else 0).toLong())
        return true
    }

    /**
     * 初始化历史记录列表
     */
    private fun initTagFlow() {
        // Inflates one item view per SearchKey, showing its keyWord.
        tagAdapter = object : TagAdapter<SearchKey>(history) {
            override fun getView(flowLayout: FlowLayout, position: Int, searchKey: SearchKey): View {
                val view = View.inflate(context, R.layout.acsphone_item_search_history, null)
                val mTagNameView = view.findViewById<TextView>(R.id.item_name_view)
                mTagNameView.text = searchKey.keyWord
                return view
            }
        }
        findViewById<TagFlowLayout>(R.id.search_flow_layout).setAdapter(tagAdapter)
        findViewById<TagFlowLayout>(R.id.search_flow_layout).setOnTagClickListener(object :
            TagFlowLayout.OnTagClickListener {
            // setText runs afterTextChanged, which sets keyword to the tag text before
            // presenter.search reads it. This path does not call saveHistory.
            override fun onTagClick(view: View, position: Int, flowLayout: FlowLayout): Boolean {
                DialogUtils.showLoading(getActivity() , R.string.acsphone_search_resource_ing , false)
                val tagName = tagAdapter.getItem(position).keyWord
                searchEdit.setText(tagName)
                searchEdit.setSelection(searchEdit.text.length)
                searchEdit.isFocusableInTouchMode = true
                KeyboardUtils.a(getActivity())
                searchAdapter.clearDoors()
                page = 1
                presenter.search(page, keyword)
                return true
            }
        })
    }

    /**
     * 让SearchView做显示，并到达初始界面（键盘弹出，到达默认高度）
     */
    fun showSearch() {
        // Expands the sheet and then shows history in place of any earlier results.
        openToState(BottomSheetBehavior.STATE_EXPANDED)
        showHistory()
    }

    /**
     * 将面板切换到指定状态，并根据屏幕方向设置主题和软键盘
     */
    private fun openToState(targetState: Int) {
        // The peek height is refreshed before the state change, so a collapse uses the current
        // value.
        updatePeekHeight()
        setBehaviorState(targetState)
        // When ScreenUtils.d() is true, the dark theme is applied, keyboard tracking through
        // onGlobalLayout starts, and focus is requested after 400 ms; otherwise the light theme is
        // used and focus is cleared.
        if (ScreenUtils.d()) {
            applyDarkTheme()
            viewTreeObserver.addOnGlobalLayoutListener(this)
            postDelayed(showKeyboardRunnable, 400)
        } else {
            applyLightTheme()
            KeyboardUtils.b(this)
            searchEdit.clearFocus()
            searchEdit.isFocusableInTouchMode = true
        }
        registerNavObserver()
    }


    /**
     * Returns the mirrored state, which may lag behind the behavior's own.
     */
    fun getCurState(): Int {
        return state
    }

    private fun updatePeekHeight() {
        // For example, ScreenUtils.b() of 2000, a status bar of 80, ScreenUtils.a() of 1080 and
        // c_2.a() of 100 give 2000 − 80 − 720.36 − 100 = 1099.64, which toInt truncates to 1099.
        val height =
            ScreenUtils.b() - StatusBarUtils.getStatusBarHeight(context, true) - ScreenUtils.a() * 0.667f - c_2.a()
        behavior.setPeekHeight(height.toInt())
    }

    /**
     * Hideable is true only for the hidden target, so every other state is set with hiding turned
     * off.
     */
    private fun setBehaviorState(targetState: Int) {
        if (targetState == BottomSheetBehavior.STATE_HIDDEN) {
            behavior.setHideable(true)
        } else {
            behavior.setHideable(false)
        }
        behavior.setState(targetState)
    }

    /**
     * Posted 400 ms after opening in the ScreenUtils.d() case and cancelled by hideSearch.
     */
    private inner class FocusRunnable : Runnable {
        override fun run() {
            KeyboardUtils.a(this@SearchView)
            searchEdit.requestFocus()
            searchEdit.isFocusableInTouchMode = true
        }
    }

    /**
     * Watches the setting named navigationbar_is_min in Settings.Global on API 26 and above and in
     * Settings.System below that, including descendant URIs.
     */
    private fun registerNavObserver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.contentResolver.registerContentObserver(
                Settings.Global.getUriFor("navigationbar_is_min"),
                true,
                navObserver
            )
        } else {
            context.contentResolver.registerContentObserver(
                Settings.System.getUriFor("navigationbar_is_min"),
                true,
                navObserver
            )
        }
    }

    private inner class NavObserver internal constructor(handler: Handler) : ContentObserver(handler) {
        /**
         * The peek height is recomputed on every change, and a collapsed sheet is set to collapsed
         * again so that it moves to the new height.
         */
        override fun onChange(selfChange: Boolean) {
            updatePeekHeight()
            if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }
    }

    /**
     * 获取正确的虚拟栏高度
     */
    private fun getNavBarHeight(context: Context): Int {
        // The height is read only when both framework identifiers resolve to a nonzero id; the
        // boolean's value itself is not read. Otherwise 0 is returned.
        var result = 0
        val hasNavBar = context.resources.getIdentifier("config_showNavigationBar", "bool", "android")
        if (hasNavBar != 0) {
            val resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId)
            }
        }
        return result
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnSearchResultListener(mOnSearchResultListener : SearchResultListener) {
        searchResultListener = mOnSearchResultListener
    }

    /**
     * 提交关键词搜索
     */
    private fun submitSearch() {
        // The text is trimmed and empty input is ignored; unlike the keyboard path, this does not
        // save history.
        keyword = searchEdit.text.toString().trim()
        if (!TextUtils.isEmpty(keyword)) {
            DialogUtils.showLoading(getActivity(), R.string.acsphone_search_resource_ing, false)
            searchAdapter.setKeyWord(keyword)
            searchAdapter.clearDoors()
            page = 1
            presenter.search(page, keyword)
        }
    }
}
