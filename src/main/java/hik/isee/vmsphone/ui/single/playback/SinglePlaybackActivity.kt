/*
 * Hosts the single playback screen. It inflates the layout, adds SinglePlaybackFragment into
 * resourceContainer on first creation, and passes the link-play list and selected position from
 * the intent to an activity-scoped SinglePlaybackViewModel.
 */
package hik.isee.vmsphone.ui.single.playback

import android.content.res.Configuration
import android.os.Bundle

import androidx.activity.viewModels

import com.blankj.utilcode.util.ScreenUtils

import hik.isee.basic.base.BaseActivity
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsActivitySelectPlaybackBinding

class SinglePlaybackActivity : BaseActivity() {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation does not recreate the activity here, so the status bar mode is applied again
        // for the new orientation.
        setStatusBarMode(ScreenUtils.isPortrait())
    }

    /**
     * Built by VmsModelFactory and kept for the life of this activity, including across
     * configuration changes.
     */
    private val playbackViewModel: SinglePlaybackViewModel by viewModels { VmsModelFactory() }

    private lateinit var viewBinding: VmsActivitySelectPlaybackBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.viewBinding = VmsActivitySelectPlaybackBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, so adding it again would create a duplicate.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(
            R.id.resourceContainer,
            SinglePlaybackFragment.newInstance(),
            "SinglePlaybackFragment"
        ).commitAllowingStateLoss()
        // A missing extra becomes an empty list rather than null.
        val linkPlayStringList =
            intent.getStringArrayListExtra("link_play_info_list") ?: emptyList()
        // With no position extra, index 0 is used.
        playbackViewModel.setCurrentPageIndex(intent.getIntExtra("link_play_select_pos", 0))
        playbackViewModel.parseLinkPlayInfos(linkPlayStringList)
    }
}
