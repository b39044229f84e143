/*
 * Shows the fish-eye control bar over a play window in one of three layouts: portrait single play,
 * landscape, or portrait multi-play. Each fish-eye mode has one button in each layout, and the
 * three are always selected or cleared together. show() picks the layout from the screen
 * orientation and portraitMultiPlay, enables only the modes that suit the window's fish-eye type,
 * and blocks WindowGroup scrolling; closeFishEye() undoes all of this. setWindowGroup and
 * setWindowView must be called before show(), because both targets are lateinit. A STOP or FAIL
 * play status closes the bar.
 */
package hik.isee.vmsphone.ui.preview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import com.mellera.utils.AnimationUtils2
import com.mellera.utils.ResourceUtils
import hik.isee.basic.annotation.LogEvent
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsViewFishEyeBarBinding
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.widget.page.WindowGroup

class FishEyeActionBar : ConstraintLayout, View.OnClickListener {

    /**
     * Created in the constructor, so every later method can use it.
     */
    private lateinit var viewBinding: VmsViewFishEyeBarBinding
    /**
     * Set through setWindowGroup; show and hideFishEyeLayouts switch its scrolling off and on.
     */
    private lateinit var windowGroup: WindowGroup
    /**
     * Set through setWindowView; all fish-eye mode changes go through it.
     */
    private lateinit var playWindowView: PlayWindowView
    /**
     * True from show() until closeFishEye(). While false, onClick ignores mode buttons and
     * closeFishEye returns false without touching playWindowView.
     */
    private var isShow = false
    /**
     * Read again on every show and hide, so changing it while the bar is visible changes which
     * layout the hide animation is applied to.
     */
    var portraitMultiPlay = false
    // 分组按钮列表
    private val buttonGroup = ArrayList<View>()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The other two constructors delegate here, so the layout is inflated and the listeners are
     * wired however the view is created.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        bindViews()
    }

    /**
     * Holds 24 buttons, eight modes in each of three layouts, so that selection and enabled state
     * can be reset in one loop. It reads the binding, so it must run after inflation.
     */
    private fun collectButtons() {
        buttonGroup.add(viewBinding.fish180Button)
        buttonGroup.add(viewBinding.fish360Button)
        buttonGroup.add(viewBinding.fishOriginButton)
        buttonGroup.add(viewBinding.fishPtzButton)
        buttonGroup.add(viewBinding.fishSemButton)
        buttonGroup.add(viewBinding.fishCycButton)
        buttonGroup.add(viewBinding.fishCycSplButton)
        buttonGroup.add(viewBinding.fishPlaButton)

        buttonGroup.add(viewBinding.landFish180Button)
        buttonGroup.add(viewBinding.landFish360Button)
        buttonGroup.add(viewBinding.landFishOriginButton)
        buttonGroup.add(viewBinding.landFishPtzButton)
        buttonGroup.add(viewBinding.landFishSemButton)
        buttonGroup.add(viewBinding.landFishCycButton)
        buttonGroup.add(viewBinding.landFishCysSplButton)
        buttonGroup.add(viewBinding.landFishPlaButton)

        buttonGroup.add(viewBinding.multiFish180Button)
        buttonGroup.add(viewBinding.multiFish360Button)
        buttonGroup.add(viewBinding.multiFishOriginButton)
        buttonGroup.add(viewBinding.multiFishPtzButton)
        buttonGroup.add(viewBinding.multiFishSemButton)
        buttonGroup.add(viewBinding.multiFishCycButton)
        buttonGroup.add(viewBinding.multiFishCysSplButton)
        buttonGroup.add(viewBinding.multiFishPlaButton)
    }

    /**
     * Inflates the bar's layout into this view and routes every mode button to onClick.
     */
    private fun bindViews() {
        viewBinding =
            VmsViewFishEyeBarBinding.inflate(LayoutInflater.from(context), this)
        viewBinding.fish180Button.setOnClickListener(this)
        viewBinding.fish360Button.setOnClickListener(this)
        viewBinding.fishOriginButton.setOnClickListener(this)
        viewBinding.fishPtzButton.setOnClickListener(this)
        viewBinding.fishSemButton.setOnClickListener(this)
        viewBinding.fishCycButton.setOnClickListener(this)
        viewBinding.fishCycSplButton.setOnClickListener(this)
        viewBinding.fishPlaButton.setOnClickListener(this)

        viewBinding.landFish180Button.setOnClickListener(this)
        viewBinding.landFish360Button.setOnClickListener(this)
        viewBinding.landFishOriginButton.setOnClickListener(this)
        viewBinding.landFishPtzButton.setOnClickListener(this)
        viewBinding.landFishSemButton.setOnClickListener(this)
        viewBinding.landFishCycButton.setOnClickListener(this)
        viewBinding.landFishCysSplButton.setOnClickListener(this)
        viewBinding.landFishPlaButton.setOnClickListener(this)

        viewBinding.multiFish180Button.setOnClickListener(this)
        viewBinding.multiFish360Button.setOnClickListener(this)
        viewBinding.multiFishOriginButton.setOnClickListener(this)
        viewBinding.multiFishPtzButton.setOnClickListener(this)
        viewBinding.multiFishSemButton.setOnClickListener(this)
        viewBinding.multiFishCycButton.setOnClickListener(this)
        viewBinding.multiFishCysSplButton.setOnClickListener(this)
        viewBinding.multiFishPlaButton.setOnClickListener(this)

        // The three close and exit controls, one per layout, all lead to closeFishEye, which does
        // nothing if the bar is already hidden.
        viewBinding.fishEyeCloseImage.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                closeFishEye()
            }
        })

        viewBinding.exitLandFishEye.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                closeFishEye()
            }
        })

        viewBinding.multiExitFishEye.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                closeFishEye()
            }
        })

        // Runs last because it needs the inflated binding.
        collectButtons()
    }

    /**
     * Clears every button and closes the play window's fish-eye mode, but only if that mode is
     * currently open.
     */
    private fun resetFishEyeState() {
        playWindowView.setFishEyeVisible(false)
        buttonGroup.forEach {
            it.isEnabled = true
            it.isSelected = false
        }
        if (playWindowView.openFishEyeMode) {
            playWindowView.closeFishEyeMode()
        }
    }

    /**
     * The first argument stands for the whole trio: its selected state decides between turning the
     * mode off and switching to it. The other two mirror it in the other layouts.
     */
    private fun toggleButtonSelection(button: View, button2: View, button3: ImageView, type: Int) {
        // Tapping the mode that is already active closes fish-eye mode instead of reopening it.
        // For example, a second tap on landFish360Button finds fish360Button selected and clears
        // all three.
        if (button.isSelected) {
            button.isSelected = false
            button2.isSelected = false
            button3.isSelected = false
            playWindowView.closeFishEyeMode()
        } else {
            // 取消其他按钮的选中状态
            buttonGroup.forEach { it.isSelected = false }

            // This runs before every openFishEye call, including a switch straight from one mode
            // to another.
            playWindowView.reopenFishEyeMode()

            // 设置当前按钮选中并开启鱼眼模式（根据按钮ID设置不同的类型）
            val isCheck = playWindowView.openFishEye(type)
            // Selection follows the result of openFishEye. If it returns false, all three
            // stay unselected while fish-eye mode remains open.
            button.isSelected = isCheck
            button2.isSelected = isCheck
            button3.isSelected = isCheck
        }
    }

    /**
     * Starts from every button enabled and unselected, then disables the modes that do not apply
     * to the window's fish-eye type.
     */
    private fun updateButtonEnabled() {
        buttonGroup.forEach {
            it.isSelected = false
            it.isEnabled = true
        }
        when (playWindowView.getFishEyeType()) {
            // For type 1, only Origin and Ptz stay enabled in each layout.
            1 -> {
                viewBinding.fish180Button.isEnabled = false
                viewBinding.fish360Button.isEnabled = false
                viewBinding.fishSemButton.isEnabled = false
                viewBinding.fishCycButton.isEnabled = false
                viewBinding.fishCycSplButton.isEnabled = false
                viewBinding.fishPlaButton.isEnabled = false
                viewBinding.landFish180Button.isEnabled = false
                viewBinding.landFish360Button.isEnabled = false
                viewBinding.landFishSemButton.isEnabled = false
                viewBinding.landFishCycButton.isEnabled = false
                viewBinding.landFishCysSplButton.isEnabled = false
                viewBinding.landFishPlaButton.isEnabled = false
                viewBinding.multiFish180Button.isEnabled = false
                viewBinding.multiFish360Button.isEnabled = false
                viewBinding.multiFishSemButton.isEnabled = false
                viewBinding.multiFishCycButton.isEnabled = false
                viewBinding.multiFishCysSplButton.isEnabled = false
                viewBinding.multiFishPlaButton.isEnabled = false
            }

            // For types 2 and 3, Sem, Cyc, CycSpl and Pla stay enabled, while 180, 360, Ptz and
            // Origin are disabled.
            2, 3 -> {
                viewBinding.fish180Button.isEnabled = false
                viewBinding.fish360Button.isEnabled = false
                viewBinding.fishPtzButton.isEnabled = false
                viewBinding.fishOriginButton.isEnabled = false
                viewBinding.landFish180Button.isEnabled = false
                viewBinding.landFish360Button.isEnabled = false
                viewBinding.landFishPtzButton.isEnabled = false
                viewBinding.landFishOriginButton.isEnabled = false
                viewBinding.multiFish180Button.isEnabled = false
                viewBinding.multiFish360Button.isEnabled = false
                viewBinding.multiFishPtzButton.isEnabled = false
                viewBinding.multiFishOriginButton.isEnabled = false
            }

            else -> {
                // Any other type leaves seven modes enabled and disables only Origin.
                viewBinding.fishOriginButton.isEnabled = false
                viewBinding.landFishOriginButton.isEnabled = false
                viewBinding.multiFishOriginButton.isEnabled = false
            }
        }
    }

    // 隐藏鱼眼（已显示时返回 true）
    fun closeFishEye(): Boolean {
        // Resets playback state first, then hides the layouts. A false return means there was
        // nothing to close.
        if (isShow) {
            resetFishEyeState()
            hideFishEyeLayouts()
            return true
        }
        return false
    }

    /**
     * Hides all three layouts whatever was shown, then chooses which one gets the hide animation
     * by the same orientation and portraitMultiPlay test that show uses.
     */
    private fun hideFishEyeLayouts() {
        isShow = false
        viewBinding.portraitFishEyeLayout.visibility = View.GONE
        viewBinding.landFishEyeLayout.visibility = View.GONE
        viewBinding.multiFishEyeLayout.visibility = View.GONE
        viewBinding.root.isClickable = false
        viewBinding.root.isFocusableInTouchMode = false
        // Page scrolling was disabled in show, and is re-enabled here.
        windowGroup.setAllowScroll(true)
        if (ScreenUtils.isPortrait()) {
            if (portraitMultiPlay) {
                viewBinding.multiFishEyeLayout.animation = AnimationUtils2.hideAnimation()
            } else {
                // Only the portrait single-play branch of show sets a background colour, so only
                // this branch clears it.
                background = null
                viewBinding.portraitFishEyeLayout.animation = AnimationUtils2.hideAnimation()
            }
        } else {
            viewBinding.landFishEyeLayout.animation = AnimationUtils2.hideAnimation()
        }
    }

    fun isFishEyeActive(): Boolean = isShow

    @LogEvent("VmsphoneFisheye")
    fun show() {
        isShow = true
        // While the bar is up, the WindowGroup cannot scroll to another page.
        windowGroup.setAllowScroll(false)
        // Runs on every show, so selections left from an earlier session are cleared and the
        // enabled modes follow the window's current fish-eye type.
        updateButtonEnabled()
        if (ScreenUtils.isPortrait()) { //竖屏
            // In portrait multi-play the root is neither clickable nor given a background, so it
            // does not consume taps outside the button row.
            if (portraitMultiPlay) {
                viewBinding.root.isClickable = false
                viewBinding.root.isFocusableInTouchMode = false
                background = null
                viewBinding.portraitFishEyeLayout.visibility = View.GONE
                viewBinding.multiFishEyeLayout.visibility = View.VISIBLE
                viewBinding.multiFishEyeLayout.animation = AnimationUtils2.showAnimation()
            } else {
                // In portrait single play the root is clickable and focusable and gets a
                // background colour, so the bar takes touches over its whole area.
                viewBinding.root.isClickable = true
                viewBinding.root.isFocusableInTouchMode = true
                setBackgroundColor(ResourceUtils.getColor(R.color.vms_fish_control_bar_bg))
                viewBinding.landFishEyeLayout.visibility = View.GONE
                viewBinding.portraitFishEyeLayout.visibility = View.VISIBLE
                viewBinding.portraitFishEyeLayout.animation = AnimationUtils2.showAnimation()
            }
        } else {
            // Landscape shows the landscape layout without a background, and the root does not
            // take clicks.
            viewBinding.root.isClickable = false
            viewBinding.root.isFocusableInTouchMode = false
            background = null
            viewBinding.portraitFishEyeLayout.visibility = View.GONE
            viewBinding.landFishEyeLayout.visibility = View.VISIBLE
            viewBinding.landFishEyeLayout.animation = AnimationUtils2.showAnimation()
        }
    }

    /**
     * Maps each trio to an openFishEye type: 180 is 1, 360 is 2, Origin is 3, Ptz is 0, Sem is 4,
     * Cyc is 5, Pla is 6, CycSpl is 7. For example, tapping multiFishPlaButton passes type 6 with
     * the Pla trio.
     */
    override fun onClick(v: View?) {
        // Returning early also keeps mode clicks from reaching playWindowView before show has run.
        if (!isShow) {
            return
        }
        when (v?.id) {
            R.id.fish180Button,R.id.landFish180Button,R.id.multiFish180Button ->
                toggleButtonSelection(viewBinding.fish180Button, viewBinding.landFish180Button, viewBinding.multiFish180Button, 1)
            R.id.fish360Button, R.id.landFish360Button, R.id.multiFish360Button ->
                toggleButtonSelection(viewBinding.fish360Button, viewBinding.landFish360Button, viewBinding.multiFish360Button, 2)
            R.id.fishOriginButton, R.id.landFishOriginButton, R.id.multiFishOriginButton->
                toggleButtonSelection(viewBinding.fishOriginButton, viewBinding.landFishOriginButton, viewBinding.multiFishOriginButton,3)
            R.id.fishPtzButton, R.id.landFishPtzButton, R.id.multiFishPtzButton->
                toggleButtonSelection(viewBinding.fishPtzButton, viewBinding.landFishPtzButton, viewBinding.multiFishPtzButton,0)
            R.id.fishSemButton, R.id.landFishSemButton, R.id.multiFishSemButton->
                toggleButtonSelection(viewBinding.fishSemButton, viewBinding.landFishSemButton, viewBinding.multiFishSemButton,4)
            R.id.fishCycButton, R.id.landFishCycButton, R.id.multiFishCycButton->
                toggleButtonSelection(viewBinding.fishCycButton, viewBinding.landFishCycButton, viewBinding.multiFishCycButton,5)
            R.id.fishPlaButton, R.id.landFishPlaButton, R.id.multiFishPlaButton ->
                toggleButtonSelection(viewBinding.fishPlaButton, viewBinding.landFishPlaButton, viewBinding.multiFishPlaButton,6)
            R.id.fishCycSplButton, R.id.landFishCysSplButton, R.id.multiFishCysSplButton ->
                toggleButtonSelection(viewBinding.fishCycSplButton, viewBinding.landFishCysSplButton, viewBinding.multiFishCysSplButton,7)
        }
    }

    /**
     * Must be called before show, since both show and hideFishEyeLayouts use windowGroup.
     */
    fun setWindowGroup(adapter: WindowGroup) {
        windowGroup = adapter
    }

    /**
     * Stores the window and registers a play-state listener with key 3.
     */
    fun setWindowView(playWindowView: PlayWindowView) {
        this.playWindowView = playWindowView
        playWindowView.addPlayStateListener(3, object : PlayWindowView.PlayStateListener {
            override fun onPlayStatusChanged(currentPlayStatus: PlayStatus) {
                super.onPlayStatusChanged(currentPlayStatus)
                // Stopped or failed playback closes the bar; closeFishEye ignores this when the
                // bar is already hidden.
                if (currentPlayStatus == PlayStatus.STOP || currentPlayStatus == PlayStatus.FAIL) {
                    closeFishEye()
                }
            }
        })
    }
}
