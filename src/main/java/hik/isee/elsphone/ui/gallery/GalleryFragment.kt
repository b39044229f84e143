/*
 * Shows a swipeable pager of photos taken from fragment arguments, one PhotoFragment per page,
 * with a back button and an "n/total" label. The arguments are read lazily into photos and
 * position, then copied into mediaList once in onCreate. mediaList backs both the adapter count
 * and the label. The label is set once after setup and again on each page selection.
 */
package hik.isee.elsphone.ui.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import hik.isee.elsphone.R
import hik.isee.elsphone.databinding.ElsFragmentGalleryBinding
import hik.isee.elsphone.model.PhotoInfo
import java.text.MessageFormat

class GalleryFragment : Fragment() {

    companion object {
        const val ARG_PHOTOS = "fragment_args_photos"
        const val ARG_POSITION = "fragment_args_position"


        //继承连的fragment需要初始化参数到bundle里  且包装成静态工厂方法方便调用
        fun newInstance(bundle: Bundle?): Fragment {
            return GalleryFragment().apply {
                arguments = bundle
            }
        }
    }

    private val photos: ArrayList<PhotoInfo>? by lazy { arguments?.getParcelableArrayList<PhotoInfo>(ARG_PHOTOS) }
    /**
     * A null bundle and a missing key both give 0, the first page.
     */
    private val position: Int by lazy { arguments?.getInt(ARG_POSITION) ?: 0 }

    private lateinit var mediaList: Array<PhotoInfo>

    private lateinit var binding: ElsFragmentGalleryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is retained across configuration changes, so onCreate and the mediaList
        // copy are not redone.
        setRetainInstance(true)

        mediaList = photos?.toTypedArray() ?: emptyArray()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.els_fragment_gallery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ElsFragmentGalleryBinding.bind(view)

        binding.backButton.setOnClickListener {
            requireActivity().finish()
        }

        binding.photoViewPager.apply {
            offscreenPageLimit = 4
            // The adapter goes in before currentItem because ViewPager ignores a current item
            // while it has no adapter or no pages.
            adapter = MediaPagerAdapter(childFragmentManager)
            currentItem = position //滑动到pos页面
            pageMargin = resources.getDimension(R.dimen.els_size_16dp).toInt()
        }

//        初始化后要设定一次
        setPageIndexText(position, mediaList.size)
        binding.photoViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // This position is the newly selected page and shadows the starting position property.
            override fun onPageSelected(position: Int) {
                setPageIndexText(position, mediaList.size)
            }
        })
    }

    private fun setPageIndexText(index: Int, length: Int) {
        // index is zero-based, so page 0 of 5 reads "1/5".
        binding.pagerIndexText.text = MessageFormat.format("{0}/{1}", index + 1, length)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Only the visible page's fragment is resumed; the state adapter destroys page fragments
     * beyond offscreenPageLimit and keeps their saved state.
     */
    inner class MediaPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return mediaList.size
        }

        /**
         * 只显示当前
         * 使用POSITION_NONE，viewpager在notifyDataSetChanged中destroy掉所有view子项，再逐个create出来
         */
        override fun getItemPosition(obj: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun getItem(position: Int): Fragment {

            // Each call builds a fresh PhotoFragment for that photo.
            return PhotoFragment.newInstance(mediaList[position])
        }

    }
}
