/*
 * Supplies ViewPager pages from a LocalPicture list: PICTURE items get a FileImagesFragment, and
 * every other type gets a PlayFileFragment. Only the current page is resumed. setPictures swaps
 * the list, and because getItemPosition always returns POSITION_NONE, every page is recreated
 * after each change, so removed items disappear.
 */
package hik.isee.gallery.ui.image

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import hik.isee.gallery.model.LocalPicture
import hik.isee.gallery.model.LocalPicture.ImageType
import hik.isee.gallery.ui.video.PlayFileFragment

class ImageAdapter(fm: FragmentManager, imageList: List<LocalPicture>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Holds whatever list the caller passes, without copying it.
     */
    private var pictures: List<LocalPicture>
    fun setPictures(pictures: List<LocalPicture>) {
        this.pictures = pictures
        notifyDataSetChanged()
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
        val picture = pictures[position]
        return if (picture.type != ImageType.PICTURE) {
            PlayFileFragment.newInstance(picture)
        } else {
            FileImagesFragment.newInstance(picture)
        }
    }

    override fun getCount(): Int {
        return pictures.size
    }

    init {
        pictures = imageList
    }
}
