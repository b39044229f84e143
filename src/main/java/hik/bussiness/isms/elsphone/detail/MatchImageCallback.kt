/*
 * Image-load callback for the matched face picture that stretches a loaded bitmap to fill the
 * view, or shows a centred placeholder drawable when loading fails.
 */
package hik.bussiness.isms.elsphone.detail

import android.graphics.Bitmap
import android.widget.ImageView

import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.data.ImageLoadCallback

class MatchImageCallback(private val matchView: ImageView) : ImageLoadCallback<Bitmap> {
    override fun onSuccess(info: Bitmap) {
        matchView.scaleType = ImageView.ScaleType.FIT_XY
        matchView.setImageBitmap(info)
    }

    override fun onFailure(code: Int, msg: String?) {
        // CENTER shows the placeholder at its own size instead of stretching it.
        matchView.scaleType = ImageView.ScaleType.CENTER
        matchView.setImageResource(R.drawable.isms_default_no_pic_white_sm)
    }
}
