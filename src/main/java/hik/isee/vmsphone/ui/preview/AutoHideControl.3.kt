package hik.isee.vmsphone.ui.preview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.a0
import com.blankj.utilcode.util.c0
import com.mellera.utils.AnimationUtils2
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsLayoutMoreSettingBinding
import hik.isee.vmsphone.databinding.VmsLayoutMultiMoreSettingBinding
import hik.isee.vmsphone.databinding.VmsLayoutMultiQualityChangeBinding
import hik.isee.vmsphone.databinding.VmsLayoutMultiWindowModeSelectBinding
import hik.isee.vmsphone.databinding.VmsLayoutQualityChangeBinding
import hik.isee.vmsphone.databinding.VmsLayoutWindowModeSelectBinding
import hik.isee.vmsphone.databinding.VmsViewPreviewAutoHideControlBinding
import hik.isee.vmsphone.text.DelayedRunner
import hik.isee.vmsphone.widget.page.PagerGridLayoutManager
import hik.isee.vmsphone.widget.page.WindowGroup
import me.jessyan.autosize.utils.AutoSizeUtils

class AutoHideControl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs), View.OnClickListener {

    companion object {
        private var sLogHelper: j.a.a.a.a_2? = null
    }
    private lateinit var viewBinding: VmsViewPreviewAutoHideControlBinding
    private var hideResource: Boolean = false
    private var hideWindowMode: Boolean = false
    private var controlsVisible = false
    private lateinit var playWindowView: PlayWindowView
    private lateinit var windowGroup: WindowGroup
    private var lastOperateTime = 0L
    private var deviceInfo: DelayedRunner? = null
    private var qualityChangeBinding: VmsLayoutQualityChangeBinding? = null
    private var multiQualityChangeBinding: VmsLayoutMultiQualityChangeBinding? = null
    private var moreSettingBinding: VmsLayoutMoreSettingBinding? = null
    private var multiMoreSettingBinding: VmsLayoutMultiMoreSettingBinding? = null
    private var windowModeSelectBinding: VmsLayoutWindowModeSelectBinding? = null
    private var multiWindowModeSelectBinding: VmsLayoutMultiWindowModeSelectBinding? = null
    private var controlListener: ViewWindowSelectListener? = null
    /**
     * While true, clicks on the window mode, more settings and select resource buttons do nothing.
     */
    private var busy = false
    private val qualityViews = mutableListOf<View>()
    //自动隐藏视图
    private val hideTask: Runnable = object : Runnable {
        override fun run() {
            hideControls()
        }
    }

    // 隐藏顶部与底部控制栏
    private fun hideControls2() {
        // Set before the visibility check, so busy becomes true even when the top bar is already
        // hidden. The window mode, more settings and select resource buttons ignore clicks while
        // busy is true.
        busy = true
        if (viewBinding.topLayout.visibility != VISIBLE) return
        viewBinding.topLayout.visibility = GONE
        viewBinding.topLayout.animation = AnimationUtils2.topOutAnimation()
        // Which bottom bar is hidden depends on c0.i() and controlsVisible. This must stay the
        // same test that updateStreamChangeMargin uses to pick its margin.
        if (c0.i() && controlsVisible) {
            viewBinding.multiBottomLayout.visibility = GONE
            viewBinding.multiBottomLayout.animation = AnimationUtils2.bottomOutAnimation()
        } else {
            viewBinding.bottomLayout.visibility = GONE
            viewBinding.bottomLayout.animation = AnimationUtils2.bottomOutAnimation()
        }
        // Must run after topLayout becomes GONE, because the margin is chosen from topLayout's
        // visibility.
        updateStreamChangeMargin()
        // Cancels any pending auto-hide, so hideTask does not run again on bars that are already
        // hidden.
        removeCallbacks(hideTask)
    }

    private fun hideWindowModeLayouts() {
        // Neither panel is inflated yet, so there is nothing to hide. The single-window panel
        // leaves with the panel animation, and the multi-window one leaves with the top animation.
        if (windowModeSelectBinding == null && multiWindowModeSelectBinding == null) return
        windowModeSelectBinding?.apply {
            if (root.visibility == VISIBLE) {
                root.visibility = GONE
                root.animation = AnimationUtils2.panelOutAnimation()
            }
        }
        multiWindowModeSelectBinding?.apply {
            if (root.visibility == VISIBLE) {
                root.visibility = GONE
                root.animation = AnimationUtils2.topOutAnimation()
            }
        }
    }

