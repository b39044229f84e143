/*
 * Plays one local video file on a TextureView and drives its on-screen controls from the results
 * of PlayFileViewModel. The item arrives as a parcelable argument, and its image path fills the
 * cover. Tapping the start layout hands the texture's surface to the view model to play. A success
 * result sets the seek bar range, starts 300 ms polling of the position and lets the sensor rotate
 * the screen. A finish result resets the bar, disables the controls and locks orientation again,
 * while orientation changes rebuild the layout and landscape hides the seek bar five seconds after
 * showing it.
 */
package hik.isee.gallery.ui.video

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.hikvision.hatomplayer.PlayCallback
import hik.common.hui.slider.HUISlider
import hik.isee.basic.base.BaseFragment
import hik.isee.gallery.FileModelFactory
import hik.isee.gallery.R
import hik.isee.gallery.databinding.FilemanagerFragmentPlayFileBinding
import hik.isee.gallery.model.LocalPicture

/**
 * Serves as the click listener for both the portrait and the landscape button sets, and as the
 * surface listener of the play view, so each button pair reaches one shared handler.
 */
class PlayFileFragment : BaseFragment(), View.OnClickListener, TextureView.SurfaceTextureListener {
    private lateinit var viewBinding: FilemanagerFragmentPlayFileBinding
    private val viewModel by viewModels<PlayFileViewModel> { FileModelFactory() }
    /**
     * Read lazily from the arguments that newInstance sets; when there is no argument it falls
     * back to a default LocalPicture instead of failing.
     */
    private val localPicture: LocalPicture by lazy { arguments?.getParcelable("local_picture") ?: LocalPicture() }
    /**
     * Portrait height of the play window, captured in initView from the inflated layout params and
     * restored whenever the layout returns to portrait.
     */
    private var playWindowHeight: Int = 0

    // Refreshes the seek bar position and reschedules itself.
    private val progressRunnable = Runnable {
        // Negative positions are skipped. fullScreen is set by the slider's onProcess callback, so
        // while it is true polling leaves the thumb where the user moved it.
        val needUpdatePosition = viewModel.position
        if (needUpdatePosition > -1 && !viewModel.fullScreen) {
            viewBinding.seekBar.video.updateProgress(needUpdatePosition)
        }
        // Rescheduled even when no update was made, so the loop keeps running until
        // stopProgressUpdates removes it.
        scheduleProgressUpdate()
    }
    /**
     * Posted with a 5000 ms delay whenever the seek layout is shown in landscape; hideSeekLayout
     * cancels it when it hides the layout early.
     */
    private val hideControlsRunnable = Runnable {
        hideSeekLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FilemanagerFragmentPlayFileBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Orientation is locked with NOSENSOR from creation, and only a successful play result
        // switches it to SENSOR.
        setLandscape()
    }

    override fun onDetach() {
        super.onDetach()
        // Teardown runs in this order: the surface listener is detached, both pending runnables
        // are cancelled, the player is stopped and orientation is locked again.
        viewBinding.playerPlayView.surfaceTextureListener = null
        viewBinding.root.removeCallbacks(hideControlsRunnable)
        viewModel.stop()
        stopProgressUpdates()
        setLandscape()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForOrientation()
    }

