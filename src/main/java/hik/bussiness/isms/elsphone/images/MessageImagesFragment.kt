/*
 * Shows one LinkageCaptureUrl in a zoomable PhotoView, choosing how to load it from the image's
 * type through DefaultFaceDataSource. Type 1 gets a g from loadGlideUrl and hands it to Glide with
 * a target bound to the PhotoView; type 2 loads a Bitmap and sets it directly. A successful load
 * hides the progress and error views, while any failure hides the photo and progress and shows the
 * error view. Photo taps are passed on to the listener that the pager adapter sets through
 * setTapListener.
 */
package hik.bussiness.isms.elsphone.images

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import com.bumptech.glide.e.a.c_2
import com.bumptech.glide.e.b.d
import com.bumptech.glide.e_2
import com.bumptech.glide.load.b.j
import com.bumptech.glide.load.c.g
import com.github.chrisbanes.photoview.OnPhotoTapListener
import com.github.chrisbanes.photoview.PhotoView

import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.data.DefaultFaceDataSource
import hik.bussiness.isms.elsphone.data.ImageLoadCallback
import hik.bussiness.isms.elsphone.data.bean.LinkageCaptureUrl

class MessageImagesFragment : Fragment() {

    /**
     * This is read from the arguments in onCreate; it stays null when the fragment was built
     * without newInstance.
     */
    private var image: LinkageCaptureUrl? = null
    /**
     * A null listener means taps are ignored.
     */
    private var tapListener: OnPhotoTapListener? = null
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (arguments != null) {
            image = arguments!!.getParcelable("image")
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?):
            View {
        val inflate = layoutInflater.inflate(R.layout.elsphone_fragment_detail_images, viewGroup, false)
        val photoview = inflate.findViewById<PhotoView>(R.id.photoView)
        // The wrapper reads tapListener at tap time, so a listener set after the view exists still
        // gets taps.
        photoview.setOnPhotoTapListener(object : OnPhotoTapListener {
            override fun onPhotoTap(imageView: ImageView, x: Float, y: Float) {
                if (tapListener != null) {
                    tapListener!!.onPhotoTap(imageView, x, y)
                }
            }

        })
        val defaultWebSource = DefaultFaceDataSource()
        val image = this.image
        // For a null image or any other type, no load starts and the progress bar stays as the
        // layout defines it.
        if (image != null && image.type == 1) {
            // svrIndexCode is passed only on this path; the type 2 path uses picUrl alone.
            defaultWebSource.loadGlideUrl(image.picUrl, image.svrIndexCode, object : ImageLoadCallback<g> {
                override fun onSuccess(glideUrl: g) {
                    e_2.a(this@MessageImagesFragment).a(glideUrl)
                        .a(j.a)
                        .a(object : c_2((photoview as ImageView)) {
                            // Both overrides call super first, then reach views through the
                            // fragment's current view. They return early once that view is gone,
                            // because the callback can arrive after the view is destroyed.
                            override fun a(resource: Drawable, animation: d<in Drawable>?) {
                                super.a(resource, animation)
                                val root = view ?: return
                                root.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                                root.findViewById<ImageView>(R.id.errorView).visibility = View.GONE
                            }

                            override fun c(drawable: Drawable?) {
                                super.c(drawable)
                                showErrorState()
                            }
                        })
                }

                override fun onError(i: Int, msg: String) {
                    showErrorState()
                }
            })
        } else if (image != null && image.type == 2) {
            defaultWebSource.loadBitmap(image.picUrl, object : ImageLoadCallback<Bitmap> {
                override fun onSuccess(bitmap: Bitmap) {
                    // The same null check guards against a bitmap that arrives after the view was
                    // destroyed.
                    val root = view ?: return
                    root.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    root.findViewById<ImageView>(R.id.errorView).visibility = View.GONE
                    photoview.setImageBitmap(bitmap)
                }

                override fun onError(i: Int, msg: String) {
                    showErrorState()
                }
            })
        }

        return inflate
    }

    fun setTapListener(listener: OnPhotoTapListener) {
        tapListener = listener
    }

    /**
     * This does nothing when the fragment has no view.
     */
    private fun showErrorState() {
        val root = view ?: return
        root.findViewById<PhotoView>(R.id.photoView).visibility = View.GONE
        root.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        root.findViewById<ImageView>(R.id.errorView).visibility = View.VISIBLE
    }

    companion object Factory {
        /**
         * The image travels in the arguments Bundle under "image", which onCreate reads back;
         * arguments are kept when the fragment is recreated.
         */
        fun newInstance(image: LinkageCaptureUrl): MessageImagesFragment {
            val bundle = Bundle()
            bundle.putParcelable("image", image)
            val messageImagesFragment = MessageImagesFragment()
            messageImagesFragment.arguments = bundle
            return messageImagesFragment
        }
    }
}
