/*
 * Shows a CameraView preview where the user can take a photo, record a video that stops itself at
 * 15 seconds, or pick existing media through Matisse. The navigation arguments picNum and videoNum
 * decide which capture modes the mode list offers. A captured file goes to the confirm
 * destination. Picked files are added to the activity-scoped EventDetailViewModel, and navigation
 * then pops back to record_handling_fragment. onViewCreated must run first, because it sets up
 * binding, the single-thread executor and outputDirectory, which the capture callbacks and
 * thumbnail loaders rely on; onDestroyView shuts that executor down.
 */
package hik.isee.elsphone.ui.camera

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Chronometer
import android.widget.ImageButton

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.CameraView
import androidx.camera.view.video.OnVideoSavedCallback
import androidx.camera.view.video.OutputFileResults
import androidx.core.net.toFile
import androidx.core.view.setPadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.blankj.utilcode.util.UriUtils
import com.mellera.utils.ResourceUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

import hik.isee.basic.bar.ImmersionFragment
import hik.isee.elsphone.R
import hik.isee.elsphone.ViewModelFactory
import hik.isee.elsphone.databinding.ElsFragmentCamera2Binding
import hik.isee.elsphone.ui.detail.EventDetailViewModel
import hik.isee.elsphone.util.loadImage
import hik.isee.elsphone.widgets.pathrecyclerview.PathRecyclerView

