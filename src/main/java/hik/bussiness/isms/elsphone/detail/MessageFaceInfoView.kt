/*
 * Renders one face event page from a FaceData and a FaceDataSource that loads images
 * asynchronously. The snapshot image is requested for every event type. The event type then
 * decides the right-hand side: the stranger type shows a fixed unknown-face drawable plus the
 * not-found text, and the match type shows the first match's similarity and picture. Any other
 * type leaves both texts and the match image as the layout defines them. All of this happens once,
 * in the three-argument constructor; the one-argument constructor inflates nothing and leaves both
 * lateinit fields unset.
 */
package hik.bussiness.isms.elsphone.detail

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.data.FaceDataSource
import hik.bussiness.isms.elsphone.data.bean.FaceData

class MessageFaceInfoView : RelativeLayout {

    private lateinit var faceData: FaceData

    private lateinit var dataSource: FaceDataSource

    constructor(context: Context) : super(context) {}

    constructor(context: Context, faceData: FaceData, dataSource: FaceDataSource) : super(context) {
        this.faceData = faceData
        this.dataSource = dataSource
        initView()
    }

    private fun initView() {
        RelativeLayout.inflate(context, R.layout.elsphone_layout_face, this)
        val snapView = findViewById<ImageView>(R.id.face_snap_view)
        val matchView = findViewById<ImageView>(R.id.face_match_view)
        val similarityText = findViewById<TextView>(R.id.face_similarity_text)
        val noFoundText = findViewById<TextView>(R.id.face_no_found_text)
        val snapUrl = faceData.faceRecognitionResult?.snap?.faceUrl

        val eventType = faceData.eventType
        // Requested before the branch, so even unrecognised event types still show a snapshot.
        dataSource.loadImage(snapUrl, SnapImageCallback(snapView))
        when (eventType) {
            // stranger event: no matched face
            "1644171265" -> {
                noFoundText.visibility = View.VISIBLE
                similarityText.visibility = View.GONE
                matchView.scaleType = ImageView.ScaleType.FIT_XY
                matchView.setImageResource(R.drawable.elsphone_img_face_unknow_md)
            }
            // face match event
            "1644175361" -> {
                noFoundText.visibility = View.GONE
                similarityText.visibility = View.VISIBLE
                // Only the first match is shown; a null or empty list gives null.
                val match = faceData.faceRecognitionResult?.faceMatch?.firstOrNull()
                // With no match, the text is set to null, and the TextView shows nothing.
                similarityText.text = match?.let { formatSimilarity(it.similarity) }
                dataSource.loadImage(match?.facePicUrl, MatchImageCallback(matchView))
            }
        }

    }

    /**
     * Treats the value as a fraction and truncates, with a floor of 1%: 0.873 gives 87.3 and
     * "87%", 0.999 gives "99%", and 0.004 or exactly 0.01 both give "1%", since 1.0 is not above
     * 1.
     */
    private fun formatSimilarity(similarity: Double): String {
        val s = similarity * 100
        return if (s > 1) "${s.toInt()}%" else "1%"
    }

}
