/*
 * Runs a live-preview screen that plays windows in one-window mode, with a portrait control bar,
 * an auto-hiding overlay, PTZ and fish-eye bars inflated on first use, and a record time bar that
 * opens playback. An activity-scoped SinglePreviewViewModel drives it: when its tag equals
 * "SinglePreviewFragment", the play windows are rebuilt from its resources and the time bar is
 * reset. Buttons on both control views report to onWindowSelected, which dispatches on the view
 * id. Collect actions send resource beans back to the view model, and PreviewViewModel results
 * become toasts. The view binding must exist before any listener or the lazy overlay is touched.
 */
package hik.isee.vmsphone.ui.single.preview

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.core.util.valueIterator
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.gyf.immersionbar.ImmersionBar
import com.mellera.utils.ResourceUtils
import com.mellera.utils.TimeUtils
import hik.common.hui.popover.base.PopoverStyle
import hik.common.hui.popover.view.PopoverPopup
import hik.isee.basic.annotation.LogEvent
import hik.isee.basic.base.BaseFragment
import hik.isee.basic.base.BaseResult
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentSinglePreviewBinding
import hik.isee.vmsphone.databinding.VmsWindowPopBinding
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.ui.playback.PlaybackActivity
import hik.isee.vmsphone.ui.preview.AutoHideControl
import hik.isee.vmsphone.ui.preview.FishEyeActionBar
import hik.isee.vmsphone.ui.preview.PlayWindowRegistry
import hik.isee.vmsphone.ui.preview.PlayWindowView
import hik.isee.vmsphone.ui.preview.PreviewViewModel
import hik.isee.vmsphone.ui.preview.PtzActionBar
import hik.isee.vmsphone.ui.preview.ViewWindowSelectListener
import hik.isee.vmsphone.ui.setting.VideoSettingActivity
import hik.isee.vmsphone.widget.livedata.PtzBarCloseLiveData
import hik.isee.vmsphone.widget.page.PagerGridLayoutManager
import hik.isee.vmsphone.widget.page.PlayWindow
import hik.isee.vmsphone.widget.page.WindowGroup
import hik.isee.vmsphone.widget.timebar.TimeBarView
import me.jessyan.autosize.utils.AutoSizeUtils

class SinglePreviewFragment : BaseFragment(), ViewWindowSelectListener {
    /**
     * Set in onCreateView; autoHideControl, every listener and every observer read it, so none may
     * run before the view is created.
     */
    private lateinit var viewBinding: VmsFragmentSinglePreviewBinding
    /**
     * Stays null until showPtzActionBar inflates its stub, so callers use safe calls.
     */
    private var ptzActionBar: PtzActionBar? = null
    /**
     * Stays null until showFishEyeActionBar inflates its stub, so callers use safe calls.
     */
    private var fishEyeActionBar: FishEyeActionBar? = null

    /**
     * Last time accepted by onTimeSelected while the record time label was visible; tapping
     * recordTimeLayout opens playback at this time. It starts at 0.
     */
    private var selectedTime: Long = 0
    /**
     * Scoped to the activity, so tag, selection and collected resources are shared with whatever
     * else uses that activity's store.
     */
    private val singlePreviewViewModel: SinglePreviewViewModel by activityViewModels {
        VmsModelFactory()
    }
    private val previewViewModel: PreviewViewModel by viewModels {
        VmsModelFactory()
    }


    /**
     * Resolved on first access from the binding, then wired to the window group and back to this
     * fragment as its action listener, so the first access must follow onCreateView.
     */
    private val autoHideControl: AutoHideControl by lazy {
        viewBinding.autoHideControl.apply {
            setWindowGroupAdapter(viewBinding.windowGroup)
            bindAutoHideControl(this)
        }
    }

    companion object {
        fun newInstance() = SinglePreviewFragment()
    }


