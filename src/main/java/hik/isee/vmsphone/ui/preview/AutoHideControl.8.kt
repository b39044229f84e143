package hik.isee.vmsphone.ui.preview

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.blankj.utilcode.util.c0
import com.mellera.utils.AnimationUtils2
import com.mellera.utils.HUtils
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsLayoutMultiWindowModeSelectBinding
import hik.isee.vmsphone.databinding.VmsLayoutQualityChangeBinding
import hik.isee.vmsphone.databinding.VmsLayoutWindowModeSelectBinding
import hik.isee.vmsphone.databinding.VmsViewPreviewAutoHideControlBinding
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.text.DelayedRunner
import hik.isee.vmsphone.text.PipHelper
import hik.isee.vmsphone.widget.page.PagerGridLayoutManager
import hik.isee.vmsphone.widget.page.WindowGroup
import java.text.MessageFormat

/**
 * Overlay of top and bottom control bars that hides itself 10 s after show(); most buttons exist
 * as a pair, one in bottomLayout and one in multiBottomLayout, and both copies are kept in the
 * same state.
 */
class AutoHideControl : ConstraintLayout, View.OnClickListener {

    private lateinit var viewBinding: VmsViewPreviewAutoHideControlBinding

    private var hideResource: Boolean = false

    private var controlsVisible: Boolean = false

