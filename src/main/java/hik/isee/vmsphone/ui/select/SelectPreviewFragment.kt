/*
 * Shows a tabbed ViewPager of resource lists built from tag data held by an activity-scoped
 * SelectPreviewViewModel, so other fragments of the same activity share that state. initView wires
 * the header buttons to the view model, builds the adapter from viewModel.tags and refreshes the
 * selected page after each swipe. It then starts a licence check and a tag load. The tagsLoaded
 * signal re-binds the pages, ChangeTagLiveData triggers a reload, and LicenceLimitLiveData shows
 * or hides a limit overlay.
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
import hik.isee.vmsphone.databinding.VmsFragmentSelectPreviewBinding
import hik.isee.vmsphone.ui.resource.collect.CollectFragment
import hik.isee.vmsphone.ui.resource.recent.RecentFragment
import hik.isee.vmsphone.ui.resource.view.LocalViewFragment
import hik.isee.vmsphone.widget.livedata.ChangeTagLiveData
import hik.isee.vmsphone.widget.livedata.LicenceLimitLiveData

/**
 * 选择预览页
 */
class SelectPreviewFragment : BaseFragment() {
    /**
     * Scoped to the host activity, so any fragment in that activity using activityViewModels with
     * this type gets the same instance and shares its tags and preview state.
     */
    private val viewModel by activityViewModels<SelectPreviewViewModel> { VmsModelFactory() }
    private lateinit var binding: VmsFragmentSelectPreviewBinding
    private lateinit var fragmentAdapter: SelectFragmentAdapter
    /**
     * A ViewStub can be inflated only once, so lazy inflates it on first access and every later
     * access reuses that view.
     */
    private val licenseLimitLayout by lazy { binding.licenceLimitStub.inflate() }

    companion object {
        fun newInstance(): SelectPreviewFragment {
            return SelectPreviewFragment()
        }
    }

    /**
     * Back press resets the shared preview state instead of popping this fragment, the same call
     * the back image makes.
     */
    override fun onBackPressed() {
        viewModel.resetPreview()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VmsFragmentSelectPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Back handling follows visibility, so a hidden instance does not take back presses.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        setBackPressEnabled(!hidden)
    }

    override fun initView(view: View) {

        binding.backImage.visibility = View.VISIBLE
        binding.backImage.setOnClickListener { viewModel.resetPreview() }
        binding.searchImage.setOnClickListener { viewModel.openSearch() }
        binding.sortButton.setOnClickListener { com.mellera.router.Router.start(context, "/vmsphone/sortTag") }

        val list = viewModel.tags
        // Pages come from the view model's tag list, and the flag is false here, while the
        // single-select page passes true.
        fragmentAdapter = SelectFragmentAdapter(childFragmentManager, false, list)

        binding.resourceViewPager.adapter = fragmentAdapter
        // Keeps four pages on each side of the current one alive while switching tabs.
        binding.resourceViewPager.offscreenPageLimit = 4
        binding.resourceViewPager.addOnPageChangeListener(object:ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Refreshes the newly selected page by its type, and skips a fragment that is not yet
            // added so no refresh call reaches it.
            override fun onPageSelected(position: Int) {
                val pageItem =
                    fragmentAdapter.getItem(position)

                if (!pageItem.isAdded){
                    return
                }

                if (pageItem is CollectFragment) {
                    pageItem.autoRefresh()
                } else if (pageItem is RecentFragment) {
                    pageItem.refreshData()
                } else if (pageItem is LocalViewFragment) {
                    pageItem.refreshList()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Tab titles come from the pager's adapter, so this runs after the adapter is set.
        binding.tabLayout.setupWithViewPager(binding.resourceViewPager)

        licenseLimitLayout.visibility = View.GONE
        // Observed with the activity as lifecycle owner, not this fragment. Each result hides any
        // loading dialog, toggles the overlay and rebinds the retry button, which shows a loading
        // message and rechecks the licence.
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
        // Starts the first licence check, and the overlay stays hidden until a limit is reported.
        viewModel.checkLicenceLimit()

        viewModel.loadTagList()

        // 标签加载完成后刷新各页
        viewModel.tagsLoaded.observe(this) { loaded ->
            if (loaded) {
                // Makes the pager re-query the adapter once tags have loaded, and a false value
                // leaves the pages as they are.
                fragmentAdapter.notifyDataSetChanged()
            }
        }

        // 标签变更后重新加载
        ChangeTagLiveData.instance.observe(this) { change ->
            if (!change) return@observe

            // Only a true change reloads, and the new list reaches the pager through the
            // tagsLoaded observer above.
            viewModel.loadTagList()
        }
    }
}
