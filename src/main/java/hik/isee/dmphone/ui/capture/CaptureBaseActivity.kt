// Stands in for the QR scanner's capture base class: the camera is a device, so a picture handed to
// onPreviewFrame is decoded with zxing core and the text goes to isValidResult.
package hik.isee.dmphone.ui.capture

import android.graphics.Bitmap
import android.view.SurfaceView
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.google.zxing.BinaryBitmap
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import hik.isee.basic.base.BaseActivity

abstract class CaptureBaseActivity : BaseActivity() {
    protected lateinit var scanLineView: View
    protected lateinit var previewView: View
    protected lateinit var surfaceView: SurfaceView
    protected lateinit var framingView: View

    /** Moves the scan line down the frame and back, over and over. */
    protected fun startScanLineAnimation() {
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.95f
        )
        animation.duration = 2000
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.REVERSE
        scanLineView.startAnimation(animation)
    }

    /** @return true when the scanned text is one this screen takes */
    abstract fun isValidResult(content: String?): Boolean

    /** One camera frame: the QR code in it, if any, is read and handed on. */
    fun onPreviewFrame(frame: Bitmap): Boolean {
        val pixels = IntArray(frame.width * frame.height)
        frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
        val text = try {
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(frame.width, frame.height, pixels)))).text
        } catch (e: ReaderException) {
            return false
        }
        return isValidResult(text)
    }
}
