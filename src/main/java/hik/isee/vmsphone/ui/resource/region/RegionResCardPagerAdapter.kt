/*
 * Pages a fixed list of views, adding the view at a position when it is instantiated and removing
 * it when it is destroyed. Returning POSITION_NONE makes notifyDataSetChanged rebuild every page.
 */
package hik.isee.vmsphone.ui.resource.region

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

/**
 * 区域卡片加载适配器
 */
class RegionResCardPagerAdapter(viewList: List<View>) : PagerAdapter() {

    private val views: List<View> = viewList

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View?)
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // This is an identity check, because instantiateItem returns the view itself as the page
        // key.
        return view === obj
    }

}
