/*
 * Serves pages and tab titles directly from the two lists it is handed, keeping references rather
 * than copies, so the activity's later edits take effect on its next notifyDataSetChanged.
 */
package hik.bussiness.isms.dmphone.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class SearchPagerAdapter(
        fragmentManager: FragmentManager,
        private val list: List<Fragment>,
        private val titleList: List<String>
        )
    : FragmentStatePagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount() = list.size

    override fun getPageTitle(position: Int): CharSequence? {
        // A position with no matching title returns an empty string instead of throwing.
        if (position >= titleList.size) {
            return ""
        }
        return titleList[position]
    }

    // 1. 在依赖数据改变的时候统一更新fragment数量
    // 2. 为了fragment重新刷新，返回重加载而不是更新
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
