/*
 * Builds the door-control center screen, connecting the main, favourites, recent, region-card and
 * search views to this fragment and to one another. Views are bound in onCreateView, and then
 * onActivityCreated subscribes to three shared refresh LiveData singletons whose values are pushed
 * into the matching views while the view lifecycle lasts. The title bar height is animated between
 * 44dp and 0 as the favourites sheet and region cards open and close. Back presses go to the
 * favourites sheet, then search, then region cards, and finish the activity only when none of them
 * consumes the press. Main-door status polling is switched on in onResume and off in onStop.
 */
package hik.isee.acsphone.ui.center

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hik.common.hi.core.function.datastatistics.HiDataStatistics
import hik.isee.acsphone.R
import hik.isee.acsphone.databinding.AcsphoneFragmentAcsCenterBinding
import hik.isee.acsphone.repository.livedata.CollectRefreshLiveData
import hik.isee.acsphone.repository.livedata.MainRefreshLiveData
import hik.isee.acsphone.repository.livedata.RecentRefreshLiveData
import hik.isee.acsphone.ui.collect.AcsCollectDoorView
import hik.isee.acsphone.ui.main.AcsMainDoorView
import hik.isee.acsphone.ui.recent.AcsRecentDoorView
import hik.isee.acsphone.ui.resource.RegionResCardPagerView
import hik.isee.acsphone.ui.search.SearchView
import hik.isee.acsphone.util.AcsphoneUtils
import hik.isee.acsphone.widget.NavBarHeightAnimation
import hik.isee.acsphone.widget.bottomsheet.ViewPagerBottomSheetBehavior
import hik.isee.basic.annotation.LogEvent
import hik.isee.basic.annotation.PageEnd
import hik.isee.basic.annotation.PageStart
import hik.isee.basic.base.BaseFragment
import me.jessyan.autosize.utils.AutoSizeUtils

class AcsCenterFragment : BaseFragment(), AcsMainDoorView.OnAddResourceClickListener {
    /**
     * Assigned in onCreateView, so any access before that, including from observers, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: AcsphoneFragmentAcsCenterBinding

    companion object {
        fun create(): AcsCenterFragment {
            return AcsCenterFragment()
        }
    }

    /**
     * Must run after onCreateView, because both binding and viewLifecycleOwner exist only from
     * then on; observers are removed automatically when the view is destroyed.
     */
    private fun observeLiveData() {
        RecentRefreshLiveData.getInstance().observe(
            viewLifecycleOwner,
            androidx.lifecycle.Observer {
                // Null values are ignored, so posting null to any of these LiveData leaves the
                // views as they are.
                it?.run {
                    binding.recentDoorView.loadDoors(it)
                }
            }
        )

        CollectRefreshLiveData.getInstance()
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer {
                // A favourites change updates both the main door's status and the favourites list,
                // because the two show overlapping doors.
                it?.run {
                    binding.mainDoorView.refreshDoorStatus()
                    binding.collectDoorView.refreshDoors(it)
                }
            })

