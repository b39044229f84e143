/*
 * Shows and drives a camera PTZ control bar laid over a PlayWindowView, in one of three layouts:
 * portrait single-window, portrait multi-play and landscape. Taps from any layout go through
 * onClick to shared toggles, which keep the three copies of each button in the same selected state
 * and forward commands to the play window. Presets and cruise lines load through an
 * activity-scoped PtzPresetViewModel, and the observers registered on first attach render its
 * results. The host must call setWindowView and setWindowGroup before show opens the bar, because
 * both fields are lateinit. show opens the bar, and closePtz or closePtzIfOpen tear it down, which
 * stops auto scan, enlarge, recording and any running cruise.
 */
package hik.isee.vmsphone.ui.preview

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ScreenUtils
import com.mellera.router.Router
import com.mellera.utils.AnimationUtils2
import com.mellera.utils.ResourceUtils
import hik.common.hui.modal.ModalDialog
import hik.common.hui.popover.base.PopoverStyle
import hik.common.hui.popover.view.PopoverPopup
import hik.isee.basic.annotation.LogEvent
import hik.isee.basic.base.BaseResult
import hik.isee.basic.widget.LoadingUtil
import hik.isee.resource.manage.vms.model.CruiseLine
import hik.isee.resource.manage.vms.model.PtzPreset
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsViewPtzActionBarBinding
import hik.isee.vmsphone.databinding.VmsViewstubPtzCruiseListBinding
import hik.isee.vmsphone.databinding.VmsWindowPopBinding
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.widget.NameInputDialog
import hik.isee.vmsphone.widget.livedata.PtzBarCloseLiveData
import hik.isee.vmsphone.widget.page.PagerGridLayoutManager
import hik.isee.vmsphone.widget.page.WindowGroup
import hik.isee.vmsphone.widget.ptzgesture.PTZHandShakeView
import me.jessyan.autosize.utils.AutoSizeUtils
import java.text.MessageFormat

/**
 * A ConstraintLayout that is also the click listener for every bar button. initClickListeners
 * registers this view as that listener during construction, so each tap lands in onClick.
 */
class PtzActionBar : ConstraintLayout, View.OnClickListener {

    /**
     * Set once in the constructor by initClickListeners, with this view as the parent, so every
     * other method can rely on it.
     */
    private lateinit var viewBinding: VmsViewPtzActionBarBinding
    /**
     * Assigned by setWindowView. All commands, play-state checks and gesture toggles go through
     * it, so any use before that call throws for an uninitialized lateinit.
     */
    private lateinit var playWindowView: PlayWindowView
    /**
     * Assigned by setWindowGroup. show turns its scrolling off, hidePtzLayouts turns it back on,
     * and enterEnlarge switches it to the one-window grid.
     */
    private lateinit var windowGroup: WindowGroup

    /**
     * True from a show that gets past the gesture tip until closePtz, or the final step of
     * closePtzIfOpen. Both close paths return early while it is false, and show returns early
     * while it is true.
     */
    var isPtzOpen: Boolean = false
        private set
    /**
     * Picks the multi-play layout and styling in the portrait branches only; the landscape
     * branches ignore it.
     */
    private var portraitMultiPlay = false

    /**
     * Null until the first cruise toggle inflates the stub. Every use goes through a null check,
     * so before then the cruise observer and the hide paths do nothing.
     */
    private var cruiseListBinding: VmsViewstubPtzCruiseListBinding? = null
    /**
     * Guards onAttachedToWindow so the four observers are added only once when the view is
     * detached and attached again. They are bound to the activity lifecycle, not to this view.
     */
    private var viewModelObserved = false
    /**
     * The text the empty-data view has in the layout. initPresetList saves it before the error
     * branch can overwrite it, and an empty success writes it back.
     */
    private var presetEmptyText: CharSequence? = null

    /**
     * FOCAL_DIS：焦距,缩放
     * FOCUS：焦点
     * APERTURE：光圈
     */
    private var mode: String = ""
    /**
     * Fifteen buttons: the focal, focus, aperture, auto and preset buttons of each of the three
     * layouts, filled at the end of initClickListeners. Clearing their selection deselects all
     * modes at once but leaves the capture, record, enlarge and cruise buttons as they are.
     */
    private val modeButtons = ArrayList<View>()

    /**
     * Backing list for the preset adapter. The presets observer clears and refills it in place
     * before notifyDataSetChanged, and the rename dialog checks names against it.
     */
    private val presets: ArrayList<PtzPreset> = ArrayList()
    /**
     * Created on first use, which is initPresetList during construction.
     */
    private val presetAdapter: PtzPresetListAdapter by lazy { PtzPresetListAdapter(presets) }

    /**
     * Backing list for the cruise adapter, refilled in place by the cruise observer only on a
     * non-empty result.
     */
    private val cruiseLines: MutableList<CruiseLine> = ArrayList()
    /**
     * Created on first use, which may be setPortraitMultiPlay or stopSelectedCruise, before the
     * stub is ever inflated. A selectedPosition of -1 is treated as no running cruise.
     */
    private val cruiseAdapter: PtzCruiseListAdapter by lazy { PtzCruiseListAdapter(cruiseLines) }

    /**
     * Obtained through a ViewModelProvider on the hosting activity, so every bar in that activity
     * shares one instance and its results. The cast throws if the host is not a FragmentActivity.
     */
    private val viewModel: PtzPresetViewModel by lazy {
        ViewModelProvider(
            ResourceUtils.getActivity(this) as FragmentActivity
        ).get(
            PtzPresetViewModel::class.java
        )
    }

    /**
     * Delegates down to the three-argument constructor, so every creation path inflates the layout
     * and wires the listeners.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        // Runs before any setter. The binding and listeners therefore exist early while
        // playWindowView is still unset, and a button tap handled before setWindowView would
        // throw.
        initClickListeners()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flag is set before observing, so a second attach skips the block and the observers
        // are not registered twice.
        if (!viewModelObserved) {
            viewModelObserved = true
            observeViewModel()
        }
    }

    /**
     * The portrait, land and multi copies of each button share one branch, so every toggle behaves
     * the same whichever layout is visible. presetCloseImage and presetBackImage both close the
     * preset panel; the styling shows only one of them at a time.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.focalDisButton, R.id.landFocalDisButton, R.id.multiFocalDisButton -> toggleFocalDis()
            R.id.focusButton, R.id.landFocusButton, R.id.multiFocusButton -> toggleFocus()
            R.id.apertureButton, R.id.landApertureButton, R.id.multiApertureButton -> toggleAperture()
            R.id.ptzAutoButton, R.id.landAutoButton, R.id.multiAutoButton -> toggleAuto()
            R.id.presetButton, R.id.landPresetButton, R.id.multiPresetButton -> togglePresets()
            R.id.presetCloseImage, R.id.presetBackImage -> hidePresets()
            R.id.ptzHelpOkButton -> {
                setGestureTipVisible(false)
                show()
            }
            R.id.captureButton, R.id.landCaptureButton, R.id.multiCaptureButton -> captureSnapshot()
            R.id.recordButton, R.id.landRecordButton, R.id.multiRecordButton -> toggleRecord()
            R.id.enlargeButton, R.id.landEnlargeButton, R.id.multiEnlargeButton -> toggleEnlarge()
            R.id.ptzCruiseButton, R.id.landCruiseButton, R.id.multiCruiseButton -> toggleCruise()
        }
    }

    /**
     * Copies the flag into the landscape property of both list adapters. Reading the lazy cruise
     * adapter here creates it even if the cruise list is never opened.
     */
    fun setPortraitMultiPlay(portraitMultiPlay: Boolean) {
        this.portraitMultiPlay = portraitMultiPlay
        presetAdapter.landscape = portraitMultiPlay
        cruiseAdapter.landscape = portraitMultiPlay
    }

