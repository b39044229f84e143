/*
 * Hosts the live-preview screen: on first creation it adds SinglePreviewFragment to the container,
 * passing the launching intent's extras as its arguments, and on every creation it passes the
 * intent's JSON play-info list and selected position to the activity-scoped view model. A rotation
 * only updates the status bar mode.
 */
package hik.isee.vmsphone.ui.single.preview

import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.viewModels
import com.blankj.utilcode.util.ScreenUtils
import hik.isee.basic.base.BaseActivity
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsActivitySelectPreviewBinding

/**
 * 单个或多个资源实况播放
 */
class SinglePreviewActivity : BaseActivity() {

    private lateinit var binding: VmsActivitySelectPreviewBinding
    private val viewModel by viewModels<SinglePreviewViewModel> {
        VmsModelFactory()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setStatusBarMode(ScreenUtils.isPortrait())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VmsActivitySelectPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This is skipped on restore because the fragment manager re-creates the saved fragment
        // itself, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.container,
                    SinglePreviewFragment.newInstance()
                        .also { it.arguments = intent.extras },
                    "SinglePreviewFragment"
                )
                .commitAllowingStateLoss()
        }
        // If the extra is missing, the list is empty, so the view model ends up with zero play
        // resources.
        val jsonList = intent.getStringArrayListExtra("link_play_info_list") ?: listOf()
        // The position is set before loading, so it is already in place when loading posts the
        // tag.
        viewModel.selectedPos = intent.getIntExtra("link_play_select_pos", 0)
        viewModel.loadLinkPlayInfos(jsonList)
    }
}
