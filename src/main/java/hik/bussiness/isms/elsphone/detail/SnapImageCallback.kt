/*
 * Image-load callback for the face snapshot that stretches a loaded bitmap to fill the view, or
 * shows a centred placeholder drawable when loading fails.
 */
package hik.bussiness.isms.elsphone.detail

import android.graphics.Bitmap
import android.widget.ImageView

import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.data.ImageLoadCallback

class SnapImageCallback(private val snapImage: ImageView) :
    ImageLoadCallback<Bitmap> {
    override fun onSuccess(info: Bitmap) {
        // FIT_XY scales the bitmap to the view's bounds, ignoring its aspect ratio.
        snapImage.scaleType = ImageView.ScaleType.FIT_XY
        snapImage.setImageBitmap(info)
    }

    override fun onFailure(code: Int, msg: String?) {
        snapImage.scaleType = ImageView.ScaleType.CENTER
        snapImage.setImageResource(R.drawable.isms_default_no_pic_white_sm)
    }

}
