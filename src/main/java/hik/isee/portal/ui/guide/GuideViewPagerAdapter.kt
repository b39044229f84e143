package hik.isee.portal.ui.guide

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

/**
 *   ViewPager的数据适配器，以提供列表项的视图和管理视图的生命周期
 */
class GuideViewPagerAdapter(private val pages: List<View>?) : PagerAdapter() {

    // 获取ViewPager中的页面数量，这将基于pages列表的大小
    override fun getCount(): Int = pages?.size ?: 0

    // 检查视图是否与指定对象对应
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    // 实例化指定位置的页面
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // 将指定位置的页面视图添加到容器中
        container.addView(pages!![position])
        // 返回页面视图
        return pages[position]
    }

    // 销毁指定位置的页面
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // 从容器中移除指定位置的页面视图
        container.removeView(pages!![position])
    }

}
