/*
 * Runs the live-preview screen. It manages a grid of play windows (windowGroup), the auto-hide and
 * portrait control bars, a record time bar, optional PTZ and fish-eye bars, and
 * picture-in-picture. Button clicks from both control bars arrive in onWindowSelected. Whenever
 * the activity-scoped SelectPreviewViewModel tag becomes "PreviewFragment", loadPreviewData pushes
 * the selected resources into the grid. previewViewModel.isPortraitMultiPlay and inPipMode are
 * shared state that the layout methods and lifecycle callbacks read: enterPortraitMultiPlay and
 * exitFullscreenMode flip the first, while enterPiPMode sets inPipMode before the system
 * transition and onResume or onStop clear it. Grid mode and video settings persist in
 * SPStaticUtils keys and are read back on load, or when an activity started with request code 101
 * returns.
 */
package hik.isee.vmsphone.ui.preview

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Rational
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.util.forEach
import androidx.core.util.valueIterator
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ScreenUtils
import com.gyf.immersionbar.ImmersionBar
import com.hikvision.hatomplayer.core.Quality
import com.mellera.utils.PermissionUtils
import com.mellera.utils.ResourceUtils
import com.mellera.utils.TimeUtils

import hik.common.hui.modal.ModalDialog
import hik.common.hui.popover.base.PopoverStyle
import hik.common.hui.popover.view.PopoverPopup
import hik.isee.basic.annotation.LogEvent
import hik.isee.basic.annotation.LogEventWithIntParam
import hik.isee.basic.base.BaseFragment
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentPreviewBinding
import hik.isee.vmsphone.databinding.VmsPerviewWindowModePopBinding
import hik.isee.vmsphone.databinding.VmsWindowPopBinding
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.ui.playback.PlaybackActivity
import hik.isee.vmsphone.ui.select.SelectPreviewViewModel
import hik.isee.vmsphone.ui.setting.VideoSettingActivity
import hik.isee.vmsphone.text.PipHelper
import hik.isee.vmsphone.widget.NameInputDialog
import hik.isee.vmsphone.widget.livedata.PtzBarCloseLiveData
import hik.isee.vmsphone.widget.page.PagerGridLayoutManager
import hik.isee.vmsphone.widget.page.PlayResource
import hik.isee.vmsphone.widget.page.PlayWindow
import hik.isee.vmsphone.widget.page.WindowGroup
import hik.isee.vmsphone.widget.page.createPlayResource
import hik.isee.vmsphone.widget.timebar.TimeBarView

import java.util.ArrayList

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 预览Fragment - 负责播放管理
 */
@SuppressLint("NewApi")
class PreviewFragment : BaseFragment(), ViewWindowSelectListener {

    /**
     * Assigned in onCreateView. Every other member reaches views through it, including the lazy
     * autoHideControl, so nothing may run before the view is created.
     */
    internal lateinit var viewBinding: VmsFragmentPreviewBinding

    /**
     * Built with this fragment. It is the grid's touch listener, and its onWindowLongPress is also
     * called on every window click and in onDestroy.
     */
    private val windowSelectListener = WindowSelectListener(this)

    /**
     * Stays 0 until the post in initView runs. enterPiPMode subtracts it from the screen height,
     * so a PiP request made before that post uses the full height.
     */
    private var statusBarHeight: Int = 0

    /**
     * Null until the first PTZ button press inflates the stub in initPtzBar. Every use is
     * null-safe, so back press and layout work before that.
     */
    private var ptzActionBar: PtzActionBar? = null

    /**
     * Null until initFishEyeBar inflates its stub. Like the PTZ bar, every access goes through a
     * safe call.
     */
    private var fishEyeActionBar: FishEyeActionBar? = null

    /**
     * Time in milliseconds where the last time-bar scroll ended inside the record range. The
     * record-time button opens playback at this time.
     */
    private var playbackTime: Long = 0L

    /**
     * Created once, on the first PiP entry. releaseMediaReceiver unregisters it and sets it back
     * to null, so the next registerMediaReceiver builds it again.
     */
    private var mediaReceiver: BroadcastReceiver? = null

    /**
     * True from the moment enterPiPMode asks for PiP until onResume runs outside PiP or onStop
     * sees PiP closed. While it is set, onConfigurationChanged skips re-layout.
     */
    private var inPipMode = false

    /**
     * One shared builder, so the aspect ratio set in enterPiPMode and the actions set in
     * updatePipActions both end up in every build().
     */
    private val pipParamsBuilder: PictureInPictureParams.Builder by lazy { PictureInPictureParams.Builder() }

    /**
     * Activity-scoped, so it carries the selection made on the resource selection fragments into
     * this one.
     */
    internal val selectViewModel: SelectPreviewViewModel by activityViewModels { VmsModelFactory() }
    /**
     * Fragment-scoped. It holds isPortraitMultiPlay and the local-view save result observed in
     * setupEventObservers.
     */
    private val previewViewModel: PreviewViewModel by viewModels { VmsModelFactory() }
    /**
     * The first access binds the control to the window group and registers this fragment as its
     * button listener. It therefore must not be touched before onCreateView.
     */
    internal val autoHideControl: AutoHideControl by lazy {
        viewBinding.autoHideControl.apply {
            setWindowGroupAdapter(viewBinding.windowGroup)
            bindAutoHideControl(this)
        }
    }


    companion object {
        fun newInstance(): PreviewFragment {
            return PreviewFragment()
        }
    }

    /**
     * The view is inflated with attachToRoot false, and its root is returned for the fragment to
     * attach.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = VmsFragmentPreviewBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * Listeners are wired before any data arrives. Data only comes later, through the tag observer
     * registered in onActivityCreated.
     */
    override fun initView(view: View) {
        setupTitleBar()
        setupWindowGroup()
        setupPortraitControl()
        initTimeBar()
        // Posted so the notch height is read after the view has been attached and laid out, not
        // during inflation.
        viewBinding.root.post {
            statusBarHeight = ImmersionBar.getNotchHeight(this@PreviewFragment)
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop with the view and are added again
     * when it is recreated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupEventObservers()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hidden fragment stops taking back presses, so the screen shown over it gets them.
        setBackPressEnabled(!hidden)
    }


    /**
     * Each earlier step consumes the press: an open PTZ bar closes, then fish-eye, then a popup.
     * Otherwise landscape goes to a single window in portrait, portrait multi-play goes to a
     * single window outside fullscreen, and anything else stops playback and finishes the
     * activity.
     */
    override fun onBackPressed() {
        if (ptzActionBar?.closePtzIfOpen() == true) return
        if (fishEyeActionBar?.closeFishEye() == true) return
        if (autoHideControl.dismissPopup()) return

        when {
            ScreenUtils.isLandscape() -> {
                viewBinding.windowGroup.windowMode = PagerGridLayoutManager.GridMode.ONE
                ScreenUtils.setPortrait(requireActivity())
            }
            previewViewModel.isPortraitMultiPlay -> {
                viewBinding.windowGroup.windowMode = PagerGridLayoutManager.GridMode.ONE
                exitFullscreenMode()
            }
            else -> {
                stopAllWindows()
                requireActivity().finish()
            }
        }
    }

    /**
     * On M and above, portrait multi-play gives the window-group background and any other mode
     * gives white. Below M the result is always vms_black_26, whatever the mode.
     */
    val backgroundColorRes: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && previewViewModel.isPortraitMultiPlay) {
            R.color.vms_window_group_bg
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            R.color.hui_white
        } else {
            R.color.vms_black_26
        }

