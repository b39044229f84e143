/*
 * Serves a fixed list of prebuilt list views as ViewPager pages, where each page object is the
 * view itself, added on instantiate and removed on destroy.
 */
package hik.isee.vmsphone.ui.picturequery.resource

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import hik.isee.vmsphone.ui.picturequery.resource.list.PictureQueryResourceListView

class PictureQueryResourcePagerAdapter(private val viewList: List<PictureQueryResourceListView>) :
    PagerAdapter() {
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun getCount() = viewList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = viewList[position]
        container.addView(view)
        return view
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // all pages are removed and added again.
        return POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
