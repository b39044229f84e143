/*
 * Pages through a fixed list of ResourceListView instances, adding the existing view to the
 * container when shown and removing it when discarded, so no page view is created here.
 */
package hik.isee.dmphone.ui.resource

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class ResourcePagerAdapter(private val viewList: List<ResourceListView>) : PagerAdapter() {
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return viewList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = viewList[position]
        container.addView(view)
        return view
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager drop and re-add every page on notifyDataSetChanged.
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