    /**
     * Returns without doing anything when there is no current window or it has no playback bean.
     * Otherwise it starts PlaybackActivity with request code 101, which onActivityResult handles.
     */
    @LogEvent("VmsphonePreviewReplay")
    private fun handlePreviewPlayback(selectTime: Long) {
        val curWindowView = viewBinding.windowGroup.curWindowView ?: return
        val curBean = curWindowView.playbackResourceBean ?: return
        val intent = Intent(requireActivity(), PlaybackActivity::class.java)
        intent.putExtra("select_resource", curBean)
        intent.putExtra("location_time", selectTime)
        intent.putExtra("from_link_play", true)
        startActivityForResult(intent, 101)
    }

    /**
     * Observers are attached here because viewLifecycleOwner is only valid once the view exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModels()
    }

    /**
     * Sends every non-idle window's bean on the current page to the view model in window order.
     * Example: windows [playing, idle, playing] give a two-item list from positions 0 and 2. With
     * no playing window nothing is sent.
     */
    private fun collectAllWindows() {
        val resourceBeans = getPlayingResourceBeans()
        if (resourceBeans.size() == 0) return
        val resourceBeanList = mutableListOf<ResourceBean>()
        for (resourceBean in resourceBeans.valueIterator()) {
            resourceBeanList.add(resourceBean)
        }
        singlePreviewViewModel.setCollectedResources(resourceBeanList)
    }

    /**
     * Keys are page positions and not a running count, so idle windows leave gaps in the keys;
     * valueIterator then walks the values in ascending key order.
     */
    private fun getPlayingResourceBeans(): SparseArray<ResourceBean> {
        val resourceBeans = SparseArray<ResourceBean>()
        var index = 0
        viewBinding.windowGroup.curPageWindowList.forEach {
            // Every window in the page list is cast to PlayWindowView; any other type would throw
            // ClassCastException.
            val playWindowView = it as PlayWindowView
            if (playWindowView.playStatus != PlayStatus.IDLE) {
                resourceBeans.put(index, playWindowView.resourceBean)
            }
            index++
        }
        return resourceBeans
    }

    /**
     * The portrait control gets the window group to act on and reports its button clicks to
     * onWindowSelected.
     */
    private fun bindPortraitControl() {
        viewBinding.portraitControlView.setWindowGroup(viewBinding.windowGroup)
        viewBinding.portraitControlView.setOnActionBtnClickListener(this)
    }