    @LogEvent("VmsphonePiPMode")
    @SuppressLint("NewApi")
    private fun enterPiPMode() {
        // On devices without PiP support the request is dropped without any message.
        if (!PipHelper.isPipSupported(requireContext())) return

        // For the two fixed scale modes the ratio is 16:9 (about 1.78) or 4:3 (about 1.33). Any
        // other mode uses ScreenUtils.getScreenHeight() minus the status bar height cached in initView, over ScreenUtils.getScreenWidth(). The
        // platform rejects PiP ratios outside about 2.39:1 to 1:2.39 with
        // IllegalArgumentException.
        val rational = when (viewBinding.windowGroup.scaleMode) {
            PagerGridLayoutManager.AspectRatio.SCALE_16_9 -> {
                Rational(16, 9)
            }
            PagerGridLayoutManager.AspectRatio.SCALE_4_3 -> {
                Rational(4, 3)
            }
            else -> {
                Rational(ScreenUtils.getScreenHeight() - statusBarHeight, ScreenUtils.getScreenWidth())
            }
        }
        Log.e("PreviewFragment", "setAspectRatio ${rational.toFloat()}")

        pipParamsBuilder.setAspectRatio(rational)

        // The PiP actions match the current window's play state. If there is no current window,
        // the builder keeps whatever actions were set earlier.
        viewBinding.windowGroup.curWindowView?.let {
            updatePipActions(it.playStatus == PlayStatus.PLAYING)
        }

        // The left padding that applyWindowLayout may add in its ScreenUtils.isLandscape() branch is removed, so the
        // PiP window has no side inset.
        if (viewBinding.windowGroup.paddingLeft != 0) {
            viewBinding.windowGroup.setPadding(0, 0, 0, 0)
        }

        // The flag is set before entering PiP, so the onConfigurationChanged that the transition
        // fires skips applyWindowLayout. If the system refuses PiP, the flag is cleared again.
        inPipMode = true
        // enterPictureInPictureMode returns false when the system refuses. The dialog then offers
        // the app's settings page.
        if (!requireActivity().enterPictureInPictureMode(pipParamsBuilder.build())) {
            inPipMode = false
            showPipNotAllowedDialog()
        }
    }

    /**
     * Only entering PiP is handled here. Leaving it is detected in onResume, or in onStop when the
     * PiP window is dismissed.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        if (isInPictureInPictureMode) {
            hideControls()
            registerMediaReceiver()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The layout is left alone both while the system reports PiP and while the transition
        // started by enterPiPMode is still pending.
        if (!PipHelper.isInPipMode(requireActivity()) && !inPipMode) {
            applyWindowLayout()
        }
    }

    override fun onResume() {
        super.onResume()

        // Coming back from PiP, the title and scroll view are restored, the layout is rebuilt for
        // the current orientation, and the media receiver is released. The flag is cleared in
        // every case.
        if (!PipHelper.isInPipMode(requireActivity())) {
            if (inPipMode) {
                showTitleAndScroll()
                applyWindowLayout()
                releaseMediaReceiver()
            }
        }
        inPipMode = false
    }

    override fun onStart() {
        super.onStart()
        val pip = PipHelper.isInPipMode(requireActivity())
        Log.e("PreviewFragment", "onStop() isInPictureInPictureMode $pip")
        // Runs only when the activity restarts while still in PiP. pauseCurrentWindow calls
        // resumeIfNotPlaying on the current window.
        if (pip && inPipMode) {
            pauseCurrentWindow()
        }
    }

    override fun onStop() {
        super.onStop()
        val pip = PipHelper.isInPipMode(requireActivity())
        Log.e("PreviewFragment", "onStop() isInPictureInPictureMode $pip")
        // Stopped outside PiP while the flag is still set means the PiP window was closed, so the
        // whole activity finishes.
        if (!pip && inPipMode) {
            inPipMode = false
            requireActivity().finish()
            Log.e("PreviewFragment", "onStop() close PiP window")
        }
        // 锁屏时停止
        if (pip && inPipMode) {
            stopCurrentWindow()
            Log.e("PreviewFragment", "onStop() screen locked")
        }
    }

    /**
     * Both autoHideControl and portraitControlView send their button clicks here, so one view id
     * can come from either bar.
     */
    override fun onWindowSelected(view: View, selected: Boolean) {
        when (view.id) {
            R.id.resourceButton -> {
                // Goes back to the selection fragment last shown, either search or the list.
                if (selectViewModel.lastTag == "SearchFragment") {
                    selectViewModel.switchFragment("SearchFragment")
                } else {
                    selectViewModel.switchFragment("SelectPreviewFragment")
                }
                autoHideControl.hideControls()
            }
            R.id.closeButton -> {
                // stopAllPlayback only touches windows that are PLAYING on the current page. The
                // activity then finishes anyway.
                stopAllPlayback()
                requireActivity().finish()
            }
            R.id.collectAll, R.id.multiCollectAll -> {
                collectSelectedResources()
            }
            R.id.stopAll, R.id.multiStopAll -> {
                stopAllPlayback()
            }
            R.id.videoSetting, R.id.multiVideoSetting -> {
                // Request code 101 makes onActivityResult re-read the flip and scale settings once
                // the settings screen closes.
                startActivityForResult(Intent(requireActivity(), VideoSettingActivity::class.java), 101)
            }
            R.id.saveLocalView, R.id.multiSaveLocalView -> {
                showSaveLocalDialog()
            }
            R.id.landPtzButton, R.id.ptzButton, R.id.multiPtzButton -> {
                autoHideControl.hideControls()
                initPtzBar()
            }
            R.id.landFishEyeButton, R.id.fishEyeButton, R.id.multiFishEyeButton -> {
                autoHideControl.hideControls()
                initFishEyeBar()
            }
            R.id.enlargeButton -> {
                autoHideControl.hideControls()
            }
            R.id.stopButton -> {
                // Moves the time bar to the start of today, then shows the empty-record tip and
                // the jump-to-record image stays hidden.
                viewBinding.timeBar.updateTime(TimeUtils.startOfDay(System.currentTimeMillis()))
                setRecordTimeVisible(false)
            }
            R.id.talkButton -> {
                autoHideControl.hideTalkFailed()
            }
            R.id.collectButton, R.id.multiCollectButton -> {
                // Collects only the current window's resource. If the window or its resource is
                // null, nothing happens.
                viewBinding.windowGroup.curWindowView?.let {
                    it.resourceBean?.let { res -> selectViewModel.showCollectSelect(listOf(res)) }
                }
            }
            R.id.enterPiP -> {
                // When ScreenUtils.isLandscape() holds, ScreenUtils.setPortrait runs before PiP is requested.
                if (ScreenUtils.isLandscape()) ScreenUtils.setPortrait(requireActivity())
                enterPiPMode()
            }
            // Leaves portrait multi-play but keeps the grid mode as it is.
            R.id.backButton -> exitFullscreenMode()
            // Passing true also recolours the bar through selectViewModel.setColorRes on M and
            // above.
            R.id.portraitButton -> enterPortraitMultiPlay(true)
        }
    }

