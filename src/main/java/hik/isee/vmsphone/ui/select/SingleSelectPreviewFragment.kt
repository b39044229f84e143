/*
 * This is the single-select form of the tabbed preview picker. It shares the activity-scoped
 * SelectPreviewViewModel but reads singleTags and singleTagLoaded and loads with
 * loadSingleTagList. The title bar's left button resets the preview, and its right button opens
 * search with true. Selecting a page refreshes a SingleRecentFragment or ends a
 * SingleCollectFragment's refresh. The licence overlay, tag load and reload on tag change run in
 * the same order as on the multi-select page.
 */
package hik.isee.vmsphone.ui.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import hik.common.hui.button.widget.HUITextButton
import hik.isee.basic.base.BaseFragment
import hik.isee.basic.widget.LoadingUtil
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentSingleSelectPreviewBinding
import hik.isee.vmsphone.ui.resource.collect.single.SingleCollectFragment
import hik.isee.vmsphone.ui.resource.recent.single.SingleRecentFragment
import hik.isee.vmsphone.widget.livedata.ChangeTagLiveData
import hik.isee.vmsphone.widget.livedata.LicenceLimitLiveData

class SingleSelectPreviewFragment : BaseFragment() {
    private val viewModel by activityViewModels<SelectPreviewViewModel> { VmsModelFactory() }
    private lateinit var binding: VmsFragmentSingleSelectPreviewBinding
    private lateinit var fragmentAdapter: SelectFragmentAdapter
    companion object {
        fun newInstance(): SingleSelectPreviewFragment {
            return SingleSelectPreviewFragment()
        }
    }

    /**
     * Back press resets the shared preview state rather than leaving this fragment.
     */
    override fun onBackPressed() {
        viewModel.resetPreview()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VmsFragmentSingleSelectPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only a visible instance takes back presses, so a hidden one leaves them to the fragment
        // shown over it.
        setBackPressEnabled(!hidden)
    }

    override fun initView(view: View) {

        // titleBar
        val leftTbp = binding.titleBar.leftRegion
        leftTbp.leftIconButton.setOnClickListener {
            viewModel.resetPreview()
        }
        val rightTbp = binding.titleBar.rightRegion
        rightTbp.leftIconButton.setOnClickListener {
            viewModel.openSearch(true)
        }

        val list = viewModel.singleTags
        // The adapter is built from singleTags with the flag set to true, so its pages differ from
        // the multi-select list.
        fragmentAdapter = SelectFragmentAdapter(childFragmentManager, true, list)

        binding.resourceViewPager.adapter = fragmentAdapter
        // Three pages on each side of the current one stay alive while switching tabs.
        binding.resourceViewPager.offscreenPageLimit = 3
        // Binds tab titles to the adapter set just above, so the adapter must be assigned first.
        binding.tabLayout.setupWithViewPager(binding.resourceViewPager)
        binding.resourceViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // A page that is not yet added is skipped. A recent page reloads its data, while a
            // collect page only ends its refresh.
            override fun onPageSelected(position: Int) {
                val pageItem = fragmentAdapter.getItem(position)

                if (!pageItem.isAdded){
                    return
                }

                if (pageItem is SingleRecentFragment) {
                    pageItem.refreshData()
                } else if (pageItem is SingleCollectFragment) {
                    pageItem.finishRefresh()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // The stub is inflated directly here, and the overlay's visibility is set only by the
        // observer below.
        val licenseLimitLayout: View = binding.licenceLimitStub.inflate()
        // Bound to the activity's lifecycle. Each result hides any loading dialog, toggles the
        // overlay and rebinds its retry button, which shows a loading message and rechecks the
        // licence.
        LicenceLimitLiveData.instance.observe(requireActivity()){ isLimit ->
            LoadingUtil.dismiss()
            licenseLimitLayout.visibility = if (isLimit) View.VISIBLE else View.GONE
            val limitButton =
                licenseLimitLayout.findViewById<HUITextButton>(R.id.limitRefreshView)
            limitButton.setOnClickListener {
                LoadingUtil.showWithMessage(requireActivity(),R.string.isecurephone_vms_limit_refresh_button)
                viewModel.checkLicenceLimit()
            }
        }
        viewModel.checkLicenceLimit()

        // Starts loading the single-select tags, and the pager updates once singleTagLoaded turns
        // true.
        viewModel.loadSingleTagList()

        // 标签加载完成后刷新各页
        viewModel.singleTagLoaded.observe(this) { loaded ->
            if (loaded) {
                fragmentAdapter.notifyDataSetChanged()
            }
        }

        // 标签变更后重新加载
        ChangeTagLiveData.instance.observe(this) { change ->
            if (!change) return@observe

            // Reloads only on a true change, and the pages then update through the singleTagLoaded
            // observer.
            viewModel.loadSingleTagList()
        }
    }
}