    /**
     * The record time label starts hidden. The callback sets the bar state from each query result
     * and from scrolling or selection, and the bar then starts in the no-record state without the
     * shortcut image.
     */
    private fun initRecordTimeBar() {
        viewBinding.recordTimeGroup.visibility = View.GONE
        viewBinding.timeBar.setTimeBarCallback(object : TimeBarView.TimeBarListener {
            override fun onTimeChanged(curSelectTime: Long) {
            }

            // Each result code sets four views: the bar, the shortcut image, the tip and the time
            // group. "0" shows the bar and the shortcut. "63963153" shows the empty-records tip
            // with the shortcut. The two codes below show their own tip texts, and any other code
            // shows the empty-records tip without the shortcut.
            override fun onRecordQueryResult(code: String) {
                when (code) {
                    "0" -> {
                        viewBinding.timeBar.visibility = View.VISIBLE
                        viewBinding.toRecordImage.visibility = View.VISIBLE
                        viewBinding.noRecordTip.visibility = View.GONE
                        viewBinding.recordTimeGroup.visibility = View.GONE
                    }
                    "63963153" -> {
                        setNoRecordStateOf(true)
                    }
                    "63963162" -> {
                        // INVISIBLE rather than GONE keeps the bar's space in the layout while the
                        // tip is shown.
                        viewBinding.timeBar.visibility = View.INVISIBLE
                        viewBinding.recordTimeGroup.visibility = View.GONE
                        viewBinding.toRecordImage.visibility = View.GONE
                        viewBinding.noRecordTip.text =
                            getString(R.string.vmsphone_playback_privilege_null)
                        viewBinding.noRecordTip.visibility = View.VISIBLE
                    }
                    "63963155" -> {
                        viewBinding.timeBar.visibility = View.INVISIBLE
                        viewBinding.recordTimeGroup.visibility = View.GONE
                        viewBinding.toRecordImage.visibility = View.GONE
                        viewBinding.noRecordTip.text =
                            getString(R.string.vmsphone_playback_rec_location_empty)
                        viewBinding.noRecordTip.visibility = View.VISIBLE
                    }
                    else -> {
                        setNoRecordStateOf(false)
                    }
                }
            }

            override fun onTouchStart() {}
            // The label stays visible only when selectTime lies inside [recordStartTime,
            // recordEndTime], and -1 for either bound hides it. Example: records 08:00 to 09:00
            // and a selection at 08:30 give the text "08:30:00", re-enable the layout and store
            // the time. A selection at 09:10 hides the group and keeps the old selectedTime.
            override fun onTimeSelected(selectTime: Long) {
                if (viewBinding.timeBar.recordStartTime == -1L || selectTime < viewBinding.timeBar.recordStartTime) {
                    viewBinding.recordTimeGroup.visibility = View.GONE
                }
                if (viewBinding.timeBar.recordEndTime == -1L || selectTime > viewBinding.timeBar.recordEndTime) {
                    viewBinding.recordTimeGroup.visibility = View.GONE
                }
                // The label is shown only by onTimeScrolling, so a selection without a prior
                // scroll also returns here.
                if (viewBinding.recordTimeGroup.visibility != View.VISIBLE) {
                    return
                }
                viewBinding.recordTimeLayout.isEnabled = true
                val time = com.blankj.utilcode.util.TimeUtils.millis2String(selectTime, "HH:mm:ss")
                viewBinding.recordTimeText.text = time
                this@SinglePreviewFragment.selectedTime = selectTime
            }

            // While scrolling, the label shows the live time but the layout is disabled, so a tap
            // cannot open playback before onTimeSelected stores the time. Nothing is shown when no
            // record start is known (-1).
            override fun onTimeScrolling(selectTime: Long) {
                if (viewBinding.timeBar.recordStartTime == -1L) {
                    return
                }
                viewBinding.recordTimeGroup.visibility = View.VISIBLE
                val time = com.blankj.utilcode.util.TimeUtils.millis2String(selectTime, "HH:mm:ss")
                viewBinding.recordTimeLayout.isEnabled = false
                viewBinding.recordTimeText.text = time
            }

            override fun onRefreshRequested() {
                viewBinding.timeBar.refresh()
            }

            override fun onTouchEnd() {

            }
        })

        setNoRecordStateOf(false)
        viewBinding.recordTimeLayout.setOnClickListener {
            handlePreviewPlayback(selectedTime)
        }
        // The shortcut ignores any selection and opens playback at TimeUtils.startOfDay of the
        // current time.
        viewBinding.toRecordImage.setOnClickListener {
            handlePreviewPlayback(
                TimeUtils.startOfDay(System.currentTimeMillis())
            )
        }
    }

    /**
     * Sets up, in order, the title bar, the window group listeners, the portrait control and the
     * time bar.
     */
    override fun initView(view: View) {
        initTitleBar()
        initWindowGroupListeners()
        bindPortraitControl()
        initRecordTimeBar()
    }

    private fun initTitleBar() {
        viewBinding.titleBar.leftRegion.leftIconButton.setOnClickListener {
            requireActivity().finish()
        }
    }

