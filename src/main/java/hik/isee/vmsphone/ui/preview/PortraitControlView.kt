/*
 * Runs the portrait-mode toolbar for one bound play window: the capture, record, voice talk, PTZ,
 * fisheye and enlarge buttons act on that PlayWindowView, and each handler returns early unless
 * the window reports PLAYING. The host must call setWindowGroup and setWindowView before any
 * button is pressed, because both fields are lateinit. setWindowView adds a play-state listener
 * that disables every button on FAIL or STOP and recomputes them on PLAYING. When PTZ, fisheye or
 * enlarge is switched on, the group is first forced into single-window grid mode, and the handler
 * reports the new state to the ViewWindowSelectListener.
 */
package hik.isee.vmsphone.ui.preview

import android.Manifest
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ScreenUtils
import com.mellera.utils.ResourceUtils
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsViewPortraitControlBinding
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.widget.PermissionDialog
import hik.isee.vmsphone.widget.page.PagerGridLayoutManager
import hik.isee.vmsphone.widget.page.WindowGroup

class PortraitControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The window that every action targets. Reading it before setWindowView throws
     * UninitializedPropertyAccessException; only the two state-update methods check isInitialized
     * first.
     */
    private lateinit var playWindowView: PlayWindowView
    /**
     * Used to force GridMode.ONE and, in onTalk, to walk the windows on the current page, so it
     * must be set before PTZ, fisheye, enlarge or talk is pressed.
     */
    private lateinit var windowGroup: WindowGroup
    private lateinit var viewBinding: VmsViewPortraitControlBinding

    /**
     * Optional receiver of the clicked button and whether its mode is now on; every call is
     * skipped while it is null.
     */
    private var listener: ViewWindowSelectListener? = null

    init {
        background = null
        // Passing this as the parent attaches the inflated layout directly to this
        // ConstraintLayout; the click handlers are wired before any window is bound.
        viewBinding = VmsViewPortraitControlBinding.inflate(LayoutInflater.from(context), this)
        viewBinding.captureButton.setOnClickListener { onPic() }
        viewBinding.recordButton.setOnClickListener { onRecord() }
        viewBinding.talkButton.setOnClickListener { onTalk() }
        viewBinding.ptzButton.setOnClickListener { onPtz(it) }
        viewBinding.fishEyeButton.setOnClickListener { onFishEye(it) }
        viewBinding.enlargeButton.setOnClickListener { onEnlarge(it) }
    }

    private fun onPic() {
        if (playWindowView.playStatus != PlayStatus.PLAYING) {
            return
        }
        playWindowView.capturePicture()
    }

    private fun onEnlarge(v: View) {
        if (playWindowView.playStatus != PlayStatus.PLAYING) {
            return
        }
        // The toggle follows the window's threeDMaxOpen flag, not the button's selection, and the
        // button is re-synced to match; only the opening branch notifies the listener.
        if (playWindowView.threeDMaxOpen) {
            playWindowView.setEnlargeVisible(false)
            viewBinding.enlargeButton.isSelected = false
        } else {
            if (windowGroup.windowMode != PagerGridLayoutManager.GridMode.ONE) {
                windowGroup.windowMode = PagerGridLayoutManager.GridMode.ONE
            }
            if (playWindowView.openZoom) {
                //正在使用数字缩放，需要先退出数字缩放
                stopCurrentWindowTask()
            }
            // The tip screen opens while the stored flag is true, and the flag defaults to true
            // when it has never been written; this view never writes it.
            if (SPStaticUtils.getBoolean("vms_show_enlarge_tip", true)) {
                com.mellera.router.Router.start(context, "/vmsphone/enlargeTip")
            }
            playWindowView.setEnlargeVisible(true)
            viewBinding.enlargeButton.isSelected = true
            listener?.onWindowSelected(v, true)
        }
    }

    private fun onFishEye(v: View) {
        if (playWindowView.playStatus != PlayStatus.PLAYING) return
        if (playWindowView.openZoom) {
            //正在使用数字缩放，需要先退出数字缩放
            stopCurrentWindowTask()
        }
        // PTZ is turned off before fisheye toggles, so the two are never active together after
        // this handler.
        if (playWindowView.isPtzOpen()) {
            //开启鱼眼之前需要将当前的ptz关闭
            disablePtz()
        }
        if (!playWindowView.fishEyeControlVisible) {
            playWindowView.setFishEyeVisible(true)
            if (windowGroup.windowMode != PagerGridLayoutManager.GridMode.ONE) {
                windowGroup.windowMode = PagerGridLayoutManager.GridMode.ONE
            }
        } else {
            exitFishEye()
        }
        // The state is read after the toggle, so opening fisheye reports true and exiting reports
        // false.
        listener?.onWindowSelected(v, playWindowView.fishEyeControlVisible)
    }

    private fun onPtz(v: View) {
        if (playWindowView.playStatus != PlayStatus.PLAYING) return
        if (playWindowView.openZoom) {
            //正在使用数字缩放，需要先退出数字缩放
            stopCurrentWindowTask()
        }
        if (playWindowView.openPtz) {
            disablePtz()
        } else {
            // Setting the flag alone does not change the overlay; updateGestureVisibility must
            // follow, and disablePtz performs the same pair in reverse.
            playWindowView.openPtz = true
            if (windowGroup.windowMode != PagerGridLayoutManager.GridMode.ONE) {
                windowGroup.windowMode = PagerGridLayoutManager.GridMode.ONE
            }
            playWindowView.updateGestureVisibility()
        }
        listener?.onWindowSelected(v, playWindowView.isPtzOpen())
    }

    private fun onRecord() {
        if (playWindowView.playStatus != PlayStatus.PLAYING) return
        playWindowView.toggleRecord()
        // The selection is read back from recording after the toggle, so if recording did not
        // start the button stays unselected.
        viewBinding.recordButton.isSelected = playWindowView.recording
    }

    private fun onTalk() {
        if (playWindowView.playStatus != PlayStatus.PLAYING) return
        // Cascade resources are refused with a toast before any other window's talk or audio is
        // touched.
        if (playWindowView.resourceBean != null && playWindowView.resourceBean!!.isCascade == 1) {
            ToastUtils.showShort(R.string.isecurephone_vms_cascade_device_not_support_voice_talk_msg)
            return
        }
        // Each window on the current page is cast to PlayWindowView, so any other window type
        // throws ClassCastException. The other windows have talk status 1 toggled off, status 4
        // stopped and audio muted, which leaves at most the bound window talking.
        for (window in windowGroup.curPageWindowList) {
            val playWindow = window as PlayWindowView
            if (playWindow != playWindowView) {
                if (playWindow.curVoiceTalkStatus == 1) { //1:开启对讲
                    playWindow.toggleVoiceTalk()
                }
                if (playWindow.curVoiceTalkStatus == 4) {
                    playWindow.stopVoiceTalk()
                }
            }
            if (playWindow != playWindowView) { //不是当前的窗口 需要禁用声音
                if (playWindow.openAudio) {
                    playWindow.toggleAudio()
                }
            }
        }
        // The bound window's own audio is also muted before talk is toggled.
        if (playWindowView.openAudio) { //禁用当前窗口的声音
            playWindowView.toggleAudio()
        }
        // The button is deselected here only when talk was already at status 1, meaning this press
        // turns it off; selection on start arrives later through onTalkStateChanged.
        if (PermissionX.isGranted(context, Manifest.permission.RECORD_AUDIO)) { //已经拥有权限
            if (playWindowView.curVoiceTalkStatus == 1) {
                viewBinding.talkButton.isSelected = false
            }
            listener?.onWindowSelected(viewBinding.talkButton, false)
            playWindowView.toggleVoiceTalk()
        } else {
            // PermissionX needs a FragmentActivity; if the hosting activity is not one, this cast
            // throws.
            val fragmentActivity = ResourceUtils.getActivity(this) as FragmentActivity
            val request = PermissionX.init(fragmentActivity)
                .permissions(Manifest.permission.RECORD_AUDIO)
            // The explain dialog appears when PermissionX offers a chance to explain the denial;
            // the settings dialog is used once the permission is denied without further prompting.
            request.onExplainRequestReason { scope: ExplainScope, deniedList: List<String> ->
                val ctx = ResourceUtils.getActivity(this)
                val message =
                    ResourceUtils.getString(R.string.isecurephone_vms_voice_permission_explain_msg)
                val rightText = ResourceUtils.getString(R.string.isecurephone_vms_confirm_button)
                scope.showRequestReasonDialog(PermissionDialog(ctx, message, rightText, deniedList))
            }
            request.onForwardToSettings { scope: ForwardScope, deniedList: List<String> ->
                val ctx = ResourceUtils.getActivity(this)
                val message =
                    ResourceUtils.getString(R.string.isecurephone_vms_no_voice_permission_tip_msg)
                val rightText = ResourceUtils.getString(R.string.isecurephone_vms_ptz_set_button)
                scope.showForwardToSettingsDialog(PermissionDialog(ctx, message, rightText, deniedList))
            }
            // After a grant this follows the granted branch, without the deselect step; after a
            // denial nothing changes.
            request.request { allGranted: Boolean, grantedList: List<String?>?, deniedList: List<String?>? ->
                if (allGranted) {
                    listener?.onWindowSelected(viewBinding.talkButton, false)
                    playWindowView.toggleVoiceTalk()
                }
            }
        }
    }

    private fun exitFishEye() {
        playWindowView.setFishEyeVisible(false)
        // closeFishEyeMode runs only when the mode is active; otherwise only the control is
        // hidden.
        if (playWindowView.openFishEyeMode) {
            playWindowView.closeFishEyeMode()
        }
    }

    private fun disablePtz() {
        // The guard means the gesture overlay is refreshed only when PTZ was actually open.
        if (playWindowView.isPtzOpen()) {
            playWindowView.openPtz = false
            playWindowView.updateGestureVisibility()
        }
    }

    /**
     * Callers invoke this only when openZoom is true, so the toggle always turns digital zoom off
     * here.
     */
    private fun stopCurrentWindowTask() {
        playWindowView.toggleDigitalZoom()
    }

    private fun updateButtonStates() {
        // onConfigurationChanged can fire before setWindowView, so this guard avoids touching the
        // unset field.
        if (!this::playWindowView.isInitialized) {
            return
        }
        if (playWindowView.playStatus === PlayStatus.PLAYING) { //更新录像按钮状态和抓拍按钮状态
            viewBinding.recordButton.isEnabled =
                playWindowView.isControlSupported("recordDownload")
            viewBinding.captureButton.isEnabled =
                playWindowView.isControlSupported("picQuery")
            viewBinding.ptzButton.isEnabled =
                playWindowView.isControlSupported("ptzControl")
            viewBinding.talkButton.isEnabled = supportVoiceTalk()
            viewBinding.fishEyeButton.isEnabled = true
            // Enlarge needs both the ptzControl capability and a decodeTag other than ezviz_net;
            // with no resource, isNotEzvizNet gives true and only the capability decides.
            viewBinding.enlargeButton.isEnabled =
                isNotEzvizNet() && playWindowView.isControlSupported("ptzControl")
            viewBinding.recordButton.isSelected = playWindowView.recording
            // Only talk status 1 counts as selected; other statuses, including 4, show the button
            // unselected.
            viewBinding.talkButton.isSelected = playWindowView.curVoiceTalkStatus == 1
            viewBinding.enlargeButton.isSelected = playWindowView.threeDMaxOpen
        } else {
            viewBinding.recordButton.isEnabled = false
            viewBinding.talkButton.isEnabled = false
            viewBinding.captureButton.isEnabled = false
            viewBinding.ptzButton.isEnabled = false
            viewBinding.fishEyeButton.isEnabled = false
            viewBinding.enlargeButton.isEnabled = false
        }
    }

    private fun isNotEzvizNet(): Boolean {
        // A missing resource yields true through the elvis fallback.
        return playWindowView.resourceBean?.let {
            !TextUtils.equals("ezviz_net", it.decodeTag)
        } ?: true
    }

    /**
     * 是否支持对讲
     */
    private fun supportVoiceTalk(): Boolean {
        // Rules: no resource gives true; cascade gives false; ezviz_net uses the stored ezviz_direct_preview flag; any
        // other device needs a non-empty cameraRelateTalk and a decodeTag other than dahua or
        // onvif_net.
        return playWindowView.resourceBean?.let {
            // Because let is inline, these returns leave supportVoiceTalk itself. For example,
            // decodeTag "dahua" with a non-empty cameraRelateTalk reaches the final check and
            // returns false.
            if (it.isCascade == 1) return false
            if (TextUtils.equals("ezviz_net", it.decodeTag)) {
                //如果是萤石直播
                return SPStaticUtils.getBoolean("ezviz_direct_preview", true)
            } else {
                //其他类型
                val talk: String? = it.cameraRelateTalk
                if (TextUtils.isEmpty(talk)) {
                    return false
                }
                return if (TextUtils.equals("dahua", it.decodeTag) ||
                    TextUtils.equals("onvif_net", it.decodeTag)
                ) {
                    //不支持
                    false
                } else true
            }
        } ?: true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Button states are refreshed only when the screen ends up portrait; in landscape they are
        // left unchanged.
        if (ScreenUtils.isPortrait()) {
            updateButtonStates()
        }
    }

    fun setOnActionBtnClickListener(listener: ViewWindowSelectListener) {
        this.listener = listener
    }

    fun setWindowGroup(adapter: WindowGroup) {
        windowGroup = adapter
    }

    fun setWindowView(playWindowView: PlayWindowView) {
        this.playWindowView = playWindowView
        playWindowView.addPlayStateListener(
            1,
            object : PlayWindowView.PlayStateListener {
                override fun onPlayStatusChanged(playStatus: PlayStatus) {
                    // Each override calls super first, so the interface's default handling still
                    // runs before this view reacts.
                    super.onPlayStatusChanged(playStatus)
                    // FAIL and STOP both go through resetControls, which also stops talk and
                    // recording; other statuses leave the buttons unchanged.
                    if (playStatus == PlayStatus.FAIL || playStatus == PlayStatus.STOP) {
                        resetControls()
                    } else if (playStatus == PlayStatus.PLAYING) {
                        updateButtonStates()
                    }
                }

                override fun onTalkStateChanged(flag: Boolean) {
                    super.onTalkStateChanged(flag)
                    viewBinding.talkButton.isSelected = flag
                }
            })
        // Called at once so a window that is already playing gets correct buttons without waiting
        // for a status change.
        updateButtonStates()
    }

    fun resetControls() {
        // Talk and recording are stopped before the buttons are disabled. PTZ, fisheye, zoom and
        // the selected states of the buttons are left as they are.
        if (playWindowView.curVoiceTalkStatus == 1) {
            playWindowView.toggleVoiceTalk()
        }
        if (playWindowView.recording) {
            playWindowView.toggleRecord()
        }
        viewBinding.recordButton.isEnabled = false
        viewBinding.talkButton.isEnabled = false
        viewBinding.captureButton.isEnabled = false
        viewBinding.ptzButton.isEnabled = false
        viewBinding.fishEyeButton.isEnabled = false
        viewBinding.enlargeButton.isEnabled = false

    }

    /**
     * 更新放大 和 录像按钮的状态
     */
    fun updateEnlargeAndRecordStates() {
        // Applies the same rules as updateButtonStates but touches only the record and enlarge
        // buttons, leaving the others unchanged.
        if (!this::playWindowView.isInitialized) {
            return
        }
        if (playWindowView.playStatus === PlayStatus.PLAYING) { //更新录像按钮状态和放大按钮状态
            viewBinding.recordButton.isEnabled =
                playWindowView.isControlSupported("recordDownload")
            viewBinding.enlargeButton.isEnabled =
                isNotEzvizNet() && playWindowView.isControlSupported("ptzControl")
            viewBinding.recordButton.isSelected = playWindowView.recording
            viewBinding.enlargeButton.isSelected = playWindowView.threeDMaxOpen
        } else {
            viewBinding.recordButton.isEnabled = false
            viewBinding.enlargeButton.isEnabled = false
        }
    }

}
