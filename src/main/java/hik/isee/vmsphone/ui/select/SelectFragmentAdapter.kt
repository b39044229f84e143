/*
 * Supplies the fragments and titles for the resource-selection pager, one page per
 * LocalFragmentTag in tagList, in list order. The single flag picks the Single variants of the
 * recent, collect and region pages, while the view page has only one fragment type. Fragments are
 * kept in fragmentCache keyed by tag type. isSameTag, indexOfTag and getTagAt let
 * FixedPagerAdapter match pages by tag.
 */
package hik.isee.vmsphone.ui.select

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.mellera.utils.ResourceUtils

import hik.isee.vmsphone.model.LocalFragmentTag
import hik.isee.vmsphone.model.LocalTagType
import hik.isee.vmsphone.ui.resource.collect.CollectFragment
import hik.isee.vmsphone.ui.resource.collect.single.SingleCollectFragment
import hik.isee.vmsphone.ui.resource.recent.RecentFragment
import hik.isee.vmsphone.ui.resource.recent.single.SingleRecentFragment
import hik.isee.vmsphone.ui.resource.region.RegionFragment
import hik.isee.vmsphone.ui.resource.region.single.SingleRegionFragment
import hik.isee.vmsphone.ui.resource.view.LocalViewFragment

/**
 * 资源选择页面适配器
 */
class SelectFragmentAdapter(
    fm: FragmentManager,
    private val single: Boolean,
    private val tagList: List<LocalFragmentTag>
) : FixedPagerAdapter(fm) {

    /**
     * Keyed by the LocalTagType string, so at most one fragment per type is held during this
     * adapter's lifetime.
     */
    private val fragmentCache: MutableMap<String, Fragment> = mutableMapOf()

    /**
     * Only the tag strings are compared, so two distinct LocalFragmentTag objects with the same
     * tag count as the same page, and two nulls do as well.
     */
    override fun isSameTag(oldTag: LocalFragmentTag?, newTag: LocalFragmentTag?): Boolean {
        return oldTag?.tag == newTag?.tag
    }

    /**
     * Relies on LocalFragmentTag equality and returns -1 when the tag is not in tagList.
     */
    override fun indexOfTag(t: LocalFragmentTag): Int {
        return tagList.indexOf(t)
    }

    override fun getTagAt(i: Int): LocalFragmentTag {
        // Throws IndexOutOfBoundsException for an index outside tagList.
        return tagList[i]
    }

    override fun getCount(): Int {
        return tagList.size
    }

    /**
     * Checks fragmentCache for the tag type before creating a fragment; a cached entry is returned
     * as it is, whatever the single flag.
     */
    override fun getItem(position: Int): Fragment {
        return when (tagList[position].tag) {
            LocalTagType.TYPE_RECENT -> {
                fragmentCache[LocalTagType.TYPE_RECENT] ?: if (single) {
                    SingleRecentFragment.newInstance()
                } else {
                    RecentFragment.newInstance()
                }.also {
                    fragmentCache[LocalTagType.TYPE_RECENT] = it
                }
            }
            LocalTagType.TYPE_COLLECT -> {
                fragmentCache[LocalTagType.TYPE_COLLECT] ?: if (single) {
                    SingleCollectFragment.newInstance()
                } else {
                    CollectFragment.newInstance()
                }.also {
                    fragmentCache[LocalTagType.TYPE_COLLECT] = it
                }
            }
            LocalTagType.TYPE_REGION -> {
                fragmentCache[LocalTagType.TYPE_REGION] ?: if (single) {
                    SingleRegionFragment.newInstance()
                } else {
                    RegionFragment.newInstance()
                }.also {
                    fragmentCache[LocalTagType.TYPE_REGION] = it
                }
            }
            LocalTagType.TYPE_VIEW -> {
                fragmentCache[LocalTagType.TYPE_VIEW] ?: LocalViewFragment.newInstance().also {
                    fragmentCache[LocalTagType.TYPE_VIEW] = it
                }
            }
            else -> {
                (fragmentCache[LocalTagType.TYPE_RECENT] ?: if (single) {
                    // An unrecognised tag falls back to the recent page and shares the TYPE_RECENT
                    // cache slot, so it can return the same instance as a recent tab.
                    SingleRecentFragment.newInstance()
                } else {
                    RecentFragment.newInstance()
                }.also {
                    fragmentCache[LocalTagType.TYPE_RECENT] = it
                })
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Unknown tags get the recent title, matching the fallback in getItem.
        return when (tagList[position].tag) {
            LocalTagType.TYPE_RECENT -> ResourceUtils.getString(hik.isee.vmsphone.R.string.isecurephone_vms_recent_name)
            LocalTagType.TYPE_COLLECT -> ResourceUtils.getString(hik.isee.vmsphone.R.string.isecurephone_vms_collect_name)
            LocalTagType.TYPE_REGION -> ResourceUtils.getString(hik.isee.vmsphone.R.string.isecurephone_vms_region_name)
            LocalTagType.TYPE_VIEW -> ResourceUtils.getString(hik.isee.vmsphone.R.string.isecurephone_vms_view_resource_name)
            else -> ResourceUtils.getString(hik.isee.vmsphone.R.string.isecurephone_vms_recent_name)
        }
    }
}
