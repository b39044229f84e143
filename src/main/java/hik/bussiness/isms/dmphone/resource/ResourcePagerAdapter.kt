/*
 * Feeds a ViewPager with prebuilt ResourceListView pages. instantiateItem adds the page to the
 * container and returns the view itself as its key, isViewFromObject matches by identity, and
 * destroyItem removes the view again.
 */
package hik.bussiness.isms.dmphone.resource

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import hik.bussiness.isms.dmphone.resource.list.ResourceListView

class ResourcePagerAdapter(private val resourceViews: List<ResourceListView>) : PagerAdapter() {

    override fun getCount(): Int {
        return resourceViews.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val resourceView = resourceViews[position]
        container.addView(resourceView)
        return resourceView
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the existing
     * ones.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return (view === obj)
    }
}
