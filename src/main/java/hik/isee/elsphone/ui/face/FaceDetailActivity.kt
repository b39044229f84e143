/*
 * Shows a face detail screen. start puts an event type and a face data string into the launch
 * Intent. onCreate styles the status bar, then fills the whole content view with a
 * FaceDetailFragment built from those extras.
 */
package hik.isee.elsphone.ui.face

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.gyf.immersionbar.ImmersionBar

import hik.isee.basic.base.BaseActivity
import hik.isee.elsphone.R

/**
 * 人脸详情
 */
class FaceDetailActivity : BaseActivity() {
    companion object {
        fun start(context: Context, eventType: String, faceData: String) {
            val starter = Intent(context, FaceDetailActivity::class.java).apply {
                // The whole extras bundle goes to the fragment, so these two keys are what it
                // gets.
                putExtra("fragment_args_event_type", eventType)
                putExtra("fragment_args_face_data", faceData)
            }
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            statusBarColor(R.color.elsGray33)
            autoDarkModeEnable(true)
            // Applies the settings chained above.
            init()
        }

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and replacing it again would discard its restored state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, FaceDetailFragment.newInstance(intent.extras))
                    .commitNow()
        }
    }
}
