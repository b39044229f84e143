/*
 * Serves the search result pages to a ViewPager from lists owned by the caller, so changing those
 * lists and notifying changes the tabs; only the current page is resumed.
 */
package hik.isee.dmphone.ui.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

class SearchPagerAdapter(
    fragmentManager: FragmentManager,
    list: List<Fragment>,
    titleList: List<String>
) : FragmentStatePagerAdapter(
    fragmentManager,
    FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {
    /**
     * Keeps the caller's list reference, not a copy, so later in-place edits are seen.
     */
    private val mFragmentList: List<Fragment> = list
    private val mTitleList: List<String> = titleList

    override fun getCount(): Int {
        // 返回Tab的个数
        return mFragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        // 返回Tab所对应的Fragment
        return mFragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // 返回Tab的名字
        if (position >= mTitleList.size) {
            return ""
        }
        return mTitleList[position]
    }

    /**
     * Every existing page is treated as gone, so all are rebuilt through getItem on each notify.
     */
    override fun getItemPosition(`object`: Any): Int {
        // 刷新ViewPager数据
        return PagerAdapter.POSITION_NONE
    }

}
