/*
 * Hosts a live-view preview in R.id.container and swaps resource-picking panels (select,
 * single-select, search, collect) in R.id.resourceContainer. onCreate adds the preview, plus the
 * select panel when no single resource arrives, then wires the observers and starts playback from
 * the intent extras. Panel changes are not made directly: callers push a tag into the view model,
 * and the tagLiveData observer builds one fragment transaction per tag, using viewModel.lastTag to
 * choose slide directions. Status-bar colour also flows through the view model's colorRes. A
 * picture-in-picture flag keeps configuration changes from restyling the bar until onResume.
 */
package hik.isee.vmsphone.ui.select

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.BarUtils
import com.gyf.immersionbar.ImmersionBar
import hik.isee.basic.annotation.LogEvent
import hik.isee.basic.annotation.PageEnd
import hik.isee.basic.annotation.PageStart
import hik.isee.basic.base.BaseActivity
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsActivitySelectPreviewBinding
import hik.isee.vmsphone.text.AppTaskHelper
import hik.isee.vmsphone.text.PipHelper
import hik.isee.vmsphone.ui.preview.PreviewFragment
import hik.isee.vmsphone.ui.resource.collect.select.CollectSelectFragment
import hik.isee.vmsphone.ui.resource.search.SearchFragment
import hik.isee.vmsphone.widget.livedata.ShowResourceLiveData

/**
 * 选择资源并预览
 */
class SelectPreviewActivity : BaseActivity() {

    /**
     * Shared with the hosted fragments through the activity scope, so tag switches and colour
     * changes they post reach the observers here.
     */
    private val viewModel: SelectPreviewViewModel by viewModels { VmsModelFactory() }
    /**
     * Assigned in onCreate before observeViewModels runs, which the tag observer depends on.
     */
    private lateinit var binding: VmsActivitySelectPreviewBinding
    /**
     * Set only when entering picture-in-picture and cleared in onResume, so it bridges the window
     * between leaving PiP and the next resume.
     */
    private var inPictureInPicture = false

    /**
     * true gives a coloured bar with dark icons (portrait), false a transparent bar with light
     * icons (landscape and PiP).
     */
    override fun setStatusBarMode(isBlack: Boolean) {
        if (isBlack) {
            // The ImmersionBar styling only runs when immersion is enabled, but BarUtils still
            // switches the icons to light mode below.
            if (isImmersionEnabled()) {
                ImmersionBar.with(this).apply {
                    reset()
                    // Uses getStatusColor, so a colorRes of -1 or null falls back to the primary
                    // colour.
                    statusBarColor(this@SelectPreviewActivity.getStatusColor())
                    fitsSystemWindows(true)
                    statusBarDarkFont(true)
                    autoDarkModeEnable(true)
                    init()
                }
            }
            BarUtils.setStatusBarLightMode(this, true)
        } else {
            ImmersionBar.with(this).apply {
                reset()
                transparentStatusBar()
                init()
            }
            BarUtils.setStatusBarLightMode(this, false)
        }
    }

    override fun finish() {
        // The pending transition is set after super.finish so it becomes the close animation for
        // this activity.
        super.finish()
        overridePendingTransition(R.anim.basic_in_from_right_close, R.anim.basic_out_to_left_close)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // During PiP the window is tiny and the status bar is hidden, so restyling is skipped;
        // onResume restores it after PiP ends.
        if (PipHelper.isInPipMode(this) || inPictureInPicture) {
            return
        }
        // Portrait maps to the coloured-bar branch, landscape to the transparent branch.
        setStatusBarMode(ScreenUtils.isPortrait())
    }

