package hik.isee.vmsphone.ui.select

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import hik.isee.vmsphone.model.LocalFragmentTag

/**
 * Pager adapter whose pages are tied to their tab tag rather than to their position: when the tags are reordered
 * and notifyDataSetChanged() runs, each page moves to its tag's new position, and a page whose tag is gone is removed.
 */
abstract class FixedPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val pageTags = HashMap<Any, LocalFragmentTag>()

    abstract fun isSameTag(oldTag: LocalFragmentTag?, newTag: LocalFragmentTag?): Boolean

    abstract fun indexOfTag(t: LocalFragmentTag): Int

    abstract fun getTagAt(i: Int): LocalFragmentTag

    override fun getItemId(position: Int): Long = getTagAt(position).tag.hashCode().toLong()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = super.instantiateItem(container, position)
        pageTags[page] = getTagAt(position)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
        pageTags.remove(page)
        super.destroyItem(container, position, page)
    }

    override fun getItemPosition(page: Any): Int {
        val tag = pageTags[page] ?: return PagerAdapter.POSITION_NONE
        val index = indexOfTag(tag)
        return if (index >= 0 && isSameTag(tag, getTagAt(index))) index else PagerAdapter.POSITION_NONE
    }
}
