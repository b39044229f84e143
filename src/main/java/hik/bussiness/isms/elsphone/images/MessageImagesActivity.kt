/*
 * Shows the LinkageCaptureUrl images passed in the intent as a swipeable pager, opening at a given
 * index and keeping a "current/total" counter in step with the selected page. onCreate reads the
 * extras, sets the title from the source type and applies the n.c()/n.d() layout rules. It then
 * calls setupPager, which builds a MessageImageAdapter whose fragments report photo taps back to
 * toggleControls. While n.c() is true, taps show or hide the top bar and counter, and
 * scheduleAutoHide posts the shared hideRunnable so they hide again after 10 seconds.
 */
package hik.bussiness.isms.elsphone.images

import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.n
import com.github.chrisbanes.photoview.OnPhotoTapListener

import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.utils.DisplayUtils
import hik.bussiness.isms.elsphone.data.bean.LinkageCaptureUrl
import hik.common.isms.basic.base.BaseActivity
import hik.common.isms.basic.utils.AnimationUtils2
import hik.common.isms.basic.utils.ISMSUtils
import hik.common.isms.basic.widget.HackyViewPager
import hik.common.isms.basic.widget.ISMSRoundTextView

import java.text.MessageFormat

class MessageImagesActivity : BaseActivity() {

