/*
 * Shows the user's saved doors as a swipe-to-delete list inside a bottom sheet, and tracks the
 * sheet's state in sheetState. The presenter loads doors and calls back into showDoors or
 * showEmpty. Both fill collectList and the adapter from the same list in the same order, so one
 * position indexes both. Doors are deleted either from a swipe menu or in edit mode, where
 * selectedList gathers picked doors until the delete view hands them to the presenter. setBehavior
 * must run before expandSheet, and setOnHideListener before back is pressed in state 3 or 4.
 */
package hik.bussiness.isms.acsphone.collect

import android.content.Context
import android.database.ContentObserver
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.c_2
import com.blankj.utilcode.util.n
import com.blankj.utilcode.util.p
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import hik.bussiness.isms.acsphone.R
import hik.bussiness.isms.acsphone.collect.AcsCollectContract.CollectPresenter
import hik.bussiness.isms.acsphone.collect.AcsCollectContract.CollectView
import hik.common.isms.basic.utils.DisplayUtils
import hik.common.isms.basic.utils.StatusBarUtils
import hik.common.isms.basic.widget.ISMSSwipeRefreshLayout
import hik.common.isms.basic.widget.bottomsheet.ViewPagerBottomSheetBehavior
import hik.common.isms.irdsservice.bean.DoorBean
import kotlinx.android.synthetic.main.acsphone_view_collect_resource.view.*
import org.greenrobot.eventbus.EventBus

class AcsCollectDoorView : RelativeLayout, CollectView {

    /**
     * Set true on attach and false on detach; only this class can change it.
     */
    override var isAttached: Boolean = false
        private set
    /**
     * Created in initView, but setPresenter can replace it later.
     */
    private lateinit var  presenter: CollectPresenter
    private var editMode = false
    private lateinit var adapter: AcsCollectListAdapter
    private lateinit var behavior: ViewPagerBottomSheetBehavior<AcsCollectDoorView>
    private lateinit var onHideListener: OnHideListener
    // bottom sheet state: 3 expanded, 4 collapsed, 5 hidden
    private var sheetState = 5

    /**
     * Uses a Handler built on the thread that constructs the view, so onChange is delivered there.
     */
    private val navBarObserver = NavBarObserver(Handler())
    /**
     * Doors picked in edit mode; it is emptied whenever edit mode is entered, left, or the sheet
     * leaves state 3.
     */
    private val selectedList = ArrayList<DoorBean>()
    /**
     * Mirrors the adapter's rows in order, so adapter positions from click and swipe callbacks
     * index straight into it.
     */
    private val collectList = ArrayList<DoorBean>()

    constructor(context: Context) : super(context){
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet){
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr){
        initView()
    }

