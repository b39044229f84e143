/*
 * Runs the playback screen. It holds a group of playback windows, an auto-hide control layer
 * inflated on first use, a playback control view, and a draggable preview that is shown whenever
 * the fragment has an arguments bundle. Clicks from the control views and title bar arrive in
 * onWindowSelected or in local listeners, and most become tag switches on the activity-scoped
 * SelectPlaybackModel, so other fragments see the same state. Orientation changes rebuild
 * constraints, paddings and drag position. When the model's tag returns to "PlaybackFragment" in
 * single-resource mode, the first selected resource is replayed from the stored timestamp and
 * start calendar.
 */
package hik.isee.vmsphone.ui.playback

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ScreenUtils
import com.gyf.immersionbar.ImmersionBar
import com.mellera.router.Router
import com.mellera.utils.TimeUtils
import hik.isee.basic.base.BaseFragment
import hik.isee.mediasource.vnsc.model.RecordParam
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentPlaybackBinding
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.model.RecordQueryCondition
import hik.isee.vmsphone.ui.preview.PlayWindowRegistry
import hik.isee.vmsphone.ui.preview.PlayWindowView
import hik.isee.vmsphone.ui.preview.ViewWindowSelectListener
import hik.isee.vmsphone.ui.select.playback.SelectPlaybackModel
import hik.isee.vmsphone.widget.RoundOutlineProvider
import hik.isee.vmsphone.widget.page.PlayWindow
import hik.isee.vmsphone.widget.page.WindowGroup
import hik.isee.vmsphone.widget.page.toPlayResource
import java.util.Calendar
import me.jessyan.autosize.utils.AutoSizeUtils

