package me.majiajie.pagerbottomtabstrip

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The portal's bottom tabs: tapping a tab turns the pager to its page. Kept: the only test that fails when a portal tab
 * no longer shows its page (PortalJobsTest taps through the tabs, but the pages behind stay laid out and answer its taps).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PageNavigationViewTest {
    class Tab(context: Context, private var name: String) : BaseTabItem(context) {
        var on = false
        override fun setChecked(checked: Boolean) { on = checked }
        override fun setMessageNumber(number: Int) {}
        override fun setHasMessage(hasMessage: Boolean) {}
        override fun setTitle(title: String) { name = title }
        override fun setDefaultDrawable(drawable: Drawable?) {}
        override fun setSelectedDrawable(drawable: Drawable?) {}
        override fun getTitle() = name
    }

    @Test
    fun tappedTabTurnsThePager() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = ViewPager(activity).apply {
            adapter = object : PagerAdapter() {
                override fun getCount() = 3
                override fun isViewFromObject(view: View, o: Any) = view === o
                override fun instantiateItem(container: ViewGroup, position: Int) = View(activity).also { container.addView(it) }
                override fun destroyItem(container: ViewGroup, position: Int, o: Any) = container.removeView(o as View)
            }
        }
        val tabs = listOf("Home", "Events", "My").map { Tab(activity, it) }
        val strip = PageNavigationView(activity)
        val builder = strip.custom()
        tabs.forEach { builder.addItem(it) }
        builder.build().setupWithViewPager(pager)
        assertEquals(listOf(true, false, false), tabs.map { it.on })

        tabs[2].performClick()
        assertEquals(2, pager.currentItem)
        assertEquals(listOf(false, false, true), tabs.map { it.on })
    }
}
