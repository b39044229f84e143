package hik.isee.elsphone.ui.detail

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import hik.common.hui.modal.ModalDialog
import hik.isee.elsphone.R
import hik.isee.elsphone.ViewModelFactory
import hik.isee.elsphone.model.PhotoInfo
import hik.isee.elsphone.repository.Result2
import hik.isee.elsphone.ui.gallery.GalleryActivity
import hik.isee.elsphone.util.loadLinkageImage
import hik.isee.mediasource.asw.model.AswUrl
import hik.isee.mediasource.asw.model.RecordContent
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class EventDetailFragment : Fragment() {

    private suspend fun loadCapturedImageCoroutine(data: PhotoInfo, thumbImage: ImageView) {
        // A missing picUrl or svrIndexCode is sent as an empty string, so the request still runs
        // and any non-Success result shows the error icon.
        ViewModelFactory.repository.linkageImageUrl(data.picUrl ?: "", data.svrIndexCode ?: "")
            .collect { result ->
                if (result is Result2.Success) {
                    thumbImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    loadLinkageImage(thumbImage, result.data)
                } else {
                    // CENTER keeps the small error icon at its own size instead of stretching it
                    // like the cropped photo.
                    thumbImage.scaleType = ImageView.ScaleType.CENTER
                    thumbImage.setImageResource(R.drawable.els_ic_dafault_pic_error_56)
                }
            }
    }

    private suspend fun loadVideoThumbnailCoroutine(data: RecordContent, imageView: ImageView) {
        // catch only handles failures raised while producing the URL; an exception thrown inside
        // collect is not handled here.
        ViewModelFactory.repository.mediaRepository.videoThumbnail(data.url, data.svrIndexCode).catch {
            imageView.scaleType = ImageView.ScaleType.CENTER
            imageView.setImageResource(R.drawable.els_ic_dafault_pic_error_56)
        }.collect { aswUrl ->
            // Load through Glide with the request headers that belong to the signed URL
            loadLinkageImage(imageView, GlideUrl(aswUrl.url, GlideHeadersProvider(aswUrl)))
        }
    }

    private suspend fun loadPicThumbnailCoroutine(data: RecordContent, imageView: ImageView) {
        ViewModelFactory.repository.mediaRepository.pictureUrl(data.url, data.svrIndexCode).catch {
            imageView.scaleType = ImageView.ScaleType.CENTER
            imageView.setImageResource(R.drawable.els_ic_dafault_pic_error_56)
        }.collect { imageUrl ->
            loadLinkageImage(imageView, imageUrl)
        }
    }

    private class GlideHeadersProvider(private val aswUrl: AswUrl) : Headers {

        /**
         * Glide reads these headers when it builds the request, so the signed URL's headers are
         * sent with it.
         */
        override fun getHeaders(): MutableMap<String, String> = aswUrl.headers as MutableMap<String, String>
    }

    inner class TraceRecordBinder {

        /**
         * Each of these listeners only closes the dialog it was given.
         */
        inner class DismissClickListener4(private val dialog: ModalDialog) : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        }

        inner class DismissClickListener3(private val dialog: ModalDialog) : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        }

        inner class DismissClickListener2(private val dialog: ModalDialog) : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        }

        inner class DismissClickListener(private val dialog: ModalDialog) : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        }

        internal inner class PhotoItemBinder internal constructor(
            private val recordList: List<RecordContent>
        ) : ((View, RecordContent, Int) -> Unit) {

            inner class PhotoClickListener(private val position: Int) : View.OnClickListener {

                override fun onClick(v: View) {
                    // The whole list goes to the gallery, mapped in order and one item per entry,
                    // so position picks the tapped item; "video" entries get kind 4 and all others
                    // kind 3.
                    GalleryActivity.start(v.context, recordList.map {
                        when (it.type) {
                            "video" -> {
                                PhotoInfo(it.svrIndexCode, it.url, null, 4)
                            }
                            else -> {
                                PhotoInfo(it.svrIndexCode, it.url, null, 3)
                            }
                        }
                    }, position)
                }
            }

            override fun invoke(v: View, recordItem: RecordContent, position: Int) {
                val imageView = v.findViewById<ImageView>(R.id.imageView)
                val centerButton = v.findViewById<ImageView>(R.id.centerButton)
                val removeButton = v.findViewById<ImageView>(R.id.removeButton)
                // Row views are reused, so visibility is reset on every bind.
                removeButton.visibility = View.GONE
                imageView.setOnClickListener(PhotoClickListener(position))
                // Any other type leaves the image and center button as they were.
                when (recordItem.type) {
                    "video" -> {
                        centerButton.visibility = View.VISIBLE
                        centerButton.setImageResource(R.drawable.els_shape_video_play)
                        // Runs in the fragment's lifecycle scope, so loading is cancelled when the
                        // fragment is destroyed.
                        lifecycleScope.launch {
                            loadVideoThumbnailCoroutine(recordItem, imageView)
                        }
                    }
                    "pic" -> {
                        // Hide the play icon a reused video row may have left visible.
                        centerButton.visibility = View.GONE
                        lifecycleScope.launch {
                            loadPicThumbnailCoroutine(recordItem, imageView)
                        }

                    }
                }
            }
        }
    }
}