    /**
     * Inflated with attachToParent false; the fragment machinery attaches the returned root.
     */
    @LogEvent("ElsphoneLinkPreview")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = VmsFragmentSinglePreviewBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * The tag works as a switch: only the value "SinglePreviewFragment" rebuilds the windows and
     * resets the bar, and other values are ignored here. A Success result shows the save-success
     * toast, an ErrorResult shows the save-name error, and other results show nothing. A true
     * PtzBarCloseLiveData value refreshes the button states in both controls.
     */
    private fun observeViewModels() {
        singlePreviewViewModel.tag.observe(viewLifecycleOwner) {
            if (it == "SinglePreviewFragment") {
                refreshPlayWindows()
                refreshTimeBar()
            }
        }
        previewViewModel.result.observe(viewLifecycleOwner) {
            if (it is BaseResult.Success<*>) {
                ToastUtils.showShort(R.string.isecurephone_vms_save_success_msg)
            } else if (it is BaseResult.ErrorResult<*>) {
                ToastUtils.showShort(R.string.isecurephone_vms_save_error_save_name_msg)
            }
        }
        PtzBarCloseLiveData.getInstance().observe(viewLifecycleOwner) {
            if (it) {
                viewBinding.portraitControlView.updateEnlargeAndRecordStates()
                autoHideControl.refreshButtonStates()
            }
        }
    }

    /**
     * A nested, not inner, class, so it holds the fragment explicitly. It keeps the latest popover
     * so the chosen action or a long press can dismiss it.
     */
    private class WindowSelectCallback constructor(
        private val fragment: SinglePreviewFragment
    ) :
        WindowGroup.WindowTouchListener {
        private var popover: PopoverPopup? = null

        /**
         * No popover opens in single-window mode or on an idle window. The popover reports action
         * index 0 to collect, 1 to delete and 2 to capture.
         */
        override fun onWindowSelected(selectView: PlayWindow) {
            val playWindow = selectView as PlayWindowView
            if (fragment.viewBinding.windowGroup.windowMode == PagerGridLayoutManager.GridMode.ONE) return
            if (playWindow.playStatus == PlayStatus.IDLE) return
            // The popover opens above a window whose bottom edge is at or past ScreenUtils.getScreenHeight(),
            // otherwise below it; buildWindowPopover turns this flag into the gravity and the sign
            // of the offset.
            val showOnTop = playWindow.bottom >= ScreenUtils.getScreenHeight()
            // The popover is dismissed before any action runs.
            popover = fragment.buildWindowPopover(playWindow, showOnTop) {
                popover?.dismiss()
                when (it) {
                    0 -> {
                        playWindow.resourceBean?.let { bean ->
                            fragment.singlePreviewViewModel.setCollectedResources(listOf(bean))
                        }
                    }
                    // Delete runs the same reset, attach and detach steps as stopAllPlayWindows,
                    // clears the window's slot by serial, then resets the time bar to today and
                    // shows no-record without the shortcut.
                    1 -> {
                        playWindow.onReset()
                        playWindow.onAttached()
                        playWindow.onDetached()
                        fragment.autoHideControl.updateButtonStates()
                        fragment.viewBinding.windowGroup.clearResource(playWindow.windowSerial)
                        fragment.viewBinding.timeBar.reset(
                            TimeUtils.startOfDay(System.currentTimeMillis())
                        )
                        fragment.setNoRecordStateOf(false)
                    }
                    2 -> {
                        playWindow.capturePicture()
                    }
                }
            }
        }

        override fun onWindowLongPress() {
            popover?.dismiss()
        }

    }

