package hik.isee.vmsphone.ui.preview

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.blankj.utilcode.util.a0
import com.blankj.utilcode.util.c0
import hik.isee.vmsphone.databinding.VmsLayoutMultiMoreSettingBinding
import hik.isee.vmsphone.databinding.VmsLayoutQualityChangeBinding
import hik.isee.vmsphone.databinding.VmsViewPreviewAutoHideControlBinding
import hik.isee.vmsphone.text.DelayedRunner
import hik.isee.vmsphone.widget.page.PagerGridLayoutManager
import hik.isee.vmsphone.widget.page.WindowGroup
import me.jessyan.autosize.utils.AutoSizeUtils

class AutoHideControl(context: Context) : ConstraintLayout(context), View.OnClickListener {

    // <editor-fold defaultstate="collapsed" desc="内部变量">

    private lateinit var viewBinding: VmsViewPreviewAutoHideControlBinding

    /**
     * 是否隐藏资源访问按钮
     */
    private var hideResource = false

    /**
     * 是否隐藏窗口模式按钮
     */

    private var hideWindowMode = false

    /**
     * 当前是否显示控制条
     */
    private var controlsVisible = false

    /**
     * 播放窗口视图
     */
    private lateinit var playWindowView: PlayWindowView

    /**
     * 分组管理
     */
    private lateinit var windowGroup: WindowGroup

    private var lastOperateTime = 0L
    private var deviceInfo: DelayedRunner? = null


    private var qualityChangeBinding: VmsLayoutQualityChangeBinding? = null

    private var moreSettingBinding: VmsLayoutMultiMoreSettingBinding? = null

    private val qualityViews = mutableListOf<View>()

    // 自动隐藏控制栏
    private val hideTask = Runnable { hideControls() }

    // </editor-fold>

    private fun updateControlVisibility() {
        viewBinding.bottomBg.layoutParams.height =
            AutoSizeUtils.dp2px(context, if (c0.h()) 56.0F else 48.0F)
        viewBinding.landCaptureButton.isVisible = c0.h()
        viewBinding.landRecordButton.isVisible = c0.h()
        viewBinding.landTalkButton.isVisible = c0.h()
        viewBinding.landPtzButton.isVisible = c0.h()
        viewBinding.landFishEyeButton.isVisible = c0.h()
        viewBinding.landEnlargeButton.isVisible = c0.h()
        viewBinding.portraitButton.isSelected = c0.h()
        viewBinding.netSpeedText.isVisible = c0.h()
        // The hide flags override both c0.h() and controlsVisible.
        viewBinding.resourceButton.isVisible = (c0.h() || controlsVisible) && !hideResource
        viewBinding.windowModeButton.isVisible = (c0.h() || controlsVisible) && !hideWindowMode
        viewBinding.moreSetButton.isVisible = (c0.h() || controlsVisible) && !hideWindowMode
        viewBinding.backButton.isVisible = c0.h() || controlsVisible
        // Shown only when c0.h() is false, so it is never visible together with netSpeedText
        // above.
        viewBinding.portraitNetSpeedText.isVisible = !c0.h() && (!controlsVisible || !c0.i())
        viewBinding.stopButton.isVisible = !hideResource
        // 播放窗口尚未绑定
        if (!::playWindowView.isInitialized) return
        setWindowModeIcon(windowGroup.windowMode)
        if (playWindowView.isEnlargeOpen()) {
            enterEnlargeMode()
        }
    }

    // <editor-fold defaultstate="collapsed" desc="管理播放窗口提供的接口">

    private fun enterEnlargeMode() {
        hideControls()
        // Whatever the grid mode was, enlarge mode always leaves it at ONE.
        if (windowGroup.windowMode != PagerGridLayoutManager.GridMode.ONE) {
            windowGroup.windowMode = PagerGridLayoutManager.GridMode.ONE
        }
        // refreshPlayWindow toggles digital zoom, and it is reached here only while zoom is on.
        if (playWindowView.isDigitalZoomOn()) {
            refreshPlayWindow()
        }
        // 3D放大提示
        if (a0.c("vms_show_enlarge_tip", true)) {
            com.mellera.router.a.d(context, "/vmsphone/enlargeTip")
        }
        // 设置图标状态
        playWindowView.setEnlargeVisible(true)
        viewBinding.landEnlargeButton.isSelected = true
        viewBinding.multiEnlargeButton.isSelected = true
        viewBinding.exit3DEnlarge.isVisible = true
        viewBinding.exit3DEnlarge.setAnimation(com.mellera.utils.a.b())
    }

    private fun exitEnlargeMode() {
        playWindowView.setEnlargeVisible(false)
        viewBinding.landEnlargeButton.isSelected = false
        viewBinding.multiEnlargeButton.isSelected = false
        // The exit animation runs only when the button was visible, so repeated exits do not
        // replay it.
        if (viewBinding.exit3DEnlarge.isVisible) {
            viewBinding.exit3DEnlarge.isVisible = false
            viewBinding.exit3DEnlarge.setAnimation(com.mellera.utils.a.a())
        }

    }

    private fun disableFishEye() {
        playWindowView.fishEyeVisible = false
        // 关闭鱼眼
        if (playWindowView.isOpenFishEyeMode()) {
            playWindowView.closeFishEyeMode()
        }
    }

    private fun restartHideTimer() {
        removeCallbacks(hideTask)
        // Removing the pending task first keeps at most one hide queued, so each call moves the
        // deadline to 10 s after the latest call.
        postDelayed(hideTask, 10000L) // 10s无操作自动隐藏
    }

    private fun disablePtz() {
        if (playWindowView.isPtzMode()) {
            // openPtz is cleared before refreshGestureVisibility so the refresh sees PTZ as off.
            playWindowView.openPtz = false
            playWindowView.refreshGestureVisibility()
        }
    }

    private fun refreshPlayWindow() {
        playWindowView.toggleDigitalZoom()
    }

    // </editor-fold>

}
