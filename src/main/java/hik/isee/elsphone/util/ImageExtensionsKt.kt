/*
 * Kotlin extensions that load images into ImageViews with Glide and set compound drawables on
 * TextViews. The three loaders differ in what they do around the request. One is a plain load. One
 * dismisses a LoadingView when the request ends, whether it succeeds or fails. One switches the
 * scale type between success and failure. Both loaders that use a listener cache decoded resources
 * on disk and show the same error drawable on failure.
 */
package hik.isee.elsphone.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import hik.isee.basic.widget.LoadingView
import hik.isee.elsphone.R

/**
 * load image
 */
fun ImageView.loadImage(model: Any?) {
    // Uses Glide's default caching and sets no error drawable.
    Glide.with(context)
        .load(model)
        .into(this)
}

fun ImageView.loadImageWithLoading(model: Any?, loadingView: LoadingView) {
    Glide.with(context)
        .load(model)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean,
            ): Boolean {
                loadingView.dismiss()
                // Returning false lets Glide go on to show the error drawable set below; true
                // would mean the failure was handled here.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean,
            ): Boolean {
                loadingView.dismiss()
                // Returning false lets Glide still put the drawable into the view.
                return false
            }
        })
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .error(R.drawable.els_ic_dafault_pic_error_56).into(this)
}

fun ImageView.loadLinkageImage(model: Any) {
    Glide.with(context)
        .load(model)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean,
            ): Boolean {
                // CENTER shows the error drawable at its own size instead of scaling it to the
                // view.
                scaleType = ImageView.ScaleType.CENTER
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean,
            ): Boolean {
                // Setting CENTER_CROP on each success undoes a CENTER left by an earlier failure
                // when the view is reused.
                scaleType = ImageView.ScaleType.CENTER_CROP
                return false
            }
        })
        .error(R.drawable.els_ic_dafault_pic_error_56)
        .into(this)
}

fun TextView.setRightDrawable(@DrawableRes resId: Int) {
    // The zeros clear the other three sides, and a resId of 0 removes the right drawable as well.
    setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0)
}


fun TextView.setTopDrawable(@DrawableRes resId: Int) {
    // Sets only the top drawable at its intrinsic size and clears left, right and bottom.
    setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0)
}
