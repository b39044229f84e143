package hik.isee.vmsphone.ui.preview

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.hikvision.hatomplayer.core.Quality
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsLayoutMultiMoreSettingBinding
import hik.isee.vmsphone.databinding.VmsLayoutMultiQualityChangeBinding
import hik.isee.vmsphone.databinding.VmsLayoutMultiWindowModeSelectBinding
import hik.isee.vmsphone.databinding.VmsLayoutQualityChangeBinding
import hik.isee.vmsphone.databinding.VmsLayoutWindowModeSelectBinding
import hik.isee.vmsphone.databinding.VmsViewPreviewAutoHideControlBinding
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.widget.page.PagerGridLayoutManager

/**
 * Control overlay for one PlayWindowView. Each control exists twice, as a land* or plain view and
 * a multi* view, and every update below sets both so they stay in step.
 */
class AutoHideControl(context: Context) : ConstraintLayout(context), View.OnClickListener {

    private lateinit var viewBinding: VmsViewPreviewAutoHideControlBinding
    private lateinit var playWindowView: PlayWindowView
    private var qualityChangeBinding: VmsLayoutQualityChangeBinding? = null
    private var multiQualityChangeBinding: VmsLayoutMultiQualityChangeBinding? = null
    private var windowModeSelectBinding: VmsLayoutWindowModeSelectBinding? = null
    private var multiWindowModeSelectBinding: VmsLayoutMultiWindowModeSelectBinding? = null
    private var controlListener: ViewWindowSelectListener? = null
    private var busy = false
    private val qualityViews = mutableListOf<View>()
    private var currentQuality = "0"

    private fun updateButtons() {
        // The guard covers playWindowView only; viewBinding must already be set by the time
        // playWindowView is.
        if (!this::playWindowView.isInitialized) return
        updateCameraName()
        val playStatus = playWindowView.playStatus
        // Only PLAYING enables buttons, and then only those the window reports as supported. Every
        // other status disables all of them.
        when (playStatus) {
            PlayStatus.PLAYING -> {
                viewBinding.landRecordButton.setEnabled(playWindowView.isControlSupported("recordDownload"))
                viewBinding.landCaptureButton.setEnabled(playWindowView.isControlSupported("picQuery"))
                viewBinding.landPtzButton.setEnabled(playWindowView.isControlSupported("ptzControl"))
                viewBinding.landTalkButton.setEnabled(shouldUseDirectPreview())
                viewBinding.landFishEyeButton.setEnabled(true)
                viewBinding.landEnlargeButton.setEnabled(isEnlargeAvailable() && playWindowView.isControlSupported("ptzControl"))
                viewBinding.soundButton.setEnabled(playWindowView.isControlSupported("audioRecv"))
                viewBinding.multiRecordButton.setEnabled(playWindowView.isControlSupported("recordDownload"))
                viewBinding.multiCaptureButton.setEnabled(playWindowView.isControlSupported("picQuery"))
                viewBinding.multiPtzButton.setEnabled(playWindowView.isControlSupported("ptzControl"))
                viewBinding.multiTalkButton.setEnabled(shouldUseDirectPreview())
                viewBinding.multiFishEyeButton.setEnabled(true)
                viewBinding.multiEnlargeButton.setEnabled(isEnlargeAvailable() && playWindowView.isControlSupported("ptzControl"))
                viewBinding.multiSoundButton.setEnabled(playWindowView.isControlSupported("audioRecv"))
                // Selected states are refreshed only while playing. Other statuses leave them as
                // they were.
                viewBinding.soundButton.setSelected(playWindowView.isOpenAudio())
                viewBinding.multiSoundButton.setSelected(playWindowView.isOpenAudio())
                viewBinding.landRecordButton.setSelected(playWindowView.isRecording())
                viewBinding.multiRecordButton.setSelected(playWindowView.isRecording())
                viewBinding.landTalkButton.setSelected(playWindowView.curVoiceTalkStatus == 1)
                viewBinding.multiTalkButton.setSelected(playWindowView.curVoiceTalkStatus == 1)
            }
            else -> {
                viewBinding.landRecordButton.setEnabled(false)
                viewBinding.landTalkButton.setEnabled(false)
                viewBinding.landCaptureButton.setEnabled(false)
                viewBinding.landPtzButton.setEnabled(false)
                viewBinding.landFishEyeButton.setEnabled(false)
                viewBinding.landEnlargeButton.setEnabled(false)
                viewBinding.soundButton.setEnabled(false)
                viewBinding.multiRecordButton.setEnabled(false)
                viewBinding.multiTalkButton.setEnabled(false)
                viewBinding.multiCaptureButton.setEnabled(false)
                viewBinding.multiPtzButton.setEnabled(false)
                viewBinding.multiFishEyeButton.setEnabled(false)
                viewBinding.multiEnlargeButton.setEnabled(false)
                viewBinding.multiSoundButton.setEnabled(false)
            }
        }
        // Quality is also enabled in statuses other than PLAYING; only IDLE and LOADING disable
        // it.
        viewBinding.qualityText.setEnabled(
            playStatus != PlayStatus.IDLE && playStatus != PlayStatus.LOADING
        )
        viewBinding.multiQualityText.setEnabled(
            playStatus != PlayStatus.IDLE && playStatus != PlayStatus.LOADING
        )
        // Collect and stop stay enabled in every status except IDLE, including LOADING.
        viewBinding.collectButton.setEnabled(playStatus != PlayStatus.IDLE)
        viewBinding.multiCollectButton.setEnabled(playStatus != PlayStatus.IDLE)
        viewBinding.stopButton.setEnabled(playStatus != PlayStatus.IDLE)
        viewBinding.multiStopButton.setEnabled(playStatus != PlayStatus.IDLE)
    }