    /**
     * Must be set before show opens the bar, since show stops the group's scrolling.
     */
    fun setWindowGroup(adapter: WindowGroup) {
        this.windowGroup = adapter
    }

    /**
     * Registers a play-state listener that closes the bar when playback reaches STOP or FAIL. Each
     * call adds another listener. It then hands the window's resource privileges to the ViewModel,
     * or an empty array when there are none; hasPresetControl reads these later.
     */
    fun setWindowView(playWindowView: PlayWindowView) {
        this.playWindowView = playWindowView
        playWindowView.addPlayStateListener(
            2,
            object : PlayWindowView.PlayStateListener {
                override fun onPlayStatusChanged(currentPlayStatus: PlayStatus) {
                    super.onPlayStatusChanged(currentPlayStatus)
                    if (currentPlayStatus == PlayStatus.STOP || currentPlayStatus == PlayStatus.FAIL) {
                        closePtz()
                    }
                }
            })
        viewModel.setPrivileges(playWindowView.resourcePrivilege ?: arrayOf())
    }

    /**
     * Opens the bar unless the gesture tip is due, in which case only the tip shows and the bar
     * stays closed. A later call while the bar is open does nothing. The first open sets
     * isPtzOpen, locks group scrolling and refreshes the buttons before choosing a layout by
     * orientation.
     */
    @LogEvent("VmsphonePtz")
    fun show() {
        if (shouldShowGestureTip()) {
            setGestureTipVisible(true)
        } else {
            if (isPtzOpen) {
                return
            }
            isPtzOpen = true
            windowGroup.setAllowScroll(false)
            // Button states are recomputed on every open, so changes in the window's capabilities
            // or recording state appear the next time the bar opens.
            updateButtonStates()
            // In portrait, exactly one of the multi and portrait layouts is shown and the
            // landscape layout is hidden.
            if (ScreenUtils.isPortrait()) {
                if (portraitMultiPlay) {
                    viewBinding.multiPtzLayout.visibility = VISIBLE
                    viewBinding.multiPtzLayout.animation = AnimationUtils2.showAnimation()
                } else {
                    viewBinding.portraitPtzLayout.visibility = VISIBLE
                    viewBinding.portraitPtzLayout.animation = AnimationUtils2.showAnimation()
                }
                viewBinding.landPtzLayout.visibility = GONE
                // Under ScreenUtils.isPortrait(), gesture touch is allowed only in multi-play with PTZ open. In the
                // other branch it is only ever set to true, so a false value from earlier is left
                // as it was.
                if (playWindowView.openPtz && portraitMultiPlay) {
                    playWindowView.setGestureAllowTouch(true)
                } else {
                    playWindowView.setGestureAllowTouch(false)
                }
            } else {
                // The landscape branch hides only the portrait layout; multiPtzLayout keeps
                // whatever visibility it had.
                viewBinding.portraitPtzLayout.visibility = GONE
                viewBinding.landPtzLayout.visibility = VISIBLE
                viewBinding.landPtzLayout.animation = AnimationUtils2.showAnimation()
                if (playWindowView.openPtz) {
                    playWindowView.setGestureAllowTouch(true)
                }
            }
        }
    }

    /**
     * Full teardown in one call. It hides the preset and cruise panels if they are shown, hides
     * the control strip, deselects every mode button and stops auto scan. It then clears the
     * window's PTZ flag, refreshes gestures, leaves enlarge, stops recording and any selected
     * cruise, and hides the layouts. The play-state listener calls it on STOP or FAIL, and it does
     * nothing when the bar is already closed.
     */
    fun closePtz() {
        if (!isPtzOpen) {
            return
        }
        if (viewBinding.ptzPresetsLayout.visibility == VISIBLE) {
            hidePresets()
        }
        cruiseListBinding?.let {
            if (it.root.visibility == VISIBLE) {
                hideCruiseList()
            }
        }
        isPtzOpen = false
        viewBinding.ptzControlLayout.visibility = GONE
        modeButtons.forEach { it.isSelected = false }
        if (playWindowView.ptzAuto) {
            playWindowView.setPtzAutoScan(false)
        }
        playWindowView.openPtz = false
        playWindowView.updateGestureVisibility()
        // exitEnlarge runs without checking threeDMaxOpen; it only hides the enlarge view and
        // deselects its buttons.
        exitEnlarge()
        stopRecordingUi()
        stopSelectedCruise()
        hidePtzLayouts()
    }

    /**
     * Back-style close that undoes one level per call and reports whether it used the request. It
     * returns false when the bar is closed. If the preset panel is visible it hides only that;
     * otherwise, if the cruise list is visible, it hides only that; otherwise it runs the same
     * teardown as closePtz. Example: with presets open, the first call hides presets, the second
     * closes the bar and the third returns false.
     */
    fun closePtzIfOpen(): Boolean {
        if (!isPtzOpen) {
            return false
        }
        // Presets are checked before the cruise list, so when both are visible the preset panel
        // closes first.
        if (viewBinding.ptzPresetsLayout.visibility == VISIBLE) {
            hidePresets()
            return true
        }
        cruiseListBinding?.let {
            if (it.root.visibility == VISIBLE) {
                hideCruiseList()
                return true
            }
        }
        isPtzOpen = false
        viewBinding.ptzControlLayout.visibility = GONE
        modeButtons.forEach { it.isSelected = false }
        if (playWindowView.ptzAuto) {
            playWindowView.setPtzAutoScan(false)
        }
        playWindowView.openPtz = false
        playWindowView.updateGestureVisibility()
        exitEnlarge()
        stopRecordingUi()
        stopSelectedCruise()
        hidePtzLayouts()
        return true
    }

    /**
     * Turning the mode on first deselects all fifteen mode buttons, so no other mode, auto or
     * preset button stays selected beside it. The preset panel itself is not hidden here. Turning
     * the mode off hides the control strip but leaves mode at FOCAL_DIS.
     */
    private fun toggleFocalDis() {
        // Any tap on a mode button stops a running auto scan, whether the mode is being turned on
        // or off.
        if (playWindowView.ptzAuto) {
            clearAutoMode()
        }
        // Only the portrait copy is read; the three copies are always written together, so it
        // stands for all of them.
        if (viewBinding.focalDisButton.isSelected) {
            viewBinding.focalDisButton.isSelected = false
            viewBinding.landFocalDisButton.isSelected = false
            viewBinding.multiFocalDisButton.isSelected = false
            viewBinding.ptzControlLayout.visibility = GONE
        } else {
            modeButtons.forEach { it.isSelected = false }
            viewBinding.focalDisButton.isSelected = true
            viewBinding.landFocalDisButton.isSelected = true
            viewBinding.multiFocalDisButton.isSelected = true
            setMode(MODE_FOCAL_DIS)
        }
    }

    /**
     * Same flow as toggleFocalDis, with the focus buttons and MODE_FOCUS.
     */
    private fun toggleFocus() {
        if (playWindowView.ptzAuto) {
            clearAutoMode()
        }
        if (viewBinding.focusButton.isSelected) {
            viewBinding.focusButton.isSelected = false
            viewBinding.landFocusButton.isSelected = false
            viewBinding.multiFocusButton.isSelected = false
            viewBinding.ptzControlLayout.visibility = GONE
        } else {
            modeButtons.forEach { it.isSelected = false }
            viewBinding.focusButton.isSelected = true
            viewBinding.landFocusButton.isSelected = true
            viewBinding.multiFocusButton.isSelected = true
            setMode(MODE_FOCUS)
        }
    }

