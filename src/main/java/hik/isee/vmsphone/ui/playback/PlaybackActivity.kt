/*
 * Shows the playback screen, placing a PlaybackFragment that receives the launching intent's
 * extras on first creation and updating the status bar mode when orientation changes.
 */
package hik.isee.vmsphone.ui.playback

import android.content.res.Configuration
import android.os.Bundle
import com.blankj.utilcode.util.ScreenUtils
import hik.isee.basic.base.BaseActivity
import hik.isee.vmsphone.R

class PlaybackActivity : BaseActivity() {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setStatusBarMode(ScreenUtils.isPortrait())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vms_activity_playback)
        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would duplicate it.
        if (savedInstanceState != null) return

        val fragment = PlaybackFragment.newInstance().apply {
            arguments = intent.extras
        }
        supportFragmentManager.beginTransaction()
            .add(R.id.container, fragment, "PlaybackFragment")
            .commit()
    }
}