    @LogEvent("vmsphone_preview")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VmsActivitySelectPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //记录当前界面所在的任务id
        AppTaskHelper.setSavedTaskId(taskId)
        val resource =
            intent.getParcelableExtra<ResourceBean>("select_resource")
        val resourceList =
            intent.getParcelableArrayListExtra<ResourceBean>("select_resource_list")
        // After recreation the fragment manager restores the fragments by itself, so adding them
        // again would create duplicates under the same tags.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, PreviewFragment.newInstance(), "PreviewFragment")
                .apply {
                    // With a resource extra the preview plays that one resource directly, so no
                    // select panel is added and no tag is pushed.
                    if (resource == null) {
                        //自由预览，设置默认选择fragment
                        add(
                            R.id.resourceContainer,
                            SelectPreviewFragment.newInstance(),
                            "SelectPreviewFragment"
                        )
                        // Pushing the tag makes the tag observer run its SelectPreviewFragment
                        // branch, which finds the fragment already added and shows it.
                        viewModel.switchFragment("SelectPreviewFragment")
                    }
                }
                .commitAllowingStateLoss()
        }
        //观察viewModel
        observeViewModels()
        // Playback is requested after the observers exist. Both extras may be present, in which
        // case the single resource is sent first, then the list.
        resource?.let {
            viewModel.playSingleResource(it)
        }
        // A null or empty list skips list playback.
        if (resourceList?.isNotEmpty() == true) {
            viewModel.playResourceList(resourceList)
        }
    }

    /**
     * 观察viewModel
     */
    private fun observeViewModels() {
        // Any value of 0 or above (for example 0) opens the single-select panel, while -1 or null
        // leaves the current panel in place.
        ShowResourceLiveData.getInstance().observe(this) {
            if (it != null && it > -1) {
                viewModel.switchFragment("SingleSelectPreviewFragment")
            }
        }
        // A null value is ignored, -1 means the primary colour, and any other value is passed to
        // statusBarColor as is.
        viewModel.colorRes.observe(this) { colorRes: Int? ->
            val color = colorRes ?: return@observe
            val statusColorInt =
                if (color == -1) getPrimaryColorRes() else color
            ImmersionBar.with(this).apply {
                reset()
                fitsSystemWindows(true)
                statusBarColor(statusColorInt)
                fitsSystemWindows(true)
                statusBarDarkFont(true)
                autoDarkModeEnable(true)
                init()
            }
        }
        // Each emission looks up all four panels by tag, then adds, shows, hides or removes them
        // in one transaction according to the new tag.
        viewModel.tagLiveData.observe(this) { tag: String? ->
            //查找已添加的fragment
            val selectFragment =
                FragmentUtils.findFragment(supportFragmentManager, "SelectPreviewFragment")
            val singleFragment =
                FragmentUtils.findFragment(supportFragmentManager, "SingleSelectPreviewFragment")
            val searchFragment = FragmentUtils.findFragment(supportFragmentManager, "SearchFragment")
            val collectFragment = FragmentUtils.findFragment(supportFragmentManager, "CollectSelectFragment")
            // Example: in landscape with a root width of 1080 px, the resource panel gets 540 px
            // beside the preview. In portrait it spans the full width and the status-bar colour is
            // refreshed for the tag; landscape skips that refresh.
            binding.resourceContainer.layoutParams.also {
                if (ScreenUtils.isLandscape()) {
                    it.width = binding.root.width / 2
                } else {
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                    refreshStatusBarColor(tag)
                }
            }
            when (tag) {
                "SingleSelectPreviewFragment" -> {
                    // A FragmentTransaction applies the most recent setCustomAnimations call to
                    // the operations added after it. That is why each branch resets the animations
                    // just before each show, add, hide or remove.
                    supportFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.vms_slide_right_in, R.anim.vms_slide_right_out)
                        .apply {
                            // 如果上一个fragment是search，那么切换时使用左滑动画
                            if (viewModel.lastTag == "SearchFragment") {
                                setCustomAnimations(
                                    R.anim.vms_slide_left_in,
                                    R.anim.vms_slide_left_out
                                )
                            }
                            // Entering single-select sets isSearchMode to true; the
                            // SelectPreviewFragment branch resets it to false.
                            viewModel.isSearchMode = true
                            // Reusing an existing panel first broadcasts a recent-records refresh,
                            // so its list is updated before it is shown. A fresh add skips the
                            // broadcast.
                            singleFragment?.let {
                                sendRecentRefreshBroadcast()
                                show(it)
                            } ?: add(
                                R.id.resourceContainer,
                                SingleSelectPreviewFragment.newInstance(),
                                "SingleSelectPreviewFragment"
                            )

                            // Search and collect panels are removed instead of hidden, so
                            // returning to them creates a new instance. The select panel is only
                            // hidden and keeps its state.
                            if (searchFragment != null) {
                                setCustomAnimations(
                                    R.anim.vms_slide_right_in,
                                    R.anim.vms_slide_right_out
                                )
                                remove(searchFragment)
                            }
                            if (selectFragment != null) {
                                setCustomAnimations(
                                    R.anim.vms_slide_right_in,
                                    R.anim.vms_slide_right_out
                                )
                                hide(selectFragment)
                            }

                            if (collectFragment != null) {
                                setCustomAnimations(
                                    R.anim.vms_slide_right_in,
                                    R.anim.vms_slide_right_out
                                )
                                remove(collectFragment)
                            }
                        }.commitAllowingStateLoss()
                }
                "SearchFragment" -> {
                    // Search slides in from the right, while the select and single-select panels
                    // underneath leave with the left-slide animations.
                    supportFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.vms_slide_right_in, R.anim.vms_slide_right_out)
                        .apply {
                            searchFragment?.let {
                                show(it)
                            } ?: add(
                                R.id.resourceContainer,
                                SearchFragment.newInstance("preview"),
                                "SearchFragment"
                            )
                            if (selectFragment != null) {
                                setCustomAnimations(
                                    R.anim.vms_slide_left_in,
                                    R.anim.vms_slide_left_out
                                )
                                hide(selectFragment)
                            }
                            if (singleFragment != null) {
                                setCustomAnimations(
                                    R.anim.vms_slide_left_in,
                                    R.anim.vms_slide_left_out
                                )
                                hide(singleFragment)
                            }
                            if (collectFragment != null) {
                                setCustomAnimations(
                                    R.anim.vms_slide_right_in,
                                    R.anim.vms_slide_right_out
                                )
                                remove(collectFragment)
                            }
                        }.commitAllowingStateLoss()
                }
                "PreviewFragment" -> {
                    // No panel is shown here, so the resource container is left empty. The select,
                    // search and single-select panels stay hidden for reuse, and only collect is
                    // removed.
                    supportFragmentManager.beginTransaction()
                        .apply {
                            if (selectFragment != null) {
                                setCustomAnimations(
                                    R.anim.vms_slide_right_in,
                                    R.anim.vms_slide_right_out
                                )
                                hide(selectFragment)
                            }
                            if (searchFragment != null) {
                                setCustomAnimations(
                                    R.anim.vms_slide_right_in,
                                    R.anim.vms_slide_right_out
                                )
                                hide(searchFragment)
                            }
                            if (singleFragment != null) {
                                setCustomAnimations(
                                    R.anim.vms_slide_right_in,
                                    R.anim.vms_slide_right_out
                                )
                                hide(singleFragment)
                            }
                            if (collectFragment != null) {
                                setCustomAnimations(
                                    R.anim.vms_slide_right_in,
                                    R.anim.vms_slide_right_out
                                )
                                remove(collectFragment)
                            }
                        }.commitAllowingStateLoss()
                }
                "SelectPreviewFragment" -> {
                    supportFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.vms_slide_right_in, R.anim.vms_slide_right_out)
                        .apply {
                            // 如果上一个fragment是search，那么切换时使用左滑动画
                            if (viewModel.lastTag == "SearchFragment") {
                                setCustomAnimations(
                                    R.anim.vms_slide_left_in,
                                    R.anim.vms_slide_left_out
                                )
                            }
                            // Coming back from collect, setCustomAnimations(0, 0) clears the
                            // animations, so the select panel appears without a slide. This also
                            // overrides the left slide if both checks ran.
                            if (viewModel.lastTag == "CollectSelectFragment"){
                                setCustomAnimations(0,0)
                            }
                            viewModel.isSearchMode = false
                            // Same pattern as single-select: an existing panel gets a refresh
                            // broadcast and is shown, and a missing one is added fresh.
                            selectFragment?.let {
                                sendRecentRefreshBroadcast()
                                show(it)
                            } ?: add(
                                R.id.resourceContainer,
                                SelectPreviewFragment.newInstance(),
                                "SelectPreviewFragment"
                            )
                            if (searchFragment != null) {
                                setCustomAnimations(
                                    R.anim.vms_slide_right_in,
                                    R.anim.vms_slide_right_out
                                )
                                remove(searchFragment)
                            }
                            if (singleFragment != null) {
                                setCustomAnimations(
                                    R.anim.vms_slide_right_in,
                                    R.anim.vms_slide_right_out
                                )
                                hide(singleFragment)
                            }
                            if (collectFragment != null) {
                                setCustomAnimations(
                                    R.anim.vms_slide_right_in,
                                    R.anim.vms_slide_right_out
                                )
                                remove(collectFragment)
                            }
                        }.commitAllowingStateLoss()
                }

                "CollectSelectFragment" -> {
                    // Only collect is added or shown here; the other panels are not hidden in this
                    // branch, so the collect fragment is placed over whatever is already in the
                    // container.
                    supportFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.vms_slide_right_in, R.anim.vms_slide_right_out)
                        .apply {
                            if (collectFragment == null) {
                                add(
                                    R.id.resourceContainer,
                                    CollectSelectFragment.newInstance(),
                                    "CollectSelectFragment"
                                )
                            } else {
                                show(collectFragment)
                            }
                        }.commitAllowingStateLoss()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This action string differs from the one in sendRecentRefreshBroadcast, so a different
        // set of receivers is notified when the screen closes.
        LocalBroadcastManager.getInstance(Utils.getApp())
            .sendBroadcast(Intent("isms_recent_view_refresh_data_broadcast"))
        // -1 clears the task id recorded in onCreate.
        AppTaskHelper.setSavedTaskId(-1)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.e("SelectPreviewActivity", "onNewIntent()")
        // A relaunch into this instance only reads the single-resource extra. No fragment
        // transaction or tag change happens here, so the visible panel stays as it was.
        intent?.let {
            val resource =
                it.getParcelableExtra<ResourceBean>("select_resource")
            resource?.let {
                viewModel.playSingleResource(resource)
            }
        }
    }

    /**
     * 发送最近记录刷新广播
     */
    private fun sendRecentRefreshBroadcast() {
        // Sent through LocalBroadcastManager on the application context, so it reaches only
        // receivers registered in this process for this action.
        val intent = Intent("isms_recent_refresh_data_broadcast")
        LocalBroadcastManager.getInstance(Utils.getApp())
            .sendBroadcast(intent)
    }

    /**
     * 修改状态栏
     */
    private fun refreshStatusBarColor(tag: String?) {
        // Null or empty tags leave the status-bar colour unchanged.
        if (tag == null || tag.isEmpty()) {
            return
        }
        // The white bar is used only from API 23 (M), the level from which the platform supports
        // dark status-bar icons; older devices get the dark colour.
        val colorRes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            R.color.hui_white
        } else {
            R.color.vms_black_26
        }
        // The preview panel dictates its own background colour so the bar matches it. If that
        // fragment is not found, no colour is posted.
        if ("PreviewFragment" == tag) {
            FragmentUtils.findFragment(
                supportFragmentManager,
                "PreviewFragment"
            )?.let {
                // The cast assumes the fragment tagged "PreviewFragment" is the one added in
                // onCreate.
                viewModel.setColorRes((it as PreviewFragment).backgroundColorRes)
            }
        } else {
            // The colour is posted to the view model instead of applied here, so the colorRes
            // observer does the actual ImmersionBar update.
            viewModel.setColorRes(colorRes)
        }
    }

    /**
     * Example: colorRes null or -1 returns getPrimaryColorRes(); a posted R.color.hui_white is
     * returned unchanged.
     */
    private fun getStatusColor(): Int {
        val value = viewModel.colorRes.value

        return value?.let {
            // 如果是-1，则设置为默认颜色值
            if (it == -1) {
                getPrimaryColorRes()
            } else {
                it
            }
        } ?: getPrimaryColorRes()
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Leaving PiP does not clear the flag here; onResume handles that after the window returns
        // to full size.
        if (isInPictureInPictureMode) {
            inPictureInPicture = true
            // false selects the transparent-bar style for the PiP window.
            setStatusBarMode(false)
        }
    }

    @PageEnd("vmsphone_preview")
    override fun onPause() {
        super.onPause()
    }

    @PageStart("vmsphone_preview")
    override fun onResume() {
        super.onResume()
        // This runs only right after PiP has ended. It restores the bar for the current
        // orientation, which onConfigurationChanged skipped while the flag was set.
        if (!PipHelper.isInPipMode(this) && inPictureInPicture) {
            setStatusBarMode(ScreenUtils.isPortrait())
        }
        // The flag is reset on every resume, so it only covers the interval between entering PiP
        // and the next resume.
        inPictureInPicture = false
    }
}
