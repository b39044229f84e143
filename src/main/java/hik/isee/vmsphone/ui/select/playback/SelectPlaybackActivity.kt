/*
 * Hosts the playback screen: a PlaybackFragment in R.id.container and a resource panel in
 * R.id.resourceContainer that swaps between SelectPlaybackFragment and SearchFragment. onCreate
 * adds the playback and selection fragments once. observeFragmentSwitch then listens to the tag
 * LiveData of the shared SelectPlaybackModel, and each of the three known tag values drives one
 * fragment transaction. Fragments are looked up by their tag strings, so the literals passed to
 * add must match those passed to findFragment. SearchFragment is removed rather than hidden when
 * returning to selection, so each search visit builds a new one.
 */
package hik.isee.vmsphone.ui.select.playback

import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.FragmentUtils
import hik.isee.basic.annotation.LogEvent
import hik.isee.basic.annotation.PageEnd
import hik.isee.basic.annotation.PageStart
import hik.isee.basic.base.BaseActivity
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsActivitySelectPlaybackBinding
import hik.isee.vmsphone.ui.playback.PlaybackFragment
import hik.isee.vmsphone.ui.resource.search.SearchFragment

/**
 * 资源选择器及回放页面承载宿主
 */
class SelectPlaybackActivity : BaseActivity() {

    /**
     * Created lazily through VmsModelFactory and kept across configuration changes, so the tag
     * value survives a rotation and is delivered again to the new activity's observer.
     */
    private val viewModel by viewModels<SelectPlaybackModel> { VmsModelFactory() }

    private lateinit var viewBinding: VmsActivitySelectPlaybackBinding



    /**
     * Registers the observer that rearranges the resource panel. Both fragments are fetched before
     * the switch so each branch knows whether to add a new instance or reuse the existing one.
     * Either may be null before its first add, or after SearchFragment has been removed. Tags
     * other than the three handled ones only change the panel width.
     */
    private fun observeFragmentSwitch() {
        viewModel.tag.observe(this, Observer {
            val selectFragment = FragmentUtils.findFragment(supportFragmentManager, "SelectPlaybackFragment")
            val searchFragment = FragmentUtils.findFragment(supportFragmentManager, "SearchFragment")
            // The resource panel width is reset on every switch: half the root width when ScreenUtils.isLandscape()
            // holds, otherwise the full width.
            val containerParams = viewBinding.resourceContainer.layoutParams

            if (ScreenUtils.isLandscape()) {
                containerParams.width = viewBinding.root.width / 2
            } else {
                containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            when (it) {
                "SearchFragment" -> { //搜索框
                    // Custom animations apply to the operations queued after the call. The add or
                    // show below therefore slides from the right, while the later
                    // setCustomAnimations gives the hide its left-slide animation.
                    val ft = supportFragmentManager.beginTransaction().setCustomAnimations(
                        R.anim.vms_slide_right_in,
                        R.anim.vms_slide_right_out
                    )
                    // The first visit creates SearchFragment with the argument "playback"; later
                    // visits only show the hidden instance.
                    if (searchFragment == null) {
                        ft.add(R.id.resourceContainer, SearchFragment.newInstance("playback"),
                            "SearchFragment")
                    } else {
                        ft.show(searchFragment)
                    }
                    selectFragment?.let {
                        ft.setCustomAnimations(
                            R.anim.vms_slide_left_in,
                            R.anim.vms_slide_left_out
                        )
                        ft.hide(selectFragment)
                    }
                    // commitAllowingStateLoss lets the switch run even after the state is saved,
                    // at the cost that this change may not be restored if the activity is
                    // recreated.
                    ft.commitAllowingStateLoss()
                }

                "SelectPlaybackFragment" -> {//返回主页面
                    val ft = supportFragmentManager.beginTransaction().setCustomAnimations(
                        R.anim.vms_slide_right_in,
                        R.anim.vms_slide_right_out
                    )
                    // When coming back from search, the show or add below uses the left-slide
                    // animations instead of the right ones set above.
                    if (viewModel.currentTag == "SearchFragment") {
                        ft.setCustomAnimations(
                            R.anim.vms_slide_left_in,
                            R.anim.vms_slide_left_out
                        )
                    }
                    // The cast relies on the fragment tagged "SelectPlaybackFragment" being that
                    // class, which holds because onCreate and the else branch add it only under
                    // that tag.
                    if (selectFragment != null) {
                        ft.show(selectFragment as SelectPlaybackFragment)
                    } else {
                        val fragment = SelectPlaybackFragment.newInstance()
                        ft.add(R.id.resourceContainer, fragment, "SelectPlaybackFragment")
                    }
                    searchFragment?.let {
                        ft.setCustomAnimations(
                            R.anim.vms_slide_right_in,
                            R.anim.vms_slide_right_out
                        )
                        // Removed, not hidden, so its state is dropped and the next
                        // "SearchFragment" switch adds a fresh instance.
                        ft.remove(searchFragment)
                    }
                    ft.commitAllowingStateLoss()
                }
                "PlaybackFragment" -> {//回放页面
                    // Only hides the resource panel's fragments. PlaybackFragment in
                    // R.id.container is not touched here and stays added from onCreate.
                    val ft = supportFragmentManager.beginTransaction()
                    selectFragment?.let {
                        ft.setCustomAnimations(
                            R.anim.vms_slide_right_in,
                            R.anim.vms_slide_right_out
                        )
                        ft.hide(selectFragment)
                    }

                    searchFragment?.let {
                        ft.setCustomAnimations(
                            R.anim.vms_slide_right_in,
                            R.anim.vms_slide_right_out
                        )
                        ft.hide(searchFragment)
                    }

                    ft.commitAllowingStateLoss()
                }
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The status bar mode is applied again after every configuration change, using ScreenUtils.isPortrait().
        setStatusBarMode(ScreenUtils.isPortrait())
    }

    @LogEvent("vmsphone_replay")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = VmsActivitySelectPlaybackBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // On recreation the FragmentManager restores both fragments itself, so adding them again
        // would duplicate them under the same tags.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().run {
                /* 回放主页面 */
                add(R.id.container, PlaybackFragment.newInstance(), "PlaybackFragment")
                add(R.id.resourceContainer, SelectPlaybackFragment.newInstance(),"SelectPlaybackFragment")
                commitAllowingStateLoss()
            }
        }
        // Registered on every creation, including after a restore, so each new activity instance
        // reacts to tag changes.
        observeFragmentSwitch()
    }

    @PageStart("vmsphone_replay")
    override fun onResume() {
        super.onResume()
    }

    @PageEnd("vmsphone_replay")
    override fun onPause() {
        super.onPause()
    }
}