    /**
     * Same flow as toggleFocalDis, with the aperture buttons and MODE_APERTURE.
     */
    private fun toggleAperture() {
        if (playWindowView.ptzAuto) {
            clearAutoMode()
        }
        if (viewBinding.apertureButton.isSelected) {
            viewBinding.apertureButton.isSelected = false
            viewBinding.landApertureButton.isSelected = false
            viewBinding.multiApertureButton.isSelected = false
            viewBinding.ptzControlLayout.visibility = GONE
        } else {
            modeButtons.forEach { it.isSelected = false }
            viewBinding.apertureButton.isSelected = true
            viewBinding.landApertureButton.isSelected = true
            viewBinding.multiApertureButton.isSelected = true
            setMode(MODE_APERTURE)
        }
    }

    /**
     * Opens or closes the preset panel. Opening restyles the panel for the current layout, shows a
     * spinner and asks for the list 400 ms later. The presets observer then replaces the spinner
     * with the list, the empty text or the failure text.
     */
    private fun togglePresets() {
        // Auto is cleared here based on the button state, while the mode toggles check
        // playWindowView.ptzAuto.
        if (viewBinding.ptzAutoButton.isSelected) {
            clearAutoMode()
        }
        if (viewBinding.presetButton.isSelected) {
            hidePresets()
        } else {
            // Mode buttons are not cleared here, so a selected zoom, focus or aperture button
            // stays selected while the panel is open.
            viewBinding.presetButton.isSelected = true
            viewBinding.landPresetButton.isSelected = true
            viewBinding.multiPresetButton.isSelected = true
            // The constraints are cloned from the current children and re-applied after restyling,
            // so only the panel width changes. Under ScreenUtils.isPortrait() the width is ScreenUtils.getScreenWidth(). Otherwise it is
            // half of that, e.g. 1080 gives 540 px.
            val set = ConstraintSet()
            set.clone(this)
            // Portrait multi-play uses the control-bar colors with a close icon. Portrait
            // single-window uses white with a back icon.
            if (ScreenUtils.isPortrait()) {
                set.constrainWidth(R.id.ptzPresetsLayout, ScreenUtils.getScreenWidth())
                if (portraitMultiPlay) {
                    viewBinding.ptzPresetsLayout.setBackgroundColor(
                        ResourceUtils.getColor(
                            R.color.vms_window_control_bar_bg
                        )
                    )
                    viewBinding.presetTitleText.setTextColor(
                        ResourceUtils.getColor(
                            R.color.vms_ptz_control_text
                        )
                    )
                    viewBinding.presetTitle.delegate.backgroundColor =
                        ResourceUtils.getColor(R.color.vms_window_control_bar_bg)
                    viewBinding.presetBackImage.visibility = GONE
                    viewBinding.presetCloseImage.visibility = VISIBLE
                } else {
                    viewBinding.ptzPresetsLayout.setBackgroundColor(
                        ResourceUtils.getColor(
                            R.color.hui_white
                        )
                    )
                    viewBinding.presetTitleText.setTextColor(
                        ResourceUtils.getColor(
                            R.color.hui_neutral1
                        )
                    )
                    viewBinding.presetTitle.delegate.backgroundColor =
                        ResourceUtils.getColor(R.color.hui_white)
                    viewBinding.presetBackImage.visibility = VISIBLE
                    viewBinding.presetCloseImage.visibility = GONE
                }
                viewBinding.presetTitleDivider.setBackgroundColor(
                    ResourceUtils.getColor(
                        R.color.hui_neutral6
                    )
                )
                // applyTo runs after restyling and before the panel becomes visible, so the panel
                // appears already at its new width.
                set.applyTo(this)

                viewBinding.ptzPresetsLayout.visibility = VISIBLE
                viewBinding.ptzPresetsLayout.animation = AnimationUtils2.showAnimation()
            } else {
                // Landscape always uses the control-bar colors with a close icon and the side
                // animation.
                set.constrainWidth(R.id.ptzPresetsLayout, ScreenUtils.getScreenWidth() / 2)
                viewBinding.ptzPresetsLayout.setBackgroundColor(
                    ResourceUtils.getColor(
                        R.color.vms_window_control_bar_bg
                    )
                )
                viewBinding.presetTitleText.setTextColor(
                    ResourceUtils.getColor(
                        R.color.vms_ptz_control_text
                    )
                )
                viewBinding.presetTitle.delegate.backgroundColor =
                    ResourceUtils.getColor(R.color.vms_window_control_bar_bg)
                viewBinding.presetBackImage.visibility = GONE
                viewBinding.presetCloseImage.visibility = VISIBLE

                viewBinding.presetTitleDivider.setBackgroundColor(
                    ResourceUtils.getColor(
                        R.color.hui_neutral6
                    )
                )
                set.applyTo(this)

                viewBinding.ptzPresetsLayout.visibility = VISIBLE
                viewBinding.ptzPresetsLayout.animation = AnimationUtils2.showSideAnimation()
            }

            // The list stays hidden until a result arrives. If resourceBean is null,
            // getPtzPresetsList makes no request and the spinner stays.
            viewBinding.progress.visibility = VISIBLE
            viewBinding.presetList.visibility = GONE

            // The fetch waits 400 ms. hidePresets never removes this runnable, so closing the
            // panel within that time does not stop the request.
            postDelayed(object : Runnable {
                override fun run() {
                    getPtzPresetsList()
                }
            }, 400)
        }
    }

    /**
     * Does nothing unless the window is PLAYING. Whether the button is enabled is decided
     * separately, from picQuery support in updateButtonStates.
     */
    private fun captureSnapshot() {
        if (playWindowView.playStatus !== PlayStatus.PLAYING) {
            return
        }
        playWindowView.capturePicture()
    }

    /**
     * After toggling, the three buttons copy the window's recording flag instead of flipping, so
     * they match that flag even when the toggle leaves it unchanged.
     */
    private fun toggleRecord() {
        if (playWindowView.playStatus !== PlayStatus.PLAYING) {
            return
        }
        playWindowView.toggleRecord()
        viewBinding.recordButton.isSelected = playWindowView.recording
        viewBinding.landRecordButton.isSelected = playWindowView.recording
        viewBinding.multiRecordButton.isSelected = playWindowView.recording
    }

    /**
     * Needs PLAYING, like capture and record, and chooses enter or exit from the window's
     * threeDMaxOpen flag, not from the button state.
     */
    private fun toggleEnlarge() {
        if (playWindowView.playStatus !== PlayStatus.PLAYING) {
            return
        }
        if (playWindowView.threeDMaxOpen) {
            exitEnlarge()
        } else {
            enterEnlarge()
        }
    }

    /**
     * Starting auto deselects every mode button, hides the control strip and selects the three
     * auto buttons. Stopping goes through clearAutoMode. The choice reads the auto button's
     * selection, not ptzAuto.
     */
    private fun toggleAuto() {
        if (viewBinding.ptzAutoButton.isSelected) {
            clearAutoMode()
        } else {
            modeButtons.forEach { it.isSelected = false }
            viewBinding.ptzControlLayout.visibility = GONE
            viewBinding.ptzAutoButton.isSelected = true
            viewBinding.landAutoButton.isSelected = true
            viewBinding.multiAutoButton.isSelected = true
            playWindowView.setPtzAutoScan(true)
        }
    }

