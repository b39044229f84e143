/*
 * Shows one matched library person as a tile with a similarity percentage and a small thumbnail.
 * The thumbnail comes from the view model's shared cache. The hosting context must be a
 * FragmentActivity, because it serves as the lifecycle owner for the observer.
 */
package hik.bussiness.isms.elsphone.face

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import hik.bussiness.isms.elsphone.LoadStatus
import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.Resource2
import hik.bussiness.isms.elsphone.data.bean.FaceMatch

@SuppressLint("ViewConstructor")
class MatchFaceItemView : FrameLayout {
    private lateinit var viewModel: FaceDetailViewModel
    private lateinit var faceMatch: FaceMatch

    /**
     * This constructor does not bind, so the lateinit fields stay unset and the tile shows only
     * the bare layout.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, faceMatch: FaceMatch, viewModel: FaceDetailViewModel) : super(context) {
        this.faceMatch = faceMatch
        this.viewModel = viewModel
        bind()
    }

    private fun bind() {
        inflate(context, R.layout.elsphone_item_face_match_, this)
        val similarity = findViewById<View>(R.id.face_match_text) as TextView
        similarity.setText(formatSimilarity(faceMatch.similarity))
        val liveData = viewModel.loadBitmap(faceMatch.facePicUrl, true)
        // Any other context type throws a ClassCastException here. Observation lasts as long as
        // the activity, not the view. When the result is null (no URL), the image keeps its layout
        // default.
        liveData?.observe(context as FragmentActivity, object : Observer<Resource2<Bitmap>> {
            override fun onChanged(t: Resource2<Bitmap>) {
                update(t)
            }

            private fun update(resource: Resource2<Bitmap>) {
                // A loaded picture is stretched to fill, while the error placeholder is centred at
                // its own size. Any other status keeps the current scale type but still sets the
                // data.
                if (resource.status === LoadStatus.SUCCESS) {
                    val imageView = findViewById<View>(R.id.face_match_image) as ImageView
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY)
                } else if (resource.status === LoadStatus.ERROR) {
                    val imageView = findViewById<View>(R.id.face_match_image) as ImageView
                    imageView.setScaleType(ImageView.ScaleType.CENTER)
                }
                (findViewById<View>(R.id.face_match_image) as ImageView).setImageBitmap(resource.data)
            }
        })
    }

    /**
     * Similarity is treated as a fraction: 0.856 becomes 85.6 and shows as "85%" after truncation.
     * Anything at or below 0.01, such as 0.004, shows "1%".
     */
    private fun formatSimilarity(similarity: Double): String {
        val nSimilarity = similarity * 100
        return if (nSimilarity > 1) "${nSimilarity.toInt()}%" else "1%"
    }

}