    /**
     * This runnable is shared with scheduleAutoHide, which removes it before posting again, so
     * only the latest delayed hide is pending. The visibility check leaves a bar that a tap
     * already hid alone.
     */
    private val hideRunnable = Runnable {
        if (isControlsVisible()) {
            hideControls()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val intent = intent
        val stringExtra = intent.getStringExtra("intent_type_image_source")
        val parcelableArrayListExtra = intent.getParcelableArrayListExtra<LinkageCaptureUrl>(
            "image_list"
        )
        // The index defaults to 0, so the pager opens on the first image when no index is passed.
        // It is not range-checked here and goes straight to currentItem.
        val intExtra = intent.getIntExtra("image_current_index", 0)

        setContentView(R.layout.elsphone_activity_detail_images)
        // Any other or missing source type leaves the title text from the layout unchanged.
        when (stringExtra) {
            "intent_type_related_image" -> {
                val tvTitle = findViewById<TextView>(R.id.title_text)
                tvTitle.text = ISMSUtils.getString(R.string.elsphone_linked_identify_info)
            }
            "intent_type_linked_image" -> {
                val tvTitle = findViewById<TextView>(R.id.title_text)
                tvTitle.text = ISMSUtils.getString(R.string.elsphone_linked_images)
            }
        }

        // 根据横竖屏状态调整布局
        updateLayoutForOrientation()
        // 返回按钮
        findViewById<ImageView>(R.id.back_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        // This runs after setContentView, because setupPager looks up the pager and counter views
        // by id.
        setupPager(parcelableArrayListExtra, intExtra)
    }

    private fun setupPager(list: List<LinkageCaptureUrl>?, i: Int) {

        // A null or empty list sets no adapter, no counter text and no page listener.
        if (list == null || list.isEmpty()) {
            return
        }

        // The count is captured once and reused by the page listener below; the adapter's list
        // does not change after this.
        val count = list.size
        val fragment = MessageImageAdapter(supportFragmentManager, list)
        findViewById<HackyViewPager>(R.id.viewpager).adapter = fragment
        // currentItem is set after the adapter so the index refers to pages that exist.
        findViewById<HackyViewPager>(R.id.viewpager).currentItem = i
        findViewById<HackyViewPager>(R.id.viewpager).pageMargin =
            resources.getDimension(R.dimen.isms_size_15dp).toInt()

        // For example, i = 2 and count = 5 show "3/5".
        updatePagerIndex(i, count)
        // Up to 4 pages on each side of the current one are kept, so swiping back to a nearby
        // image does not rebuild its fragment and reload it.
        findViewById<HackyViewPager>(R.id.viewpager).offscreenPageLimit = 4
        findViewById<HackyViewPager>(R.id.viewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(i: Int) {
            }

            override fun onPageScrolled(i: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only page selection updates the counter; the scroll callbacks do nothing.
            override fun onPageSelected(i: Int) {
                updatePagerIndex(i, count)
            }
        })
    }

    /**
     * Re-applies the layout rules when the configuration changes; the pager and its pages are not
     * rebuilt here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForOrientation()
    }

    /**
     * 根据横竖屏状态调整布局
     */
    private fun updateLayoutForOrientation() {
        // Both parameter objects are changed in place. addRule with 0 clears a rule, so each
        // branch removes the rules that the other branch set.
        val params = findViewById<HackyViewPager>(R.id.viewpager).layoutParams
                as RelativeLayout.LayoutParams
        val titleParams = findViewById<TextView>(R.id.title_text)
            .layoutParams as RelativeLayout.LayoutParams
        // When n.c() is true, the window goes full screen and the title shrinks to 12sp beside the
        // back button on a black bar. The pager loses its BELOW rule, so it fills the screen
        // behind the bar.
        if (n.c()) {
            DisplayUtils.enterFullScreen(window)
            findViewById<RelativeLayout>(R.id.top_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.title_text).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            findViewById<RelativeLayout>(R.id.top_layout)
                .setBackgroundColor(ISMSUtils.getColor(R.color.elsphone_black_alpha80))
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0)
            titleParams.addRule(RelativeLayout.RIGHT_OF, R.id.back_button)
            params.addRule(RelativeLayout.BELOW, 0)
        } else if (n.d()) {
            DisplayUtils.exitFullScreen(window)
            findViewById<RelativeLayout>(R.id.top_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.title_text).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            findViewById<RelativeLayout>(R.id.top_layout)
                .setBackgroundColor(ISMSUtils.getColor(R.color.isms_skin_titlebar_bg))
            titleParams.addRule(RelativeLayout.RIGHT_OF, 0)
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            params.addRule(RelativeLayout.BELOW, R.id.top_layout)
        }
    }

    /**
     * 修改大图界面的当前页码 N/N 信息
     */
    private fun updatePagerIndex(i: Int, count: Int) {
        val roundTextView = findViewById<ISMSRoundTextView>(R.id.pagerIndexText)
        // MessageFormat formats the numbers using the locale, so large counts get grouping
        // separators, for example "1,000/1,200".
        roundTextView.text = MessageFormat.format("{0}/{1}", (i + 1), count)
    }

    /**
     * 切换顶部控件与页码的显示与隐藏
     */
    private fun toggleControls() {
        // When n.c() is false, taps change nothing.
        if (n.c()) {
            if (isControlsVisible()) {
                hideControls()
            } else {
                // The bar and the counter are shown together, then the 10-second countdown starts.
                findViewById<RelativeLayout>(R.id.top_layout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.top_layout).animation =
                    AnimationUtils2.showAnimation() as Animation
                findViewById<ISMSRoundTextView>(R.id.pagerIndexText).visibility = View.VISIBLE
                scheduleAutoHide()
            }
        }
    }

    /**
     * 10s后自动隐藏顶部控件
     */
    private fun scheduleAutoHide() {
        if (findViewById<RelativeLayout>(R.id.top_layout) != null) {
            val topLayout = findViewById<RelativeLayout>(R.id.top_layout)
            // Removing the pending runnable first means each show restarts the 10000 ms countdown
            // instead of queuing several hides.
            topLayout.removeCallbacks(hideRunnable)
            findViewById<RelativeLayout>(R.id.top_layout).postDelayed(hideRunnable, 10000)
        }
    }

    /**
     * Only the top bar is checked; the counter is assumed to match because it is always shown and
     * hidden together with the bar.
     */
    private fun isControlsVisible(): Boolean {
        return findViewById<RelativeLayout>(R.id.top_layout).visibility == View.VISIBLE
    }

    /**
     * Because of the n.c() check, a delayed hide that fires after n.c() turned false leaves the
     * bar visible.
     */
    private fun hideControls() {
        if (n.c()) {
            findViewById<RelativeLayout>(R.id.top_layout).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.top_layout).animation =
                AnimationUtils2.hideAnimation() as Animation
            findViewById<ISMSRoundTextView>(R.id.pagerIndexText).visibility = View.GONE
        }
    }

    /**
     * The class is inner so each page's tap listener can call the activity's toggleControls.
     */
    inner class MessageImageAdapter(
        fm: FragmentManager,
        private val images: List<LinkageCaptureUrl>
    ) :
        FragmentPagerAdapter(fm, 1) {

        override fun getCount(): Int = images.size

        /**
         * The tap listener is attached right after newInstance, so it is in place before the
         * fragment builds its view.
         */
        override fun getItem(i: Int): Fragment {
            val newInstance = MessageImagesFragment.newInstance(images[i])
            newInstance.setTapListener(object : OnPhotoTapListener {
                override fun onPhotoTap(imageView: ImageView, x: Float, y: Float) {

                    if (n.c()) {
                        // 图片点击事件,显示,隐藏顶部控件
                        toggleControls()
                    }
                }
            })
            return newInstance
        }

    }

}
