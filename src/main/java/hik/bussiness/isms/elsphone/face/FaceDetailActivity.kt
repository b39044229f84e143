/*
 * Puts the face data from the launching intent into a shared view model and hosts the detail
 * fragment that displays it. On the first creation only, the extra is stored and the first match
 * is preselected. The fragment later reads this same activity-scoped view model.
 */
package hik.bussiness.isms.elsphone.face

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.h
import com.blankj.utilcode.util.n
import hik.bussiness.isms.elsphone.utils.DisplayUtils
import hik.bussiness.isms.elsphone.data.DefaultFaceDataSource
import hik.bussiness.isms.elsphone.data.bean.FaceData

class FaceDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every creation, including after rotation, and picks the window mode from
        // n.c().
        if (n.c()) DisplayUtils.setImmersive(window) else DisplayUtils.clearImmersive(window)

        val viewModel = getViewModel()
        // The view model outlives configuration changes, so this check keeps a recreated activity
        // from overwriting the current data and selection.
        if (viewModel.faceData.value == null) {
            val faceData = intent.getParcelableExtra<FaceData>("event_match_face_data")
            viewModel.faceData.value = faceData
            val matches = faceData?.faceRecognitionResult?.faceMatch
            // A null or empty match list leaves selectedMatch unset.
            if (!matches.isNullOrEmpty()) {
                viewModel.selectedMatch.value = matches[0]
            }
        }

        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            h.a(supportFragmentManager, FaceDetailFragment.createFragment(), android.R.id.content)
        }
    }

    private fun getViewModel(): FaceDetailViewModel {
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return FaceDetailViewModel(DefaultFaceDataSource()) as T
            }
        }
        return ViewModelProviders.of(this, factory).get(FaceDetailViewModel::class.java)
    }
}