    private lateinit var playWindowView: PlayWindowView
    private lateinit var windowGroup: WindowGroup
    private var deviceInfo: DelayedRunner? = null
    private var qualityChangeBinding: VmsLayoutQualityChangeBinding? = null
    private var windowModeSelectBinding: VmsLayoutWindowModeSelectBinding? = null
    private var multiWindowModeSelectBinding: VmsLayoutMultiWindowModeSelectBinding? = null
    private var controlListener: ViewWindowSelectListener? = null
    private var busy = false
    private val viewList: MutableList<View> = ArrayList()

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(attrs)
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        deviceInfo = DelayedRunner(this)
        updateControlVisibility()
        cancelNetSpeedTimer()
    }

    override fun onClick(v: View?) {
        // While busy is set, every click is ignored; only show() clears it.
        if (busy) return
        // Each accepted click restarts the hide timer, so the bars stay up while the user is
        // tapping.
        restartHideTimer()
        when (v?.id) {
            R.id.portraitButton -> {
                if (c0.i()) {
                    HUtils.getActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                } else if (hideResource) {
                    c0.j(HUtils.getActivity(this))
                } else {
                    controlListener?.onWindowSelected(v, true)
                    c0.j(HUtils.getActivity(this))
                    // Only this branch swaps to the multi bottom bar; multiPortraitButton swaps
                    // back.
                    viewBinding.bottomLayout.visibility = View.GONE
                    viewBinding.multiBottomLayout.visibility = View.VISIBLE
                }
            }
            R.id.multiPortraitButton -> {
                HUtils.getActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                viewBinding.bottomLayout.visibility = View.VISIBLE
                viewBinding.multiBottomLayout.visibility = View.GONE
            }
            R.id.stopButton, R.id.multiStopButton -> stopPlay()
            R.id.backButton -> {
                // The grid goes back to a single window before c0.j runs.
                windowGroup.setWindowMode(PagerGridLayoutManager.GridMode.ONE)
                c0.j(HUtils.getActivity(this))
                // The listener is told only when controlsVisible is set.
                if (controlsVisible) {
                    controlListener?.onWindowSelected(v, true)
                }
            }
            R.id.landCaptureButton, R.id.multiCaptureButton -> stopRecordIfPlaying()
            R.id.landRecordButton, R.id.multiRecordButton -> refreshRecordButtons()
            R.id.landEnlargeButton, R.id.multiEnlargeButton -> toggleRecordingState()
            R.id.collectButton, R.id.multiCollectButton -> notifyTapListener(v)
            R.id.soundButton, R.id.multiSoundButton -> syncAudioButtons()
            R.id.landFishEyeButton -> onPlayWindowTapped(v)
            R.id.multiFishEyeButton -> onPlayWindowTapped(v)
            R.id.qualityText, R.id.multiQualityText -> toggleMultiQualityChange()
            R.id.landTalkButton, R.id.multiTalkButton -> toggleVoiceTalk()
            R.id.landPtzButton, R.id.multiPtzButton -> onPtzClick(v)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        //画中画模式下 不更新UI
        if (PipHelper.isInPipMode(HUtils.getActivity(this))) {
            return
        }
        updateControlVisibility()
        updateButtons()
        if (c0.h()) {
            refreshLandscapeLayout()
        } else {
            canShowControls()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops a pending auto-hide so it cannot run on a detached view.
        removeCallbacks(hideTask)
        resetNetSpeedText()
        // deviceInfo lives only while attached; onAttachedToWindow creates a new one each time.
        deviceInfo?.cancel()
        deviceInfo = null
    }

    fun updatePageText(pageIndex: Int, pageCount: Int) {
        // A single page shows no text; otherwise the page is 1-based, e.g. index 0 of 3 gives
        // "1/3". MessageFormat groups large numbers by locale, e.g. "1,000".
        if (pageIndex == 0 && pageCount == 1) {
            viewBinding.pageText.setText("")
            viewBinding.multiPageText.setText("")
        } else {
            val pageStr = MessageFormat.format("{0}/{1}", pageIndex + 1, pageCount)
            viewBinding.pageText.text = pageStr
            viewBinding.multiPageText.text = pageStr
        }
    }

    fun refreshButtonStates() {

        // Does nothing until setWindowView has been called.
        if (!::playWindowView.isInitialized) return
        val tempPlayWindowView = playWindowView

        // Record and enlarge are enabled only while PLAYING and only with the matching permission.
        // Any other status disables them, but their selected state is left as it was.
        if (tempPlayWindowView.playStatus === PlayStatus.PLAYING) {
            viewBinding.landRecordButton.isEnabled = tempPlayWindowView.hasPermission("recordDownload")
            viewBinding.multiRecordButton.isEnabled = tempPlayWindowView.hasPermission("recordDownload")

            viewBinding.landEnlargeButton.isEnabled = isEnlargeAvailable() && tempPlayWindowView.hasPermission("ptzControl")
            viewBinding.multiEnlargeButton.isEnabled = isEnlargeAvailable() && tempPlayWindowView.hasPermission("ptzControl")

            viewBinding.landRecordButton.isSelected = tempPlayWindowView.isRecording
            viewBinding.multiRecordButton.isSelected = tempPlayWindowView.isRecording

            viewBinding.landEnlargeButton.isSelected = tempPlayWindowView.isThreeDMaxOpen
            viewBinding.multiEnlargeButton.isSelected = tempPlayWindowView.isThreeDMaxOpen
            return
        }


        viewBinding.landRecordButton.isEnabled = false

        viewBinding.landEnlargeButton.isEnabled = false


        viewBinding.multiRecordButton.isEnabled = false
        viewBinding.multiEnlargeButton.isEnabled = false
    }

    fun setOnActionBtnClickListener(
        listener: ViewWindowSelectListener
    ) {
        this.controlListener = listener
    }

    fun setWindowGroupAdapter(windowGroup: WindowGroup) {
        this.windowGroup = windowGroup
    }

    fun setWindowView(playWindowView1: PlayWindowView) {
        playWindowView = playWindowView1

        playWindowView1.addPlayStateListener(0, object : PlayWindowView.PlayStateListener {
            override fun onPlayStatusChanged(playStatus: PlayStatus) {
                // Status changes are ignored in picture-in-picture, as in onConfigurationChanged.
                if (PipHelper.isInPipMode(HUtils.getActivity(this@AutoHideControl))) return
                // FAIL, STOP and PLAYING return early, so the collect and quality updates below
                // run only for the other statuses.
                if (playStatus == PlayStatus.FAIL ||
                    playStatus == PlayStatus.STOP
                ) {
                    updateButtonStates()
                    refreshQualityText()
                    return
                } else if (playStatus == PlayStatus.PLAYING) {
                    invokeOnEnable()
                    refreshQualityText()
                    refreshLayout()
                    return
                } else if (playStatus == PlayStatus.LOADING) {
                    invokeOnDisable()
                    isControlVisible()
                }
                // In LOADING, collect stays enabled while quality is disabled. In IDLE, both are
                // disabled.
                viewBinding.collectButton.isEnabled = playStatus != PlayStatus.IDLE
                viewBinding.multiCollectButton.isEnabled = playStatus != PlayStatus.IDLE
                viewBinding.qualityText.isEnabled = playStatus != PlayStatus.IDLE && playStatus != PlayStatus.LOADING
                viewBinding.multiQualityText.isEnabled = playStatus != PlayStatus.IDLE && playStatus != PlayStatus.LOADING
            }

            override fun onVoiceTalkChanged(isVoiceTalk: Boolean) {
                // Starting a talk deselects the sound buttons on both bars.
                if (isVoiceTalk) {
                    viewBinding.soundButton.isSelected = false
                    viewBinding.multiSoundButton.isSelected = false
                    hideTalkFailed()
                } else {
                    // When a talk ends, the layout is reset only for curVoiceTalkStatus 2 or 3.
                    when (playWindowView1.curVoiceTalkStatus) {
                        2,
                        3 -> {
                            resetLayout()
                        }
                    }
                }

                viewBinding.landTalkButton.isSelected = isVoiceTalk
                viewBinding.multiTalkButton.isSelected = isVoiceTalk
            }

        })

        updateStreamChangeMargin()
        updateButtons()
        updateQualityText()

        // The talk tip is set from the status at the moment of binding, not only from later
        // listener calls.
        when (playWindowView1.curVoiceTalkStatus) {
            2,
            3 -> {
                showTalkFailedTip()
            }
            else -> {
                hideTalkFailed()
            }
        }

    }

    fun show() {
        busy = false
        // If the bars are already visible, the method returns before posting, so repeated calls
        // never queue a second hide.
        if (viewBinding.topLayout.isVisible) return
        if (canShowControls()) {
            viewBinding.enterPiP.visibility = View.VISIBLE
            viewBinding.enterPiP.animation = AnimationUtils2.pipInAnimation()
        } else {
            viewBinding.enterPiP.visibility = View.GONE
        }
        viewBinding.topLayout.visibility = View.VISIBLE
        viewBinding.topLayout.animation = AnimationUtils2.topInAnimation()
        // The multi bar is used only when c0.i() and controlsVisible both hold; otherwise the
        // single bar is shown.
        if (c0.i() && controlsVisible) {
            viewBinding.multiBottomLayout.visibility = View.VISIBLE
            viewBinding.multiBottomLayout.animation = AnimationUtils2.bottomInAnimation()
        } else {
            viewBinding.bottomLayout.visibility = View.VISIBLE
            viewBinding.bottomLayout.animation = AnimationUtils2.bottomInAnimation()
        }
        updateStreamChangeMargin()

        // Hides the bars after 10000 ms, which is 10 s.
        postDelayed(hideTask, 10000)
    }

    private val hideTask = Runnable { hideControls() }

    companion object {
        private var sLogHelper: j.a.a.a.a_2? = null
    }
}
