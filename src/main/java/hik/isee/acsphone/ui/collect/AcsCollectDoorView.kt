/*
 * Shows the user's saved doors in a bottom sheet, with a pull-to-refresh list, swipe-to-delete
 * rows and a multi-select edit mode with a delete bar. Door lists come from CollectViewModel's
 * doors LiveData into onDataLoaded or onLoadFailed, which refill doorList and the adapter
 * together. Item positions from clicks and swipe menus index into doorList, so it must stay in
 * step with the adapter. Sheet callbacks record sheetState, blend toolbar colours with the slide
 * offset, move the delete bar and empty view, and drop edit mode in any state other than expanded.
 * setBehavior, bindViewModel and setOnHideListener must run before the sheet is shown, since many
 * handlers read those lateinit fields.
 */
package hik.isee.acsphone.ui.collect

import android.content.Context
import android.database.ContentObserver
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.yanzhenjie.recyclerview.SwipeMenuItem
import hik.isee.acsphone.AcsModelFactory
import hik.isee.acsphone.R
import hik.isee.acsphone.databinding.AcsphoneViewCollectResourceBinding
import hik.isee.acsphone.repository.livedata.MainRefreshLiveData
import hik.isee.acsphone.util.AcsphoneUtils
import hik.isee.acsphone.widget.bottomsheet.ViewPagerBottomSheetBehavior
import hik.isee.basic.base.BaseResult
import hik.isee.resource.manage.irds.model.DoorBean
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 设备收藏弹出框视图
 */
class AcsCollectDoorView : RelativeLayout {

    /**
     * Inflated in initView with this view as parent, so the layout's children become children of
     * this RelativeLayout.
     */
    private lateinit var binding: AcsphoneViewCollectResourceBinding
    private lateinit var viewModel: CollectViewModel
    /**
     * Set only through setBehavior; setPeekHeight, expandAndRefresh, handleBackPress and the item
     * click handler all read it, so setBehavior must come before any of them.
     */
    private lateinit var behavior: ViewPagerBottomSheetBehavior<AcsCollectDoorView>
    /**
     * Called by handleBackPress after it hides the sheet, so it must be set before the back button
     * or back press can hide it.
     */
    private lateinit var onHideListener: OnHideListener
    private lateinit var adapter: AcsCollectListAdapter

    /**
     * Last state reported to onStateChanged; starts as hidden to match the state setBehavior
     * forces.
     */
    private var sheetState: Int = STATE_HIDDEN
    private var inEditMode: Boolean = false
    /**
     * DoorBean instances picked in edit mode; handed to the adapter by setSelectedDoors and
     * emptied on every entry to or exit from edit mode.
     */
    private var selectedDoors = ArrayList<DoorBean>()
    /**
     * Holds the same doors in the same order as the adapter; every removal here is paired with a
     * removal in the adapter.
     */
    private var doorList = ArrayList<DoorBean>()

