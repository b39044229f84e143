package hik.isee.vmsphone.ui.single.playback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.blankj.utilcode.util.ScreenUtils
import com.mellera.router.Router
import hik.isee.basic.base.BaseFragment
import hik.isee.mediasource.vnsc.model.RecordParam
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentSinglePlaybackBinding
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.model.RecordQueryCondition
import hik.isee.vmsphone.ui.preview.PlayWindowRegistry
import hik.isee.vmsphone.ui.preview.PlayWindowView
import hik.isee.vmsphone.ui.preview.ViewWindowSelectListener
import hik.isee.vmsphone.widget.page.PagerGridLayoutManager
import hik.isee.vmsphone.widget.page.PlayWindow
import hik.isee.vmsphone.widget.page.WindowGroup

/**
 * Linked playback: the cameras an event passed, one window a page at the event's times, starting at the tapped one.
 */
class SinglePlaybackFragment : BaseFragment(), ViewWindowSelectListener, PlayWindowView.QueryRecordInfoListener {
    private lateinit var viewBinding: VmsFragmentSinglePlaybackBinding

    private val playbackViewModel: SinglePlaybackViewModel by activityViewModels { VmsModelFactory() }

    companion object {
        fun newInstance() = SinglePlaybackFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = VmsFragmentSinglePlaybackBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun initView(view: View) {
        viewBinding.titleBar.leftRegion.leftIconButton.setOnClickListener {
            stopPlayingWindows()
            requireActivity().finish()
        }
        viewBinding.autoHideControl.setWindowGroup(viewBinding.windowGroup)
        viewBinding.autoHideControl.setOnActionBtnClickListener(this)
        viewBinding.autoHideControl.hideStopButton()
        viewBinding.autoHideControl.hideMoreBtn()
        viewBinding.playbackControlView.setOnActionBtnClickListener(this)
        viewBinding.windowGroup.setOnWindowClickListener(object : WindowGroup.WindowClickListener {
            override fun onWindowClick(view: PlayWindow) {
                val windowView = view as PlayWindowView
                viewBinding.autoHideControl.setWindowView(windowView)
                viewBinding.playbackControlView.setWindowView(windowView)
                windowView.setOnShowQueryRecordInfoListener(this@SinglePlaybackFragment)
            }

            override fun onWindowSwap(fromPosition: Int, toPosition: Int) {
                viewBinding.autoHideControl.onClick()
            }
        })
        viewBinding.windowGroup.setOnPageChangeListener(object : WindowGroup.PageChangeListener {
            override fun onPageChanged(pageNum: Int, pageCount: Int) {
                viewBinding.autoHideControl.updatePageText(pageNum, pageCount)
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        playbackViewModel.playResources.observe(viewLifecycleOwner) { list ->
            viewBinding.windowGroup.setResourceList(list, list.size, PagerGridLayoutManager.GridMode.ONE, playbackViewModel.currentPageIndex)
            viewBinding.autoHideControl.post { viewBinding.autoHideControl.show() }
        }
    }

    override fun onWindowSelected(playWindow: View, isSelected: Boolean) {
        when (playWindow.id) {
            R.id.closeButton -> {
                stopPlayingWindows()
                requireActivity().finish()
            }
            R.id.playControlButton -> viewBinding.autoHideControl.refreshControls()
            R.id.videoSetting -> Router.navigate(requireActivity(), "/vmsphone/videoSet")
        }
    }

    override fun onQueryRecord() {
        viewBinding.autoHideControl.resetSpeed()
        viewBinding.playbackControlView.resetControls()
    }

    override fun onShowRecordInfo(condition: RecordQueryCondition?, param: RecordParam?) {
        condition?.let { viewBinding.playbackControlView.setRecordQueryCondition(it) }
        param?.let { viewBinding.autoHideControl.refreshRecordState() }
    }

    private fun stopPlayingWindows() {
        viewBinding.windowGroup.curPageWindowList.asSequence().map { it as PlayWindowView }
            .filter { it.playStatus != PlayStatus.IDLE }.forEach {
                it.onReset()
                it.onDetached()
            }
    }

    override fun onBackPressed() {
        if (viewBinding.autoHideControl.closeMoreSetDialog()) return
        if (ScreenUtils.isLandscape()) {
            ScreenUtils.setPortrait(requireActivity())
            return
        }
        stopPlayingWindows()
        requireActivity().finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        PlayWindowRegistry.clearSecondary()
    }
}