    /**
     * Undoes enterPortraitMultiPlay. The title bar comes back, double click is disabled, the
     * common background is set, and the window group is placed under the title bar.
     */
    private fun exitFullscreenMode() {
        previewViewModel.isPortraitMultiPlay = false

        viewBinding.titleBar.visibility = View.VISIBLE
        viewBinding.windowGroup.setDoubleClickEnable(false)
        viewBinding.contentLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.vms_common_bg))

        // The current constraints are cloned first so that only the window group's vertical
        // anchors change. Clearing TOP and BOTTOM removes the parent anchors set for multi-play.
        val params = ConstraintSet()
        val id = viewBinding.windowGroup.id
        params.clone(viewBinding.contentLayout)
        params.clear(id, ConstraintSet.TOP)
        params.clear(id, ConstraintSet.BOTTOM)
        params.constrainHeight(id, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.connect(id, ConstraintSet.TOP, R.id.titleBar, ConstraintSet.BOTTOM)
        params.applyTo(viewBinding.contentLayout)

        autoHideControl.showAllControls()

        ptzActionBar?.setPortraitMultiPlay(false)
        fishEyeActionBar?.portraitMultiPlay = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // -1 is passed where enterPortraitMultiPlay passed a colour resource. It is only sent
            // on M and above, matching that call.
            selectViewModel.setColorRes(-1)
        }
    }

    private fun initTimeBar() {
        viewBinding.recordTimeGroup.visibility = View.GONE
        viewBinding.timeBar.setTimeBarCallback(object : TimeBarView.TimeBarListener {
            // Each listed result code sets up one tip: two of them hide the time bar with their
            // own message, "0" shows the bar and the jump image, and any other code falls back to
            // setRecordTimeVisible(false).
            override fun onRecordSearchResult(code: String) {
                when (code) {
                    "63963153" -> setRecordTimeVisible(true)
                    "63963155" -> {
                        viewBinding.timeBar.visibility = View.INVISIBLE
                        viewBinding.recordTimeGroup.visibility = View.GONE
                        viewBinding.toRecordImage.visibility = View.GONE
                        viewBinding.noRecordTip.text = getString(R.string.vmsphone_playback_rec_location_empty)
                        viewBinding.noRecordTip.visibility = View.VISIBLE
                    }
                    "63963162" -> {
                        viewBinding.timeBar.visibility = View.INVISIBLE
                        viewBinding.recordTimeGroup.visibility = View.GONE
                        viewBinding.toRecordImage.visibility = View.GONE
                        viewBinding.noRecordTip.text = getString(R.string.vmsphone_playback_privilege_null)
                        viewBinding.noRecordTip.visibility = View.VISIBLE
                    }
                    "0" -> {
                        viewBinding.timeBar.visibility = View.VISIBLE
                        viewBinding.toRecordImage.visibility = View.VISIBLE
                        viewBinding.noRecordTip.visibility = View.GONE
                        viewBinding.recordTimeGroup.visibility = View.GONE
                    }
                    else -> setRecordTimeVisible(false)
                }
            }

            // The record-time group is hidden when either bound is -1 or the time lies outside
            // them. For example, with start 1000, end 5000 and time 6000 it is hidden and
            // playbackTime stays as it was. Only a time inside the range updates the text and
            // playbackTime.
            override fun onScrollEnd(time: Long) {
                if (viewBinding.timeBar.getRecordStartTime() == -1L
                    || time < viewBinding.timeBar.getRecordStartTime()
                ) {
                    viewBinding.recordTimeGroup.visibility = View.GONE
                }
                if (viewBinding.timeBar.getRecordEndTime() == -1L
                    || time > viewBinding.timeBar.getRecordEndTime()
                ) {
                    viewBinding.recordTimeGroup.visibility = View.GONE
                }
                if (viewBinding.recordTimeGroup.visibility != View.VISIBLE) {
                    return
                }
                viewBinding.recordTimeLayout.isEnabled = true
                val format = com.blankj.utilcode.util.TimeUtils.millis2String(time, "HH:mm:ss")
                viewBinding.recordTimeText.text = format
                playbackTime = time
            }

            // The time is shown while dragging, but the button is disabled so a tap can't open
            // playback at a time that is still moving. onScrollEnd enables it again.
            override fun onScrolling(location: Long) {
                if (viewBinding.timeBar.getRecordStartTime() == -1L) {
                    return
                }
                viewBinding.recordTimeGroup.visibility = View.VISIBLE
                val format = com.blankj.utilcode.util.TimeUtils.millis2String(location, "HH:mm:ss")
                viewBinding.recordTimeLayout.isEnabled = false
                viewBinding.recordTimeText.text = format
            }

            override fun onReset() {
                viewBinding.timeBar.resetScroll()
            }

            override fun onTimeChanged(location: Long) {}

            override fun onScrollStart() {}
            override fun onScaleChanged() {}
        })

        // The bar starts in the no-records state until the first search result arrives.
        setRecordTimeVisible(false)

        viewBinding.recordTimeLayout.setOnClickListener {
            // Opens playback at the last in-range scroll position saved by onScrollEnd.
            handlePreviewPlayback(playbackTime)
        }

        viewBinding.toRecordImage.setOnClickListener {
            // Opens playback at the start of the current day.
            handlePreviewPlayback(TimeUtils.startOfDay(System.currentTimeMillis()))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs the same listener reset used on window click, then unregisters the media receiver
        // if there is one.
        windowSelectListener.onWindowLongPress()
        releaseMediaReceiver()
    }

    /**
     * The right icon opens resource selection again and the left icon finishes the activity. The
     * mode text opens the grid-mode popover only when no PTZ bar was just closed and fish-eye is
     * not active.
     */
    private fun setupTitleBar() {
        viewBinding.titleBar.getRightRegion().getLeftIconButton().setOnClickListener {
            if (selectViewModel.lastTag == "SearchFragment") {
                selectViewModel.switchFragment("SearchFragment")
            } else {
                selectViewModel.switchFragment("SelectPreviewFragment")
            }
            autoHideControl.hideControls()
        }

        viewBinding.titleBar.getLeftRegion().getLeftIconButton().setOnClickListener {
            requireActivity().finish()
        }

        viewBinding.titleBar.getRightRegion().getTextImageView().setOnClickListener {
            if (ptzActionBar?.closePtzIfOpen() == true) {
                return@setOnClickListener
            }
            if (fishEyeActionBar?.isFishEyeActive() == true) {
                return@setOnClickListener
            }
            val currentMode = viewBinding.windowGroup.windowMode
            showWindowModePopover(currentMode, viewBinding.titleBar.getRightRegion().getTextImageView())
        }
    }

    private fun setupWindowGroup() {
        viewBinding.windowGroup.setOnWindowClickListener(object : WindowGroup.WindowClickListener {
            // The cast to PlayWindowView throws ClassCastException for any other PlayWindow. The
            // current window is then handed to both control bars and the time bar.
            override fun onWindowClick(view: PlayWindow) {
                val windowView = view as PlayWindowView
                windowSelectListener.onWindowLongPress()
                autoHideControl.setWindowView(windowView)
                viewBinding.portraitControlView.setWindowView(windowView)
                viewBinding.windowGroup.curWindowView?.let {
                    viewBinding.timeBar.setPlayWindow(it)
                }
            }

            override fun onWindowSwap(fromIndex: Int, toIndex: Int) {
                // A swap while another fragment's tag is active resets the selection and skips the
                // control toggle.
                val tag = selectViewModel.tagLiveData.value
                if (tag != "PreviewFragment") {
                    selectViewModel.resetPreview()
                    return
                }
                autoHideControl.toggleControls(fromIndex, toIndex)
            }
        })

        viewBinding.windowGroup.setOnWindowTouchListener(windowSelectListener)

        viewBinding.windowGroup.setOnPageChangeListener(object : WindowGroup.PageChangeListener {
            override fun onPageChanged(curPage: Int, totalPage: Int) {
                // Keeps the page counter text in the auto-hide bar in step with the grid's paging.
                autoHideControl.updatePageText(curPage, totalPage)
            }
        })

        viewBinding.windowGroup.setOnWindowModeChangeListener(object : WindowGroup.WindowModeChangeListener {
            override fun onWindowModeChanged(
                curMode: PagerGridLayoutManager.GridMode,
                lastMode: PagerGridLayoutManager.GridMode
            ) {
                // Only the icon follows the mode here. Quality and layout changes go through
                // applyWindowMode.
                autoHideControl.setWindowModeIcon(curMode)
            }
        })
    }

    private fun setupPortraitControl() {
        // The portrait bar gets the grid and sends its clicks to onWindowSelected, like
        // autoHideControl.
        viewBinding.portraitControlView.setWindowGroup(viewBinding.windowGroup)
        viewBinding.portraitControlView.setOnActionBtnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 is used both for VideoSettingActivity and for PlaybackActivity, so the settings are
        // re-applied after either one returns. The flip flag defaults to true, which gives 1, and
        // the scale index defaults to 1.
        if (requestCode == 101) {
            val flip = SPStaticUtils.getBoolean("left_right_turning", true)
            val fliped = if (flip) 1 else 0
            viewBinding.windowGroup.setOrientation(fliped)

            val idx = SPStaticUtils.getInt("vms_window_scale_value", 1)
            viewBinding.windowGroup.setScaleMode(idx)
        }
    }

    private fun setupEventObservers() {
        // LiveData also delivers the current value when the view is recreated. A stored
        // "PreviewFragment" tag therefore reloads the data again.
        selectViewModel.tagLiveData.observe(viewLifecycleOwner, Observer { tag ->
            if (tag == "PreviewFragment") {
                loadPreviewData()
                resetRecordTime()
            }
        })

        previewViewModel.result.observe(viewLifecycleOwner, SaveResultObserver)

        // When the PTZ bar reports closing, both control bars refresh the enlarge, record and
        // other button states.
        PtzBarCloseLiveData.getInstance().observe(viewLifecycleOwner, Observer { hasClose ->
            if (hasClose) {
                viewBinding.portraitControlView.updateEnlargeAndRecordStates()
                autoHideControl.refreshButtonStates()
            }
        })
    }

    /**
     * There are three paths. If the preview is not shown, the grid is only refreshed. Replace mode
     * swaps one window. Anything else rebuilds the whole grid.
     */
    private fun loadPreviewData() {
        if (!selectViewModel.isPreviewShown) {
            viewBinding.windowGroup.refresh()
            return
        }
        if (selectViewModel.replaceMode) {
            val bean = selectViewModel.selectedResource
            if (bean != null) {
                // 八、十六分屏使用子码流
                val quality = if (viewBinding.windowGroup.windowMode == PagerGridLayoutManager.GridMode.EIGHT
                    || viewBinding.windowGroup.windowMode == PagerGridLayoutManager.GridMode.SIXTEEN
                ) {
                    Quality.SUB_STREAM_STANDARD.stream
                } else {
                    -1
                }
                viewBinding.windowGroup.replaceResource(bean, selectViewModel.viewPosition, quality)
                viewBinding.windowGroup.refresh()
            }
            return
        }
        // Full rebuild, worked through: with the saved mode EIGHT, listMode true and no local
        // view, every resource is switched to the sub stream. In local view mode with count 6 the
        // mode becomes EIGHT and the main stream is kept. When listMode is false the mode is
        // always ONE.
        stopAllWindows()
        val count = selectViewModel.splitCount
        var windowMode = getSavedWindowMode()
        var useSubStream = windowMode == PagerGridLayoutManager.GridMode.EIGHT
                || windowMode == PagerGridLayoutManager.GridMode.SIXTEEN
        if (selectViewModel.localViewMode) {
            windowMode = windowModeForCount(count)
            useSubStream = false
        }
        if (!selectViewModel.listMode) {
            windowMode = PagerGridLayoutManager.GridMode.ONE
            useSubStream = false
        }
        val playResources = selectViewModel.playResources
        if (useSubStream) {
            // Changes the PlayResource objects held by selectViewModel in place, before they are
            // handed to the grid.
            playResources.forEach { _, playResource ->
                playResource.quality = Quality.SUB_STREAM_STANDARD.stream
            }
        }
        if (windowMode != PagerGridLayoutManager.GridMode.ONE) {
            // Multi-window modes go full-screen. The bar is recoloured only when the device is
            // currently in portrait.
            enterPortraitMultiPlay(ScreenUtils.isPortrait())
        } else {
            previewViewModel.isPortraitMultiPlay = false
        }
        viewBinding.windowGroup.setPlayResources(playResources, count, windowMode)
        // Posted so show() runs after the view has processed the new resources, not during the
        // same pass.
        autoHideControl.post { autoHideControl.show() }
        Log.e("PreviewFragment", "windowGroup.setData()")
    }

    /**
     * Unlike stopAllWindows, this also stops voice talk and clears each stopped window's resource.
     * It leaves the PTZ and fish-eye bars alone and does not refresh the grid.
     */
    private fun stopAllPlayback() {
        autoHideControl.hideControls()
        viewBinding.windowGroup.curPageWindowList.asSequence()
            .filterIsInstance<PlayWindowView>()
            .filter {
                it.playStatus == PlayStatus.PLAYING
            }.apply {
                forEach { view ->
                    view.apply {
                        onReset()
                        stopVoiceTalk()
                        onDetached()
                    }
                    viewBinding.windowGroup.clearResource(view.windowSerial)
                }
            }
    }

    /**
     * The visible argument only decides the jump-to-record image. In both cases the time bar is
     * hidden and the empty-segments tip is shown.
     */
    internal fun setRecordTimeVisible(visible: Boolean) {
        viewBinding.timeBar.visibility = View.INVISIBLE
        viewBinding.toRecordImage.visibility = if (visible) View.VISIBLE else View.GONE
        viewBinding.noRecordTip.visibility = View.VISIBLE
        viewBinding.noRecordTip.text = getString(R.string.vmsphone_record_segments_empty)
        viewBinding.recordTimeGroup.visibility = View.GONE
    }

    private fun resetRecordTime() {
        // Only resets while the preview is shown, so a hidden preview keeps its time-bar position.
        if (selectViewModel.isPreviewShown) {
            viewBinding.recordTimeGroup.visibility = View.GONE
            viewBinding.timeBar.updateTime(TimeUtils.startOfDay(System.currentTimeMillis()))
        }
    }

    private fun stopCurrentWindow() {
        // Used from onStop when the screen locks in PiP and from PiP action 3. It pauses the
        // current window and switches the PiP button to play.
        viewBinding.windowGroup.curWindowView?.apply {
            pauseForPiP()
            updatePipActions(false)
        }
    }

    private fun pauseCurrentWindow() {
        // Used for PiP action 2 and from onStart in PiP.
        viewBinding.windowGroup.curWindowView?.resumeIfNotPlaying()
    }

    private fun registerMediaReceiver() {
        if (mediaReceiver == null) {
            mediaReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent?) {
                    if (intent == null || intent.action != "media_control")
                        return
                    // 1:抓图 2:播放 3:暂停 4:录像
                    when (intent.getIntExtra("control_type", 0)) {
                        1 -> viewBinding.windowGroup.curWindowView?.capturePicture()
                        2 -> pauseCurrentWindow()
                        3 -> stopCurrentWindow()
                        4 -> {
                            viewBinding.windowGroup.curWindowView?.let {
                                // Recording is toggled only while the window is not paused in PiP.
                                if (!it.pauseInPiP) {
                                    it.toggleRecord()
                                }
                            }
                        }
                    }
                }
            }
        }

        mediaReceiver?.let {
            // Registered on each call, not only when created. RECEIVER_NOT_EXPORTED keeps other
            // apps from reaching it, and the PiP PendingIntents set this package, so they still
            // arrive.
            requireContext().registerReceiver(
                it,
                IntentFilter("media_control"),
                Context.RECEIVER_NOT_EXPORTED
            )
        }

        // Listener key 6 keeps the PiP play/pause icon in step with the current window's status:
        // FAIL or STOP shows play, PLAYING shows pause.
        viewBinding.windowGroup.curWindowView?.addPlayStateListener(
            6, object : PlayWindowView.PlayStateListener {
                override fun onPlayStatusChanged(status: PlayStatus) {
                    super.onPlayStatusChanged(status)
                    when (status) {
                        PlayStatus.FAIL, PlayStatus.STOP -> {
                            updatePipActions(false)
                        }
                        PlayStatus.PLAYING -> {
                            updatePipActions(true)
                        }
                        else -> {}
                    }
                }
            })
    }

    /**
     * Safe to call when nothing is registered, as onDestroy does. It also sends 6 to
     * updateWindowPosition on the current window, the same number the state listener was added
     * with, and resumes the window if PiP paused it.
     */
    private fun releaseMediaReceiver() {
        mediaReceiver?.let { requireContext().unregisterReceiver(it) }
        mediaReceiver = null
        viewBinding.windowGroup.curWindowView?.apply {
            updateWindowPosition(6)
            if (pauseInPiP) {
                resumeIfNotPlaying()
            }
        }
    }

    private fun updatePipActions(enabled: Boolean) {
        // Below O, RemoteAction does not exist, so the PiP actions stay unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val actions = mutableListOf<RemoteAction>()
        // control_type 1:抓图 2:播放 3:暂停 4:录像
        val captureAction = RemoteAction(
            Icon.createWithResource(requireContext(), R.drawable.vms_ic_common_video_capture_white_nor),
            "",
            "",
            PendingIntent.getBroadcast(
                requireActivity(),
                1,
                Intent("media_control").setPackage(requireContext().packageName).putExtra("control_type", 1),
                PendingIntent.FLAG_IMMUTABLE
            )
        )
        actions.add(captureAction)
        // enabled means playing: the middle action then shows pause and sends 3. Otherwise it
        // shows play and sends 2.
        val typeCtrl =
            if (enabled) 3 else 2
        val typeValue =
            if (enabled) 3 else 2
        val icon =
            if (enabled) R.drawable.vms_ic_common_video_pause_xl_white_24 else R.drawable.vms_ic_common_video_play_xl_white_24
        val typeAction = RemoteAction(
            Icon.createWithResource(requireContext(), icon),
            "",
            "",
            PendingIntent.getBroadcast(
                requireActivity(),
                typeCtrl,
                Intent("media_control").setPackage(requireContext().packageName).putExtra("control_type", typeValue),
                PendingIntent.FLAG_IMMUTABLE
            )
        )
        actions.add(typeAction)
        val recordIcon =
            if (enabled) R.drawable.vms_ic_common_video_recording_white_nor else R.drawable.vms_ic_common_video_recording_white_dis
        val recordAction = RemoteAction(
            Icon.createWithResource(requireContext(), recordIcon),
            "",
            "",
            PendingIntent.getBroadcast(
                requireActivity(),
                4,
                Intent("media_control").setPackage(requireContext().packageName).putExtra("control_type", 4),
                PendingIntent.FLAG_IMMUTABLE
            )
        )
        actions.add(recordAction)
        pipParamsBuilder.setActions(actions)
        // The params are pushed at once so an open PiP window updates its buttons without another
        // enterPictureInPictureMode.
        requireActivity().setPictureInPictureParams(pipParamsBuilder.build())
    }

    private fun collectSelectedResources() {
        // Gathers every non-IDLE window on the current page. With none, the collect dialog is not
        // opened.
        val array = collectResourceBeans()
        if (array.size() == 0) return
        val resList = ArrayList<ResourceBean>()
        array.valueIterator().forEach { resList.add(it) }
        selectViewModel.showCollectSelect(resList)
    }

    /**
     * Closes the PTZ and fish-eye bars and resets the playing windows on the current page. Their
     * resources stay in the grid, and the refresh at the end redraws it.
     */
    private fun stopAllWindows() {
        autoHideControl.hideControls()
        ptzActionBar?.closePtz()
        fishEyeActionBar?.closeFishEye()
        viewBinding.windowGroup.curPageWindowList.asSequence()
            .filterIsInstance<PlayWindowView>()
            .filter {
                it.playStatus == PlayStatus.PLAYING
            }.apply {
                forEach {
                    it.apply {
                        onReset()
                        onDetached()
                    }
                }
            }
        viewBinding.windowGroup.refresh()
    }

    @LogEvent("VmsphoneSaveLocalView")
    private fun showSaveLocalDialog() {
        NameInputDialog(requireActivity(), "", getString(R.string.isecurephone_vms_save_button)).apply {
            setHintAndText("", getString(R.string.isecurephone_vms_local_view_save_tip_name))
            setImeAction(EditorInfo.IME_FLAG_NO_EXTRACT_UI)
            show()
            setConfirmListener(object : NameInputDialog.NameConfirmListener {
                override fun onNameConfirmed(name: String) {
                    // Scene type follows the grid: FOUR gives 4, EIGHT gives 8, and every other
                    // mode, ONE included, gives 16.
                    val sceneType = when (viewBinding.windowGroup.windowMode) {
                        PagerGridLayoutManager.GridMode.FOUR -> 4
                        PagerGridLayoutManager.GridMode.EIGHT -> 8
                        else -> 16
                    }
                    val array = collectPlayResources()
                    // With no active window on the page, the name is dropped and nothing is saved.
                    // The result arrives through previewViewModel.result.
                    if (array.size() == 0) return
                    previewViewModel.saveLocalView(name, sceneType, array)
                }
            })
        }
    }

    private fun showPipNotAllowedDialog() {
        ModalDialog.Builder(requireActivity()).apply {
            setContent(ResourceUtils.getString(R.string.isecurephone_vms_pip_not_allow_tip_msg))
            setButtons(
                ResourceUtils.getString(R.string.isecurephone_vms_cancel_button),
                ResourceUtils.getString(R.string.isecurephone_vms_ptz_set_button)
            )
            setButtonColors(
                ResourceUtils.getColor(R.color.hui_neutral2),
                ResourceUtils.getColor(R.color.hui_brand)
            )
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }.build().apply {
            show()
            // The cancel button only closes the dialog. The other closes it and opens the app's
            // details screen.
            setButtonListeners({ dismiss() }, {
                dismiss()
                PermissionUtils.openAppDetails(requireActivity())
            })
        }
    }

    @LogEvent("VmsphonePreviewReplay")
    private fun handlePreviewPlayback(selectTime: Long) {
        // Nothing opens when there is no current window or it has no playbackResourceBean. The
        // result also comes back with code 101.
        viewBinding.windowGroup.curWindowView?.playbackResourceBean?.let {
            Intent(requireActivity(), PlaybackActivity::class.java).apply {
                putExtra("select_resource", it)
                putExtra("location_time", selectTime)
                startActivityForResult(this, 101)
            }
        }
    }

    @SuppressLint("NewApi")
    private fun showWindowModePopover(windowMode: PagerGridLayoutManager.GridMode, anchor: View) {
        val binding = VmsPerviewWindowModePopBinding.inflate(LayoutInflater.from(requireContext()))
        val ctx = requireActivity()
        val handleMode = { gridMode: PagerGridLayoutManager.GridMode, index: Int ->
            applyWindowMode(gridMode, index)
        }
        // The single-window entry is always hidden, and so is the entry for the mode already in
        // use. Only the other multi-window modes are offered.
        binding.apply {
            modeOne.visibility = View.GONE
            modeFour.visibility = if (windowMode != PagerGridLayoutManager.GridMode.FOUR) View.VISIBLE else View.GONE
            modeEight.visibility = if (windowMode != PagerGridLayoutManager.GridMode.EIGHT) View.VISIBLE else View.GONE
            modeSixteen.visibility = if (windowMode != PagerGridLayoutManager.GridMode.SIXTEEN) View.VISIBLE else View.GONE
        }
        val popup = PopoverPopup.Builder(ctx).apply {
            setSize(AutoSizeUtils.dp2px(requireContext(), 154f), AutoSizeUtils.dp2px(requireContext(), 144f))
            setContentView(binding.root)
            setOutsideTouchable(true)
            setFocusable(true)
        }.build().apply {
            showAsDropDown(anchor, Gravity.BOTTOM)
        }
        // 保存的分屏值 1:单屏 2:四屏 3:八屏 4:十六屏
        binding.modeOneText.setOnClickListener {
            popup.dismiss()
            // The numbers passed to handleMode are the values saveWindowMode stores and
            // getSavedWindowMode reads back.
            handleMode.invoke(PagerGridLayoutManager.GridMode.ONE, 1)
        }
        binding.modeFourText.setOnClickListener {
            popup.dismiss()
            handleMode.invoke(PagerGridLayoutManager.GridMode.FOUR, 2)
        }
        binding.modeEightText.setOnClickListener {
            popup.dismiss()
            // Eight and sixteen windows first ask for confirmation. Four is applied at once.
            showChangeModeDialog { handleMode.invoke(PagerGridLayoutManager.GridMode.EIGHT, 3) }
        }
        binding.modeSixteen.setOnClickListener {
            popup.dismiss()
            showChangeModeDialog { handleMode.invoke(PagerGridLayoutManager.GridMode.SIXTEEN, 4) }
        }
    }

    /**
     * A change to a multi-window mode always enters portrait multi-play with the bar recoloured. A
     * change to ONE does not leave it here. The value is persisted before the controls are shown
     * again.
     */
    private fun applyWindowMode(windowMode: PagerGridLayoutManager.GridMode, value: Int) {
        viewBinding.windowGroup.setWindowModeAndChangeQuality(windowMode)
        if (windowMode != PagerGridLayoutManager.GridMode.ONE) {
            enterPortraitMultiPlay(true)
        }
        saveWindowMode(value)
        autoHideControl.show()
    }

    private fun enterPortraitMultiPlay(colorBar: Boolean) {
        // The flag is set before updateWindowGroupLayout, which reads it to stretch the grid
        // between the parent's top and bottom.
        previewViewModel.isPortraitMultiPlay = true
        viewBinding.titleBar.visibility = View.GONE
        viewBinding.windowGroup.setDoubleClickEnable(true)
        viewBinding.contentLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.vms_window_group_bg))

        updateWindowGroupLayout()
        autoHideControl.showBottomBar()

        ptzActionBar?.setPortraitMultiPlay(true)
        fishEyeActionBar?.portraitMultiPlay = true

        // The bar colour changes only when colorBar is true; loadPreviewData passes ScreenUtils.isPortrait() for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && colorBar) {
            selectViewModel.setColorRes(R.color.vms_window_group_bg)
        }

    }

    /**
     * Used on PiP entry. It hides every overlay and the scroll view, leaving only the grid visible
     * in the PiP window.
     */
    private fun hideControls() {
        viewBinding.titleBar.visibility = View.GONE
        viewBinding.autoHideControl.hideControls()
        ptzActionBar?.closePtz()
        fishEyeActionBar?.closeFishEye()
        viewBinding.scrollView.visibility = View.GONE
    }

    /**
     * Landscape and portrait multi-play both give a 0 height, which in ConstraintLayout means
     * match constraints, stretched from parent top to parent bottom. Every other case uses wrap
     * content under the title bar.
     */
    private fun updateWindowGroupLayout() {
        val id = viewBinding.windowGroup.id
        val params = ConstraintSet()
        params.clone(viewBinding.contentLayout)
        params.clear(id, ConstraintSet.TOP)
        params.clear(id, ConstraintSet.BOTTOM)
        when {
            ScreenUtils.isLandscape() -> {
                params.constrainHeight(id, 0)
                params.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                params.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }
            ScreenUtils.isPortrait() && previewViewModel.isPortraitMultiPlay -> {
                params.constrainHeight(id, 0)
                params.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                params.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }
            else -> {
                params.constrainHeight(id, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.connect(id, ConstraintSet.TOP, R.id.titleBar, ConstraintSet.BOTTOM)
            }
        }
        params.applyTo(viewBinding.contentLayout)
    }

    private fun collectResourceBeans(): SparseArray<ResourceBean> {
        // Keys are positions in the current page's window list, not window serials. Windows in
        // IDLE are left out, so the keys can have gaps.
        val res = SparseArray<ResourceBean>()
        viewBinding.windowGroup.curPageWindowList.also { list ->
            list.forEachIndexed { index, item ->
                val view = item as PlayWindowView
                if (view.playStatus != PlayStatus.IDLE) {
                    res.put(index, view.resourceBean)
                }
            }
        }
        return res
    }

    private fun collectPlayResources(): SparseArray<PlayResource> {
        // Each entry reuses the window's resource and current stream quality, with both times set
        // to 0. Windows without a resourceBean are skipped, even when they are not idle.
        val res = SparseArray<PlayResource>()
        viewBinding.windowGroup.curPageWindowList.also { list ->
            list.forEachIndexed { index, item ->
                val view = item as PlayWindowView
                if (view.playStatus != PlayStatus.IDLE) {
                    view.resourceBean?.let {
                        res.put(
                            index, createPlayResource(
                                it, 0L, locationTime = 0L, quality = view.quality.stream
                            )
                        )
                    }
                }
            }
        }
        return res
    }

    /**
     * Worked values: 0 or 1 gives ONE, 2 to 4 gives FOUR, 5 to 8 gives EIGHT, and 9 or more gives
     * SIXTEEN.
     */
    private fun windowModeForCount(count: Int): PagerGridLayoutManager.GridMode {
        return when {
            count <= 1 -> PagerGridLayoutManager.GridMode.ONE
            count <= 4 -> PagerGridLayoutManager.GridMode.FOUR
            count <= 8 -> PagerGridLayoutManager.GridMode.EIGHT
            else -> PagerGridLayoutManager.GridMode.SIXTEEN
        }
    }

    private fun getSavedWindowMode(): PagerGridLayoutManager.GridMode {
        // Uses the same numbering as saveWindowMode. A missing key falls back to 2, which is FOUR,
        // and any unknown number maps to SIXTEEN.
        val intKey = SPStaticUtils.getInt(
            "vms_window_mode_value",
            2
        )
        return when (intKey) {
            1 -> PagerGridLayoutManager.GridMode.ONE
            2 -> PagerGridLayoutManager.GridMode.FOUR
            3 -> PagerGridLayoutManager.GridMode.EIGHT
            else -> PagerGridLayoutManager.GridMode.SIXTEEN
        }
    }

    @LogEventWithIntParam("VmsphoneWindowMode")
    private fun saveWindowMode(value: Int) {
        SPStaticUtils.put("vms_window_mode_value", value)
    }

    private fun initFishEyeBar() {
        // A ViewStub can be inflated only once, so the null check makes the bar inflate on the
        // first call and be reused after that.
        if (fishEyeActionBar == null) {
            fishEyeActionBar = viewBinding.fishEyeActionBarStub.inflate() as FishEyeActionBar
            fishEyeActionBar?.apply { setWindowGroup(viewBinding.windowGroup) }
        }
        layoutFishEyeBar()
        fishEyeActionBar?.portraitMultiPlay = previewViewModel.isPortraitMultiPlay
        val windowView = viewBinding.windowGroup.curWindowView
        // Without a current window the bar is laid out but not shown.
        if (windowView != null) {
            fishEyeActionBar?.setWindowView(windowView)
            fishEyeActionBar?.show()
        }
    }

    private fun initPtzBar() {
        // The stub is inflated only on the first use, and the same bar is reused afterwards.
        if (ptzActionBar == null) {
            ptzActionBar = viewBinding.ptzActionBarStub.inflate() as PtzActionBar
            ptzActionBar?.apply { setWindowGroup(viewBinding.windowGroup) }
        }
        layoutPtzBar()
        ptzActionBar?.setPortraitMultiPlay(previewViewModel.isPortraitMultiPlay)
        val windowView = viewBinding.windowGroup.curWindowView
        // The bar is shown only when the grid has a current window to control.
        if (windowView != null) {
            ptzActionBar?.setWindowView(windowView)
            ptzActionBar?.show()
        }
    }

    private fun layoutFishEyeBar() {
        // Nothing is laid out before the bar is inflated. When ScreenUtils.isPortrait() holds, the bar overlays the
        // window group in portrait multi-play and otherwise sits below it down to the parent
        // bottom. When ScreenUtils.isPortrait() does not hold, it overlays the group, shifted right by ImmersionBar.getNotchHeight(this).
        val bar = fishEyeActionBar ?: return
        val params = ConstraintSet()
        val id = bar.id
        params.clone(viewBinding.contentLayout)
        params.clear(id, ConstraintSet.BOTTOM)
        params.clear(id, ConstraintSet.TOP)
        if (ScreenUtils.isPortrait()) {
            if (previewViewModel.isPortraitMultiPlay) {
                params.connect(id, ConstraintSet.TOP, R.id.windowGroup, ConstraintSet.TOP)
                params.connect(id, ConstraintSet.BOTTOM, R.id.windowGroup, ConstraintSet.BOTTOM)
            } else {
                params.connect(id, ConstraintSet.TOP, R.id.windowGroup, ConstraintSet.BOTTOM)
                params.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }
            bar.setPadding(0, 0, 0, 0)
        } else {
            params.connect(id, ConstraintSet.TOP, R.id.windowGroup, ConstraintSet.TOP)
            params.connect(id, ConstraintSet.BOTTOM, R.id.windowGroup, ConstraintSet.BOTTOM)
            bar.setPadding(ImmersionBar.getNotchHeight(this), 0, 0, 0)
        }
        params.applyTo(viewBinding.contentLayout)
    }

    /**
     * Follows the same rules as layoutFishEyeBar: it returns before inflation, overlays or sits
     * below the grid in portrait, and in landscape overlays it with a left padding equal to the
     * notch height.
     */
    private fun layoutPtzBar() {
        val bar = ptzActionBar ?: return
        val params = ConstraintSet()
        val id = bar.id
        params.clone(viewBinding.contentLayout)
        params.clear(id, ConstraintSet.TOP)
        params.clear(id, ConstraintSet.BOTTOM)
        if (ScreenUtils.isPortrait()) {
            if (previewViewModel.isPortraitMultiPlay) {
                params.connect(id, ConstraintSet.TOP, R.id.windowGroup, ConstraintSet.TOP)
                params.connect(id, ConstraintSet.BOTTOM, R.id.windowGroup, ConstraintSet.BOTTOM)
            } else {
                params.connect(id, ConstraintSet.TOP, R.id.windowGroup, ConstraintSet.BOTTOM)
                params.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }
            bar.setPadding(0, 0, 0, 0)
        } else {
            params.connect(id, ConstraintSet.TOP, R.id.windowGroup, ConstraintSet.TOP)
            params.connect(id, ConstraintSet.BOTTOM, R.id.windowGroup, ConstraintSet.BOTTOM)
            bar.setPadding(ImmersionBar.getNotchHeight(this), 0, 0, 0)
        }
        params.applyTo(viewBinding.contentLayout)
    }

    internal fun showWindowPopover(anchor: View, isFullscreen: Boolean, callback: (type: Int) -> Unit): PopoverPopup {
        // In fullscreen the popover sits 6 dp above the anchor, with TOP gravity and a negative
        // offset. Otherwise it sits 6 dp below.
        val yOffset = if (isFullscreen) -AutoSizeUtils.dp2px(context, 6f) else AutoSizeUtils.dp2px(context, 6f)
        val gravity = if (isFullscreen) Gravity.TOP else Gravity.BOTTOM
        val binding = VmsWindowPopBinding.inflate(LayoutInflater.from(requireContext()))
        val popup = PopoverPopup.Builder(requireActivity()).apply {
            setSize(AutoSizeUtils.dp2px(requireContext(), 186f), AutoSizeUtils.dp2px(requireContext(), 56f))
            setContentView(binding.root)
            setOutsideTouchable(true)
            setFocusable(true)
            setStyle(PopoverStyle(requireContext()).apply {
                offsetY = yOffset
                backgroundColor = ResourceUtils.getColor(R.color.hui_neutral)
            })
        }.build().apply { showAsDropDown(anchor, gravity) }
        // The callback receives 1 for capture, 2 for collect and 3 for delete. The popup is
        // returned so the caller can dismiss it.
        binding.apply {
            capturePopButton.setOnClickListener { callback(1) }
            collectPopButton.setOnClickListener { callback(2) }
            deletePopButton.setOnClickListener { callback(3) }
        }
        return popup
    }

    private fun showChangeModeDialog(ok: () -> Unit) {
        ModalDialog.Builder(requireActivity()).apply {
            setContent(ResourceUtils.getString(R.string.isecurephone_vms_change_mode_tip_msg))
            setButtons(
                ResourceUtils.getString(R.string.isecurephone_vms_cancel_button),
                ResourceUtils.getString(R.string.isecurephone_vms_continue_button)
            )
            setButtonColors(
                ResourceUtils.getColor(R.color.hui_neutral2),
                ResourceUtils.getColor(R.color.hui_brand)
            )
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }.build().apply {
            show()
            // maxLines is set after show(), once the dialog has built its content view.
            contentTextView.maxLines = 5
            // ok runs only after the continue button, and after the dialog has been dismissed.
            setButtonListeners({ dismiss() }, { dismiss();ok.invoke() })
        }
    }

    private fun showTitleAndScroll() {
        viewBinding.titleBar.visibility = View.VISIBLE
        viewBinding.scrollView.visibility = View.VISIBLE
    }

    private fun bindAutoHideControl(autoHide: AutoHideControl) {
        // Called from the autoHideControl lazy initializer, so clicks are wired the first time the
        // control is used.
        autoHide.setOnActionBtnClickListener(this)
    }

    /**
     * The constraints are rebuilt first and then the visuals. Portrait clears every padding, and
     * plain portrait also clears the bars' padding. Landscape without a notch leaves the existing
     * padding unchanged.
     */
    private fun applyWindowLayout() {
        updateWindowGroupLayout()

        when {
            ScreenUtils.isPortrait() && previewViewModel.isPortraitMultiPlay -> {
                viewBinding.titleBar.visibility = View.GONE
                viewBinding.windowGroup.setDoubleClickEnable(true)
                viewBinding.contentLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.vms_window_group_bg))
                viewBinding.windowGroup.curWindowView?.let {
                    viewBinding.portraitControlView.setWindowView(it)
                    viewBinding.timeBar.setPlayWindow(it)
                }
                viewBinding.windowGroup.setPadding(0, 0, 0, 0)
                viewBinding.autoHideControl.setPadding(0, 0, 0, 0)
            }
            ScreenUtils.isPortrait() -> {
                viewBinding.titleBar.visibility = View.VISIBLE
                viewBinding.windowGroup.setDoubleClickEnable(false)
                viewBinding.contentLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.vms_common_bg))
                viewBinding.windowGroup.curWindowView?.let {
                    viewBinding.portraitControlView.setWindowView(it)
                    viewBinding.timeBar.setPlayWindow(it)
                }
                viewBinding.windowGroup.setPadding(0, 0, 0, 0)
                viewBinding.autoHideControl.setPadding(0, 0, 0, 0)
                ptzActionBar?.setPadding(0, 0, 0, 0)
                fishEyeActionBar?.setPadding(0, 0, 0, 0)
            }
            ScreenUtils.isLandscape() -> {
                viewBinding.titleBar.visibility = View.GONE
                viewBinding.windowGroup.setDoubleClickEnable(true)
                viewBinding.contentLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.vms_window_group_bg))
                val hasNotch = ImmersionBar.hasNotchScreen(this)
                if (hasNotch) {
                    // The left padding is read and applied 100 ms after the layout change, not at
                    // once, and only when ImmersionBar.hasNotchScreen(this) holds.
                    viewBinding.root.postDelayed({
                        val status = ImmersionBar.getNotchHeight(this)
                        viewBinding.windowGroup.setPadding(status, 0, 0, 0)
                        viewBinding.autoHideControl.setPadding(status, 0, 0, 0)
                    }, 100)
                }
            }
        }
    }
}
