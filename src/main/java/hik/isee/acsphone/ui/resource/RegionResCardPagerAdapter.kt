/*
 * Supplies a list of RegionResListView pages to a ViewPager, using each page view as its own key
 * object: it is added to the container on instantiate and removed on destroy. A null list yields
 * zero pages.
 */
package hik.isee.acsphone.ui.resource

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class RegionResCardPagerAdapter(private val views: List<RegionResListView>?) : PagerAdapter() {
    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    override fun getCount(): Int {
        return views?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views!![position])
        return views[position]
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    /**
     * Returning POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged.
     */
    override fun getItemPosition(any: Any): Int {
        return POSITION_NONE
    }
}