    /**
     * Back-press handling follows visibility: enabled while shown, disabled while hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        setBackPressEnabled(!hidden)
    }


    /**
     * A window click makes that window the target of the overlay, the portrait control and the
     * time bar, after the primary entry in PlayWindowRegistry is cleared.
     */
    private fun initWindowGroupListeners() {
        viewBinding.windowGroup.setOnWindowClickListener(object :
            WindowGroup.WindowClickListener {
            override fun onWindowClick(windowView: PlayWindow) {
                val playWindowView = windowView as PlayWindowView
                PlayWindowRegistry.clearPrimary()
                autoHideControl.setWindowView(playWindowView)
                viewBinding.portraitControlView.setWindowView(playWindowView)
                viewBinding.windowGroup.curWindowView?.let {
                    viewBinding.timeBar.setPlayWindow(it)
                }
                // Posted to the control's queue so the overlay shows after the current click
                // handling has finished.
                autoHideControl.post {
                    autoHideControl.show()
                }
            }

            // When the view model's tag is not this fragment, the preview is hidden and the swap
            // event is dropped. Otherwise type and param1 go to toggleControls unchanged.
            override fun onWindowSwap(type: Int, param1: Int) {
                if (singlePreviewViewModel.tag.value != "SinglePreviewFragment") {
                    singlePreviewViewModel.hidePreview()
                    return
                }
                autoHideControl.toggleControls(type, param1)
            }

        })
        viewBinding.windowGroup.setOnWindowTouchListener(WindowSelectCallback(this))
        viewBinding.windowGroup.setOnPageChangeListener(object : WindowGroup.PageChangeListener {
            override fun onPageChanged(pageCount: Int, curIndex: Int) {
                autoHideControl.updatePageText(pageCount, curIndex)
            }
        })
    }

    /**
     * Outside preview mode the group is only refreshed. In preview mode the playing windows are
     * released first, then the group is rebuilt in ONE mode from playResources and resourceCount,
     * starting at selectedPos.
     */
    private fun refreshPlayWindows() {
        if (!singlePreviewViewModel.isShowPreview()) {
            viewBinding.windowGroup.refresh()
            return
        }
        releasePlayWindows()
        val selectedPos = singlePreviewViewModel.selectedPos
        viewBinding.windowGroup.setResourceList(
            singlePreviewViewModel.playResources,
            singlePreviewViewModel.resourceCount,
            PagerGridLayoutManager.GridMode.ONE,
            selectedPos
        )
    }

    /**
     * Only in preview mode are the label hidden and the bar reset to today; otherwise the bar
     * keeps its state.
     */
    private fun refreshTimeBar() {
        if (singlePreviewViewModel.isShowPreview()) {
            viewBinding.recordTimeGroup.visibility = View.GONE
            viewBinding.timeBar.reset(TimeUtils.startOfDay(System.currentTimeMillis()))
        }
    }

    /**
     * Controls and the PTZ and fish-eye bars are closed before any window is reset. Only non-idle
     * windows are reset and detached, then the window cache is cleared. Unlike stopAllPlayWindows,
     * it neither re-attaches windows nor clears their resource slots.
     */
    private fun releasePlayWindows() {
        autoHideControl.hideControls()
        ptzActionBar?.closePtz()
        fishEyeActionBar?.closeFishEye()
        viewBinding.windowGroup.curPageWindowList.forEach {
            val playWindowView = it as PlayWindowView
            if (playWindowView.playStatus != PlayStatus.IDLE) {
                playWindowView.onReset()
                playWindowView.onDetached()
            }
        }
        viewBinding.windowGroup.clearWindowCache()
    }