        MainRefreshLiveData.getInstance()
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer {
                it?.run {
                    binding.mainDoorView.setDoor(it)
                }
            })
    }

    private fun animateTitleBar(show: Boolean) {
        // The visible height is 44dp converted to pixels, for example 132 px at density 3; hiding
        // collapses the bar to 0.
        val targetHeight = if (show) {
            AutoSizeUtils.dp2px(requireContext(), 44f)
        } else {
            0
        }
        val animation = NavBarHeightAnimation(binding.titleBar, targetHeight)
        animation.duration = 300
        binding.titleBar.startAnimation(animation)
    }

    /**
     * Callback from AcsMainDoorView: collapses the title bar and opens the region cards, the same
     * as tapping the region entry.
     */
    override fun onAddResourceClick() {
        animateTitleBar(false)
        binding.regionCardView.show()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        HiDataStatistics.getInstance().logEvent(context, "AcsphoneControl")
        observeLiveData()
    }

    /**
     * Each handler returns true when it consumed the press, so the order of the checks sets
     * priority; the activity finishes only when all three return false.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (binding.collectDoorView.handleBackPress()) {
            return
        }

        if (binding.searchView.closeSearch()) {
            return
        }

        if (binding.regionCardView.hide()) {
            return
        }
        requireActivity().finish()
    }

    @LogEvent("AcsphoneControl")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AcsphoneFragmentAcsCenterBinding.inflate(inflater, container, false)

        // In dark mode a different left-arrow icon is used.
        if (AcsphoneUtils.isDarkMode(requireContext())) {
            binding.titleBar
                .leftRegion
                .leftIconButton
                .setLeftIcon(R.drawable.acsphone_ic_arrow_sm_left_w_black_24)
        }

        // The title bar's back arrow runs through the same consume-or-finish chain as a system
        // back press.
        binding.titleBar.leftRegion.leftIconButton.setOnClickListener { onBackPressed() }

        binding.mainDoorView.bindViewModel(this)
        binding.mainDoorView.setOnAddResourceClick(this)
        binding.regionLayout.setOnClickListener { animateTitleBar(false) }

        // Reads the bottom-sheet behavior attached to collectDoorView so the view can control its
        // own sheet state.
        val bottomSheetDoorViewBehavior =
            ViewPagerBottomSheetBehavior.from(binding.collectDoorView)
                    as ViewPagerBottomSheetBehavior<AcsCollectDoorView>

        binding.collectDoorView.bindViewModel(this)
        binding.collectDoorView
            .setBehavior(bottomSheetDoorViewBehavior)
        // When the favourites sheet hides, the title bar is brought back.
        binding.collectDoorView.setOnHideListener(object : AcsCollectDoorView.OnHideListener {
            override fun onHide() {
                animateTitleBar(true)
            }
        })

        binding.collectLayout.setOnClickListener {
            animateTitleBar(false)
            binding.collectDoorView.expandAndRefresh()
        }

        binding.regionLayout.setOnClickListener {
            animateTitleBar(false)
            binding.regionCardView.show()
        }

        binding.regionCardView.bindViewModel(this)
        // The title bar is shown whenever the region cards are not VISIBLE, whether they are
        // INVISIBLE or GONE.
        binding.regionCardView.setOnVisibilityChangeListener(object :
            RegionResCardPagerView.VisibilityChangeListener {
            override fun onVisibilityChanged(visibility: Int) {
                animateTitleBar(visibility != View.VISIBLE)
            }
        })
        binding.regionCardView.setOnViewClickListener(object :
            RegionResCardPagerView.ViewClickListener {
            override fun onViewClicked(view: View) {
                binding.searchView.expandSearch()
            }
        })

        binding.recentDoorView.bindViewModel(this)
        // The empty-state layout is shown only when there are no recent doors.
        binding.recentDoorView.setOnShowRecentViewListener(object :
            AcsRecentDoorView.OnShowRecentViewListener {
            override fun onNotEmpty() {
                binding.acsRecentLayout.visibility = View.GONE
            }

            override fun onEmpty() {
                binding.acsRecentLayout.visibility = View.VISIBLE
            }
        })

        val bottomSheetBehavior =
            ViewPagerBottomSheetBehavior.from(binding.searchView)
                    as ViewPagerBottomSheetBehavior<SearchView>
        binding.searchView.setBehavior(bottomSheetBehavior)
        binding.searchView.bindViewModel(this)
        binding.searchView.setOnSearchResultListener(object : SearchView.OnSearchResultListener {
            override fun onSearchResult(hasResults: Boolean) {
                // The region card scroll is stopped only when results exist, searchView.curState
                // is not 5 and the cards are expanded; with no results nothing changes.
                if (hasResults && binding.searchView.curState != 5) {
                    if (binding.regionCardView.isExpanded()) {
                        binding.regionCardView.stopScrollLayout()
                    }
                }
            }
        })
        return binding.root
    }

    @PageStart("AcsphoneControl")
    override fun onResume() {
        super.onResume()
        // Polling is toggled with a View visibility constant: VISIBLE here and GONE in onStop, so
        // polling keeps running while the fragment is paused but not yet stopped.
        binding.mainDoorView.setPollingEnabled(View.VISIBLE)
    }

    @PageEnd("AcsphoneControl")
    override fun onStop() {
        super.onStop()
        binding.mainDoorView.setPollingEnabled(View.GONE)
    }
}
