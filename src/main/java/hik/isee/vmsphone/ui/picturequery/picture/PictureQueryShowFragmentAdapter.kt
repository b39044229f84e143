/*
 * Supplies a pager with one PictureQueryShowFragment per camera resource, in list order. Each page
 * is built by newInstance from the resource at its position, and only the page currently shown is
 * moved to the resumed state.
 */
package hik.isee.vmsphone.ui.picturequery.picture

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import hik.isee.resource.manage.vms.model.CaptureResourceBean

class PictureQueryShowFragmentAdapter(fragmentManager: FragmentManager, cameraResources: List<CaptureResourceBean>) :
    FragmentPagerAdapter(fragmentManager,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val mCameraResources: List<CaptureResourceBean> = cameraResources

    override fun getItem(position: Int): Fragment {
        return PictureQueryShowFragment.newInstance(mCameraResources[position])
    }

    override fun getCount(): Int {
        return mCameraResources.size
    }
}
