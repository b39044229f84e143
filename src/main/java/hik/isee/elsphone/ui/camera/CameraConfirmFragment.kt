/*
 * Shows a just-captured photo or video for review and lets the user cancel, delete it, or confirm
 * it. The navigation argument URI drives every step. Its MIME type picks which of the image and
 * video views is shown, its file is what delete removes, and on confirm it is added to the
 * activity-scoped EventDetailViewModel before the back stack is popped past the camera screen. The
 * video player is prepared in onViewCreated and stopped in onStop.
 */
package hik.isee.elsphone.ui.camera

import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import androidx.core.net.toFile
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import hik.isee.basic.bar.ImmersionFragment
import hik.isee.elsphone.R
import hik.isee.elsphone.ViewModelFactory
import hik.isee.elsphone.databinding.ElsFragmentConfirmImageBinding
import hik.isee.elsphone.ui.detail.EventDetailViewModel
import hik.isee.elsphone.ui.detail.record.mimeType
import hik.isee.elsphone.util.loadImage
import android.widget.VideoView

class CameraConfirmFragment : ImmersionFragment() {

    private val navArgs: CameraConfirmFragmentArgs by navArgs()
    private val viewModel: EventDetailViewModel by activityViewModels { ViewModelFactory }

    private lateinit var videoView: VideoView

    override fun getBarColorRes(): Int = R.color.elsGray33

    override fun isImmersionEnabled(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.els_fragment_confirm_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackPressEnabled(false)
        val binding = ElsFragmentConfirmImageBinding.bind(view)
        videoView = binding.videoView
        // Uri.toFile accepts only a file-scheme URI and throws IllegalArgumentException for any
        // other, so the argument must point at a local file.
        val file = navArgs.argsPhotoUri.toFile()
        // Any MIME type that does not contain "image" takes the video branch.
        if (navArgs.argsPhotoUri.mimeType.contains("image")){
            binding.photoView.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE
        binding.photoView.loadImage(navArgs.argsPhotoUri)
        }else{
            binding.photoView.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE
        }

        binding.cancelButton.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.deleteButton.setOnClickListener {
            file.delete()
            // Rescanning the now-missing path lets the media store drop its entry for the deleted
            // file.
            MediaScannerConnection.scanFile(view.context, arrayOf(file.absolutePath), null, null)
            findNavController().popBackStack()
        }

        binding.confirmButton.setOnClickListener {
            val photoUri = navArgs.argsPhotoUri
            viewModel.addUris(listOf(photoUri))
            // Unlike cancel and delete, which go back one step to the camera, this pops
            // camera_fragment too, so confirm leaves the whole capture flow.
            findNavController().popBackStack(R.id.camera_fragment, true)
        }
        // This runs for images as well, with the video view hidden.
        setupVideoPlayer()
    }

    private fun setupVideoPlayer() {
        val videoController = MediaController(context)
        // For a file URI the path is the file's absolute path, the same file the delete button
        // removes.
        videoView.setVideoPath(navArgs.argsPhotoUri.path)
        videoController.setMediaPlayer(videoView)
        videoController.setAnchorView(videoView)
        videoView.setMediaController(videoController)
        // Playback starts on its own as soon as the media is prepared.
        videoView.setOnPreparedListener { videoView.start() }
        // Returning false leaves VideoView's default error handling in place, which shows an error
        // dialog and then signals completion.
        videoView.setOnErrorListener { _, _, _ ->
            false
        }
    }

    override fun onStop() {
        super.onStop()
        // videoView is assigned in onViewCreated, so this relies on the view having been created
        // before the fragment stops.
        videoView.stopPlayback()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
