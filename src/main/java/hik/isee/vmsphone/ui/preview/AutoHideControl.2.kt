package hik.isee.vmsphone.ui.preview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.mellera.utils.AnimationUtils2
import com.mellera.utils.ResourceUtils
import com.hikvision.hatomplayer.core.Quality
import com.permissionx.guolindev.PermissionX
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsLayoutMoreSettingBinding
import hik.isee.vmsphone.databinding.VmsLayoutMultiMoreSettingBinding
import hik.isee.vmsphone.databinding.VmsLayoutMultiQualityChangeBinding
import hik.isee.vmsphone.databinding.VmsLayoutQualityChangeBinding
import hik.isee.vmsphone.databinding.VmsLayoutWindowModeSelectBinding
import hik.isee.vmsphone.databinding.VmsViewPreviewAutoHideControlBinding
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.text.ErrorMessages
import hik.isee.vmsphone.widget.PermissionDialog
import hik.isee.vmsphone.widget.page.PagerGridLayoutManager
import hik.isee.vmsphone.widget.page.WindowGroup

class AutoHideControl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var viewBinding: VmsViewPreviewAutoHideControlBinding
    private lateinit var windowGroup: WindowGroup
    private lateinit var playWindowView: PlayWindowView
    private var isLandscape = false
    private var hideWindowMode = false
    private var qualityChangeBinding: VmsLayoutQualityChangeBinding? = null
    private var multiQualityChangeBinding: VmsLayoutMultiQualityChangeBinding? = null
    private var moreSettingBinding: VmsLayoutMoreSettingBinding? = null
    private var multiMoreSettingBinding: VmsLayoutMultiMoreSettingBinding? = null
    private var windowModeSelectBinding: VmsLayoutWindowModeSelectBinding? = null
    private var controlListener: ViewWindowSelectListener? = null

    /**
     * Kept as one instance because removeCallbacks matches by reference, so a new lambda would not
     * cancel a posted hide.
     */
    private val hideTask = Runnable { this.hideControls() }

    /** 点击云台 */
    private fun onPtzClick(view: View) {
        // PTZ is handled only while the window is playing.
        if (playWindowView.playStatus != PlayStatus.PLAYING) return

        // The refresh happens before isOpenPtz is read.
        if (playWindowView.needsRefresh()) {
            refreshPlayWindow()
        }
        if (playWindowView.isOpenPtz) {
            disablePtz()
        } else {
            playWindowView.isOpenPtz = true
            // Opening PTZ forces the single-window layout. The mode is assigned only when it
            // differs.
            if (windowGroup.windowMode != PagerGridLayoutManager.WindowMode.ONE) {
                windowGroup.windowMode = PagerGridLayoutManager.WindowMode.ONE
            }

            playWindowView.openPtz()
        }

        // The listener receives the PTZ state after the toggle.
        controlListener?.onWindowSelected(view, playWindowView.isPtzClosed())
    }

    private fun switchQuality(view: View, quality: Quality) {
        // Ignored while idle or loading, and when the tapped option is already selected.
        if (playWindowView.playStatus == PlayStatus.IDLE || playWindowView.playStatus == PlayStatus.LOADING || view.isSelected) return

        // Nothing changes unless the user confirms. When confirmed, recording, sound and talk are
        // torn down before switchStream is called.
        confirmStopRecordThen { confirmed ->
            if (confirmed) {
                selectQuality(quality)
                if (playWindowView.isRecording()) {
                    playWindowView.toggleRecord()
                    this.viewBinding.landRecordButton.isSelected = false // 全屏按钮
                    this.viewBinding.multiRecordButton.isSelected = false // 分屏按钮
                }
                if (playWindowView.isOpenAudio()) {
                    playWindowView.toggleAudio()
                    this.viewBinding.soundButton.isSelected = false // 全屏按钮
                    this.viewBinding.multiSoundButton.isSelected = false // 分屏按钮
                }
                // Status 1 is ended by toggleVoiceTalk, and status 4 by stopVoiceTalk. Both checks
                // run, in this order.
                if (playWindowView.curVoiceTalkStatus == 1) {
                    playWindowView.toggleVoiceTalk()
                    this.viewBinding.landTalkButton.isSelected = false // 全屏按钮
                    this.viewBinding.multiTalkButton.isSelected = false // 分屏按钮
                }
                if (playWindowView.curVoiceTalkStatus == 4) {
                    playWindowView.stopVoiceTalk()
                }

                val name = ErrorMessages.getQualityName(quality)
                this.viewBinding.qualityText.text = name
                this.viewBinding.multiQualityText.text = name

                // The stream switch comes last, after every side channel is closed and both labels
                // are updated.
                playWindowView.switchStream(quality)
                hideControls()
            }
        }
    }

    /**
     * Toggles recording on the current window, then mirrors the resulting state onto both the
     * landscape and multi-window record buttons.
     */
    private fun refreshRecordButtons() {
        if (playWindowView.playStatus != PlayStatus.PLAYING) return

        playWindowView.toggleRecord()
        this.viewBinding.landRecordButton.isSelected = playWindowView.isRecording()
        this.viewBinding.multiRecordButton.isSelected = playWindowView.isRecording()
    }

    /**
     * Toggles sound on the current window. Talk and sound on every other window on the page are
     * stopped first, so at most one window keeps them.
     */
    private fun syncAudioButtons() {
        if (playWindowView.playStatus != PlayStatus.PLAYING) return

        // 停止其余窗口的对讲和声音
        for (windowItemView in windowGroup.curPageWindowList) {
            // Every entry in curPageWindowList must be a PlayWindowView, or this cast throws.
            val windowView = windowItemView as PlayWindowView
            if (windowView == playWindowView) continue

            if (windowView.curVoiceTalkStatus == 1) {
                windowView.toggleVoiceTalk()
            }
            if (windowView.curVoiceTalkStatus == 4) {
                windowView.stopVoiceTalk()
            }
            if (windowView.isOpenAudio()) {
                windowView.toggleAudio()
            }
        }

        // The current window's own talk is ended before its sound is toggled.
        if (playWindowView.curVoiceTalkStatus == 4) {
            playWindowView.stopVoiceTalk()
        }
        if (playWindowView.curVoiceTalkStatus == 1) {
            playWindowView.toggleVoiceTalk()
            viewBinding.landTalkButton.isSelected = false // 全屏按钮
            viewBinding.multiTalkButton.isSelected = false // 分屏按钮
        }

        // Both buttons read the state after the toggle, not the state before it.
        playWindowView.toggleAudio()
        this.viewBinding.soundButton.isSelected = playWindowView.isOpenAudio() // 全屏按钮
        this.viewBinding.multiSoundButton.isSelected = playWindowView.isOpenAudio() // 分屏按钮
    }

    private fun stopPlay() {
        // Does nothing when already idle. Record, sound and talk are closed and the buttons
        // updated before the window's resource is cleared.
        if (playWindowView.playStatus == PlayStatus.IDLE) return

        playWindowView.closeRecord()
        playWindowView.closeSound()
        playWindowView.closeVoiceTalk()
        updateButtonStates()
        windowGroup.clearResource(playWindowView.windowSerial)

        controlListener?.onWindowSelected(this.viewBinding.stopButton, true)
    }

    private fun toggleVoiceTalk() {
        if (playWindowView.playStatus != PlayStatus.PLAYING) return

        val camera = playWindowView.resourceBean
        // Cascade devices get a toast and no talk. A null resourceBean does not match here and
        // passes through.
        if (camera?.isCascade == 1) {
            ToastUtils.x(R.string.isecurephone_vms_cascade_device_not_support_voice_talk_msg)
            return
        }

        // 停止其余窗口的对讲和声音
        for (windowItemView in windowGroup.curPageWindowList) {
            val windowView = windowItemView as PlayWindowView
            if (windowView == playWindowView) continue

            if (windowView.curVoiceTalkStatus == 1) {
                windowView.toggleVoiceTalk()
            }
            if (windowView.curVoiceTalkStatus == 4) {
                windowView.stopVoiceTalk()
            }

            if (windowView != playWindowView && windowView.isOpenAudio()) {
                windowView.toggleAudio()
            }
        }

        // Sound on this window is turned off before talk starts.
        if (playWindowView.isOpenAudio()) {
            playWindowView.toggleAudio()
            this.viewBinding.soundButton.isSelected = playWindowView.isOpenAudio()
            this.viewBinding.multiSoundButton.isSelected = playWindowView.isOpenAudio()
        }

        // When status is 1, this toggle ends talk, so both talk buttons are cleared. Otherwise
        // talk is starting and the controls are hidden.
        if (PermissionX.isGranted(context, "android.permission.RECORD_AUDIO")) {
            if (playWindowView.curVoiceTalkStatus == 1) {
                viewBinding.landTalkButton.isSelected = false
                viewBinding.multiTalkButton.isSelected = false
            } else {
                hideControls()
            }

            hideTalkFailed()
            playWindowView.toggleVoiceTalk()
        } else {
            // The host activity must be a FragmentActivity, or this cast throws. On grant, only
            // the talk toggle runs here, without the button and hide handling of the granted
            // branch. On denial nothing changes.
            PermissionX.init(ResourceUtils.getActivity(this) as FragmentActivity)
                .permissions("android.permission.RECORD_AUDIO")
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(PermissionDialog(ResourceUtils.getActivity(this), ResourceUtils.getString(R.string.isecurephone_vms_voice_permission_explain_msg)
                        , ResourceUtils.getString(R.string.isecurephone_vms_confirm_button), deniedList))
                }
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(PermissionDialog(ResourceUtils.getActivity(this), ResourceUtils.getString(R.string.isecurephone_vms_no_voice_permission_tip_msg)
                        , ResourceUtils.getString(R.string.isecurephone_vms_ptz_set_button), deniedList))
                }
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        playWindowView.toggleVoiceTalk()
                    }
                }
        }
    }

    /** 隐藏PIP */
    private fun hidePipButton() {
        if (viewBinding.enterPiP.visibility == VISIBLE) {
            viewBinding.enterPiP.visibility = GONE
            viewBinding.enterPiP.animation = AnimationUtils2.landHideAnimation()
        }
    }

    /** 隐藏更多设置 */
    private fun hideMoreSettings() {
        // Does nothing when neither binding is set. Each panel hides with its own animation.
        if (moreSettingBinding == null && multiMoreSettingBinding == null) return

        moreSettingBinding?.let {
            if (it.root.visibility == VISIBLE) {
                it.root.visibility = GONE
                it.root.animation = AnimationUtils2.landHideAnimation()
            }
        }

        multiMoreSettingBinding?.let {
            if (it.root.visibility == VISIBLE) {
                it.root.visibility = GONE
                it.root.animation = AnimationUtils2.multiMoreHideAnimation()
            }
        }
    }

    /** 隐藏码流界面 */
    private fun hideQualityPanels() {
        // Does nothing when neither binding is set. The landscape and multi-window panels use
        // different hide animations.
        if (qualityChangeBinding == null && multiQualityChangeBinding == null) return

        qualityChangeBinding?.let {
            if (it.root.visibility == VISIBLE) {
                it.root.visibility = GONE
                it.root.animation = AnimationUtils2.landHideAnimation()
            }
        }

        multiQualityChangeBinding?.let {
            if (it.root.visibility == VISIBLE) {
                it.root.visibility = GONE
                it.root.animation = AnimationUtils2.multiQualityHideAnimation()
            }
        }
    }
}
