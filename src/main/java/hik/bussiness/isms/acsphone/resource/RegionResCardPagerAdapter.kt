/*
 * Pages over a fixed list of RegionResListView pages. Each page is added to the container when the
 * pager asks for it and removed when the pager destroys it. A null list gives zero pages.
 */
package hik.bussiness.isms.acsphone.resource

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class RegionResCardPagerAdapter(private val views: List<RegionResListView>?) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return views?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views!![position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Every notifyDataSetChanged therefore drops and re-adds all current pages.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