    //初始化
    private fun readAttributes(attrs: AttributeSet?) {
        // With no attributes, hideResource and hideWindowMode stay false. This must run before
        // initViews, which reads hideResource.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.AutoHideControl)
            hideResource =
                typedArray.getBoolean(R.styleable.AutoHideControl_hide_resource, false)
            hideWindowMode =
                typedArray.getBoolean(R.styleable.AutoHideControl_hide_window_mode, false)
            // The TypedArray is recycled once both flags are read.
            typedArray.recycle()
        }
    }

    private fun initViews() {
        // Inflating with this as the parent attaches the layout directly to this ConstraintLayout.
        viewBinding =
            VmsViewPreviewAutoHideControlBinding.inflate(LayoutInflater.from(context), this)
        //屏幕转向按钮
        viewBinding.orientationButton.setOnClickListener(this)
        viewBinding.selectWindowButton.setOnClickListener(this)
        viewBinding.windowModeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Ignored while busy is true.
                if (busy) return
                onWindowModeSelected(windowGroup.windowMode)
            }
        })
        viewBinding.zoomButton.setOnClickListener(this)
        viewBinding.multiZoomButton.setOnClickListener(this)
        viewBinding.moreSettingButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (busy) return
                toggleMoreSettings()
            }
        })
        viewBinding.fullScreenButton.setOnClickListener(this)
        viewBinding.multiFullScreenButton.setOnClickListener(this)
        viewBinding.selectResourceButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (busy) {
                    return
                }
                val listener: ViewWindowSelectListener? = controlListener
                if (listener != null) {
                    listener.onWindowSelected(v, true)
                }
            }
        })
        viewBinding.backButton.setOnClickListener(this)
        viewBinding.captureButton.setOnClickListener(this)
        viewBinding.multiCaptureButton.setOnClickListener(this)
        viewBinding.qualityButton.setOnClickListener(this)
        viewBinding.multiQualityButton.setOnClickListener(this)
        viewBinding.ptzButton.setOnClickListener(this)
        viewBinding.multiPtzButton.setOnClickListener(this)
        viewBinding.talkButton.setOnClickListener(this)
        viewBinding.multiTalkButton.setOnClickListener(this)
        viewBinding.soundButton.setOnClickListener(this)
        viewBinding.multiSoundButton.setOnClickListener(this)
        viewBinding.recordButton.setOnClickListener(this)
        viewBinding.multiRecordButton.setOnClickListener(this)
        viewBinding.switchButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Unlike the buttons above, this click is not blocked by busy.
                onSwitchButtonClick()
            }
        })
        viewBinding.cameraNameText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With an empty camera name the click does nothing. Without a controlListener the
                // click is dropped.
                if (playWindowView.cameraName.isEmpty()) return
                val listener = controlListener
                if (listener != null) {
                    listener.onWindowSelected(v, true)
                }
            }
        })
        // hideResource hides the collect button here and also swaps the orientation icon below.
        viewBinding.collectButton.visibility = if (hideResource) GONE else VISIBLE
        viewBinding.collectButton.setOnClickListener(this)
        viewBinding.multiCollectButton.setOnClickListener(this)
        viewBinding.playbackButton.setOnClickListener(this)
        viewBinding.multiPlaybackButton.setOnClickListener(this);
        if (hideResource) {
            viewBinding.orientationButton.setImageResource(R.drawable.vms_selector_playback_orientation_white)
        }
    }

    private fun updateStreamChangeMargin() {
        // Only playWindowView's lateinit state is checked. A call before it is assigned does
        // nothing.
        if (!this::playWindowView.isInitialized) return
        // Only the ONE window mode with the top bar visible gets a larger margin: 4dp when c0.i()
        // and controlsVisible, 48dp when only c0.i(), 56dp otherwise. Every other case falls
        // through to 4dp.
        if (windowGroup.windowMode == PagerGridLayoutManager.WindowMode.ONE) {
            if (viewBinding.topLayout.visibility == VISIBLE) {
                if (c0.i() && controlsVisible) {
                    playWindowView.setStreamChangeViewBottomMargin(
                        AutoSizeUtils.dp2px(
                            context,
                            4F
                        )
                    )
                } else {
                    if (c0.i()) {
                        playWindowView.setStreamChangeViewBottomMargin(
                            AutoSizeUtils.dp2px(
                                context,
                                48F
                            )
                        )
                    } else {
                        playWindowView.setStreamChangeViewBottomMargin(
                            AutoSizeUtils.dp2px(
                                context,
                                56F
                            )
                        )
                    }
                }
                return
            }
        }
        playWindowView.setStreamChangeViewBottomMargin(AutoSizeUtils.dp2px(context, 4F))

    }

    private fun isNotEzvizNet(): Boolean {
        return playWindowView.resourceBean?.let {
            !TextUtils.equals("ezviz_net", it.decodeTag)
        } ?: true
    }


    private fun isMoreSettingShowing(): Boolean {
        // Null bindings mean the panel was never inflated, so it cannot be showing.
        if (moreSettingBinding == null && multiMoreSettingBinding == null) return false
        return moreSettingBinding?.root?.visibility == VISIBLE ||
            multiMoreSettingBinding?.root?.visibility == VISIBLE
    }

    private fun isQualityChangeShowing(): Boolean {
        if (qualityChangeBinding == null && multiQualityChangeBinding == null) return false
        return qualityChangeBinding?.root?.visibility == VISIBLE ||
            multiQualityChangeBinding?.root?.visibility == VISIBLE
    }

    private fun shouldUseDirectPreview(): Boolean {
        return playWindowView.resourceBean?.let {
            // These returns leave shouldUseDirectPreview itself, because let is inline. The checks
            // are ordered: a cascade resource is always false, and ezviz_net is decided before
            // cameraRelateTalk is looked at.
            if (it.isCascade == 1) return false
            // A null decodeTag becomes "", which matches none of the tags below.
            val tag = it.decodeTag ?: ""
            if (TextUtils.equals("ezviz_net", tag)) {
                return a0.c("ezviz_direct_preview", true)
            }
            // Apart from ezviz_net, a resource without cameraRelateTalk is never direct preview.
            if (it.cameraRelateTalk.isNullOrEmpty()){
                return false
            }
            // 非ezviz
            if (TextUtils.equals("dahua", tag) || TextUtils.equals(
                    "onvif_net", tag
                )
            ) return false
            true
        } ?: true
    }

    private fun isWindowModeSelectShowing(): Boolean {
        if (windowModeSelectBinding == null && multiWindowModeSelectBinding == null) return false
        return windowModeSelectBinding?.root?.visibility == VISIBLE ||
            multiWindowModeSelectBinding?.root?.visibility == VISIBLE
    }
}