import java.io.File
import java.io.FileFilter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.EnumSet
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CameraFragment : ImmersionFragment() {
    companion object {
        private const val TAG = "CameraFragment"

        // Helper function used to create a timestamped file
        private fun createTimestampedFile(baseFolder: File, format: String, extension: String) =
            File(
                baseFolder, SimpleDateFormat(format, Locale.getDefault())
                    .format(System.currentTimeMillis()) + extension
            )

        /**
         * The name is "VID_", then a Locale.US timestamp down to milliseconds, then a dot and the
         * extension. Unlike createTimestampedFile, the extension is passed without its dot. Files
         * land in filesDir, which is the folder showVideoThumbnail scans.
         */
        private fun createVideoFile(context: Context, extension: String) = File(context.filesDir,"VID_" +
                SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.US)
                    .format(Date())+ "." + extension
        )

        /**
         * Photos go into a folder named after the app inside the first external media directory,
         * created with mkdirs. If there is no such directory, or the folder still doesn't exist
         * afterwards, filesDir is used instead.
         */
        private fun resolveOutputDir(context: Context): File {
            // Get the first external media directory on the device
            val appContext = context.applicationContext
            val mediaDir = context.externalMediaDirs.firstOrNull()?.let {
                File(it, com.blankj.utilcode.util.AppUtils.getAppName()).apply { mkdirs() }
            }

            return if (mediaDir != null && mediaDir.exists()) mediaDir else appContext.filesDir
        }
    }
    /**
     * Created in onViewCreated and shut down in onDestroyView. The takePicture and startRecording
     * callbacks run on it, off the main thread.
     */
    private lateinit var cameraExecutor: ExecutorService

    /**
     * Scoped to the activity, so URIs added in onActivityResult are still there after this
     * fragment is popped.
     */
    private val viewModel: EventDetailViewModel by activityViewModels { ViewModelFactory }
    private val navArgs: CameraFragmentArgs by navArgs()

    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    private lateinit var outputDirectory: File

    /**
     * Chooses which Matisse filter launchMatisse uses. Switched by initCaptureModes and by
     * mode-list selection.
     */
    private var captureMode = CameraView.CaptureMode.IMAGE
    /**
     * Backing list for nameRecycler. onViewCreated may append a VIDEO entry after layout.
     */
    private val modeItems: MutableList<CameraMode> = mutableListOf()
    private val imageExtensions = arrayOf("JPG", "PNG")
    private val videoExtensions = arrayOf("MP4")

    private fun gotoConfirm(uri: Uri){
        lifecycleScope.launch(Dispatchers.Main) {
            val action = CameraFragmentDirections.actionCameraToConfirm(Uri.fromFile(UriUtils.uri2File(uri)))
            findNavController().navigate(action)
        }
    }

    @SuppressLint("UnsafeExperimentalUsageError")
    private fun initCaptureModes(){

        // With picNum > 0 only IMAGE is added here, even when videoNum > 0 too. VIDEO alone is
        // used only when picNum is 0 and videoNum > 0. If both are 0, the list stays empty and
        // neither button's visibility is changed.
        modeItems.clear()
        if (navArgs.picNum > 0){
            captureMode = CameraView.CaptureMode.IMAGE
            modeItems.add(CameraMode(captureMode, ResourceUtils.getString(R.string.elsphone_capture_button)))
            showImageThumbnail()
            binding.cameraCaptureButton.visibility = View.VISIBLE
            binding.cameraRecordingButton.visibility = View.GONE
        }
        if (navArgs.picNum == 0 && navArgs.videoNum > 0) {
            captureMode = CameraView.CaptureMode.VIDEO
            modeItems.add(CameraMode(captureMode, ResourceUtils.getString(R.string.elsphone_record_button)))
            showVideoThumbnail()
            binding.cameraCaptureButton.visibility = View.GONE
            binding.cameraRecordingButton.visibility = View.VISIBLE
        }
        binding.nameRecycler.setRecyclerViewAdapterData(modeItems)

        binding.nameRecycler.setOnItemSelectedListener (object : PathRecyclerView.OnItemSelectedListener{
            override fun onItemSelected(pos: Int) {
                // Guards against selection events while the list is still empty.
                if (modeItems.isEmpty()) return
                if (modeItems[pos].mode == CameraView.CaptureMode.IMAGE) {
                    captureMode = CameraView.CaptureMode.IMAGE
                    binding.cameraCaptureButton.visibility = View.VISIBLE
                    binding.cameraRecordingButton.visibility = View.GONE
                    showImageThumbnail()
                    // The gallery button group shows only if the selected mode still has a
                    // positive quota.
                    if (navArgs.picNum > 0) {
                        binding.photoButtonGroup.visibility = View.VISIBLE
                    } else {
                        binding.photoButtonGroup.visibility = View.GONE
                    }
                } else if (modeItems[pos].mode == CameraView.CaptureMode.VIDEO) {
                    captureMode = CameraView.CaptureMode.VIDEO
                    binding.cameraCaptureButton.visibility = View.GONE
                    binding.cameraRecordingButton.visibility = View.VISIBLE
                    showVideoThumbnail()
                    if (navArgs.videoNum > 0) {
                        binding.photoButtonGroup.visibility = View.VISIBLE
                    } else {
                        binding.photoButtonGroup.visibility = View.GONE
                    }
                }
            }

        })

    }

    private lateinit var binding: ElsFragmentCamera2Binding

    /**
     * Called from an IO coroutine and from cameraExecutor, so the view work is posted to the
     * button's UI thread.
     */
    private fun setPhotoThumbnail(uri: Uri) {
        val button = binding.rootContainer.findViewById<ImageButton>(R.id.photo_view_button)
        button.post {
            button.setPadding(resources.getDimension(R.dimen.els_stroke_small).toInt())
            button.loadImage(uri)
        }
    }

    private fun showImageThumbnail(){

        // Reads outputDirectory, so outputDirectory must be resolved first. If listFiles returns
        // null (directory unreadable), no thumbnail is set.
        lifecycleScope.launch(Dispatchers.IO) {
            outputDirectory.listFiles(object : FileFilter {
                override fun accept(file: File): Boolean {
                    // The extension is upper-cased, so ".jpg" and ".JPG" both match. maxOrNull
                    // then takes the file whose path sorts last; with timestamped names that is
                    // the latest capture.
                    return file.extension.toUpperCase(Locale.ROOT) in imageExtensions
                }
            })?.maxOrNull()
                ?.let {
                    val uri = Uri.fromFile(it)
                    setPhotoThumbnail(uri)
                }
        }
    }

    /**
     * Sets isSelected on the recording button, which is the flag the record and cancel listeners
     * check. Hides the mode list and gallery group, and restarts the chronometer from now.
     */
    private fun showRecordingUi(){
        binding.cameraRecordingButton.isSelected = true
        binding.photoButtonGroup.visibility = View.GONE
        binding.nameRecycler.visibility = View.GONE
        binding.chronometer.visibility = View.VISIBLE
        binding.chronometer.base = SystemClock.elapsedRealtime()
        binding.chronometer.format = "%s"
        binding.chronometer.start()
        // Stop recording automatically after 15 seconds
        binding.chronometer.setOnChronometerTickListener (object : Chronometer.OnChronometerTickListener{
            override fun onChronometerTick(chronometer: Chronometer) {
                val elapsedMillis = SystemClock.elapsedRealtime() - chronometer.base
                // The check runs once per tick. Example: base 1000 ms and a tick at 16000 ms gives
                // 15000 ms elapsed, so recording stops and the idle UI returns.
                if (elapsedMillis >= 15*1000) {
                    binding.viewFinder.stopRecording()
                    showIdleUi()
                }
            }
        })


    }

    private fun showIdleUi(){

        // Clearing isSelected tells the record and cancel listeners that no recording is active.
        binding.cameraRecordingButton.isSelected = false
        binding.chronometer.visibility = View.GONE
        binding.nameRecycler.visibility = View.VISIBLE
        binding.chronometer.stop()

    }

    private fun showVideoThumbnail(){

        // Videos are looked up in filesDir, not outputDirectory, to match where createVideoFile
        // writes them.
        val videoDirectory = requireContext().filesDir
        lifecycleScope.launch(Dispatchers.IO) {
            videoDirectory.listFiles(object : FileFilter {
                override fun accept(file: File): Boolean {
                    return file.extension.toUpperCase(Locale.ROOT) in videoExtensions
                }
            })?.maxOrNull()
                ?.let {
                    val uri = Uri.fromFile(it)
                    setPhotoThumbnail(uri)
                }
        }
    }

    /**
     * Image mode lets the user pick up to picNum JPEG/PNG files; video mode allows one MP4. Both
     * use request code 123, the value onActivityResult matches. Any other captureMode launches
     * nothing.
     */
    private fun launchMatisse(){

        when (captureMode) {
            CameraView.CaptureMode.IMAGE -> {
                Matisse.from(this)
                    .choose(
                        EnumSet.of(
                            MimeType.JPEG,
                            MimeType.PNG
                        )
                    ).countable(true)
                    .maxSelectable(navArgs.picNum)
                    .restrictOrientation(-1)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Elsphone_Matisse)
                    .originalEnable(true)
                    .maxOriginalSize(20)
                    .forResult(123)

            }
            CameraView.CaptureMode.VIDEO -> {
                Matisse.from(this)
                    .choose(
                        EnumSet.of(
                            MimeType.MP4
                        )
                    ).countable(true)
                    .maxSelectable(1)
                    .restrictOrientation(-1)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Elsphone_Matisse)
                    .originalEnable(true)
                    .maxOriginalSize(50)
                    .forResult(123)
            }
            else -> {}

        }


    }

    /**
     * Posted from onViewCreated so it runs after the view finder is laid out. Wires the gallery,
     * shutter and record buttons.
     */
    @SuppressLint("RestrictedApi")
    private fun updateCameraUi(){

        binding.photoViewButton.setOnClickListener {
            launchMatisse()
        }
        binding.cameraCaptureButton.setOnClickListener {
            // The timestamp pattern includes milliseconds and the zone offset, which keeps names
            // distinct and sortable for showImageThumbnail.
            val photoFile = createTimestampedFile(
                outputDirectory,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ",
                ".jpg"
            )
            binding.viewFinder.captureMode = CameraView.CaptureMode.IMAGE
            // The picture is mirrored only when lensFacing is the front lens.
            val metadata = ImageCapture.Metadata().apply {
                // Mirror image when using the front camera
                isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
            }
            // Setup image capture listener which is triggered after photo has been taken
            val opt = ImageCapture.OutputFileOptions.Builder(photoFile)
                .setMetadata(metadata)
                .build()

            binding.viewFinder.takePicture(
                opt,cameraExecutor, object : ImageCapture.OnImageSavedCallback{
                    override fun onError(exc: ImageCaptureException) {
                        Log.e(TAG, "Photo capture failed: ${exc.message}", exc)
                    }

                    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                        // The save can finish after the fragment is detached; requireActivity and
                        // navigation would then fail, so the callback returns early.
                        if (!isAdded) return
                        // If CameraX reports no savedUri, falls back to the file URI of the target
                        // file.
                        val savedUri = output.savedUri ?: Uri.fromFile(photoFile)
                        val msg = "Photo capture succeeded: $savedUri"

                        // The thumbnail is refreshed only on API 23 and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            setPhotoThumbnail(savedUri)
                        }
                        gotoConfirm(savedUri)
                        // The legacy new-picture broadcast is sent only below API 24.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            requireActivity().sendBroadcast(Intent(Camera.ACTION_NEW_PICTURE, savedUri))
                        }

                        // Scan the saved file into the media store
                        val mimeType = MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(savedUri.toFile().extension)
                        // Registers the JPEG with the media store using the MIME type derived from
                        // its extension.
                        MediaScannerConnection.scanFile(
                            context,
                            arrayOf(savedUri.toFile().absolutePath),
                            arrayOf(mimeType)
                        ) { _, uri ->
                            val scannedMsg = "Image capture scanned into media store: $uri"
                        }
                    }
                }
            )
        }
        binding.cameraRecordingButton.setOnClickListener {
            // A second tap while recording stops it. stopRecording leads to onVideoSaved, which
            // opens the confirm screen.
            if (binding.cameraRecordingButton.isSelected){
                showIdleUi()
                binding.viewFinder.stopRecording()
                return@setOnClickListener
            }

            showRecordingUi()

            val recordFile = createVideoFile(this.requireContext(), "mp4")
            // The view finder is switched to VIDEO before starting, since the shutter listener may
            // have left it in IMAGE.
            binding.viewFinder.captureMode = CameraView.CaptureMode.VIDEO

            binding.viewFinder.startRecording(recordFile,cameraExecutor,object : OnVideoSavedCallback {
                override fun onVideoSaved(outputFileResults: OutputFileResults) {
                    if (!isAdded) return
                    // Falls back to the file URI when no savedUri is reported, just as the photo
                    // path does.
                    val savedUri = outputFileResults.savedUri ?: Uri.fromFile(recordFile)

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        context?.sendBroadcast(Intent(Camera.ACTION_NEW_PICTURE, savedUri))
                    }
                    gotoConfirm(savedUri)
                    val mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(savedUri.path))
                    MediaScannerConnection.scanFile(
                        context,
                        arrayOf(File(savedUri.path).absolutePath),
                        arrayOf(mimeType)
                    ) { _, uri ->
                        val scannedMsg = "Video record scanned into media store: $uri"
                    }

                }

                // Runs on cameraExecutor, so the UI reset is posted back to the view finder's
                // thread.
                override fun onError(videoCaptureError: Int, message: String, cause: Throwable?) {
                    Log.e(TAG, "Video capture failed: $message", cause)
                    binding.viewFinder.post { showIdleUi() }
                }

            })
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or any other request code is ignored.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            val oldUris = Matisse.obtainResult(data)
            val newUri = oldUris.map {
                val out = UriUtils.uri2File(it)
                Uri.fromFile(out)
            }
            viewModel.addUris(newUri)
            // inclusive=false keeps record_handling_fragment on the stack and removes everything
            // above it, including this fragment.
            this.findNavController().popBackStack(R.id.record_handling_fragment,false)
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.els_fragment_camera_2, container, false)

    override fun onDestroyView() {
        super.onDestroyView()

        // Shut down our background executor
        cameraExecutor.shutdown()
    }

    /**
     * Checked on every resume, so permissions revoked while the app was in the background still
     * send the user to the permissions screen.
     */
    override fun onResume() {
        super.onResume()
        Log.e(TAG,"onResume")
        // Go to the permissions screen if any permission is missing
        if (!PermissionsFragment.hasPermissions(requireContext())) {
            val action = CameraFragmentDirections.actionCameraToPermissions()
            findNavController().navigate(action)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackPressEnabled(false)

        // binding, cameraExecutor and outputDirectory must all be set before initCaptureModes,
        // because its thumbnail loaders use binding and outputDirectory.
        binding = ElsFragmentCamera2Binding.bind(view)

        // Initialize our background executor
        cameraExecutor = Executors.newSingleThreadExecutor()

        // Determine the output directory
        outputDirectory = resolveOutputDir(view.context)

        //取消拍摄返回上一级
        binding.cancelButton.setOnClickListener {
            // An active recording is stopped before leaving.
            if (binding.cameraRecordingButton.isSelected){
                binding.viewFinder.stopRecording()
                showIdleUi()
            }
            findNavController().navigateUp()
        }

        initCaptureModes()
        // Ties the camera's open/close to the view lifecycle, not the fragment lifecycle.
        binding.viewFinder.bindToLifecycle(this.viewLifecycleOwner)

        // Wait for the views to be properly laid out
        binding.viewFinder.post{
            updateCameraUi()
        }
        binding.nameRecycler.post{

            // Example: with picNum 3 and videoNum 1, initCaptureModes builds [IMAGE]; this adds
            // VIDEO once the recycler is laid out, giving [IMAGE, VIDEO], and refreshes the
            // adapter.
            if (navArgs.picNum > 0 && navArgs.videoNum > 0){
                modeItems.add(CameraMode(CameraView.CaptureMode.VIDEO, ResourceUtils.getString(R.string.elsphone_record_button)))
                binding.nameRecycler.adapter?.notifyDataSetChanged()
            }

        }

    }

    override fun isImmersionEnabled() = true

    override fun getBarColorRes() = R.color.elsGray33

}