    /**
     * Recomputes the peek height without the navigation-bar allowance whenever the watched setting
     * changes; registered in expandAndRefresh and unregistered when the sheet hides or the view
     * detaches.
     */
    private val settingsObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            setPeekHeight(false)
        }
    }

    /**
     * All three constructors end in initView, so bindings and listeners exist however the view is
     * created.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * 设置最小高度
     * @param hasNav 是否有导航栏
     */
    private fun setPeekHeight(hasNav: Boolean) {

        // Peek height is the parent height minus 206 dp. For example, a 2000 px parent with 206 dp
        // converting to 618 px gives 1382 px.
        val displayRectTop =
            behavior.parentHeight - me.jessyan.autosize.utils.AutoSizeUtils.dp2px(
                context,
                206F
            )

        // With hasNav a further 44 dp is taken off; if 44 dp converts to 132 px, the example above
        // gives 1250 px.
        val peekHeight = if (hasNav) {
            displayRectTop - me.jessyan.autosize.utils.AutoSizeUtils.dp2px(context, 44F)
        } else {
            displayRectTop
        }

        behavior.peekHeight = peekHeight
    }

    private fun initView() {
        // Renders the whole sheet into a hardware layer, so the per-frame translations and colour
        // changes in onSlide redraw it as one layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding =
            AcsphoneViewCollectResourceBinding.inflate(LayoutInflater.from(context), this)

        //解决布局点透问题
        isClickable = true

        setupToolbar()
        binding.collectRefreshlayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.hui_brand))
        // Deletes every selected door from local storage, then from doorList and the adapter. The
        // selection is cleared before exitEditModeIfEmpty, so this always leaves edit mode.
        binding.collectDeleteView.setOnClickListener {
            if (selectedDoors.isEmpty()) return@setOnClickListener
            viewModel.deleteCollectLocalData(selectedDoors)

            doorList.removeAll(selectedDoors)
            adapter.removeDoors(selectedDoors)
            selectedDoors.clear()

            updateEmptyView()
            exitEditModeIfEmpty()
        }
        // A manual pull refresh reloads saved doors, passing true as the closeNavigation argument.
        binding.collectRefreshlayout.setOnRefreshListener {
            viewModel.queryCollectLocalData(true)
        }
        // 0.5 dp divider in hui_neutral_12, padded 48 dp on the left and 0 on the right; drawn
        // under the last row as well.
        val dividerDecoration = DividerDecoration(
            ContextCompat.getColor(context, R.color.hui_neutral_12),
            AutoSizeUtils.dp2px(context, 0.5f),
            AutoSizeUtils.dp2px(context, 48f),
            0
        )
        dividerDecoration.setDrawLastItem(true)
        binding.collectRecycler.addItemDecoration(dividerDecoration)
        binding.collectRecycler.layoutManager = LinearLayoutManager(context)
        // Every row gets one right-side swipe button, 60 dp wide and full row height, in the brand
        // colour.
        binding.collectRecycler.setSwipeMenuCreator { _, rightMenu, _ ->
            val deleteItem = SwipeMenuItem(context)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.hui_brand))
                .setText(R.string.isecurephone_acsphone_delete_button)
                .setTextColor(
                    ContextCompat.getColor(context, R.color.acsphone_collect_edit_text)
                )
                .setTextSize(16)
                .setWidth(AutoSizeUtils.dp2px(context, 60f))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            rightMenu.addMenuItem(deleteItem)
        }
        // Swipe deletion removes the row by its position in doorList. If the door was also
        // selected in edit mode it is dropped from the selection, and edit mode ends when nothing
        // stays selected. The single door is then deleted from local storage and the swipe menu is
        // closed.
        binding.collectRecycler.setOnItemMenuClickListener { menuBridge, position ->
            if (doorList.isEmpty()) return@setOnItemMenuClickListener

            val bean = doorList[position]
            doorList.removeAt(position)
            adapter.removeDoor(bean)
            updateEmptyView()
            // Uses equality on DoorBean here, while the item click path matches selected doors by
            // indexCode.
            if (inEditMode && selectedDoors.contains(bean)) {
                selectedDoors.remove(bean)
                exitEditModeIfEmpty()
            }
            val beanList = ArrayList<DoorBean>()
            beanList.add(bean)
            viewModel.deleteCollectLocalData(beanList)
            menuBridge.closeMenu()
        }
        adapter = AcsCollectListAdapter()
        adapter.setOnItemClickListener(object : AcsCollectListAdapter.OnItemClickListener {
            // In edit mode a tap toggles selection from the row's selectView state. Otherwise the
            // door is posted to MainRefreshLiveData and an expanded sheet drops to collapsed.
            override fun onItemClick(selectView: ImageView, position: Int) {
                if (doorList.isEmpty()) return
                val bean = doorList[position]
                if (inEditMode) {
                    val isSelected = selectView.isSelected
                    if (isSelected) {
                        removeSelectedDoor(bean)
                    } else {
                        selectedDoors.add(bean)
                    }
                    selectView.isSelected = !isSelected
                } else {
                    MainRefreshLiveData.getInstance().value = bean
                    if (sheetState == STATE_EXPANDED) {
                        behavior.state = STATE_COLLAPSED
                    }
                }
            }
        })
        binding.collectRecycler.adapter = adapter
    }

    /**
     * The back icon goes through handleBackPress; the right text toggles edit mode only when at
     * least one door is listed.
     */
    private fun setupToolbar() {
        binding.toolbarLayout.apply {
            leftRegion.leftIconButton.setOnClickListener { handleBackPress() }
            rightRegion.textView.apply {
                setOnClickListener {
                    if (doorList.size != 0) {
                        toggleEditMode()
                    }
                }
            }
        }
    }

    /**
     * Clears the selection on both entry and exit, so each edit session starts empty.
     */
    private fun toggleEditMode() {
        selectedDoors.clear()
        adapter.setSelectedDoors(selectedDoors)
        if (inEditMode) {
            inEditMode = false
            adapter.setSelectMode(false)
            exitEditMode()
        } else {
            //进入编辑模式
            inEditMode = true
            adapter.setSelectMode(true)
            enterEditMode()
        }
    }

    /**
     * Shows the cancel label, allows the refresh spinner and the delete bar, and tells the
     * behavior it is in edit mode.
     */
    private fun enterEditMode() {
        binding.toolbarLayout.rightRegion.textView.apply {
            text =
                resources.getString(R.string.isecurephone_acsphone_cancel_button)
        }

        binding.collectRefreshlayout.setIsAllowShowSpinner(true)
        binding.collectDeleteView.visibility = View.VISIBLE
        behavior.isEditMode = true

        // -0.667 * ScreenUtils.getScreenWidth() equals what onSlide sets for the delete bar at slideOffset 0, so the bar
        // does not jump when edit mode starts in the collapsed state.
        if (behavior.state == STATE_COLLAPSED && ScreenUtils.isPortrait()) {
            // On a 1080 px wide portrait screen this is about -720.4 px.
            binding.collectDeleteView.translationY = -0.667f * ScreenUtils.getScreenWidth()
        } else
            binding.collectDeleteView.translationY = 0f
    }

    /**
     * Restores the edit label, grays it if the list is empty, resets the spinner rule for the
     * current sheet state and hides the delete bar.
     */
    private fun exitEditMode() {
        //编辑按钮变灰
        if (doorList.size == 0) {
            binding.toolbarLayout.rightRegion.textView.apply {
                setTextColor(ContextCompat.getColor(context, R.color.acsphone_gray_9b))
            }
        }
        binding.toolbarLayout.rightRegion.textView.apply {
            text =
                resources.getString(R.string.isecurephone_acsphone_edit_button)
        }

        behavior.isEditMode = false
        updateSpinnerState()

        binding.collectDeleteView.visibility = View.GONE
    }

    /**
     * Acts only when no door is still selected, and then runs the same reset as the exit branch of
     * toggleEditMode.
     */
    private fun exitEditModeIfEmpty() {
        if (selectedDoors.isEmpty()) {
            selectedDoors.clear()
            adapter.setSelectedDoors(selectedDoors)
            inEditMode = false
            adapter.setSelectMode(false)
            exitEditMode()
        }
    }

    /**
     * Only grays the edit label when the list is empty; the active colour is set again in
     * onStateChanged when the sheet expands.
     */
    private fun updateEmptyView() {
        if (doorList.isEmpty()) {
            binding.toolbarLayout.rightRegion.textView.apply {
                setTextColor(ContextCompat.getColor(context, R.color.acsphone_gray_9b))
            }
            binding.collectEmptyView.visibility = View.VISIBLE
        } else binding.collectEmptyView.visibility = View.GONE
    }

    /**
     * Matches by indexCode rather than by instance and removes only the first match; a null bean
     * or an empty selection does nothing.
     */
    private fun removeSelectedDoor(bean: DoorBean?) {
        if (selectedDoors.isEmpty() || bean == null) return
        var needRemoved: DoorBean? = null
        for (door in selectedDoors) {
            if (TextUtils.equals(door.indexCode, bean.indexCode)) {
                needRemoved = door
                break
            }
        }
        if (needRemoved != null) selectedDoors.remove(needRemoved)
    }

    /**
     * Interpolates each ARGB channel linearly and truncates to an int. For example, a channel
     * going from 255 to 51 at fraction 0.5 gives 255 + 0.5 * (51 - 255) = 153.
     */
    private fun blendColor(
        fraction: Float, @ColorInt startColor: Int,
        @ColorInt endColor: Int
    ): Int {
        //分别获取到ARGB的值
        val startA = Color.alpha(startColor)
        val startR = Color.red(startColor)
        val startG = Color.green(startColor)
        val startB = Color.blue(startColor)
        val endA = Color.alpha(endColor)
        val endR = Color.red(endColor)
        val endG = Color.green(endColor)
        val endB = Color.blue(endColor)
        //分别计算ARGB值过渡值
        val currentA = (startA + fraction * (endA - startA)).toInt()
        val currentR = (startR + fraction * (endR - startR)).toInt()
        val currentG = (startG + fraction * (endG - startG)).toInt()
        val currentB = (startB + fraction * (endB - startB)).toInt()
        return Color.argb(currentA, currentR, currentG, currentB)
    }

    /**
     * Returns true when it consumed the back press. Leaving edit mode comes first; otherwise a
     * collapsed or expanded sheet is hidden and the listener told; in any other state it returns
     * false.
     */
    fun handleBackPress(): Boolean {
        return when {
            inEditMode -> {
                toggleEditMode()
                true
            }
            sheetState == STATE_COLLAPSED || sheetState == STATE_EXPANDED -> {
                // expandAndRefresh turns hiding off, so it has to be turned back on here before
                // the hidden state can be set.
                behavior.isHideable = true
                behavior.state = STATE_HIDDEN
                onHideListener.onHide()
                true
            }
            else -> false
        }
    }

    //绑定，订阅LiveData数据
    fun <T> bindViewModel(owner: T) where T : ViewModelStoreOwner, T : LifecycleOwner {
        // The ViewModel is scoped to owner and built by AcsModelFactory; observation follows
        // owner's lifecycle.
        viewModel = ViewModelProvider(owner, AcsModelFactory()).get(CollectViewModel::class.java)
        viewModel.doors.observe(owner, Observer {
            when (it) {
                is BaseResult.Success -> {
                    // A success with null data changes nothing, and result types other than
                    // Success and ErrorResult are ignored.
                    it.data?.apply {
                        onDataLoaded(this)
                    }
                }
                is BaseResult.ErrorResult -> onLoadFailed()
                else -> {}
            }
        })
    }

    fun refreshDoors(closeNavigation: Boolean) {
        viewModel.queryCollectLocalData(closeNavigation)
    }

    /**
     * Collapses the sheet with the navigation-bar peek height, then sets the peek height without
     * that allowance. It starts a spinner and a reload 200 ms later and begins watching the
     * "navigationbar_is_min" setting.
     */
    fun expandAndRefresh() {
        setPeekHeight(true)
        behavior.isHideable = false
        behavior.state = STATE_COLLAPSED
        setPeekHeight(false)
        postDelayed({
            binding.collectRefreshlayout.setIsAllowShowSpinner(true)
            binding.collectRefreshlayout.setRefreshing(true)
            viewModel.queryCollectLocalData(true)
        }, 200)
        // The setting is looked up in Settings.Global on API 26 and above and in Settings.System
        // below that.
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

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops watching the setting when the view leaves the window, in case the sheet never
        // reached the hidden state.
        context.contentResolver.unregisterContentObserver(settingsObserver)
    }

    /**
     * Replaces the whole list in doorList and the adapter, stops the spinner, scrolls to the top
     * and refreshes the empty view and spinner rule.
     */
    private fun onDataLoaded(data: List<DoorBean>) {
        doorList.clear()
        doorList.addAll(data)
        adapter.clearDoors()
        adapter.addDoors(data)
        binding.collectRefreshlayout.setRefreshing(false)
        binding.collectRecycler.scrollToPosition(0)
        updateEmptyView()
        updateSpinnerState()
    }

    /**
     * 更新 Spinner 状态
     */
    private fun updateSpinnerState() {
        // The pull spinner is allowed only while the sheet is expanded; enterEditMode allows it
        // whatever the state.
        if (behavior.state == STATE_EXPANDED) {
            binding.collectRefreshlayout.setIsAllowShowSpinner(true)
        } else {
            binding.collectRefreshlayout.setIsAllowShowSpinner(false)
        }
    }

    private fun onLoadFailed() {
        //不能对 inEditMode 状态做变更
        doorList.clear()
        // Clears the list but, unlike onDataLoaded, also calls notifyDataSetChanged on the adapter
        // directly.
        adapter.clearDoors()
        adapter.notifyDataSetChanged()
        binding.collectRefreshlayout.setRefreshing(false)
        updateEmptyView()
        updateSpinnerState()
    }

    fun setBehavior(behavior: ViewPagerBottomSheetBehavior<AcsCollectDoorView>) {
        this.behavior = behavior
        // skipCollapsed is false so the sheet can stop at collapsed, which expandAndRefresh and
        // the item click depend on.
        this.behavior.skipCollapsed = false
        this.behavior.state = STATE_HIDDEN
        this.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The empty view moves at half the delete bar's rate. At slideOffset 1 both
                // offsets are 0, and at 0 the empty view sits at -0.3335 * ScreenUtils.getScreenWidth().
                binding.collectEmptyView.translationY = 0.5f * (slideOffset - 1) * ScreenUtils.getScreenWidth() * 0.667f

                // Offsets below 0 lie between collapsed and hidden; the toolbar stays white and
                // the method returns before the delete bar is moved.
                if (slideOffset < 0f) {
                    binding.toolbarLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.acsphone_white
                        )
                    )
                    return
                } else {
                    // From 0 to 1 the toolbar and line background blend from acsphone_white to
                    // acsphone_gray_33, and the title from hui_neutral to hui_neutral_f.
                    val fromColorBg = ContextCompat.getColor(context, R.color.acsphone_white)
                    val toColorBg = ContextCompat.getColor(context, R.color.acsphone_gray_33)
                    val contentChannelBg = blendColor(slideOffset, fromColorBg, toColorBg)
                    val fromColorCharacter = ContextCompat.getColor(context, R.color.hui_neutral)
                    val toColorCharacter =
                        ContextCompat.getColor(context, R.color.hui_neutral_f)
                    val contentChannelCharacter =
                        blendColor(slideOffset, fromColorCharacter, toColorCharacter)
                    // Below an offset of 0.10 the line keeps the fixed acsphone_gray_f5 colour
                    // instead of the blend.
                    if (slideOffset < 0.10) {
                        // sheet刚滑动时，背景直接为灰色分隔线
                        binding.collectLine.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.acsphone_gray_f5
                            )
                        )
                    } else {
                        binding.collectLine.setBackgroundColor(contentChannelBg)
                    }
                    // In dark mode the title keeps hui_neutral at every offset.
                    if(AcsphoneUtils.isDarkMode(context)) {
                        binding.toolbarLayout.middleRegion.titleView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.hui_neutral
                            )
                        )
                    } else {
                        binding.toolbarLayout.middleRegion.titleView.setTextColor(
                            contentChannelCharacter
                        )
                    }
                    binding.toolbarLayout.setBackgroundColor(contentChannelBg)
                }
                // 编辑模式下，删除栏实时跟随可见区域上移
                if (binding.collectDeleteView.visibility == View.VISIBLE) {
                    // For example, at slideOffset 0.5 on a 1080 px wide screen this gives -0.5 *
                    // 0.667 * 1080 ≈ -360.2 px, and at 1 it gives 0.
                    binding.collectDeleteView.translationY = (slideOffset - 1) * 0.667f * ScreenUtils.getScreenWidth()
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Recorded before anything else, so handleBackPress and item clicks see the new
                // state.
                sheetState = newState
                updateSpinnerState()
                when (newState) {
                    // Expanded: picks the back icon for the theme and shows the edit label, gray
                    // with no doors and in the active colour otherwise.
                    STATE_EXPANDED -> {
                        if(AcsphoneUtils.isDarkMode(context)) {
                            binding.toolbarLayout.leftRegion.leftIconButton.setLeftIcon(R.drawable.acsphone_ic_arrow_sm_left_w_black_24)
                        } else {
                            binding.toolbarLayout.leftRegion.leftIconButton.setLeftIcon(R.drawable.acsphone_ic_common_arrow_lg_left_w_white_24)
                        }

                        binding.toolbarLayout.rightRegion.textView.apply {
                            text =
                                resources.getString(R.string.isecurephone_acsphone_edit_button)
                        }
                        if (doorList.size == 0) {
                            binding.toolbarLayout.rightRegion.textView.apply {
                                setTextColor(ContextCompat.getColor(context, R.color.acsphone_gray_9b))
                            }
                        } else {
                            binding.toolbarLayout.rightRegion.textView.apply {
                                setTextColor(ContextCompat.getColor(context, R.color.acsphone_collect_edit_text))
                            }
                        }
                        binding.toolbarLayout.rightRegion.textView.visibility = View.VISIBLE
                    }

                    else -> {
                        // Covers every other state, including dragging and settling, so the edit
                        // label hides as soon as the sheet starts to move.
                        binding.toolbarLayout.leftRegion.leftIconButton.setLeftIcon(R.drawable.acsphone_ic_arrow_sm_left_w_black_24)
                        binding.toolbarLayout.rightRegion.textView.visibility = View.GONE
                        if (newState == STATE_HIDDEN) {
                            // Hiding stops the settings watch registered by expandAndRefresh.
                            context.contentResolver.unregisterContentObserver(settingsObserver)
                        }
                        // 收起BottomSheet时，关闭编辑模式
                        if (inEditMode) {
                            // Edit mode is dropped directly rather than through exitEditMode; the
                            // edit label text is rewritten the next time the sheet expands.
                            inEditMode = false
                            selectedDoors.clear()
                            adapter.setSelectMode(false)
                            adapter.setSelectedDoors(selectedDoors)
                            binding.collectDeleteView.visibility = View.GONE
                        }
                    }
                }
            }
        })
    }


    fun setOnHideListener(mOnHideListener: OnHideListener) {
        onHideListener = mOnHideListener
    }

    /**
     * Told when handleBackPress hides the sheet.
     */
    interface OnHideListener {
        fun onHide()
    }

    /**
     * Same values as BottomSheetBehavior's STATE_EXPANDED, STATE_COLLAPSED and STATE_HIDDEN, so
     * they can be compared with the states the behavior reports.
     */
    private companion object {
        // bottom sheet states
        const val STATE_EXPANDED = 3
        const val STATE_COLLAPSED = 4
        const val STATE_HIDDEN = 5
    }
}