    /**
     * Code 101 is used for both the playback and the video-setting screens, so returning from
     * either re-reads the swipe setting. "left_right_turning" true, which is the default, gives
     * direction 1 and false gives 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            101 -> {
                // 左右滑动
                val direction = if (true == SPStaticUtils.getBoolean(
                        "left_right_turning",
                        true
                    )
                ) 1 else 0
                viewBinding.windowGroup.setOrientation(direction)
            }
        }
    }

    /**
     * Handles button clicks from both the overlay and the portrait control; ids not listed here
     * are ignored. The PTZ, fish-eye and enlarge buttons hide the overlay first.
     */
    override fun onWindowSelected(view: View, byUser: Boolean) {
        when (view.id) {
            R.id.landFishEyeButton, R.id.fishEyeButton -> {
                autoHideControl.hideControls()
                showFishEyeActionBar()
            }
            R.id.enlargeButton -> {
                autoHideControl.hideControls()
            }
            R.id.landPtzButton, R.id.ptzButton -> {
                autoHideControl.hideControls()
                showPtzActionBar()
            }
            R.id.talkButton -> {
                autoHideControl.hideTalkFailed()
            }
            R.id.videoSetting -> {
                startActivityForResult(
                    Intent(
                        requireActivity(),
                        VideoSettingActivity::class.java
                    ), 101
                )
            }
            // Stop resets the bar to today and shows no-record without the shortcut.
            R.id.stopButton -> {
                viewBinding.timeBar.reset(
                    TimeUtils.startOfDay(System.currentTimeMillis())
                )
                setNoRecordStateOf(false)
            }
            R.id.collectAll -> {
                collectAllWindows()
            }
            // Collects only the current window's bean; with no current window or no bean nothing
            // is sent.
            R.id.collectButton -> {
                viewBinding.windowGroup.curWindowView?.let {
                    it.resourceBean?.run {
                        singlePreviewViewModel.setCollectedResources(listOf(this))
                    }
                }
            }
            R.id.stopAll -> {
                stopAllPlayWindows()
            }
            // Stops every playing window before finishing the activity.
            R.id.closeButton -> {
                stopAllPlayWindows()
                requireActivity().finish()
            }
        }
    }

    /**
     * For each non-idle window on the current page, in order: reset, attach, detach, then clear
     * its resource slot by serial. The sequence finishes each window before it moves to the next.
     */
    private fun stopAllPlayWindows() {
        autoHideControl.hideControls()
        viewBinding.windowGroup.curPageWindowList.asSequence().map { it as PlayWindowView }
            .filter { it.playStatus != PlayStatus.IDLE }.forEach {
                it.onReset()
                it.onAttached()
                it.onDetached()
                viewBinding.windowGroup.clearResource(it.windowSerial)
            }
    }

    /**
     * A back press is consumed in priority order: an open PTZ bar, the fish-eye bar, a popup in
     * the overlay, then landscape, which switches back to ONE mode and portrait. Only in portrait
     * with nothing open are the windows released and the activity finished.
     */
    override fun onBackPressed() {
        if (ptzActionBar?.closePtzIfOpen() == true) return
        if (fishEyeActionBar?.closeFishEye() == true) return
        if (autoHideControl.dismissPopup()) return
        if (ScreenUtils.isLandscape()) {
            viewBinding.windowGroup.setWindowMode(PagerGridLayoutManager.GridMode.ONE)
            ScreenUtils.setPortrait(requireActivity())
            return
        }
        releasePlayWindows()
        requireActivity().finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshLayoutForOrientation()
    }

