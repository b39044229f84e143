/*
 * Opens MessageImagesActivity to show the high-capture face picture full screen, passing a source
 * type, a one-item list built from highCapture.faceUrl, and a starting index.
 */
package hik.bussiness.isms.elsphone.detail

import android.content.Intent
import android.view.View

import hik.bussiness.isms.elsphone.data.bean.FaceData
import hik.bussiness.isms.elsphone.data.bean.LinkageCaptureUrl
import hik.bussiness.isms.elsphone.images.MessageImagesActivity

class OpenImageClickListener(
    private val captureView: MessageHighCaptureView,
    private val faceData: FaceData,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Intent(captureView.context, MessageImagesActivity::class.java).apply {
            putExtra("intent_type_image_source", "intent_type_related_image")
            // The single entry carries only the face URL, so the viewer receives exactly one
            // image.
            val linkageCaptureUrl = LinkageCaptureUrl("", faceData.highCapture?.faceUrl, 2)
            putParcelableArrayListExtra("image_list", arrayListOf(linkageCaptureUrl))
            // Zero is the only valid index, because the list holds one item.
            putExtra("image_current_index", 0)
        }.also {
            captureView.context.startActivity(it)
        }
    }

}