    /**
     * Inflates the cruise ViewStub at most once, which the null check ensures; a ViewStub can be
     * inflated only one time. The adapter, refresh and close listeners are wired only at that
     * point.
     */
    private fun inflateCruiseList() {
        if (cruiseListBinding == null) {
            cruiseListBinding =
                VmsViewstubPtzCruiseListBinding.bind(viewBinding.cruiseListViewStub.inflate())
            cruiseListBinding?.let {
                it.dataList.layoutManager = LinearLayoutManager(context)
                it.dataList.adapter = cruiseAdapter
                // Tapping the row that is running sends the stop command for its line index and
                // resets the selection to -1. Tapping any other row sends the start command for
                // that row's index and selects it. Example: with row 0 running, tapping row 1
                // sends only a start for row 1's index and moves the selection to 1.
                cruiseAdapter.setOnItemChildClickListener { _, _, position ->
                    val item = cruiseAdapter.getItem(position)
                    if (cruiseAdapter.selectedPosition == position) {
                        playWindowView.sendGestureCommand(
                            ZOOM_COMMAND_CRUISE_STOP_38, item.index
                        )
                        cruiseAdapter.selectedPosition = -1
                    } else {
                        playWindowView.sendGestureCommand(
                            ZOOM_COMMAND_CRUISE_START_37, item.index
                        )
                        cruiseAdapter.selectedPosition = position
                    }
                }

                // Pull-to-refresh asks for the list again; the cruise observer turns the refresh
                // indicator off on success or error.
                it.refreshLayout.setColorSchemeResources(R.color.hui_brand)
                it.refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        getCruiseLineList()
                    }
                })