    private fun initView(){
        // Inflation must come before any synthetic view access below, and the presenter is built
        // from this view before listeners can call it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        View.inflate(context, R.layout.acsphone_view_collect_resource, this)
        presenter = AcsCollectPresenter(this)

        setupTitleBar()

        collect_delete_view.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                // With nothing selected the button does nothing and edit mode stays on.
                if (selectedList.isEmpty()) return
                // The presenter is told first; then the local list, the adapter and the selection
                // are updated so collectList and the adapter keep the same rows.
                presenter.deleteDoors(selectedList)
                collectList.removeAll(selectedList)
                adapter.removeDoors(selectedList)
                selectedList.clear()
                updateEmptyView()
                exitEditModeIfEmpty()
            }
        })

        collect_refreshlayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.hui_brand))

        collect_refreshlayout.setOnRefreshListener(object : ISMSSwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                presenter.refresh(true)
            }
        })

        val px = resources.getDimensionPixelSize(R.dimen.isms_size_0_5dp)
        // Line colour, line thickness in pixels, then p.a(48.0f) and 0 as the last two arguments.
        val dividerDecoration = DividerDecoration(ContextCompat.getColor(context, R.color.hui_neutral_12), px, p.a(48.0f), 0)
        dividerDecoration.a(true)
        collect_recycler.addItemDecoration(dividerDecoration)
        collect_recycler.layoutManager = LinearLayoutManager(context)
        collect_recycler.setSwipeMenuCreator(object : SwipeMenuCreator{
            override fun onCreateMenu(swipeLeftMenu: SwipeMenu?, swipeRightMenu: SwipeMenu, viewType: Int) {
                val swipeMenuItem = SwipeMenuItem(context)
                swipeMenuItem.setBackgroundColor(ContextCompat.getColor(context, R.color.hui_brand))
                swipeMenuItem.setText(R.string.acsphone_delete)
                swipeMenuItem.setTextColor(DisplayUtils.getTextColor())
                swipeMenuItem.setTextSize(DisplayUtils.getTextSize().toInt())
                swipeMenuItem.setWidth(resources.getDimensionPixelSize(R.dimen.isms_size_60dp))
                // A height of -1 is passed here, which matches
                // ViewGroup.LayoutParams.MATCH_PARENT.
                swipeMenuItem.setHeight(-1)
                swipeRightMenu.addMenuItem(swipeMenuItem)
            }
        })
        collect_recycler.setOnItemMenuClickListener(object : OnItemMenuClickListener{
            override fun onItemClick(menuBridge: SwipeMenuBridge, adapterPosition: Int) {
                // The position is not bounds-checked against collectList; the check only guards an
                // empty list.
                if (collectList.isEmpty())
                    return
                // Reads the door before removing it, since removeAt shifts later entries.
                val doorBean = collectList[adapterPosition]
                collectList.removeAt(adapterPosition)
                adapter.removeDoor(doorBean)
                updateEmptyView()
                // If the swiped door was also selected, it is dropped from the selection, and edit
                // mode ends when that empties it.
                if (editMode && selectedList.contains(doorBean)) {
                    selectedList.remove(doorBean)
                    exitEditModeIfEmpty()
                }
                // deleteDoors takes a list, so the single door is wrapped in a new one.
                val tmpList = ArrayList<DoorBean>()
                tmpList.add(doorBean)
                presenter.deleteDoors(tmpList)
                menuBridge.closeMenu()
            }
        })
        // The adapter is set up after the swipe listeners but before it is attached to the
        // recycler.
        adapter = AcsCollectListAdapter()
        adapter.setOnItemClickListener(object : AcsCollectListAdapter.OnItemClickListener{
            override fun onItemClick(selectView: ImageView, position: Int) {
                if (collectList.isEmpty()) return
                val door = collectList[position]
                if (editMode) {
                    // The row's ImageView selected flag stands for the current selection; the list
                    // and the flag are flipped together to stay in step.
                    val selected = selectView.isSelected
                    if(selected)
                        removeSelected(door)
                    else
                        selectedList.add(door)
                    selectView.setSelected(!selected)
                } else {
                    // Outside edit mode a tap posts the door on the default EventBus, and in state
                    // 3 it also calls behavior.b(4).
                    EventBus.getDefault().post(door)
                    if (sheetState == 3)
                        behavior.b(4)
                }
            }
        })
        collect_recycler.adapter = adapter
    }

    private fun setupTitleBar() {
        toolbar_layout.setLeftViewOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                handleBack()
            }
        })

        toolbar_layout.setRightViewOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                // Edit mode can only be toggled while there is at least one saved door.
                if (collectList.size != 0)
                    toggleEditMode()
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
        // Registers again only if the sheet was last shown in state 3 or 4.
        if (sheetState == 3 || sheetState == 4)
            registerNavBarObserver()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAttached = false
        // Detaching always unregisters, whatever the sheet state.
        context.contentResolver.unregisterContentObserver(navBarObserver)
    }

    fun setBehavior(behavior: ViewPagerBottomSheetBehavior<AcsCollectDoorView>) {
        this.behavior = behavior
        // Configures the sheet once, before the callback is attached, so the setup calls do not
        // reach the callback below.
        this.behavior.c(false)
        this.behavior.b(5)
        this.behavior.a(object : ViewPagerBottomSheetBehavior.a_2{
            override fun a(bottomSheet: View, slideOffset: Float) {
                // The fraction is 0 at slideOffset 1 and -1 at slideOffset 0, so views drift
                // upward as the offset falls; at offset 0 the empty view is moved by 0.5 * -1 *
                // n.a() * 0.667.
                var computeSlideFraction = slideOffset - 1
                collect_empty_view.translationY = 0.5f * computeSlideFraction * n.a() * 0.667f
                // Negative offsets keep the toolbar at the plain neutral colour and skip the
                // blending and delete-view movement below.
                if (slideOffset < 0) {
                    toolbar_layout.setBackgroundColor(ContextCompat.getColor(context, R.color.hui_neutral_f))
                } else {
                    var backgroundColor = blendColor(slideOffset, ContextCompat.getColor(context, R.color.hui_neutral_f), ContextCompat.getColor(context, R.color.isms_skin_titlebar_bg))
                    val titleColor = blendColor(slideOffset, ContextCompat.getColor(context, R.color.hui_neutral_90), ContextCompat.getColor(context, R.color.isms_skin_titlebar_text))
                    // Below an offset of 0.1 the divider line keeps a fixed grey instead of the
                    // blended colour.
                    if (slideOffset < 0.1) {
                        item_resource_collect_line.setBackgroundColor(ContextCompat.getColor(context, R.color.acsphone_gray_f5))
                    } else {
                        item_resource_collect_line.setBackgroundColor(backgroundColor)
                    }
                    toolbar_layout.setTitleTextColor(titleColor)
                    toolbar_layout.setBackgroundColor(backgroundColor)
                    if (collect_delete_view.visibility == View.VISIBLE) {
                        // At offset 0 this gives -n.a() * 0.667, the same value enterEditMode uses
                        // in state 4.
                        collect_delete_view.translationY = computeSlideFraction * (n.a()) * 0.667f
                    }
                }
            }

            override fun a(bottomSheet: View, newState: Int) {
                // Recorded first, so that updateRefreshSpinner and later handlers see the new
                // state.
                sheetState = newState
                updateRefreshSpinner()
                if (newState == 3) {
                    toolbar_layout.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_white_24)
                    toolbar_layout.setRightViewContents(resources.getString(R.string.acsphone_edit))
                    // In state 3 the edit label is greyed when there is nothing to edit.
                    if (collectList.size == 0) {
                        toolbar_layout.setRightViewTextColor(ContextCompat.getColor(context, R.color.acsphone_gray_9b))
                    } else {
                        toolbar_layout.setRightViewTextColor(ContextCompat.getColor(context, R.color.hui_neutral_f))
                    }
                    toolbar_layout.setRightTextViewVisible(true)
                } else {
                    toolbar_layout.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_black_24)
                    toolbar_layout.setRightTextViewVisible(false)
                    // The hidden state unregisters the observer, as does detaching. The matching
                    // registration happens in expandSheet.
                    if (newState == 5)
                        context.contentResolver.unregisterContentObserver(navBarObserver)
                    // Leaving state 3 while editing ends edit mode without calling exitEditMode,
                    // so the toolbar label is not reset here.
                    if (editMode) {
                        editMode = false
                        selectedList.clear()
                        adapter.setSelectionMode(false)
                        adapter.setSelectedList(selectedList)
                        collect_delete_view.visibility = GONE
                    }
                }
            }
        })
    }

    fun expandSheet() {
        // The peek height is first set with the 44 deduction and then set again without it, so the
        // value left on behavior is the plain one.
        setPeekHeight(true)
        behavior.b(false)
        behavior.b(4)
        setPeekHeight(false)
        // The refresh starts 200 ms later, with the spinner allowed and shown before
        // presenter.refresh(true) runs.
        postDelayed(object : Runnable {
            override fun run() {
                collect_refreshlayout.setIsAllowShowSpinner(true)
                collect_refreshlayout.isRefreshing = true
                presenter.refresh(true)
            }
        }, 200)
        // Registers even when onAttachedToWindow has already done so.
        registerNavBarObserver()
    }

    // Recomputes the peek height when the navigation bar setting changes.
    inner class NavBarObserver(handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            setPeekHeight(false)
        }
    }

    /**
     * Linear blend per channel, with the result cut to an int. For example ratio 0.5 from red 255
     * to 0 gives 255 + 0.5 * -255 = 127.5, which becomes 127. Ratio 0 returns start and ratio 1
     * returns end.
     */
    private fun blendColor(ratio: Float, start: Int, end: Int): Int {
        val r = (Color.red(start).toFloat() + ratio * (Color.red(end) - Color.red(start)).toFloat()).toInt()
        val b = (Color.blue(start).toFloat() + ratio * (Color.blue(end) - Color.blue(start)).toFloat()).toInt()
        val g = (Color.green(start).toFloat() + ratio * (Color.green(end) - Color.green(start)).toFloat()).toInt()
        val a = (Color.alpha(start).toFloat() + ratio * (Color.alpha(end) - Color.alpha(start)).toFloat()).toInt()
        return Color.argb(a, r, g, b)
    }

    private fun registerNavBarObserver() {
        // From API 26 the setting is looked up in Settings.Global, and before that in
        // Settings.System, under the same key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.contentResolver.registerContentObserver(Settings.Global.getUriFor("navigationbar_is_min"), true, navBarObserver)
        } else {
            context.contentResolver.registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"), true, navBarObserver)
        }
    }

    private fun setPeekHeight(isEdit: Boolean) {
        // Subtracts the status bar height, two thirds of n.a() and c_2.a() from n.b(), and
        // truncates the result to an int.
        var peekHeight = (n.b() - StatusBarUtils.getStatusBarHeight(context, true) - n.a() * 0.667f - c_2.a()).toInt()
        if (isEdit)
            peekHeight -= p.a(44.0f)
        behavior.a(peekHeight)
    }

    /**
     * Returns whether the press was handled: first it leaves edit mode, then it hides the sheet
     * only from state 3 or 4, and otherwise it returns false.
     */
    private fun handleBack(): Boolean {
        if (editMode) {
            toggleEditMode()
            return true
        }
        return if (sheetState != 4 && sheetState != 3) {
            false
        } else {
            behavior.b(true)
            behavior.b(5)
            // onHideListener is lateinit, so this throws if setOnHideListener was never called.
            onHideListener.onHide()
            true
        }
    }

    private fun toggleEditMode() {
        // The selection is cleared in both directions, so a new edit session always starts with
        // nothing picked.
        selectedList.clear()
        adapter.setSelectedList(selectedList)
        if (editMode) {
            editMode = false
            adapter.setSelectionMode(false)
            exitEditMode()
        } else {
            editMode = true
            adapter.setSelectionMode(true)
            enterEditMode()
        }
    }

    private fun enterEditMode() {
        toolbar_layout.setRightViewContents(resources.getString(R.string.acsphone_cancel))
        collect_refreshlayout.setIsAllowShowSpinner(true)
        collect_delete_view.visibility = VISIBLE
        behavior.k = true
        // Matches the offset the slide callback gives at slideOffset 0, so the delete view starts
        // where dragging would have put it.
        if (behavior.b() == 4 && n.d()) {
            collect_delete_view.translationY = (-n.a()) * 0.667f
        } else {
            collect_delete_view.translationY = 0f
        }
    }

    private fun exitEditMode() {
        // Greys the edit label only when the list is empty; otherwise the colour is left as it is.
        if (collectList.size == 0)
            toolbar_layout.setRightViewTextColor(ContextCompat.getColor(context, R.color.acsphone_gray_9b))
        toolbar_layout.setRightViewContents(resources.getString(R.string.acsphone_edit))
        behavior.k = false
        // Edit mode allowed the spinner, so it is reset to the rule for the current sheet state.
        updateRefreshSpinner()
        collect_delete_view.visibility = GONE
    }

    private fun updateEmptyView() {
        if (collectList.isEmpty()) {
            // The edit label is greyed only here; a non-empty list does not restore its colour.
            toolbar_layout.setRightViewTextColor(ContextCompat.getColor(context, R.color.acsphone_gray_9b))
            collect_empty_view.visibility = VISIBLE
        } else {
            collect_empty_view.visibility = GONE
        }
    }

    private fun updateRefreshSpinner() {
        // Pull-to-refresh shows its spinner only when behavior.b() returns 3.
        if (behavior.b() == 3) {
            collect_refreshlayout.setIsAllowShowSpinner(true)
        } else {
            collect_refreshlayout.setIsAllowShowSpinner(false)
        }
    }

    /**
     * Ends edit mode once the last selected door is removed; a non-empty selection leaves it on.
     */
    private fun exitEditModeIfEmpty() {
        if (selectedList.isEmpty()) {
            selectedList.clear()
            adapter.setSelectedList(selectedList)
            editMode = false
            adapter.setSelectionMode(false)
            exitEditMode()
        }
    }

    private fun removeSelected(doorBean: DoorBean?) {
        // A null door or empty selection is ignored.
        if (selectedList.isEmpty() || doorBean == null) return
        var selected: DoorBean? = null
        for (door in selectedList) {
            // Matches on indexCode, not object identity, so an equal door from a newer load is
            // still found; only the first match is removed.
            if (TextUtils.equals(door.indexCode, doorBean.indexCode)) {
                selected = door
                break
            }
        }
        if (selected != null) {
            selectedList.remove(selected)
        }
    }

    /**
     * isSilent is passed on as is; the view's own refreshes always pass true.
     */
    fun refresh(isSilent: Boolean) {
        presenter.refresh(isSilent)
    }

    /**
     * A null list empties collectList, but null is still passed to adapter.addDoors.
     */
    override fun showDoors(doors: List<DoorBean>?) {
        collectList.clear()
        if (doors != null) {
            collectList.addAll(doors)
        }
        adapter.clearDoors()
        adapter.addDoors(doors)
        collect_refreshlayout.isRefreshing = false
        // Each load scrolls back to the top of the list.
        collect_recycler.scrollToPosition(0)
        updateEmptyView()
        updateRefreshSpinner()
    }

    override fun showEmpty() {
        collectList.clear()
        adapter.clearDoors()
        // Unlike showDoors, this notifies the adapter explicitly after clearing.
        adapter.notifyDataSetChanged()
        collect_refreshlayout.isRefreshing = false
        updateEmptyView()
        updateRefreshSpinner()
    }

    override fun setPresenter(presenter: CollectPresenter) {
        this.presenter = presenter
    }

    fun setOnHideListener(mOnHideListener: OnHideListener) {
        onHideListener = mOnHideListener
    }

    interface OnHideListener {
        fun onHide()
    }

}
