/*
 * Supplies the search result pages from the fragment and title lists that SearchActivity owns and
 * refills. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
 * state.
 */
package hik.bussiness.isms.personmanagephone.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

class SearchPagerAdapter(fragmentManager: FragmentManager, private val fragments: List<Fragment>,
                         private val titles: List<String>)
    : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A title list shorter than the fragment list yields an empty title rather than an index
        // error.
        if (position >= titles.size) {
            return ""
        }
        return titles[position]
    }

    override fun getItemPosition(`object`: Any): Int {
        // Every page counts as removed on notifyDataSetChanged, so rebuilt fragments replace the
        // old ones even at the same position.
        return PagerAdapter.POSITION_NONE
    }
}