class PlaybackFragment : BaseFragment(), ViewWindowSelectListener,
        PlayWindowView.QueryRecordInfoListener,
        PlayWindowView.SelectResourceListener {

    private lateinit var binding: VmsFragmentPlaybackBinding
    /**
     * Scoped to the activity's viewModelStore, so tag, selectedResources, timestamp and
     * startCalendar are one instance shared with every fragment of the activity that asks for
     * SelectPlaybackModel the same way.
     */
    private val viewModel by createViewModelLazy(SelectPlaybackModel::class, {
        requireActivity().viewModelStore
    }) { VmsModelFactory() }


    /**
     * A ViewStub inflates only once, so every use goes through this lazy. The first access must
     * come after onCreateView has set binding. Any caller, including onBackPressed or a padding
     * reset, inflates it if it has not been inflated yet.
     */
    private val autoHideControl by lazy {
        binding.autoHideControlViewStub.inflate()
            .let { it as PlaybackAutoHideControl }
            .also {
                it.setWindowGroup(binding.windowGroup)
                bindAutoHideControl(it)
            }
    }

    /**
     * 根据当前屏幕方向更新布局
     */
    private fun updateLayoutForOrientation() {
        updateWindowGroupConstraints()
        if (ScreenUtils.isPortrait()) {
            binding.titleBar.visibility = View.VISIBLE
            binding.root.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.vms_common_bg)
            )
            // 竖屏时恢复拖动窗口的初始位置
            binding.root.setDragPosition(binding.root.originalLeft, binding.root.originalTop)
            // 重置 windowGroup 边距
            binding.windowGroup.setPadding(0, 0, 0, 0)
            // Reset together with the window group so the overlay stays aligned with the windows
            // after a landscape notch inset.
            autoHideControl.setPadding(0, 0, 0, 0)

        } else if (ScreenUtils.isLandscape()) {
            binding.titleBar.visibility = View.GONE
            binding.root.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.vms_window_group_bg)
            )
            // A fixed 60dp converted to pixels, not a measured bar height. For example, at density
            // 3 this is 180px, so an originalTop of 500 gives a drag top of 320.
            val statusBarHeight = AutoSizeUtils.dp2px(requireContext(), 60f)
            val newDragPosition = binding.root.originalTop - statusBarHeight
            binding.root.setDragPosition(binding.root.originalLeft, newDragPosition)

            // The notch height is read inside the runnable posted 100 ms later and used as left
            // padding for both windows and controls. Without a notch the padding is left unchanged
            // here; only the portrait branch zeroes it.
            if (ImmersionBar.hasNotchScreen(this)) {
                // 延迟设置左侧内边距
                val root = binding.root
                root.postDelayed({
                    val cutoutRect = ImmersionBar.getNotchHeight(this)
                    binding.windowGroup.setPadding(cutoutRect, 0, 0, 0)
                    autoHideControl.setPadding(cutoutRect, 0, 0, 0)
                }, 100)

            }
        }

    }

    /**
     * 绑定自动隐藏控制视图
     */
    private fun bindAutoHideControl(autoHideControl: PlaybackAutoHideControl) {
        // Action buttons in the control layer report to onWindowSelected, the same handler the
        // playback control view uses.
        autoHideControl.setOnActionBtnClickListener(this)
    }

    /**
     * 更新 windowGroup 的约束布局
     */
    private fun updateWindowGroupConstraints() {
        val windowGroupId = binding.windowGroup.id
        val timeBarPlaceId = binding.timeBarPlace.id
        // 清除旧的约束
        val constraintSet = ConstraintSet().apply {
            // Cloning copies every current constraint of rootLayout, so only the edges cleared and
            // reconnected below change.
            clone(binding.rootLayout)
            // 清除所有旧约束
            clear(windowGroupId, ConstraintSet.TOP)
            clear(windowGroupId, ConstraintSet.BOTTOM)
            clear(timeBarPlaceId, ConstraintSet.BOTTOM)
        }

        if (ScreenUtils.isLandscape()) {
            // 横屏时 windowGroup 从顶部延伸到 timeBarPlace 顶部，timeBarPlace 贴底
            constraintSet.apply {
                // Height 0 means match constraints, so the window group stretches from the parent
                // top down to the top of timeBarPlace.
                constrainHeight(windowGroupId, 0)
                connect(
                    windowGroupId,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
                connect(
                    windowGroupId,
                    ConstraintSet.BOTTOM,
                    timeBarPlaceId,
                    ConstraintSet.TOP
                )
                connect(
                    timeBarPlaceId,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM
                )
            }
        } else {
            // 非横屏时 windowGroup 位于标题栏下方，高度自适应
            constraintSet.apply {
                // The bottom edges cleared above stay unconnected in portrait, so the window
                // group's height comes from its content below the title bar.
                constrainHeight(windowGroupId, ConstraintSet.WRAP_CONTENT)
                connect(
                    windowGroupId,
                    ConstraintSet.TOP,
                    R.id.titleBar,
                    ConstraintSet.BOTTOM
                )
            }
        }

        constraintSet.applyTo(binding.rootLayout)
    }

    companion object {
        fun newInstance(): PlaybackFragment {
            return PlaybackFragment()
        }
    }

    /**
     * 停止所有回放窗口并重置状态
     */
    private fun stopPlayingWindows() {

        // The preview is reset only while shown; closePreview already resets it before hiding it.
        if (binding.previewDragLayout.visibility == View.VISIBLE) {
            binding.previewView.onReset()
        }

        // 重置所有正在回放的窗口
        binding.windowGroup.curPageWindowList
            .asSequence()
            .map { it as PlayWindowView }
            .filter { it.playStatus != PlayStatus.IDLE }
            .forEach {
                // Each entry of curPageWindowList is cast to PlayWindowView, and the cast throws
                // for any other type. Windows still IDLE are skipped, and each busy window is
                // reset before it is detached.
                it.onReset()
                it.onDetached()
            }
    }

    override fun onSelectResource() {
        viewModel.switchTag("SelectPlaybackFragment")
    }

    override fun onWindowSelected(view: View, isSelected: Boolean) {
        // Ids not listed are ignored.
        when (view.id) {
            R.id.resourceButton -> {
                // 从回放窗口切换到资源选择，根据之前的状态决定显示哪个 Fragment
                if (viewModel.currentTag == "SearchFragment") {
                    // 之前在 SearchFragment，切换回 SearchFragment
                    viewModel.switchTag("SearchFragment")
                } else {
                    // 否则切换到 SelectPlaybackFragment
                    viewModel.switchTag("SelectPlaybackFragment")
                }
            }
            R.id.closeButton -> requireActivity().finish()
            // Only the model's list is cleared; this branch does not reset the windows.
            R.id.stopButton -> viewModel.selectedResources.clear()
            R.id.playControlButton -> autoHideControl.refreshControls()
            R.id.videoSetting -> {
                Router.navigate(requireActivity(), "/vmsphone/videoSet")
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 当从其他页面切换回回放页面时，重新显示选中的资源回放窗口
        viewModel.tag.observe(viewLifecycleOwner, Observer { tag ->
            if (tag == "PlaybackFragment" && viewModel.isSingleResourceMode) {
                val selectedResources = viewModel.selectedResources
                // An empty or null list does nothing, and only element 0 is played even if more
                // are selected.
                if (!selectedResources.isNullOrEmpty()) {
                    binding.windowGroup.setSingleResource(
                        selectedResources[0],
                        viewModel.timestamp,
                        viewModel.startCalendar.timeInMillis
                    )
                    autoHideControl.show()
                }
            }
        })

        // 处理通过参数传入的资源与定位时间
        arguments?.let { args ->
            val selectedResource = args.getParcelable<ResourceBean>("select_resource")
            if (selectedResource != null) {
                val locationTime = args.getLong("location_time")
                // A missing key reads as 0, so a resource without a location time is not selected.
                // Timestamp and startCalendar are set before selectResource so the model already
                // holds them when the selection is handled.
                if (locationTime != 0L) {
                    viewModel.timestamp = locationTime
                    // 根据 locationTime 初始化 startCalendar
                    val startOfDay = TimeUtils.startOfDay(locationTime)
                    // startCalendar holds the TimeUtils.startOfDay value for locationTime, and the
                    // tag observer passes it to setSingleResource along with the exact timestamp.
                    viewModel.startCalendar =
                        Calendar.getInstance().apply {
                            timeInMillis = startOfDay
                        }
                    viewModel.selectResource(selectedResource)
                }
            }
        }
    }

    override fun onBackPressed() {
        // 控制层已处理返回事件时直接拦截
        if (autoHideControl.closeMoreSetDialog()) {
            return
        }
        if (ScreenUtils.isLandscape()) {
            ScreenUtils.setPortrait(requireActivity())
        } else {
            // 停止所有回放窗口并重置状态
            stopPlayingWindows()
            requireActivity().finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 当屏幕方向改变时，重新布局
        updateLayoutForOrientation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VmsFragmentPlaybackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs when the fragment itself is destroyed, not when only its view is.
        PlayWindowRegistry.clearSecondary()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hidden fragment stops taking back presses, so the fragment shown in its place receives
        // them.
        setBackPressEnabled(!hidden)
    }

    override fun onQueryRecord() {
        // A new record query starts from default speed and fresh control state.
        autoHideControl.resetSpeed()
        binding.playbackControlView.resetControls()
    }

    override fun onShowRecordInfo(
        condition: RecordQueryCondition?,
        recordParam: RecordParam?
    ) {
        // Each argument is handled on its own. The recordParam value is not read; it only triggers
        // a refresh of the record state.
        condition?.let {
            binding.playbackControlView.setRecordQueryCondition(it)
        }
        recordParam?.let {
            autoHideControl.refreshRecordState()
        }
    }

    @SuppressLint("NewApi")
    override fun initView(view: View) {
        // 存在启动参数时初始化预览窗口
        arguments?.let {
            // Any arguments bundle switches to preview mode, even one without select_resource.
            autoHideControl.hideStopButton()
            // 设置预览区域为可见
            binding.previewDragLayout.visibility = View.VISIBLE
            val selectedResource = requireArguments().getParcelable<ResourceBean>("select_resource")
            if (selectedResource != null) {
                // Cleared before binding so the preview plays the resource without its own record
                // query.
                binding.previewView.needQueryRecord = false
                // The resource is converted with both position arguments set to 0.
                val resource = selectedResource.toPlayResource(0, 0)
                binding.previewView.bindPlayResource(resource)
            }

            if (requireArguments().getBoolean("from_link_play", false)) {
                // 从联动播放进入时隐藏更多按钮
                autoHideControl.hideMoreBtn()
            }

            // 设置圆角裁剪
            val cornerRadius = AutoSizeUtils.dp2px(requireContext(), 4f)
            // Clips the preview to 4dp rounded corners; clipping needs both the outline provider
            // and clipToOutline.
            binding.previewView.outlineProvider = RoundOutlineProvider(cornerRadius.toFloat())
            binding.previewView.clipToOutline = true
            // This hides the right title button in preview mode, although its click listener is
            // still set below.
            binding.titleBar.rightRegion.imageView.visibility = View.GONE
        }

        binding.titleBar.leftRegion.imageView.setOnClickListener {
            stopPlayingWindows()
            requireActivity().finish()
        }

        binding.titleBar.rightRegion.imageView.setOnClickListener {

            // Same rule as the resourceButton branch: return to search if the model last showed
            // it, otherwise go to resource selection.
            when (viewModel.currentTag) {
                "SearchFragment" -> {
                    viewModel.switchTag("SearchFragment")
                }
                else -> {
                    // 切换到资源选择
                    viewModel.switchTag("SelectPlaybackFragment")
                }
            }
        }

        binding.closePreview.setOnClickListener {
            binding.previewView.onReset()
            binding.previewDragLayout.visibility = View.GONE
        }

        // Tapping the preview container outside the close button finishes the activity.
        binding.previewDragLayout.setOnClickListener {
            requireActivity().finish()
        }

        binding.windowGroup.setOnWindowClickListener(object :
            WindowGroup.WindowClickListener {
            // The clicked window becomes the target of both control views. The fragment registers
            // as its record-info and select-resource listener again on every click.
            override fun onWindowClick(windowView: PlayWindow) {
                val view = windowView as PlayWindowView
                autoHideControl.setWindowView(view)
                binding.playbackControlView.setWindowView(view)
                view.setOnShowQueryRecordInfoListener(this@PlaybackFragment)
                view.setOnSelectResourceListener(this@PlaybackFragment)
            }

            override fun onWindowSwap(fromPosition: Int, toPosition: Int) {
                // A swap while another fragment is showing brings playback back. Otherwise it
                // toggles the control layer through onClick.
                if (viewModel.tag.value != "PlaybackFragment") {
                    viewModel.showPlaybackFragment()
                } else {
                    autoHideControl.onClick()
                }
            }
        })

        // Registered after the window listener, so control view buttons also reach
        // onWindowSelected.
        binding.playbackControlView.setOnActionBtnClickListener(this)
    }

}