                // The close icon and the back icon both hide the list; showCruiseList decides
                // which one is visible.
                it.presetCloseImage.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        hideCruiseList()
                    }
                })
                it.presetBackImage.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        hideCruiseList()
                    }
                })
            }
        }
    }

    /**
     * Works like togglePresets for cruise lines. It inflates the stub on first use, selects the
     * three cruise buttons, shows the list with a spinner and fetches the lines after 400 ms.
     * Cruise buttons are not in modeButtons, so mode selections are left as they were.
     */
    private fun toggleCruise() {
        if (viewBinding.ptzAutoButton.isSelected) {
            clearAutoMode()
        }
        if (viewBinding.ptzCruiseButton.isSelected) {
            hideCruiseList()
        } else {
            inflateCruiseList()

            viewBinding.ptzCruiseButton.isSelected = true
            viewBinding.landCruiseButton.isSelected = true
            viewBinding.multiCruiseButton.isSelected = true
            showCruiseList()
            postDelayed(object : Runnable {
                override fun run() {
                    getCruiseLineList()
                }
            }, 400)
        }
    }

    /**
     * Inflates the bar into this view and wires every listener; the constructor calls it once.
     * Handlers read playWindowView only when they fire, so setWindowView must come before the
     * first tap or touch.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initClickListeners() {
        viewBinding =
            VmsViewPtzActionBarBinding.inflate(LayoutInflater.from(context), this)
        // The close icon of each layout goes through closePtzIfOpen, so a tap first closes an open
        // panel and only then the bar.
        viewBinding.ptzCloseImage.setOnClickListener {
            closePtzIfOpen()
        }
        viewBinding.exitLandPtz.setOnClickListener {
            closePtzIfOpen()
        }
        viewBinding.multiExitPtz.setOnClickListener {
            closePtzIfOpen()
        }
        // Dragging on the direction pad sends command type 0 with the pad position while moving,
        // and type 1 with the position on release, the same press and release pattern as the zoom
        // controls. A move also stops a running auto scan.
        viewBinding.handShakeView.setPTZControlCallBack(object :
            PTZHandShakeView.PTZControlCallBack {
            override fun onMove(position: Int) {
                if (playWindowView.ptzAuto) {
                    clearAutoMode()
                }
                playWindowView.ptzGestureSend(0, position)
                playWindowView.setGestureMode(position, false)
            }

            override fun onUp(position: Int) {
                playWindowView.ptzGestureSend(1, position)
                playWindowView.setGestureMode(position, true)
            }
        })

        viewBinding.focalDisButton.setOnClickListener(this)
        viewBinding.landFocalDisButton.setOnClickListener(this)
        viewBinding.multiFocalDisButton.setOnClickListener(this)
        viewBinding.focusButton.setOnClickListener(this)
        viewBinding.landFocusButton.setOnClickListener(this)
        viewBinding.multiFocusButton.setOnClickListener(this)
        viewBinding.apertureButton.setOnClickListener(this)
        viewBinding.landApertureButton.setOnClickListener(this)
        viewBinding.multiApertureButton.setOnClickListener(this)
        viewBinding.ptzAutoButton.setOnClickListener(this)
        viewBinding.landAutoButton.setOnClickListener(this)
        viewBinding.multiAutoButton.setOnClickListener(this)
        viewBinding.presetButton.setOnClickListener(this)
        viewBinding.landPresetButton.setOnClickListener(this)
        viewBinding.multiPresetButton.setOnClickListener(this)
        viewBinding.captureButton.setOnClickListener(this)
        viewBinding.landCaptureButton.setOnClickListener(this)
        viewBinding.multiCaptureButton.setOnClickListener(this)
        viewBinding.recordButton.setOnClickListener(this)
        viewBinding.landRecordButton.setOnClickListener(this)
        viewBinding.multiRecordButton.setOnClickListener(this)
        viewBinding.enlargeButton.setOnClickListener(this)
        viewBinding.landEnlargeButton.setOnClickListener(this)
        viewBinding.multiEnlargeButton.setOnClickListener(this)
        viewBinding.ptzCruiseButton.setOnClickListener(this)
        viewBinding.landCruiseButton.setOnClickListener(this)
        viewBinding.multiCruiseButton.setOnClickListener(this)

        // Returning true consumes the whole touch sequence, so the view keeps getting events up to
        // the UP or CANCEL that sends the release command.
        viewBinding.leftControlImage.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                onZoomInTouch(event)
                return true
            }
        })
        viewBinding.rightControlImage.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                onZoomOutTouch(event)
                return true
            }
        })
        viewBinding.ptzHelpOkButton.setOnClickListener(this)
        viewBinding.presetCloseImage.setOnClickListener(this)
        viewBinding.presetBackImage.setOnClickListener(this)

        initPresetList()

        modeButtons.add(viewBinding.focalDisButton)
        modeButtons.add(viewBinding.focusButton)
        modeButtons.add(viewBinding.apertureButton)
        modeButtons.add(viewBinding.ptzAutoButton)
        modeButtons.add(viewBinding.presetButton)

        modeButtons.add(viewBinding.landFocalDisButton)
        modeButtons.add(viewBinding.landFocusButton)
        modeButtons.add(viewBinding.landApertureButton)
        modeButtons.add(viewBinding.landAutoButton)
        modeButtons.add(viewBinding.landPresetButton)

        modeButtons.add(viewBinding.multiFocalDisButton)
        modeButtons.add(viewBinding.multiFocusButton)
        modeButtons.add(viewBinding.multiApertureButton)
        modeButtons.add(viewBinding.multiAutoButton)
        modeButtons.add(viewBinding.multiPresetButton)
    }

    /**
     * Returns true when there is no resourceBean. Otherwise cruise needs preset support from the
     * ViewModel, isCascade other than 1, a decodeTag other than the literal below, and the
     * ptzControl control. Example: a cascaded resource with presets supported returns false at the
     * isCascade check.
     */
    private fun canCruise(): Boolean {
        val bundle = playWindowView.resourceBean
        if (bundle != null) {
            if (!viewModel.isPtzPresetSupported()) {
                return false
            }
            if (bundle.isCascade == 1) {
                return false
            }
            return !TextUtils.equals(
                "ezviz_net", bundle.decodeTag
            ) && playWindowView.isControlSupported("ptzControl")
        }
        return true
    }

    /**
     * Uses the same decodeTag and ptzControl checks as canCruise, without the preset and cascade
     * checks. A null resourceBean also enables enlarge.
     */
    private fun canEnlarge(): Boolean {
        val bundle = playWindowView.resourceBean
        if (bundle != null) {
            return !TextUtils.equals(
                "ezviz_net", bundle.decodeTag
            ) && playWindowView.isControlSupported("ptzControl")
        }
        return true
    }

    /**
     * Switches the group to one window if needed, turns digital zoom off if it is on, may open the
     * enlarge tip route, then shows the enlarge view and selects the three buttons.
     */
    private fun enterEnlarge() {
        if (windowGroup.windowMode !== PagerGridLayoutManager.GridMode.ONE) {
            windowGroup.windowMode = PagerGridLayoutManager.GridMode.ONE
        }
        // toggleDigitalZoom is called only while openZoom is set, so here it always turns digital
        // zoom off.
        if (playWindowView.openZoom) {
            playWindowView.toggleDigitalZoom()
        }
        // The enlarge tip route opens whenever the SPStaticUtils.getBoolean check on this key passes.
        if (SPStaticUtils.getBoolean("vms_show_enlarge_tip", true)) {
            Router.navigate(context, "/vmsphone/enlargeTip")
        }
        playWindowView.setEnlargeVisible(true)
        viewBinding.enlargeButton.isSelected = true
        viewBinding.landEnlargeButton.isSelected = true
        viewBinding.multiEnlargeButton.isSelected = true
    }

    /**
     * Safe to call whether or not enlarge is active, which is how the close paths use it.
     */
    private fun exitEnlarge() {
        playWindowView.setEnlargeVisible(false)
        viewBinding.enlargeButton.isSelected = false
        viewBinding.landEnlargeButton.isSelected = false
        viewBinding.multiEnlargeButton.isSelected = false
    }

    /**
     * Acts only while recording. The toggle turns recording off, and the buttons are then set
     * false directly instead of being read back.
     */
    private fun stopRecordingUi() {
        if (playWindowView.recording) {
            playWindowView.toggleRecord()
            viewBinding.recordButton.isSelected = false
            viewBinding.landRecordButton.isSelected = false
            viewBinding.multiRecordButton.isSelected = false
        }
    }

    /**
     * A selectedPosition of -1 means no cruise is running. Otherwise the stop command goes out
     * with that line's index and the selection resets, so a second call does nothing.
     */
    private fun stopSelectedCruise() {
        val i = cruiseAdapter.selectedPosition
        if (i > -1) {
            val cruiseLine = cruiseAdapter.getItem(i)
            playWindowView.sendGestureCommand(ZOOM_COMMAND_CRUISE_STOP_38, cruiseLine.index)
            cruiseAdapter.selectedPosition = -1
        }
    }

    /**
     * Acts only if some PTZ layout is visible, so scrolling is restored and PtzBarCloseLiveData is
     * posted once per close even if this is called again. All three layouts are hidden, and the
     * hide animation goes on the one that matches the current orientation and play mode.
     */
    private fun hidePtzLayouts() {
        if (viewBinding.portraitPtzLayout.visibility == VISIBLE || viewBinding.landPtzLayout.visibility == VISIBLE || viewBinding.multiPtzLayout.visibility == VISIBLE) {
            windowGroup.setAllowScroll(true)
            PtzBarCloseLiveData.getInstance().setValue(true)
            viewBinding.portraitPtzLayout.visibility = GONE
            viewBinding.landPtzLayout.visibility = GONE
            viewBinding.multiPtzLayout.visibility = GONE
            if (ScreenUtils.isPortrait()) {
                if (portraitMultiPlay) {
                    viewBinding.multiPtzLayout.animation = AnimationUtils2.hideAnimation()
                } else {
                    viewBinding.portraitPtzLayout.animation = AnimationUtils2.hideAnimation()
                }
            } else {
                viewBinding.landPtzLayout.animation = AnimationUtils2.hideAnimation()
            }
        }
    }

    /**
     * Capture is enabled by picQuery support and record by recordDownload. Enlarge and cruise use
     * canEnlarge and canCruise, and the mode, auto and preset buttons use ptzEnabled, which is
     * true when there is no resourceBean. Enlarge and record selection are read back from the
     * window, so a reopened bar shows the current state.
     */
    private fun updateButtonStates() {
        val resourceBean = playWindowView.resourceBean
        // PTZ buttons are disabled for EZVIZ devices
        val ptzEnabled = resourceBean == null || resourceBean.decodeTag != "ezviz_net"
        viewBinding.captureButton.isEnabled =
            playWindowView.isControlSupported("picQuery")
        viewBinding.landCaptureButton.isEnabled =
            playWindowView.isControlSupported("picQuery")
        viewBinding.multiCaptureButton.isEnabled =
            playWindowView.isControlSupported("picQuery")
        viewBinding.recordButton.isEnabled =
            playWindowView.isControlSupported("recordDownload")
        viewBinding.landRecordButton.isEnabled =
            playWindowView.isControlSupported("recordDownload")
        viewBinding.multiRecordButton.isEnabled =
            playWindowView.isControlSupported("recordDownload")
        viewBinding.enlargeButton.isEnabled = canEnlarge()
        viewBinding.landEnlargeButton.isEnabled = canEnlarge()
        viewBinding.multiEnlargeButton.isEnabled = canEnlarge()
        viewBinding.ptzCruiseButton.isEnabled = canCruise()
        viewBinding.landCruiseButton.isEnabled = canCruise()
        viewBinding.multiCruiseButton.isEnabled = canCruise()
        viewBinding.enlargeButton.isSelected = playWindowView.threeDMaxOpen
        viewBinding.landEnlargeButton.isSelected = playWindowView.threeDMaxOpen
        viewBinding.multiEnlargeButton.isSelected = playWindowView.threeDMaxOpen
        viewBinding.recordButton.isSelected = playWindowView.recording
        viewBinding.landRecordButton.isSelected = playWindowView.recording
        viewBinding.multiRecordButton.isSelected = playWindowView.recording
        viewBinding.focalDisButton.isEnabled = ptzEnabled
        viewBinding.focusButton.isEnabled = ptzEnabled
        viewBinding.apertureButton.isEnabled = ptzEnabled
        viewBinding.presetButton.isEnabled = ptzEnabled
        viewBinding.ptzAutoButton.isEnabled = ptzEnabled
        viewBinding.landFocalDisButton.isEnabled = ptzEnabled
        viewBinding.landFocusButton.isEnabled = ptzEnabled
        viewBinding.landApertureButton.isEnabled = ptzEnabled
        viewBinding.landAutoButton.isEnabled = ptzEnabled
        viewBinding.landPresetButton.isEnabled = ptzEnabled
        viewBinding.multiFocalDisButton.isEnabled = ptzEnabled
        viewBinding.multiFocusButton.isEnabled = ptzEnabled
        viewBinding.multiApertureButton.isEnabled = ptzEnabled
        viewBinding.multiAutoButton.isEnabled = ptzEnabled
        viewBinding.multiPresetButton.isEnabled = ptzEnabled
    }

    /**
     * Registers four observers on the hosting activity: presets, preset update, preset delete and
     * cruise lines. A successful update or delete fetches the presets again, so the list shows the
     * change.
     */
    private fun observeViewModel() {
        viewModel.getPresetsResult().observe(
            ResourceUtils.getActivity(this) as FragmentActivity,
            object : Observer<BaseResult<List<PtzPreset>?>> {
                // Loading and error hide the list and leave presets unchanged. A null or empty
                // success also keeps the old presets in the adapter, but hides the list behind the
                // restored empty text.
                override fun onChanged(result: BaseResult<List<PtzPreset>?>) {
                    if (result is BaseResult.Loading) {
                        viewBinding.progress.visibility = VISIBLE
                        viewBinding.presetList.visibility = GONE
                    } else if (result is BaseResult.Success) {
                        viewBinding.progress.visibility = GONE
                        val data = result.data
                        if (data == null || data.isEmpty()) {
                            viewBinding.presetList.visibility = GONE
                            viewBinding.emptyDataText.text = presetEmptyText
                            viewBinding.emptyDataText.visibility = VISIBLE
                        } else {
                            viewBinding.emptyDataText.visibility = GONE
                            viewBinding.presetList.visibility = VISIBLE
                            presets.clear()
                            presets.addAll(data)
                            presetAdapter.notifyDataSetChanged()
                        }
                    } else if (result is BaseResult.ErrorResult) {
                        viewBinding.progress.visibility = GONE
                        viewBinding.presetList.visibility = GONE
                        viewBinding.emptyDataText.visibility = VISIBLE
                        // The error branch sets the failure text, and a later empty success
                        // restores the layout's text.
                        viewBinding.emptyDataText.text = ResourceUtils.getString(
                            R.string.isecurephone_vms_ptz_preset_query_fail_msg
                        )
                    }
                }
            })

        viewModel.getUpdateResult().observe(
            ResourceUtils.getActivity(this) as FragmentActivity,
            object : Observer<BaseResult<Boolean>> {
                // Update and delete follow the same pattern: a blocking loading dialog while
                // pending, a toast on either outcome, and on success a fresh getPtzPresetsList
                // call.
                override fun onChanged(result: BaseResult<Boolean>) {
                    if (result is BaseResult.Loading) {
                        LoadingUtil.show(ResourceUtils.getActivity(this@PtzActionBar))
                    } else if (result is BaseResult.Success) {
                        LoadingUtil.dismiss()
                        ToastUtils.showShort(R.string.isecurephone_vms_ptz_preset_update_success_msg)
                        getPtzPresetsList()
                    } else if (result is BaseResult.ErrorResult) {
                        LoadingUtil.dismiss()
                        ToastUtils.showShort(R.string.isecurephone_vms_ptz_preset_update_fail_msg)
                    }
                }
            })

        viewModel.getDeleteResult().observe(
            ResourceUtils.getActivity(this) as FragmentActivity,
            object : Observer<BaseResult<Boolean>> {
                override fun onChanged(result: BaseResult<Boolean>) {
                    if (result is BaseResult.Loading) {
                        LoadingUtil.show(ResourceUtils.getActivity(this@PtzActionBar))
                    } else if (result is BaseResult.Success) {
                        LoadingUtil.dismiss()
                        ToastUtils.showShort(R.string.isecurephone_vms_ptz_preset_delete_success_msg)
                        getPtzPresetsList()
                    } else if (result is BaseResult.ErrorResult) {
                        LoadingUtil.dismiss()
                        ToastUtils.showShort(R.string.isecurephone_vms_ptz_preset_delete_fail_msg)
                    }
                }
            })

        viewModel.getCruisesResult().observe(
            ResourceUtils.getActivity(this) as FragmentActivity,
            object : Observer<BaseResult<List<CruiseLine>?>> {
                // Results that arrive before the cruise stub is inflated are dropped by the null
                // check. During pull-to-refresh the spinner stays hidden because the refresh
                // indicator is already showing. An error or an empty success shows the empty text
                // and keeps the old cruiseLines.
                override fun onChanged(result: BaseResult<List<CruiseLine>?>) {
                    cruiseListBinding?.let {
                        if (result is BaseResult.Loading) {
                            if (!it.refreshLayout.isRefreshing) {
                                it.progress.visibility = VISIBLE
                            }
                            it.dataList.visibility = GONE
                        } else if (result is BaseResult.Success) {
                            it.progress.visibility = GONE
                            if (it.refreshLayout.isRefreshing) {
                                it.refreshLayout.isRefreshing = false
                            }
                            val data = result.data
                            if (data == null || data.isEmpty()) {
                                it.dataList.visibility = GONE
                                it.emptyDataText.visibility = VISIBLE
                            } else {
                                it.emptyDataText.visibility = GONE
                                it.dataList.visibility = VISIBLE
                                cruiseLines.clear()
                                cruiseLines.addAll(data)
                                cruiseAdapter.notifyDataSetChanged()
                            }
                        } else if (result is BaseResult.ErrorResult) {
                            if (it.refreshLayout.isRefreshing) {
                                it.refreshLayout.isRefreshing = false
                            }
                            it.progress.visibility = GONE
                            it.dataList.visibility = GONE
                            it.emptyDataText.visibility = VISIBLE
                        }
                    }
                }
            })
    }

    /**
     * Asks for confirmation with the preset name filled into the message through MessageFormat,
     * and can be cancelled by back or an outside touch. Cancel only dismisses. Delete dismisses,
     * sends command 9 with the preset index to the play window, then asks the ViewModel to delete
     * the preset; the delete observer then refreshes the list.
     */
    private fun showDeletePresetDialog(preset: PtzPreset) {
        val builder = ModalDialog.ModalDialogBuilder(ResourceUtils.getActivity(this))
        builder.setMessage(
            MessageFormat.format(
                ResourceUtils.getString(
                    R.string.isecurephone_vms_ptz_delete_point_tip_msg
                ), preset.presetPointName
            )
        )
        builder.setButtonTexts(
            ResourceUtils.getString(R.string.isecurephone_vms_cancel_button),
            ResourceUtils.getString(R.string.isecurephone_vms_delete_button)
        )
        builder.setButtonTextColors(
            ResourceUtils.getColor(R.color.hui_neutral2),
            ResourceUtils.getColor(R.color.hui_brand)
        )
        builder.setCancelable(true)
        builder.setCanceledOnTouchOutside(true)
        val dialog = builder.build()
        dialog.show()
        dialog.setOnButtonClickListeners(OnClickListener { dialog.dismiss() },
            object : OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                    playWindowView.sendZoomCommand(
                        ZOOM_COMMAND_DELETE_PRESET_9, preset.presetPointIndex
                    )
                    viewModel.deletePreset(preset.cameraIndexCode, preset.presetPointIndex)
                }
            })
    }

    /**
     * The tip shows only when ScreenUtils.isLandscape() is true and the SPStaticUtils.getBoolean check on this key passes.
     * setGestureTipVisible writes false under the same key on both show and hide. Its OK button
     * hides the tip and calls show() again, so that second call opens the bar.
     */
    private fun shouldShowGestureTip(): Boolean {
        return ScreenUtils.isLandscape() && SPStaticUtils.getBoolean("is_ptz_gesture_control_first_show", true)
    }

    private fun setGestureTipVisible(b: Boolean) {
        SPStaticUtils.put("is_ptz_gesture_control_first_show", false)
        viewBinding.landPtzTipLayout.visibility = if (b) VISIBLE else GONE
    }

    /**
     * Saves the layout's empty text before any result can overwrite it, binds the list, and opens
     * a popover for each tapped row. Rows from position 3 onward open the popover above the row,
     * earlier rows below it. Example: tapping the fourth row, position 3, passes showUp true.
     */
    private fun initPresetList() {
        presetEmptyText = viewBinding.emptyDataText.text
        viewBinding.presetList.layoutManager = LinearLayoutManager(context)
        viewBinding.presetList.adapter = presetAdapter
        presetAdapter.setOnItemChildClickListener { _, view, position ->
            val preset = presetAdapter.getItem(position)
            // The popover works with presetPointIndex, not the row position. invoke sends command
            // 39 with that index, set opens the rename dialog, and delete opens the confirmation
            // dialog.
            createPresetPopover(preset.presetPointIndex, view, position > 2) { action ->
                when (action) {
                    "invoke" -> playWindowView.sendZoomCommand(39, preset.presetPointIndex)
                    "set" -> showRenamePresetDialog(preset)
                    "delete" -> showDeletePresetDialog(preset)
                }
            }
        }
    }

    /**
     * Handles the left control image. The current mode picks the command and the log key: 11 for
     * focal distance, 13 for focus and 15 for aperture. With no mode set, zoomType is -1 and tip
     * stays empty, and both are still sent. Example in focus mode: a press sends ptzGestureSend(0,
     * 13) and reports the focal-point key, and the release sends ptzGestureSend(1, 13).
     */
    private fun onZoomInTouch(motionEvent: MotionEvent) {
        val action = motionEvent.action
        var tip = ""
        val zoomType: Int
        when (mode) {
            MODE_FOCAL_DIS -> {
                zoomType = ZOOM_COMMAND_ZOOM_IN_11
                tip = "log.action.zoomIn.displayName"
            }

            MODE_FOCUS -> {
                zoomType = ZOOM_COMMAND_FOCUS_IN_13
                tip = "log.action.zoomInFocalPoint.displayName"
            }

            MODE_APERTURE -> {
                zoomType = ZOOM_COMMAND_IRIS_ADD_15
                tip = "log.action.enlargeAperture.displayName"
            }

            else -> {
                zoomType = -1
            }
        }
        // Only press, release and cancel send anything. Each press sends command type 0 and each
        // release or cancel sends type 1 with the same zoomType. Other actions, such as moves,
        // are ignored. The indicator is toggled only in focal-distance mode.
        if (action == MotionEvent.ACTION_DOWN) {
            if (mode == MODE_FOCAL_DIS) {
                playWindowView.setGestureIndicator(false, zoomType)
            }
            playWindowView.ptzGestureSend(0, zoomType)
            playWindowView.reportAction(tip)
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mode == MODE_FOCAL_DIS) {
                playWindowView.setGestureIndicator(true, zoomType)
            }
            playWindowView.ptzGestureSend(1, zoomType)
        }
    }

    /**
     * Counterpart of onZoomInTouch for the right control image, with 12, 14 and 16 for focal
     * distance, focus and aperture. Press and release are handled the same way, with the same -1
     * fallback.
     */
    private fun onZoomOutTouch(motionEvent: MotionEvent) {
        val action = motionEvent.action
        var tip = ""
        val zoomType: Int
        when(mode) {
            MODE_FOCAL_DIS -> {
                zoomType = ZOOM_COMMAND_ZOOM_OUT_12
                tip = "log.action.zoomOut.displayName"
            }
            MODE_FOCUS -> {
                zoomType = ZOOM_COMMAND_FOCUS_OUT_14
                tip = "log.action.zoomOutFocalPoint.displayName"
            }
            MODE_APERTURE -> {
                zoomType = ZOOM_COMMAND_IRIS_SUBTRACT_16
                tip = "log.action.narrowAperture.displayName"
            }
            else -> {
                zoomType = -1
            }
        }
        if (action == MotionEvent.ACTION_DOWN) {
            if (mode == MODE_FOCAL_DIS) {
                playWindowView.setGestureIndicator(false, zoomType)
            }
            playWindowView.ptzGestureSend(0, zoomType)
            playWindowView.reportAction(tip)
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mode == MODE_FOCAL_DIS) {
                playWindowView.setGestureIndicator(true, zoomType)
            }
            playWindowView.ptzGestureSend(1, zoomType)
        }
    }

    /**
     * Stores the mode that both touch handlers read, swaps both control icons and the label, and
     * always shows the control strip, even for an unknown mode that leaves the icons unchanged.
     */
    private fun setMode(mode: String) {
        this.mode = mode
        when(mode) {
            MODE_FOCAL_DIS -> {
                viewBinding.leftControlImage.setImageResource(
                    R.drawable.vms_ic_common_video_focal_length_add_white_nor
                )
                viewBinding.rightControlImage.setImageResource(
                    R.drawable.vms_ic_common_video_focal_length_subtract_white_nor
                )
                viewBinding.middleText.setText(R.string.isecurephone_vms_ptz_zoom_button)
            }
            MODE_FOCUS -> {
                viewBinding.leftControlImage.setImageResource(
                    R.drawable.vms_ic_common_video_focu_add_white_nor
                )
                viewBinding.rightControlImage.setImageResource(
                    R.drawable.vms_ic_common_video_focus_subtract_white_nor
                )
                viewBinding.middleText.setText(R.string.isecurephone_vms_ptz_focus_button)
            }
            MODE_APERTURE -> {
                viewBinding.leftControlImage.setImageResource(
                    R.drawable.vms_ic_common_video_aperture_add_white_nor
                )
                viewBinding.rightControlImage.setImageResource(
                    R.drawable.vms_ic_common_video_aperture_subtract_white_nor
                )
                viewBinding.middleText.setText(R.string.isecurephone_vms_ptz_iris_name)
            }
            else -> {}
        }
        viewBinding.ptzControlLayout.visibility = VISIBLE
    }

    /**
     * Rename prompt filled from the preset. On confirm, a name already used by another preset is
     * rejected with a toast and no request is sent. Otherwise it asks the ViewModel to update the
     * name, sends command 8 with the preset index and logs the action.
     */
    private fun showRenamePresetDialog(preset: PtzPreset) {
        val dialog = NameInputDialog(ResourceUtils.getActivity(this), "")
        dialog.setHintAndText(
            preset.presetPointName, ResourceUtils.getString(
                R.string.isecurephone_vms_ptz_add_point_tip_msg
            )
        )
        dialog.show()
        dialog.setConfirmListener(object : NameInputDialog.NameConfirmListener {
            override fun onNameConfirmed(name: String) {
                var repetition = false //预置点名称重复
                // Exact, case-sensitive matching through TextUtils.equals that skips the preset's
                // own index. Example: presets A at index 1 and B at index 2; renaming index 1 to B
                // is rejected, while keeping it as A passes.
                for (i in presets.indices) {
                    if (TextUtils.equals(presets[i].presetPointName, name)
                        && presets[i].presetPointIndex != preset.presetPointIndex
                    ) {
                        repetition = true
                        break
                    }
                }
                if (repetition) {
                    ToastUtils.showShort(R.string.isecurephone_vms_ptz_preset_name_repetition_msg)
                    return
                }
                // The update request is sent before command 8, and the update observer fetches the
                // list again on success.
                viewModel.updatePreset(
                    preset.cameraIndexCode, name, preset.presetPointIndex
                )
                playWindowView.sendZoomCommand(
                    ZOOM_COMMAND_SETTING_DEFAULT_PRESET_8, preset.presetPointIndex
                )
                playWindowView.reportAction("log.action.setPresetPoint.displayName")
            }
        })
    }

    /**
     * Does nothing before the stub is inflated. It uses the same width and styling rules as the
     * preset panel, applied to cruiseListView, then shows only the spinner until the cruise
     * observer reports.
     */
    private fun showCruiseList() {
        cruiseListBinding?.let {
            val set = ConstraintSet()
            set.clone(this)
            if (ScreenUtils.isPortrait()) {
                set.constrainWidth(R.id.cruiseListView, ScreenUtils.getScreenWidth())
                if (portraitMultiPlay) {
                    it.root.setBackgroundColor(
                        ResourceUtils.getColor(R.color.vms_window_control_bar_bg)
                    )
                    it.titleText.setTextColor(ResourceUtils.getColor(R.color.vms_ptz_control_text))
                    it.titleLayout.delegate.backgroundColor =
                        ResourceUtils.getColor(R.color.vms_window_control_bar_bg)
                    it.presetTitleDivider.setBackgroundColor(
                        ResourceUtils.getColor(R.color.hui_neutral6)
                    )
                    it.presetBackImage.visibility = GONE
                    it.presetCloseImage.visibility = VISIBLE
                } else {
                    it.root.setBackgroundColor(ResourceUtils.getColor(R.color.hui_white))
                    it.titleLayout.delegate.backgroundColor =
                        ResourceUtils.getColor(R.color.hui_white)
                    it.titleText.setTextColor(ResourceUtils.getColor(R.color.hui_neutral1))
                    it.presetTitleDivider.setBackgroundColor(
                        ResourceUtils.getColor(R.color.hui_neutral6)
                    )
                    it.presetBackImage.visibility = VISIBLE
                    it.presetCloseImage.visibility = GONE
                }
                set.applyTo(this)

                it.root.visibility = VISIBLE
                it.root.animation = AnimationUtils2.showAnimation()
            } else {
                set.constrainWidth(R.id.cruiseListView, ScreenUtils.getScreenWidth() / 2)
                it.root.setBackgroundColor(
                    ResourceUtils.getColor(R.color.vms_window_control_bar_bg)
                )
                it.titleText.setTextColor(ResourceUtils.getColor(R.color.vms_ptz_control_text))
                it.titleLayout.delegate.backgroundColor =
                    ResourceUtils.getColor(R.color.vms_window_control_bar_bg)
                it.presetTitleDivider.setBackgroundColor(
                    ResourceUtils.getColor(R.color.hui_neutral6)
                )
                it.presetBackImage.visibility = GONE
                it.presetCloseImage.visibility = VISIBLE

                set.applyTo(this)

                it.root.visibility = VISIBLE
                it.root.animation = AnimationUtils2.showSideAnimation()
            }
            it.progress.visibility = VISIBLE
            it.emptyDataText.visibility = GONE
            it.dataList.visibility = GONE
        }
    }

    /**
     * Reads the privileges that setWindowView handed to the ViewModel.
     */
    private fun hasPresetControl(): Boolean {
        return viewModel.hasPrivilege("presetControl")
    }

    /**
     * Shows a 186 by 56 dp popover anchored to the tapped row, above it with a +10 dp offset or
     * below it with -10 dp. Each of its three buttons dismisses it before calling listener with
     * invoke, set or delete. The popover returned is already showing.
     */
    private fun createPresetPopover(
        position: Int, anchor: View, showUp: Boolean, listener: (String) -> Unit
    ): PopoverPopup {
        val location = if (showUp) Gravity.TOP else Gravity.BOTTOM
        val binding = VmsWindowPopBinding.inflate(LayoutInflater.from(context))
        val builder: PopoverPopup.Builder = PopoverPopup.Builder(ResourceUtils.getActivity(this))
        builder.setSize(
            AutoSizeUtils.dp2px(context, 186f), AutoSizeUtils.dp2px(context, 56f)
        )
        builder.setContentView(binding.root)
        builder.setOutsideTouchable(true)
        builder.setFocusable(true)
        val style = PopoverStyle(context)
        style.offsetY = if (showUp) AutoSizeUtils.dp2px(context, 10f)
        else -AutoSizeUtils.dp2px(context, 10f)
        style.backgroundColor = ResourceUtils.getColor(R.color.hui_neutral)
        builder.setStyle(style)
        val popover = builder.build()
        popover.showAt(anchor, location)

        // Looks the index up in the ViewModel's presets, not in the presets field. Invoke needs a
        // match, set needs only the presetControl privilege, and delete needs both. Example: a
        // match without the privilege leaves only invoke enabled.
        val found = viewModel.getPresets().find { i: PtzPreset -> position == i.presetPointIndex }
        // The button ids differ from their labels: collectPopButton shows invoke, deletePopButton
        // shows set and capturePopButton shows delete.
        binding.collectPopButton.setText(R.string.isecurephone_vms_ptz_invoke_button)
        binding.collectPopButton.isEnabled = found != null
        binding.deletePopButton.setText(R.string.isecurephone_vms_ptz_set_button)
        binding.deletePopButton.isEnabled = hasPresetControl()
        binding.capturePopButton.setText(R.string.isecurephone_vms_delete_button)
        binding.capturePopButton.isEnabled = hasPresetControl() && found != null

        binding.collectPopButton.setOnClickListener {
            popover.dismiss()
            listener("invoke")
        }
        binding.deletePopButton.setOnClickListener {
            popover.dismiss()
            listener("set")
        }
        binding.capturePopButton.setOnClickListener {
            popover.dismiss()
            listener("delete")
        }
        return popover
    }

    /**
     * Sends no request when the window has no resourceBean; otherwise it fetches by the resource's
     * indexCode, and the result arrives through the presets observer.
     */
    private fun getPtzPresetsList() {
        val binding = playWindowView.resourceBean
        if (binding != null) {
            viewModel.getPresetList(binding.indexCode)
        }
    }

    /**
     * Same rule for cruise lines; the result arrives through the cruise observer.
     */
    private fun getCruiseLineList() {
        val binding = playWindowView.resourceBean
        if (binding != null) {
            viewModel.getCruises(binding.indexCode)
        }
    }

    /**
     * Deselects all three preset buttons and hides the panel, with the plain hide animation in
     * portrait and the side animation in landscape.
     */
    private fun hidePresets() {
        viewBinding.presetButton.isSelected = false
        viewBinding.landPresetButton.isSelected = false
        viewBinding.multiPresetButton.isSelected = false

        viewBinding.ptzPresetsLayout.visibility = GONE
        if (ScreenUtils.isPortrait()) {
            viewBinding.ptzPresetsLayout.animation = AnimationUtils2.hideAnimation()
        } else {
            viewBinding.ptzPresetsLayout.animation = AnimationUtils2.hideSideAnimation()
        }
    }

    /**
     * The buttons are deselected even if the list was never inflated; the panel is hidden only
     * when it is inflated and visible. A running cruise keeps running, because only the close
     * paths call stopSelectedCruise.
     */
    private fun hideCruiseList() {
        viewBinding.ptzCruiseButton.isSelected = false
        viewBinding.landCruiseButton.isSelected = false
        viewBinding.multiCruiseButton.isSelected = false
        cruiseListBinding?.let {
            if (it.root.visibility == VISIBLE) {
                it.root.visibility = GONE
                if (ScreenUtils.isPortrait()) {
                    it.root.animation = AnimationUtils2.hideAnimation()
                } else {
                    it.root.animation = AnimationUtils2.hideSideAnimation()
                }
            }
        }
    }

    /**
     * Deselects the three auto buttons and stops auto scan without checking it first; callers
     * check ptzAuto or the auto button before calling.
     */
    private fun clearAutoMode() {
        viewBinding.ptzAutoButton.isSelected = false
        viewBinding.landAutoButton.isSelected = false
        viewBinding.multiAutoButton.isSelected = false
        playWindowView.setPtzAutoScan(false)
    }

    /**
     * The mode keys are stored in mode and compared in setMode and the touch handlers. The numeric
     * constants are command codes passed to playWindowView, and each name ends in its own value.
     */
    companion object {
        private const val MODE_FOCAL_DIS = "FOCAL_DIS"
        private const val MODE_FOCUS = "FOCUS"
        private const val MODE_APERTURE = "APERTURE"
        private const val ZOOM_COMMAND_ZOOM_IN_11 = 11
        private const val ZOOM_COMMAND_ZOOM_OUT_12 = 12
        private const val ZOOM_COMMAND_FOCUS_IN_13 = 13
        private const val ZOOM_COMMAND_FOCUS_OUT_14 = 14
        private const val ZOOM_COMMAND_IRIS_ADD_15 = 15
        private const val ZOOM_COMMAND_IRIS_SUBTRACT_16 = 16
        private const val ZOOM_COMMAND_SETTING_DEFAULT_PRESET_8 = 8
        private const val ZOOM_COMMAND_DELETE_PRESET_9 = 9
        private const val ZOOM_COMMAND_CRUISE_START_37 = 37
        private const val ZOOM_COMMAND_CRUISE_STOP_38 = 38
    }
}
