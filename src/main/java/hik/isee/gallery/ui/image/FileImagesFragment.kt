/*
 * Pager page that shows one still picture, read from its arguments and loaded by Glide into a
 * photo view. newInstance stores the picture in the bundle, and the lazy picture property reads it
 * back, falling back to an empty LocalPicture. onCreateView keeps the inflated root across calls
 * and detaches it from any old parent before returning it.
 */
package hik.isee.gallery.ui.image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import hik.isee.basic.base.BaseFragment
import hik.isee.gallery.R
import hik.isee.gallery.databinding.FilemanagerFragmentFilesImageBinding
import hik.isee.gallery.model.LocalPicture

class FileImagesFragment : BaseFragment() {
    private lateinit var viewBinding: FilemanagerFragmentFilesImageBinding
    private var rootView: View? = null


    /**
     * Read once, on first access, from the bundle key set in newInstance.
     */
    private val picture: LocalPicture by lazy {
        arguments?.getParcelable<LocalPicture>("local_picture") ?: LocalPicture()
    }

    /**
     * Back closes the whole hosting activity, not just this page.
     */
    override fun onBackPressed() {
        requireActivity().finish()
    }

    override fun initView(view: View) {
        // Caches the source data on disk, shows a loading drawable until the image arrives, and
        // asks Glide to load it ahead of lower-priority requests.
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.filemanager_ic_image_loading)
            .priority(Priority.HIGH)
        Glide.with(this).load(picture.imagePath).apply(options).transition(DrawableTransitionOptions.withCrossFade())
            .into(viewBinding.photoView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A reused root must be removed from its old parent first, because a view can have only
        // one parent.
        if (rootView != null) {
            (rootView!!.parent as? ViewGroup)?.removeView(rootView)
        } else {
            viewBinding =
                FilemanagerFragmentFilesImageBinding.inflate(inflater, container, false)
            rootView = viewBinding.root
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the drawable so the photo view no longer holds the loaded image.
        viewBinding.photoView.setImageDrawable(null)
    }


    companion object {
        fun newInstance(localPicture: LocalPicture): FileImagesFragment {
            val fragment = FileImagesFragment()
            val bundle = Bundle()
            // Key must match the one read by the picture property.
            bundle.putParcelable("local_picture", localPicture)
            fragment.arguments = bundle
            return fragment
        }
    }

}
