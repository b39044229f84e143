package hik.bussiness.isms.elsphone.detail

import android.content.Intent
import android.os.Parcelable
import android.view.View

import hik.bussiness.isms.elsphone.data.bean.FaceData
import hik.bussiness.isms.elsphone.face.FaceDetailActivity

class OpenFaceDetailClickListener(
    private val faceInfoView: MessageFaceInfoView,
    private val faceData: FaceData,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The location is filled in at click time from the first resInfo entry of this face data,
        // mutating the FaceData that the page view also holds.
        faceData.faceRecognitionResult?.snap?.snapLocation = faceData.resInfo?.firstOrNull()?.cn
        Intent(faceInfoView.context, FaceDetailActivity::class.java).apply {
            // The cast selects the Parcelable putExtra overload; it throws ClassCastException if
            // FaceData is not Parcelable.
            putExtra("event_match_face_data", faceData as Parcelable)
        }.also {
            faceInfoView.context.startActivity(it)
        }
    }

}
