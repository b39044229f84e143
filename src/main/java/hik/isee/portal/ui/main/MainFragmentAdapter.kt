/*
 * Pager adapter that serves a prebuilt fragment list by position; only the current page's fragment
 * gets resumed. fm must be non-null or construction throws.
 */
package hik.isee.portal.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class MainFragmentAdapter(fm: FragmentManager?, private val fragmentList: List<Fragment>) : FragmentStatePagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

  override fun getItem(position: Int): Fragment {
    return fragmentList[position]
  }

  override fun getCount(): Int {
    return fragmentList.size
  }
}
