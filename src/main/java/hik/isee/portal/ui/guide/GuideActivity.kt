/*
 * Shows a three-page intro pager with indicator dots and then leaves for the login route. onCreate
 * binds the skip and enter clicks, then builds the pages together with an initial dot row.
 * onPageSelected rebuilds every dot on each page change and shows the enter button only on the
 * last page. Either button calls finishGuide. The back key kills all activities and the process
 * instead of returning anywhere.
 */
package hik.isee.portal.ui.guide

import android.os.Bundle
import android.os.Process
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.SPStaticUtils
import com.mellera.router.Router
import com.mellera.utils.ResourceUtils

import hik.common.hi.framework.manager.HiFrameworkApplication
import hik.isee.basic.base.BaseActivity
import hik.isee.portal.R
import hik.isee.portal.databinding.PortalActivityGuideBinding

import me.jessyan.autosize.utils.AutoSizeUtils

class GuideActivity : BaseActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {

    private lateinit var viewBinding: PortalActivityGuideBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = PortalActivityGuideBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        bindClickListeners()
        initViewPager()
    }

    private fun bindClickListeners() {
        viewBinding.guidePassText.setOnClickListener(this)
        viewBinding.guideEnterButton.setOnClickListener(this)
    }

    private fun initViewPager() {
        //1、加载视图
        val guideViews = ArrayList<View>()
        // One page and one dot are made per layout id. index < 1 marks only the first dot as
        // selected, matching the pager's start page 0.
        guideLayouts.forEachIndexed { index, layoutId ->
            val view = View.inflate(this, layoutId, null)
            guideViews.add(view)

            //添加指示器圆点
            viewBinding.guideDotsLayout.addView(createDotView(index < 1, index))
        }

        //2、创建适配器
        val adapter = GuideViewPagerAdapter(guideViews)
        // The adapter reuses these inflated views for the pager's whole lifetime.
        viewBinding.guideViewPager.adapter = adapter

        //3、绑定页面滑动监听器
        viewBinding.guideViewPager.addOnPageChangeListener(this)
    }

    /**
     * 创建指示器圆点View
     */
    private fun createDotView(isSelected: Boolean, index: Int): View {
        // A selected dot becomes a 24 by 6 dp bar and any other dot a 6 by 6 dp square. Every dot
        // except index 0 gets an 8 dp left margin, so the first dot sits flush at the start.
        val view = View(this)
        view.background = ResourceUtils.getDrawable(R.drawable.portal_selector_guide_dot_bg)
        val dotSize = 6f
        val dotWidth = 24f
        val dotHeight = dotSize
        // These dp values are converted to pixels for this context through AutoSizeUtils.
        val dotWidthPx = AutoSizeUtils.dp2px(this, dotWidth)
        val dotHeightPx = AutoSizeUtils.dp2px(this, dotHeight)
        val selectedParams = LinearLayout.LayoutParams(dotWidthPx, dotHeightPx)
        val dotSizePx = AutoSizeUtils.dp2px(this, dotSize)
        val normalParams = LinearLayout.LayoutParams(dotSizePx, dotSizePx)
        // Both parameter sets get the margin, so spacing stays the same whichever kind of dot is
        // chosen.
        if (index != 0) {
            val leftMargin = AutoSizeUtils.dp2px(this, 8f)
            selectedParams.leftMargin = leftMargin
            normalParams.leftMargin = leftMargin
        }
        if (isSelected) {
            view.layoutParams = selectedParams
        } else {
            view.layoutParams = normalParams
        }
        // The selection is also exposed as the enabled state, which the selector background can
        // react to.
        view.isEnabled = isSelected
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The skip text and the enter button both end the guide. Clicks from any other id are
            // ignored.
            R.id.guideEnterButton, R.id.guidePassText -> finishGuide()
        }
    }

    // onPageChangeListener 监听
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(
        position: Int, positionOffset: Float, positionOffsetPixels: Int
    ) {

    }

    override fun onPageSelected(position: Int) {
        //1、移除已有的指示器圆点
        viewBinding.guideDotsLayout.removeAllViews()

        //2、为每个页面位置创建并添加圆点视图
        guideLayouts.forEachIndexed { i, _ ->
            val isSelected = i == position
            // Passing i keeps the margin rule, so only the first dot stays without a left margin.
            val dotView = createDotView(isSelected, i)
            //3、将圆点视图添加到布局中
            viewBinding.guideDotsLayout.addView(dotView)
        }
        //4、根据当前页面位置来控制进入按钮的显示或隐藏
        viewBinding.guideEnterButton.visibility = if (position == guideLayouts.size - 1) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 结束引导，并完成以下操作：
     * 1、将第一次打开APP的标记设置为false（表示用户不再是第一次打开APP）。
     * 2、启动目标页面（通过路由器）。
     * 3、结束当前Activity（GuideActivity）。
     */
    private fun finishGuide() {
        // The flag is stored before navigation and before the activity finishes.
        SPStaticUtils.put("first_open", false)
        Router.navigate(this, "/login")
        // Finishing removes the guide from the back stack after the route has been started.
        this.finish()
    }

    /**
     * 监听物理按钮操作，实现点击返回键直接退出app
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The ACTION_DOWN check makes the exit happen once per press. Returning true consumes the
        // key, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            HiFrameworkApplication.getInstance().killAllActivity()
            Process.killProcess(Process.myPid())
            return true
        }
        // All keys other than back keep their normal handling.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The guide layout list drives the page count, the dot count and the last-page index used to
     * show the enter button. Adding a layout therefore adds a page and a dot with no other
     * changes.
     */
    companion object {
        /**
         * 引导页布局
         */
        private val guideLayouts = intArrayOf(
            R.layout.portal_layout_guide_view_1,
            R.layout.portal_layout_guide_view_2,
            R.layout.portal_layout_guide_view_3,
        )
    }

}