    private fun updateCameraName() {
        if (!this::playWindowView.isInitialized) return
        viewBinding.cameraName.setText(playWindowView.cameraName)
    }

    /**
     * A null binding makes this a no-op, so it can be called before the settings layout exists.
     */
    private fun updateScaleModeSelection(binding: VmsLayoutMultiMoreSettingBinding?, scaleMode: Int) {
        if (binding == null) {
            return
        }
        // Clear all three first so exactly one ends up selected.
        binding.scaleModeOne.setSelected(false)
        binding.scaleModeTwo.setSelected(false)
        binding.scaleModeFlat.setSelected(false)
        if (scaleMode == PagerGridLayoutManager.AspectRatio.SCALE_16_9.value) {
            binding.scaleModeOne.setSelected(true)
        } else if (scaleMode == PagerGridLayoutManager.AspectRatio.SCALE_4_3.value) {
            binding.scaleModeTwo.setSelected(true)
        } else {
            binding.scaleModeFlat.setSelected(true)
        }
    }

    /**
     * Unlike updateButtons this has no isInitialized guard. Calling it before playWindowView is
     * set throws UninitializedPropertyAccessException.
     */
    private fun updateQualityText() {
        // This when is an expression over the enum, so it must cover every Quality. Adding a
        // constant breaks compilation until it is mapped here.
        val qualityResId = when (playWindowView.quality) {
            Quality.MAIN_STREAM_HIGH -> R.string.isecurephone_vms_quality_high_name
            Quality.SUB_STREAM_STANDARD -> R.string.isecurephone_vms_quality_standard_name
            Quality.SUB_STREAM_LOW -> R.string.isecurephone_vms_quality_fluent_name
            Quality.STREAM_SUPER_CLEAR -> R.string.isecurephone_vms_quality_high_name
        }
        viewBinding.qualityText.setText(qualityResId)
        viewBinding.multiQualityText.setText(qualityResId)
    }

    private fun setQualitySelected(quality: Quality) {
        // An empty list means no quality views have been registered, so there is nothing to
        // select.
        if (qualityViews.isEmpty()) {
            return
        }
        // Reset every view, also making hidden ones visible, so only the match below stays
        // selected.
        for (view in qualityViews) {
            view.setSelected(false)
            view.setVisibility(VISIBLE)
        }
        when (quality) {
            Quality.MAIN_STREAM_HIGH -> {
                // Either quality layout may not exist, hence the safe calls.
                qualityChangeBinding?.qualityMain?.setSelected(true)
                multiQualityChangeBinding?.multiQualityMain?.setSelected(true)
            }
            Quality.SUB_STREAM_STANDARD -> {
                qualityChangeBinding?.qualitySub?.setSelected(true)
                multiQualityChangeBinding?.multiQualitySub?.setSelected(true)
            }
            Quality.SUB_STREAM_LOW,
            Quality.STREAM_SUPER_CLEAR -> {
                qualityChangeBinding?.qualityMain?.setSelected(true)
                multiQualityChangeBinding?.multiQualityMain?.setSelected(true)
            }
        }
    }

}
