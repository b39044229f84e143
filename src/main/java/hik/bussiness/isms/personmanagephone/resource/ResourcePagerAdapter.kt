/*
 * Shows a fixed list of ready-made ResourceListView pages in a ViewPager. Each page view is also
 * its own key, so instantiateItem attaches the view and isViewFromObject compares by identity.
 */
package hik.bussiness.isms.personmanagephone.resource

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import hik.bussiness.isms.personmanagephone.resource.list.ResourceListView

internal class ResourcePagerAdapter(private val resourceViews: List<ResourceListView>) : PagerAdapter() {

    override fun getCount(): Int {
        return resourceViews.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = resourceViews[position]
        container.addView(view)
        return view
    }

    override fun getItemPosition(`object`: Any): Int {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every
        // page, so changes to a page are redrawn.
        return PagerAdapter.POSITION_NONE
    }
}