    /**
     * Picks the layout from the current screen orientation through ScreenUtils rather than from
     * the new Configuration passed in.
     */
    private fun updateLayoutForOrientation() {
        val rlpVideoSite = viewBinding.playWindow.layoutParams as RelativeLayout.LayoutParams
        val bottomActionBarParams = viewBinding.seekLayout.layoutParams as RelativeLayout.LayoutParams

        if (!ScreenUtils.isLandscape()) {
            rlpVideoSite.apply {
                width = RelativeLayout.LayoutParams.MATCH_PARENT
                height = playWindowHeight
                layoutDirection = 15
            }
            viewBinding.apply {
                landCaptureButton.visibility = View.GONE
                landPlayButton.visibility = View.GONE
                landSoundButton.visibility = View.GONE
                playerControlLayout.visibility = View.VISIBLE
            }
            bottomActionBarParams.apply {
                // In portrait the seek layout sits above the control bar, which is visible only in
                // portrait.
                removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.ABOVE, R.id.player_control_layout)
                this.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            }
            viewBinding.seekLayout.visibility = View.VISIBLE
            // Portrait keeps the seek layout visible, so any pending auto-hide is dropped.
            viewBinding.root.removeCallbacks(hideControlsRunnable)
        } else {
            rlpVideoSite.apply {
                width = RelativeLayout.LayoutParams.MATCH_PARENT
                height = RelativeLayout.LayoutParams.MATCH_PARENT
                layoutDirection = 15
            }
            viewBinding.apply {
                landCaptureButton.visibility = View.VISIBLE
                landPlayButton.visibility = View.VISIBLE
                landSoundButton.visibility = View.VISIBLE
                playerControlLayout.visibility = View.GONE
            }
            bottomActionBarParams.apply {
                // In landscape the portrait control bar is gone, so the seek layout is pinned to
                // the parent bottom over the video.
                removeRule(RelativeLayout.BELOW)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
            // Starts the five-second auto-hide; in landscape a press on the root toggles the
            // layout back.
            viewBinding.root.postDelayed(hideControlsRunnable, 5000)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each progress emission posts another progress tick 300 ms later.
        viewModel.progressLiveData.observe(viewLifecycleOwner, {
            scheduleProgressUpdate()
        })
        viewModel.result.observe(viewLifecycleOwner, {
            when (it.status) {
                PlayCallback.Status.SUCCESS -> {
                    viewBinding.seekBar.video.updateProgress(0)
                    val duration = viewModel.duration
                    // Clamped to at least 1 so seeks can divide by progressMax. For example, a
                    // duration of 0 gives a max of 1, and 95000 gives 95000.
                    viewModel.progressMax = if (duration > 0) duration.toInt() else 1
                    viewBinding.seekBar.video.updateMax(viewModel.progressMax)
                    scheduleProgressUpdate()
                    // A successful start releases the orientation lock so the sensor can rotate
                    // the screen.
                    setPortrait()
                }
                PlayCallback.Status.FINISH -> {
                    stopProgressUpdates()
                    // Shows the start layout again for replay; the controls stay disabled until it
                    // is tapped.
                    viewBinding.startLayout.visibility = View.VISIBLE
                    viewBinding.seekBar.video.updateProgress(0)
                    setControlsEnabled(false)
                    setLandscape()
                }
                else -> {
                }
            }
        })
        // Passed to the view model only after both observers are registered.
        viewModel.setLocalPicture(localPicture)
    }

    /**
     * Switches each portrait and landscape pair together. Disabling also clears the sound buttons'
     * selected state, which onSoundClicked uses to show mute; enabling leaves the selection
     * unchanged.
     */
    private fun setControlsEnabled(enable: Boolean) {
        viewBinding.playerActionPauseButton.isEnabled = enable
        viewBinding.landPlayButton.isEnabled = enable
        viewBinding.playerActionCaptureButton.isEnabled = enable
        viewBinding.landCaptureButton.isEnabled = enable
        viewBinding.playerActionSoundButton.isEnabled = enable
        viewBinding.landSoundButton.isEnabled = enable
        if (!enable) {
            viewBinding.playerActionSoundButton.isSelected = enable
            viewBinding.landSoundButton.isSelected = enable
        }
    }

    override fun onPause() {
        super.onPause()
        // The paused UI is applied only when pause() reports success, and it matches the pause
        // branch of onPlayPauseClicked.
        if (viewModel.pause()) {
            stopProgressUpdates()
            if (ScreenUtils.isLandscape()) {
                viewBinding.root.removeCallbacks(hideControlsRunnable)
            }
            viewBinding.playerActionPauseButton.isSelected = true
            viewBinding.landPlayButton.isSelected = true
            viewBinding.playerActionPauseButton.setText(R.string.isecurephone_filemanager_video_pause_button)
            viewBinding.playerActionCaptureButton.isEnabled = false
            viewBinding.landCaptureButton.isEnabled = false
            viewBinding.playerActionSoundButton.isEnabled = false
            viewBinding.landSoundButton.isEnabled = false
        }
    }

    private fun scheduleProgressUpdate() {
        // Each call queues another copy of the runnable; removeCallbacks in stopProgressUpdates
        // drops every queued copy.
        viewBinding.root.postDelayed(progressRunnable, 300)
    }

    private fun stopProgressUpdates() {
        viewBinding.root.removeCallbacks(progressRunnable)
    }

    override fun onBackPressed() {
        requireActivity().finish()
    }

    private fun setLandscape() {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
    }

    private fun setPortrait() {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(view: View) {
        viewBinding.playerActionCaptureButton.setOnClickListener(this)
        viewBinding.playerActionPauseButton.setOnClickListener(this)
        viewBinding.playerActionSoundButton.setOnClickListener(this)
        viewBinding.landCaptureButton.setOnClickListener(this)
        viewBinding.landPlayButton.setOnClickListener(this)
        viewBinding.landSoundButton.setOnClickListener(this)
        // While the slider reports progress, fullScreen is set and both polling and auto-hide are
        // cancelled. onStartTouch clears the flag and seeks to progressValue as a fraction of
        // progressMax, and onStopTouch stores the released position in progressValue.
        viewBinding.seekBar.setOnProcessListener(object : HUISlider.OnProcessListener {
            override fun onProcess(slider: HUISlider?, progress: Int) {
                viewModel.fullScreen = true
                stopProgressUpdates()
                viewBinding.root.removeCallbacks(hideControlsRunnable)
            }

            override fun onStartTouch(slider: HUISlider?) {
                viewModel.fullScreen = false
                stopProgressUpdates()
                viewBinding.seekBar.video.updateProgress(viewModel.progressValue)
                // The fraction is computed in double; for example, a progressValue of 30 with a
                // progressMax of 120 seeks to 0.25.
                viewModel.playByProgress((viewModel.progressValue.toDouble()) / viewModel.progressMax)
                if (ScreenUtils.isLandscape()) {
                    viewBinding.root.postDelayed(hideControlsRunnable, 5000)
                }
            }

            override fun onStopTouch(slider: HUISlider?, progress: Int) {
                viewModel.progressValue = progress
            }
        })
        viewBinding.playerPlayView.surfaceTextureListener = this
        // In landscape a press on the root toggles the seek layout and consumes the event; other
        // actions are never consumed.
        viewBinding.root.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // When ScreenUtils.isPortrait() is true, the touch is not consumed and the seek layout is left
                    // as it is.
                    if (ScreenUtils.isPortrait()) {
                        return@setOnTouchListener false
                    }
                    if (viewBinding.seekLayout.visibility == View.VISIBLE) {
                        hideSeekLayout()
                    } else {
                        showSeekLayout()
                    }
                    return@setOnTouchListener true
                }
                else -> {}
            }
            return@setOnTouchListener false
        }
        // The cover comes from the item's image path, cached as source data, with a placeholder
        // until it loads and a cross-fade when it arrives.
        Glide.with(this).load(localPicture.imagePath).apply(
                RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.drawable.filemanager_ic_no_pic_black_md)
                        .priority(Priority.HIGH)
        ).transition(DrawableTransitionOptions.withCrossFade()).into(viewBinding.videoCover)
        viewBinding.startLayout.setOnClickListener {
            // Plays on the play view's current surface texture and enables the controls only after
            // play has been requested.
            viewModel.play(viewBinding.playerPlayView.surfaceTexture)
            viewBinding.startLayout.visibility = View.GONE
            setControlsEnabled(true)
        }
        // Captured once here for updateLayoutForOrientation to restore in portrait.
        playWindowHeight = viewBinding.playWindow.layoutParams.height
        setControlsEnabled(false)
    }

    private fun showSeekLayout() {
        if (viewBinding.seekLayout.visibility != View.VISIBLE) {
            viewBinding.seekLayout.visibility = View.VISIBLE
            viewBinding.root.postDelayed(hideControlsRunnable, 5000)
        }
    }

    private fun hideSeekLayout() {
        if (viewBinding.seekLayout.visibility == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the seek layout's space. The pending hide is
            // cancelled so it cannot fire later.
            viewBinding.seekLayout.visibility = View.INVISIBLE
            viewBinding.root.removeCallbacks(hideControlsRunnable)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.player_action_capture_button, R.id.land_capture_button -> {
                // A successful capture sends a local broadcast with the refresh action so
                // receivers can reload their data.
                if (viewModel.takePicture(requireContext(), viewBinding.flashView)) {
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("isms_file_refresh_data_broadcast"))
                }
            }
            R.id.player_action_sound_button, R.id.land_sound_button -> {
                onSoundClicked()
            }
            R.id.player_action_pause_button, R.id.land_play_button -> {
                onPlayPauseClicked()
            }
        }
    }

    private fun onSoundClicked() {
        // The buttons' selected state follows mute and changes only when setMuted reports success.
        if (!viewModel.muted) {
            if (viewModel.setMuted(true)) {
                viewBinding.playerActionSoundButton.isSelected = true
                viewBinding.landSoundButton.isSelected = true
            }
        } else {
            if (viewModel.setMuted(false)) {
                viewBinding.playerActionSoundButton.isSelected = false
                viewBinding.landSoundButton.isSelected = false
            }
        }
    }

    private fun onPlayPauseClicked() {
        // Chooses pause or resume from the view model's paused flag, and each branch updates the
        // UI only if the call succeeds. Pausing stops polling and disables capture and sound;
        // resuming restarts polling and, in landscape, the auto-hide.
        if (!viewModel.paused) {
            if (viewModel.pause()) {
                stopProgressUpdates()
                if (ScreenUtils.isLandscape()) {
                    viewBinding.root.removeCallbacks(hideControlsRunnable)
                }
                viewBinding.playerActionPauseButton.isSelected = true
                viewBinding.landPlayButton.isSelected = true
                viewBinding.playerActionPauseButton.setText(R.string.isecurephone_filemanager_video_pause_button)
                viewBinding.playerActionCaptureButton.isEnabled = false
                viewBinding.landCaptureButton.isEnabled = false
                viewBinding.playerActionSoundButton.isEnabled = false
                viewBinding.landSoundButton.isEnabled = false
            }
        } else {
            if (viewModel.resume()) {
                scheduleProgressUpdate()
                if (ScreenUtils.isLandscape()) {
                    viewBinding.root.postDelayed(hideControlsRunnable, 5000)
                }
                viewBinding.playerActionPauseButton.isSelected = false
                viewBinding.landPlayButton.isSelected = false
                viewBinding.playerActionPauseButton.setText(R.string.isecurephone_filemanager_video_play_button)
                viewBinding.playerActionCaptureButton.isEnabled = true
                viewBinding.landCaptureButton.isEnabled = true
                viewBinding.playerActionSoundButton.isEnabled = true
                viewBinding.landSoundButton.isEnabled = true
            }
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // The surface is handed to the view model each time it becomes available.
        viewModel.setSurface(surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returning false tells TextureView not to release the SurfaceTexture itself, which leaves
        // its release to other code.
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    private var viewCache: HashMap<Int, View>? = null

    companion object {
        /**
         * Stores the item under the key that the lazy localPicture reads.
         */
        fun newInstance(localPicture: LocalPicture): PlayFileFragment {
            val fragment = PlayFileFragment()
            val bundle = Bundle()
            bundle.putParcelable("local_picture", localPicture)
            fragment.arguments = bundle
            return fragment
        }
    }

}
