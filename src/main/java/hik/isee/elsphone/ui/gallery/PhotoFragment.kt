/*
 * Shows one gallery item, either a still image or a video, chosen by the type of the PhotoInfo
 * passed in the fragment arguments. After the view is created, show() picks a branch by type,
 * fetches the content through ViewModelFactory.repository on lifecycleScope, and shows either
 * photoView or videoView. Video items go through prepareVideo, which reuses the single
 * MediaController made in onViewCreated. The pause, resume and stop callbacks use videoView's
 * visibility to tell whether a video is on screen.
 */
package hik.isee.elsphone.ui.gallery

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.MediaController

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import hik.isee.elsphone.R
import hik.isee.elsphone.ViewModelFactory
import hik.isee.elsphone.databinding.ElsFragmentPhotoBinding
import hik.isee.elsphone.model.PhotoInfo
import hik.isee.elsphone.model.URL_TYPE_ASW_IMAGE
import hik.isee.elsphone.model.URL_TYPE_ASW_VIDEO
import hik.isee.elsphone.model.URL_TYPE_CAMERA_IMAGE
import hik.isee.elsphone.model.URL_TYPE_FACE_IMAGE
import hik.isee.elsphone.model.URL_TYPE_LINKAGE_IMAGE
import hik.isee.elsphone.repository.Result
import hik.isee.elsphone.ui.detail.record.mimeType
import hik.isee.elsphone.util.loadImage
import hik.isee.elsphone.util.loadImageWithLoading

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class PhotoFragment : Fragment() {

    private lateinit var binding: ElsFragmentPhotoBinding
    private lateinit var controller: MediaController
    /**
     * Read lazily from the "file_name" argument written by newInstance; it is null when the
     * fragment was created without those arguments.
     */
    private val photoInfo by lazy { arguments?.getParcelable<PhotoInfo>("file_name") }

    companion object {

        /**
         * Stores the item under the same "file_name" key that photoInfo reads back.
         */
        fun newInstance(photoInfo: PhotoInfo): PhotoFragment {
            val fragment = PhotoFragment()
            val bundle = Bundle()
            bundle.putParcelable("file_name", photoInfo)
            fragment.arguments = bundle
            return fragment
        }

        // Target file in the app's files dir for a downloaded playback video
        private fun createFile(context: Context): File {
            // Milliseconds in the pattern keep names distinct when two downloads start within the
            // same second, and Locale.US keeps the digits ASCII in the name VID_<timestamp>.mp4.
            val formatter = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.US)
            return File(context.filesDir, "VID_${formatter.format(Date())}.mp4")
        }
    }

    /**
     * Only the five listed types are handled; any other type, or a null photoInfo, leaves both
     * views in their layout state.
     */
    private fun show() {
        if (photoInfo?.type == URL_TYPE_LINKAGE_IMAGE && photoInfo != null) {
            binding.photoView.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE

            // The loading view is handed to loadImageWithLoading on success, so this branch hides
            // it itself only on failure.
            binding.loadingView.show()
            lifecycleScope.launch {
                ViewModelFactory.repository.linkageImageUrl(
                    photoInfo?.picUrl ?: "",
                    photoInfo?.svrIndexCode ?: ""
                ).collect {
                    when (it) {
                        is Result.Success -> {
                            val data: Any? = it.data
                            binding.photoView.loadImageWithLoading(data, binding.loadingView)
                        }
                        else -> {
                            binding.photoView.setImageResource(R.drawable.els_ic_dafault_pic_error_56)

                            binding.loadingView.hide()
                        }
                    }
                }
            }
        } else if (photoInfo?.type == URL_TYPE_CAMERA_IMAGE) {
            // A local camera item is shown as an image only if its mime type contains "image"; a
            // null uri gives an empty mime type and falls to the video branch with an empty path.
            val mimeType = photoInfo?.uri?.let { it.mimeType } ?: ""
            if (mimeType.contains("image")) {
                binding.photoView.visibility = View.VISIBLE
                binding.videoView.visibility = View.GONE
                // Falls back to the error drawable when the uri is null.
                val data: Any = photoInfo?.uri ?: R.drawable.els_ic_dafault_pic_error_56
                binding.photoView.loadImage(data)
            } else {
                binding.photoView.visibility = View.GONE
                binding.videoView.visibility = View.VISIBLE
                prepareVideo(photoInfo?.uri?.path ?: "")
            }
        } else if (photoInfo?.type == URL_TYPE_ASW_VIDEO) {
            binding.photoView.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE

            binding.loadingView.show()
            lifecycleScope.launch {
                // The playback video is written to a fresh file from createFile, and each emitted
                // value is passed to prepareVideo as a path.
                ViewModelFactory.repository.aswDataSource.getPlaybackUri(
                    photoInfo?.picUrl ?: "",
                    photoInfo?.svrIndexCode ?: "",
                    createFile(requireContext()).path
                )
                    .catch {
                        binding.loadingView.hide()
                    }
                    .collect {
                        binding.loadingView.hide()
                        prepareVideo(it)
                    }
            }
        } else if (photoInfo?.type == URL_TYPE_ASW_IMAGE) {
            binding.photoView.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE

            binding.loadingView.show()
            lifecycleScope.launch {
                ViewModelFactory.repository.aswDataSource.getStreamUrl(
                    photoInfo?.picUrl ?: "",
                    photoInfo?.svrIndexCode ?: ""
                )
                    .catch {
                        binding.photoView.setImageResource(R.drawable.els_ic_dafault_pic_error_56)
                        binding.loadingView.hide()
                    }
                    .collect {
                        binding.photoView.loadImageWithLoading(it, binding.loadingView)
                    }
            }
        } else if (photoInfo?.type == URL_TYPE_FACE_IMAGE) {
            binding.photoView.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE

            binding.loadingView.show()
            lifecycleScope.launch {
                ViewModelFactory.repository.downloadFacePhoto(photoInfo?.picUrl ?: "")
                    .collect {
                        when (it) {
                            is Result.Success -> {
                                // FIT_CENTER scales the downloaded bitmap to the view, while
                                // CENTER below keeps the small error icon at its own size.
                                binding.photoView.scaleType = ImageView.ScaleType.FIT_CENTER
                                binding.photoView.setImageBitmap(it.data)
                            }
                            else -> {
                                binding.photoView.scaleType = ImageView.ScaleType.CENTER
                                binding.photoView.setImageResource(R.drawable.els_ic_dafault_pic_error_56)
                            }
                        }

                        // Runs after both outcomes, so the spinner never outlives the face
                        // download.
                        binding.loadingView.hide()
                    }
            }
        }
    }

    private object VideoErrorListener : MediaPlayer.OnErrorListener {

        /**
         * Returning false tells MediaPlayer the error was not handled, so it goes on to the
         * completion listener, which is not set here.
         */
        override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
            return false
        }

    }

    /**
     * Needs both binding and controller, so it may only run after onViewCreated has set them.
     */
    private fun prepareVideo(path: String) {
        binding.videoView.setVideoPath(path)
        controller.setMediaPlayer(binding.videoView)
        controller.setAnchorView(binding.videoView)
        binding.videoView.setMediaController(controller)
        // Playback starts by itself as soon as the player has prepared the source.
        binding.videoView.setOnPreparedListener {
            binding.videoView.start()
        }
        binding.videoView.setOnErrorListener(VideoErrorListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.els_fragment_photo, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Visibility stands in for "this item is a video", since image branches set videoView to
        // GONE.
        if (binding.videoView.visibility == View.VISIBLE) {
            binding.videoView.pause()
            controller.visibility = View.INVISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        if (binding.videoView.visibility == View.VISIBLE) {
            // Matches onPause by showing the controller again.
            binding.videoView.resume()
            controller.visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        super.onStop()
        if (binding.videoView.visibility == View.VISIBLE) {
            // stopPlayback releases the player, so returning from onStop needs the source to be
            // prepared again.
            binding.videoView.stopPlayback()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding is attached to the view inflated in onCreateView; it and the controller must
        // exist before show() runs.
        binding = ElsFragmentPhotoBinding.bind(view)

        controller = MediaController(context)

        show()
    }

    private var cache: HashMap<*, *>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the cache map when the fragment's view is torn down.
        clearCache()
    }

    fun clearCache() {
        cache?.clear()
    }


}
