/*
 * Lets the user preview scaled text on a sample layout and save the chosen slider step. setupViews
 * loads the stored step (default 1) into fontScale, registers a slider listener that turns each
 * step into three pixel sizes and applies them to the sample text views, and then hands the stored
 * step to the slider. The right title button persists the step and posts FontSizeRefreshTask on
 * the slider view, which relaunches the app. The left button only finishes the activity.
 */
package hik.isee.portal.ui.fontSize

import android.os.Bundle
import android.util.TypedValue

import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SizeUtils

import hik.isee.basic.base.BaseActivity
import hik.isee.portal.databinding.PortalActivityFontSizeBinding

class FontSizeActivity : BaseActivity() {

    private lateinit var viewBinding: PortalActivityFontSizeBinding
    /**
     * Holds the last slider position. It is stored under "app_font_scale" only when the right title
     * button is pressed, so leaving through the left button drops the change.
     */
    private var fontScale: Int = 0

    /**
     * The size is applied in COMPLEX_UNIT_PX because callers pass values already converted by
     * SizeUtils.sp2px. Using an sp unit here would scale the text by density a second time.
     */
    private fun setSmallTextSize(textSize: Float) {
        //宫格-监控名称
        viewBinding.menuNameText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        viewBinding.menuNameText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        viewBinding.menuNameText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        viewBinding.menuNameText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        //报警-时间
        viewBinding.timeText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        viewBinding.timeText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        viewBinding.timeText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    /**
     * This sets the 14sp base group. recentText2 belongs here, while recentText1 is set in
     * setLargeTextSize, so the two "recent" texts scale from different bases.
     */
    private fun setMediumTextSize(textSize: Float) {
        //在线设备-监控点名称
        viewBinding.cameraNameText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        viewBinding.cameraNameText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        viewBinding.cameraNameText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        //规则监控-监控点名称
        viewBinding.ruleText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        viewBinding.ruleText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        viewBinding.ruleText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        //最近访问-监控点名称
        viewBinding.recentText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    /**
     * This sets the 18sp base group, the largest of the three sizes computed in onPositionChanged.
     */
    private fun setLargeTextSize(textSize: Float) {
        //最近访问-视频
        viewBinding.recentText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        //报警-报警名称
        viewBinding.alertText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = PortalActivityFontSizeBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // This must come after the binding is inflated, because setupViews reads viewBinding.
        // Calling it earlier would throw on the uninitialized lateinit property.
        setupViews()
    }

    private fun setupViews() {
        //标题栏左侧按钮
        viewBinding.titlebar.leftRegion.leftIconButton.setOnClickListener {
            finish()
        }

        //标题栏右侧按钮
        viewBinding.titlebar.rightRegion.leftTextButton.setOnClickListener {
            // The value is written as an Int under the same key that setupViews reads back.
            SPStaticUtils.put("app_font_scale", fontScale)
            // Posting through the view runs the relaunch on the main thread 200 ms after the
            // click, not inside the click handler.
            viewBinding.fontSizeView.postDelayed(FontSizeRefreshTask, 200)
        }

        //设置字体大小
        fontScale = SPStaticUtils.getInt("app_font_scale", 1)

        //监听字体大小
        viewBinding.fontSizeView.setChangeCallbackListener(object : FontSizeView.OnPositionChangeListener {
            override fun onPositionChanged(position: Int) {
                // Only the field is updated here, so the preview changes immediately but nothing
                // is persisted until the save button is pressed.
                fontScale = position

                // Each step adds 10%: position 0 gives 1.0, position 2 gives 1.2, so small text
                // becomes SizeUtils.sp2px(12f) * 1.2. The 1.0 literal makes this a Double, hence toFloat()
                // below.
                val multiplier = position * 0.1f + 1.0
                // Example for large text at position 3: the multiplier is 1.3, so the size is
                // SizeUtils.sp2px(18f) * 1.3, an Int times a Double giving a Double.
                val textSizeSmall = SizeUtils.sp2px(12f) * multiplier
                val textSizeMedium = SizeUtils.sp2px(14f) * multiplier
                val textSizeLarge = SizeUtils.sp2px(18f) * multiplier

                setSmallTextSize(textSizeSmall.toFloat())
                setMediumTextSize(textSizeMedium.toFloat())
                setLargeTextSize(textSizeLarge.toFloat())
            }

        })
        // The listener is registered before this call. fontScale already holds the stored step, so
        // saving without moving the slider writes the same value back.
        viewBinding.fontSizeView.setDefaultPosition(fontScale)
    }

}
