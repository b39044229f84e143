/*
 * Provides the playback toolbar that drives a PlayWindowView: capture, record, ten-second seek,
 * pause toggle, and pickers for date and storage location. The host must call setWindowView before
 * any button or refresh reaches the window, because the window field is lateinit.
 * setRecordQueryCondition seeds the date and storage labels. Every action first checks the
 * window's play status, and actions that seek, pause or reload playback go through
 * confirmStopRecording, which asks before interrupting an active recording. Play-state callbacks
 * from the window then run updateControls or resetControls, keeping button enabled and selected
 * states in step with playing, paused and recording.
 */
package hik.isee.vmsphone.ui.playback

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.mellera.utils.ResourceUtils
import com.mellera.utils.TimeUtils
import hik.common.hui.modal.ModalDialog
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsViewPlaybackControlBinding
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.model.RecordQueryCondition
import hik.isee.vmsphone.ui.preview.PlayWindowView
import hik.isee.vmsphone.ui.preview.ViewWindowSelectListener
import hik.isee.vmsphone.ui.select.playback.TimePickBottomDialog
import hik.isee.vmsphone.widget.RecordPosSelectDialog
import java.util.Calendar

class PlaybackControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var viewBinding: VmsViewPlaybackControlBinding
    /**
     * Set only by setWindowView; any handler or refresh that runs before that call throws on this
     * lateinit access.
     */
    private lateinit var playWindowView: PlayWindowView
    private var actionListener: ViewWindowSelectListener? = null
    /**
     * This view owns its own instance: setRecordQueryCondition copies fields into it rather than
     * replacing it, so the time picker and storage picker always read the same object.
     */
    private var recordQueryCondition = RecordQueryCondition()


    init {
        initViews()
    }

    /**
     * Maps a record location code to its label: 1 and 6 each pick their own string, and every
     * other value, including the 0 used at start-up, falls to the center label.
     */
    private fun getRecordTypeName(recordType: Int): String {
        when (recordType) {
            1 -> return ResourceUtils.getString(R.string.isecurephone_vms_record_type_device_name)
            6 -> return ResourceUtils.getString(R.string.isecurephone_vms_record_type_cloud_name)
            else -> return ResourceUtils.getString(R.string.isecurephone_vms_record_type_center_name)
        }
    }

    /**
     * Bound to the capture button; it does nothing unless the window is playing, then asks the
     * window to capture a picture.
     */
    private fun pausePlayback() {
        if (playWindowView.playStatus != PlayStatus.PLAYING) {
            return
        }

        playWindowView.capturePicture()
    }

    /**
     * Runs for the play/pause button; when a recording is active the user must confirm before the
     * pause state is toggled, and the buttons are then refreshed to match the new pause state.
     */
    private fun stopPlaybackWithConfirm() {
        if (playWindowView.playStatus != PlayStatus.PLAYING) {
            return
        }

        confirmStopRecording(playWindowView) { confirm ->
            if (confirm) {
                playWindowView.togglePause()
                updateControls()
            }
        }
    }

    /**
     * After toggling, the cut button's selected state is read back from the window rather than
     * flipped locally, so it matches whatever the window actually did.
     */
    private fun toggleRecording() {
        if (playWindowView.playStatus != PlayStatus.PLAYING) {
            return
        }

        playWindowView.toggleRecord()
        viewBinding.cutButton.isSelected = playWindowView.recording
    }


    /**
     * Moves playback by 10000 ms from the current on-screen time; for example an OSD time of
     * 1,000,000 seeks to 1,010,000 forward or 990,000 backward.
     */
    private fun seek(isSpeed: Boolean) {
        if (playWindowView.playStatus != PlayStatus.PLAYING) {
            return
        }

        confirmStopRecording(playWindowView) {
            //点击取消则返回
            if (!it) {
                return@confirmStopRecording
            }
            val currentPlayTime: Long = playWindowView.OSDTime
            //播放进度条未启动
            if (currentPlayTime == -1L) {
                return@confirmStopRecording
            }
            //时间前进或后退十秒
            val newPlayTime = if (isSpeed) {
                currentPlayTime + 10000L
            } else {
                currentPlayTime - 10000L
            }
            playWindowView.seekToTime(newPlayTime)
            viewBinding.cutButton.isSelected = playWindowView.recording
        }
    }


    /**
     * Lets the user switch between at most the first two record locations in the query condition;
     * it is skipped while loading, without a resource index code, or when no locations are known.
     */
    private fun showRecLocationPicker() {
        if (playWindowView.playStatus == PlayStatus.LOADING) {
            return
        }
        val playbackResourceBean = playWindowView.playbackResourceBean ?: return
        val indexCode = playbackResourceBean.indexCode
        if (indexCode.isNullOrEmpty()) {
            return
        }
        val recLocationArrays = recordQueryCondition.recLocation
        if (recLocationArrays == null || recLocationArrays.isEmpty()) {
            return
        }
        // With one location the dialog lists a single label; otherwise only the first two
        // locations are offered, in the same order used to map the choice back below.
        val recPosList = if (recLocationArrays.size == 1) {
            arrayOf(getRecordTypeName(recLocationArrays[0].toInt())).toList()
        } else {
            arrayOf(
                getRecordTypeName(recLocationArrays[0].toInt()),
                getRecordTypeName(recLocationArrays[1].toInt())
            ).toList()
        }

        confirmStopRecording(playWindowView) { confirm ->
            if (confirm) {
                val dialog = RecordPosSelectDialog(
                    context, recPosList,
                ) { recordPos ->
                    var newPos = if (recordPos) {
                        recLocationArrays[0]
                    } else {
                        recLocationArrays[1]
                    }
                    // Choosing the location already in use returns early, so playback is not
                    // reloaded for no change.
                    if (recordQueryCondition.recordPos.toString() == newPos) {
                        return@RecordPosSelectDialog
                    }

                    // Playback restarts at the condition's current time and runs to the end of
                    // that same day.
                    val curTime = recordQueryCondition.currCalendar.timeInMillis
                    playWindowView.setQueryConditionAndPlay(
                        newPos,
                        curTime,
                        TimeUtils.endOfDay(curTime)
                    )
                    viewBinding.cutButton.isSelected = playWindowView.recording
                }
                dialog.show()
            }
        }
    }

    /**
     * Opens the date picker; it is blocked while loading or when the playback resource has no
     * index code.
     */
    private fun showTimePicker() {

        if (playWindowView.playStatus == PlayStatus.LOADING) {
            return
        }

        val playbackResourceBean = playWindowView.playbackResourceBean ?: return
        val indexCode = playbackResourceBean.indexCode
        if (indexCode.isNullOrEmpty()) {
            return
        }

        confirmStopRecording(playWindowView) { confirm ->
            if (confirm) {
                // The dialog is built from the window's resourceBean, which is checked separately
                // from playbackResourceBean above; if it is null nothing is shown.
                val resourceBean = playWindowView.resourceBean ?: return@confirmStopRecording
                val dialog = TimePickBottomDialog(
                    recordQueryCondition,

                    resourceBean.indexCode, resourceBean.parentIndexCode,
                    object : TimePickBottomDialog.TimeSelectListener {
                        override fun onTimeSelected(calendar: Calendar) {
                            // The label shows the picked date, and playback is re-queried for that
                            // whole day while starting at the exact picked time, keeping the
                            // current record location.
                            viewBinding.playbackTimeText.text =
                                com.blankj.utilcode.util.TimeUtils.millis2String(calendar.timeInMillis, "yyyy/MM/dd")

                            playWindowView.setQueryConditionAndPlay(
                                recordQueryCondition.recordPos.toString(),
                                TimeUtils.startOfDay(calendar.timeInMillis),
                                TimeUtils.endOfDay(calendar.timeInMillis),
                                calendar.timeInMillis
                            )
                            viewBinding.cutButton.isSelected = playWindowView.recording
                        }
                    })

                // The cast assumes this view lives in a FragmentActivity, since the bottom dialog
                // needs its fragment manager.
                dialog.show(
                    (context as FragmentActivity).supportFragmentManager,
                    "TimePickBottomDialog"
                )
            }
        }
    }

    private fun initViews() {
        background = null
        // Inflating with this view as parent attaches the layout's children directly to this
        // ConstraintLayout.
        viewBinding = VmsViewPlaybackControlBinding.inflate(
            LayoutInflater.from(context), this
        )
        viewBinding.captureButton.setOnClickListener { pausePlayback() }
        viewBinding.cutButton.setOnClickListener { toggleRecording() }
        viewBinding.speedButton.setOnClickListener { seek(true) }
        viewBinding.goBackButton.setOnClickListener { seek(false) }
        viewBinding.playControlButton.setOnClickListener {
            // The listener is notified after the pause handling whether or not the toggle
            // happened, so the host learns of the tap even when playback is not running.
            stopPlaybackWithConfirm()
            actionListener?.onWindowSelected(it, true)
        }
        viewBinding.playbackTimeText.setOnClickListener { showTimePicker() }
        viewBinding.playbackStorageText.setOnClickListener { showRecLocationPicker() }
        // Until setRecordQueryCondition is called the labels show today's date and the label for
        // code 0.
        viewBinding.playbackTimeText.text =
            com.blankj.utilcode.util.TimeUtils.millis2String(System.currentTimeMillis(), "yyyy/MM/dd")
        viewBinding.playbackStorageText.text = getRecordTypeName(0)
    }

    /**
     * Any status other than PLAYING disables the whole toolbar through resetControls. While
     * playing, record and capture need both the matching window capability and an unpaused stream;
     * seek buttons need only the latter.
     */
    private fun updateControls() {
        if (playWindowView.playStatus != PlayStatus.PLAYING) {
            resetControls()
            return
        }

        val recordDownloadEnable = playWindowView.isControlSupported("recordDownload")
        viewBinding.cutButton.isEnabled = recordDownloadEnable && !playWindowView.pause

        val picQueryEnable = playWindowView.isControlSupported("picQuery")
        viewBinding.captureButton.isEnabled = picQueryEnable && !playWindowView.pause
        viewBinding.speedButton.isEnabled = !playWindowView.pause
        viewBinding.goBackButton.isEnabled = !playWindowView.pause
        viewBinding.playControlButton.isEnabled = true
        viewBinding.playControlImage.isEnabled = true
        viewBinding.cutButton.isSelected = playWindowView.recording
        viewBinding.playControlImage.isSelected = playWindowView.pause
    }

    /**
     * When nothing is recording the callback runs at once with true, so callers continue
     * synchronously without a dialog.
     */
    private fun confirmStopRecording(view: PlayWindowView, onConfirmed: (Boolean) -> Unit) {
        if (!view.recording) {
            onConfirmed(true)
            return
        }
        val builder = ModalDialog.ModalDialogBuilder(context)
        builder.setCancelable(true)
        builder.setCanceledOnTouchOutside(true)
        builder.setMessage(ResourceUtils.getString(R.string.isecurephone_vms_playback_stop_record_tip_msg))
        builder.setButtons(
            ResourceUtils.getString(R.string.isecurephone_vms_cancel_button),
            ResourceUtils.getString(R.string.isecurephone_vms_confirm_button)
        )
        val dialog = builder.build()
        dialog.show()
        // The first listener is paired with the cancel button and reports false; the second is
        // paired with confirm and reports true. Each closes the dialog before calling back.
        dialog.setListeners(View.OnClickListener {
            dialog.dismiss()
            onConfirmed(false)
        }, View.OnClickListener {
            dialog.dismiss()
            onConfirmed(true)

        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change can arrive before setWindowView, so the lateinit window is
        // checked before use.
        if (!::playWindowView.isInitialized) {
            return
        }
        viewBinding.cutButton.isSelected = playWindowView.recording
        viewBinding.playControlButton.isSelected = playWindowView.pause
        updateControls()
    }

    fun setOnActionBtnClickListener(listener: ViewWindowSelectListener) {
        this.actionListener = listener
    }

    /**
     * A null condition resets to today and location code 0 but leaves any earlier recLocation in
     * place; a non-null one copies date, location and location list.
     */
    fun setRecordQueryCondition(recordQueryCondition: RecordQueryCondition?) {
        if (recordQueryCondition == null) {
            this.recordQueryCondition.currCalendar = Calendar.getInstance()
            this.recordQueryCondition.recordPos = 0
        } else {
            this.recordQueryCondition.currCalendar = recordQueryCondition.currCalendar
            this.recordQueryCondition.recordPos = recordQueryCondition.recordPos
            this.recordQueryCondition.recLocation = recordQueryCondition.recLocation
        }
        //设置按钮可点击
        viewBinding.playbackStorageText.isEnabled = true
        viewBinding.playbackTimeText.isEnabled = true
        viewBinding.playbackTimeText.delegate.setSolidColor(
            ContextCompat.getColor(
                context,
                R.color.hui_white
            )
        )
        viewBinding.playbackStorageText.delegate.setSolidColor(
            ContextCompat.getColor(
                context,
                R.color.hui_white
            )
        )

        //设置时间和回放类型
        viewBinding.playbackTimeText.text =
            com.blankj.utilcode.util.TimeUtils.millis2String(this.recordQueryCondition.currCalendar.timeInMillis, "yyyy/MM/dd")
        viewBinding.playbackStorageText.text = getRecordTypeName(this.recordQueryCondition.recordPos)
    }

    fun setWindowView(windowView: PlayWindowView) {
        this.playWindowView = windowView
        // Only FAIL and STOP reset the toolbar and only PLAYING refreshes it; every other status
        // leaves the controls as they are.
        windowView.addPlayStateListener(5, object : PlayWindowView.PlayStateListener {
            override fun onPlayStatusChanged(currentPlayStatus: PlayStatus) {
                super.onPlayStatusChanged(currentPlayStatus)
                when (currentPlayStatus) {
                    PlayStatus.FAIL, PlayStatus.STOP -> resetControls()
                    PlayStatus.PLAYING -> updateControls()
                    else -> {}
                }
            }
        })
        // Syncs the toolbar with the window's state at the moment it is attached, before any
        // status change arrives.
        updateControls()
    }

    fun refreshControls() {
        updateControls()
    }

    fun resetControls() {
        // An active recording is stopped first, because every action button, including record,
        // becomes disabled below.
        if (playWindowView.recording) {
            playWindowView.toggleRecord()
        }

        viewBinding.cutButton.isEnabled = false
        viewBinding.captureButton.isEnabled = false
        viewBinding.speedButton.isEnabled = false
        viewBinding.goBackButton.isEnabled = false
        viewBinding.playControlButton.isEnabled = false
        viewBinding.playControlImage.isEnabled = false


        // The date and storage pickers stay usable whenever the window is not IDLE, even after
        // FAIL or STOP, so the user can choose another day or location; when idle they are
        // disabled and filled with the neutral color.
        val hasValue = playWindowView.playStatus != PlayStatus.IDLE
        viewBinding.playbackStorageText.isEnabled = hasValue
        viewBinding.playbackTimeText.isEnabled = hasValue
        var color = if (hasValue) {
            ContextCompat.getColor(context, R.color.hui_white)
        } else {
            ContextCompat.getColor(context, R.color.hui_neutral8)
        }
        viewBinding.playbackTimeText.delegate.setSolidColor(
            color

        )
        viewBinding.playbackStorageText.delegate.setSolidColor(
            color

        )
    }
}