    /**
     * Constraints are updated first, then the rest of the layout. Portrait shows the title bar,
     * turns off double-click, rebinds the current window to the portrait control and time bar, and
     * clears the padding. Landscape hides the title bar, turns on double-click and uses the
     * window-group background.
     */
    private fun refreshLayoutForOrientation() {
        updateWindowGroupConstraints()
        if (ScreenUtils.isPortrait()) {
            viewBinding.titleBar.visibility = View.VISIBLE
            viewBinding.windowGroup.setDoubleClickEnable(false)
            viewBinding.root.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(), R.color.vms_common_bg
                )
            )
            viewBinding.windowGroup.curWindowView?.let { playWindow ->
                viewBinding.portraitControlView.setWindowView(playWindow)
                viewBinding.timeBar.setPlayWindow(playWindow)
            }
            viewBinding.windowGroup.setPadding(0, 0, 0, 0)
            viewBinding.autoHideControl.setPadding(0, 0, 0, 0)
        } else if (ScreenUtils.isLandscape()) {
            viewBinding.titleBar.visibility = View.GONE
            viewBinding.windowGroup.setDoubleClickEnable(true)
            viewBinding.root.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(), R.color.vms_window_group_bg
                )
            )
            // Left padding is applied only when ImmersionBar.hasNotchScreen(this) holds, after a 100 ms delay.
            if (ImmersionBar.hasNotchScreen(this)) {
                // The window group and the overlay get the same left inset so they stay aligned.
                viewBinding.root.postDelayed({
                    val leftPadding = ImmersionBar.getNotchHeight(this)
                    viewBinding.windowGroup.setPadding(leftPadding, 0, 0, 0)
                    viewBinding.autoHideControl.setPadding(leftPadding, 0, 0, 0)
                }, 100)
            }
        }
    }

    /**
     * Clears the primary entry in PlayWindowRegistry when the fragment is destroyed, as the click
     * handler does before it binds a window.
     */
    override fun onDestroy() {
        super.onDestroy()
        PlayWindowRegistry.clearPrimary()
    }

    private fun bindAutoHideControl(autoHideControl: AutoHideControl) {
        autoHideControl.setOnActionBtnClickListener(this)
    }

    /**
     * Returns early when the bar is not inflated. The clone copies the root's current constraints,
     * so only the bar's vertical anchors change: in portrait it sits between the window group and
     * the parent bottom, and in landscape it spans the window group's height.
     */
    private fun updateFishEyeConstraints() {
        val triggerView = fishEyeActionBar ?: return
        val triggerViewId = triggerView.id
        val constraintSet = ConstraintSet()
        constraintSet.clone(viewBinding.root)
        constraintSet.clear(triggerViewId, BOTTOM)
        constraintSet.clear(triggerViewId, TOP)
        if (ScreenUtils.isPortrait()) {
            constraintSet.connect(triggerViewId, TOP, R.id.windowGroup, BOTTOM)
            constraintSet.connect(triggerViewId, BOTTOM, ConstraintSet.PARENT_ID, BOTTOM)
        } else {
            constraintSet.connect(triggerViewId, TOP, R.id.windowGroup, TOP)
            constraintSet.connect(triggerViewId, BOTTOM, R.id.windowGroup, BOTTOM)
        }
        constraintSet.applyTo(viewBinding.root)
    }

    /**
     * Same anchoring as the fish-eye bar. In portrait the PTZ bar fills the space below the window
     * group, and in landscape it spans the window group's top to bottom.
     */
    private fun updatePtzConstraints() {
        val triggerView = ptzActionBar ?: return
        val triggerViewId = triggerView.id
        val constraintSet = ConstraintSet()
        constraintSet.clone(viewBinding.root)
        constraintSet.clear(triggerViewId, TOP)
        constraintSet.clear(triggerViewId, BOTTOM)
        if (ScreenUtils.isPortrait()) {
            constraintSet.connect(triggerViewId, TOP, R.id.windowGroup, BOTTOM)
            constraintSet.connect(triggerViewId, BOTTOM, ConstraintSet.PARENT_ID, BOTTOM)
        } else {
            constraintSet.connect(triggerViewId, TOP, R.id.windowGroup, TOP)
            constraintSet.connect(triggerViewId, BOTTOM, R.id.windowGroup, BOTTOM)
        }
        constraintSet.applyTo(viewBinding.root)
    }

    /**
     * TOP and BOTTOM are cleared first so the landscape bottom anchor does not remain after a
     * switch to portrait. Landscape stretches the group between the parent's edges with
     * MATCH_CONSTRAINT height; portrait wraps its content below the title bar.
     */
    private fun updateWindowGroupConstraints() {
        val windowGroupId = viewBinding.windowGroup.id
        val constraintSet = ConstraintSet()
        constraintSet.clone(viewBinding.root)
        constraintSet.clear(windowGroupId, TOP)
        constraintSet.clear(windowGroupId, BOTTOM)
        if (ScreenUtils.isLandscape()) {
            constraintSet.constrainHeight(windowGroupId, ConstraintSet.MATCH_CONSTRAINT)
            constraintSet.connect(windowGroupId, TOP, ConstraintSet.PARENT_ID, TOP)
            constraintSet.connect(windowGroupId, BOTTOM, ConstraintSet.PARENT_ID, BOTTOM)
        } else {
            constraintSet.constrainHeight(windowGroupId, ConstraintSet.WRAP_CONTENT)
            constraintSet.connect(windowGroupId, TOP, R.id.titleBar, BOTTOM)
        }
        constraintSet.applyTo(viewBinding.root)
    }

    /**
     * A ViewStub can be inflated only once, so the bar is created on the first call and reused
     * later. Constraints are re-applied on every show because the orientation may have changed,
     * and the bar is shown only when there is a current window.
     */
    private fun showFishEyeActionBar() {
        if (fishEyeActionBar == null) {
            fishEyeActionBar =
                (viewBinding.fishEyeActionBarStub.inflate() as FishEyeActionBar).apply {
                    setWindowGroup(viewBinding.windowGroup)
                }
        }
        updateFishEyeConstraints()
        viewBinding.windowGroup.curWindowView?.let { playWindow ->
            fishEyeActionBar?.setWindowView(playWindow)
            fishEyeActionBar?.show()
        }
    }

    private fun showPtzActionBar() {
        if (ptzActionBar == null) {
            ptzActionBar = (viewBinding.ptzActionBarStub.inflate() as PtzActionBar).apply {
                setWindowGroup(viewBinding.windowGroup)
            }
        }
        updatePtzConstraints()
        viewBinding.windowGroup.curWindowView?.let { playWindow ->
            ptzActionBar?.setWindowView(playWindow)
            ptzActionBar?.show()
        }
    }

    /**
     * toRecord controls only the shortcut image. The bar is always made invisible, the time label
     * hidden and the empty-records tip shown.
     */
    private fun setNoRecordStateOf(toRecord: Boolean) {
        viewBinding.timeBar.visibility = View.INVISIBLE
        viewBinding.toRecordImage.visibility = if (toRecord) View.VISIBLE else View.GONE
        viewBinding.noRecordTip.visibility = View.VISIBLE
        viewBinding.noRecordTip.text = getString(R.string.vmsphone_record_segments_empty)
        viewBinding.recordTimeGroup.visibility = View.GONE
    }


    /**
     * Builds a 186 by 56 dp popover that can be dismissed by an outside touch and shows it on
     * view. Example: isTop true gives gravity TOP and offsetY of minus 6 dp in pixels, and false
     * gives BOTTOM and plus 6 dp. The collect, delete and capture buttons call function with 0, 1
     * and 2.
     */
    private fun buildWindowPopover(
        view: View,
        isTop: Boolean,
        function: (Int) -> Unit
    ): PopoverPopup {
        val gravity = if (isTop) Gravity.TOP else Gravity.BOTTOM
        val offset =
            if (isTop) -AutoSizeUtils.dp2px(context, 6f) else AutoSizeUtils.dp2px(context, 6f)
        val popoverViewBinding = VmsWindowPopBinding.inflate(LayoutInflater.from(this.requireContext()))
        val builder = PopoverPopup.Builder(requireActivity())
        builder.setSize(AutoSizeUtils.dp2px(requireContext(), 186f), AutoSizeUtils.dp2px(requireContext(), 56f))
        builder.setContentView(popoverViewBinding.root)
        builder.setOutsideTouchable(true)
        builder.setFocusable(true)

        val popoverStyle = PopoverStyle(requireContext())
        popoverStyle.offsetY = offset
        popoverStyle.backgroundColor = ResourceUtils.getColor(R.color.hui_neutral)
        builder.setStyle(popoverStyle)
        val popover = builder.build()
        popover.show(view, gravity)
        popoverViewBinding.collectPopButton.setOnClickListener {
            function(0)
        }

        popoverViewBinding.deletePopButton.setOnClickListener {
            function(1)
        }

        popoverViewBinding.capturePopButton.setOnClickListener {
            function(2)
        }
        return popover
    }
}
