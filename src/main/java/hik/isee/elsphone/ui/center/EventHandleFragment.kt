/*
 * Shows the event-handling screen: five event lists in a ViewPager2, one per handle status, with
 * tab titles taken from string resources. The fragment shares EventCenterViewModel with its
 * activity. When the view model's load succeeds, it either builds the tabs from a blank
 * FilterParam (if ElsGlobals.enabled) or hides the list and shows the license view. Each value
 * emitted by filterParams rebuilds the tabs and pager and switches the filter icon. The binding is
 * set in onViewCreated, which runs before onActivityCreated registers the observers that use it.
 */
package hik.isee.elsphone.ui.center

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.MarginPageTransformer
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.mellera.utils.ResourceUtils
import hik.isee.basic.annotation.PageEnd
import hik.isee.basic.annotation.PageStart
import hik.isee.elsphone.ElsGlobals
import hik.isee.elsphone.R
import hik.isee.elsphone.ViewModelFactory
import hik.isee.elsphone.databinding.ElsFragmentEventHandleBinding
import hik.isee.elsphone.model.FilterParam
import hik.isee.elsphone.repository.Result
import hik.isee.elsphone.ui.center.filter.FilterFragment
import hik.isee.elsphone.ui.center.list.EventListFragment

class EventHandleFragment : Fragment() {

    /**
     * Scoped to the activity, so any fragment of that activity using the same instance sees the
     * same filterParams and loadingState.
     */
    private val viewModel: EventCenterViewModel by activityViewModels { ViewModelFactory }
    private lateinit var binding: ElsFragmentEventHandleBinding
    /**
     * Kept so each rebuild can detach the previous mediator before attaching a new one.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Index order matters: positions 0 to 4 hold handleStatus 0, 1, 2, 3 and -1, matching the five
     * titles in setupViewPager, and the adapter reads this list by position.
     */
    val tabList = ArrayList<FilterParam>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.els_fragment_event_handle, container, false)
    }

    @PageStart("elsphone_dispose")
    override fun onResume() {
        super.onResume()
    }

    @PageEnd("elsphone_dispose")
    override fun onPause() {
        super.onPause()
    }


    @SuppressWarnings("MagicNumber")
    private fun setupViewPager() {
        // A fresh adapter on every call makes the pager recreate its pages from the current
        // tabList.
        val pagerAdapter = StateFragmentPagerAdapter(this)

        //两个页面之间的间隙
        val itemMargin = SizeUtils.dp2px(ResourceUtils.getDimension(R.dimen.els_size_16dp))
        binding.viewPager2.apply {
            setPageTransformer(MarginPageTransformer(itemMargin))
            adapter = pagerAdapter
            // Keeps up to two pages on each side of the current one alive.
            offscreenPageLimit = 2
        }
        // Without detaching, the old mediator would stay attached to the same TabLayout and
        // ViewPager2.
        tabLayoutMediator?.detach()
        // The title list has exactly five entries indexed by position, so tabList must never hold
        // more than five items.
        tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager2) { tab, position ->
            tab.text = listOf(
                ResourceUtils.getString(R.string.elsphone_event_todo_name),
                ResourceUtils.getString(R.string.elsphone_event_handing_name),
                ResourceUtils.getString(R.string.elsphone_event_wait_approval_name),
                ResourceUtils.getString(R.string.elsphone_event_approved_name),
                ResourceUtils.getString(R.string.elsphone_event_all_name)
            )[position]
        }.also { it.attach() }

        val language = LanguageUtils.getContextLanguage(requireContext())
        // Chinese titles get fixed, equal-width tabs; other languages use auto mode, which can
        // switch to scrollable tabs when titles are long.
        if (language.language == "zh") {
            binding.tabLayout.tabMode = TabLayout.MODE_FIXED
        } else {
            binding.tabLayout.tabMode = TabLayout.MODE_AUTO
        }
    }

    /**
     * Inner, so createFragment and getItemCount read the outer tabList directly rather than
     * holding their own copy.
     */
    inner class StateFragmentPagerAdapter(parent: Fragment) : FragmentStateAdapter(parent) {

        override fun createFragment(position: Int): Fragment {
            return EventListFragment.newInstance(tabList[position])
        }

        override fun getItemCount(): Int {
            return tabList.size
        }
    }

    /**
     * True only when every filter criterion is null or empty; handleStatus and eventHandle are not
     * checked, so the per-tab copies made in populateTabs do not affect the result.
     */
    private fun isFilterEmpty(param: FilterParam): Boolean {
        return param.let {
            it.startTime == null && it.endTime == null
                    && it.eventLevel == null
                    && it.ability.isNullOrEmpty() && it.eventRuleId.isNullOrEmpty() &&
                    it.ability.isNullOrEmpty()
                    && it.resName.isNullOrEmpty()
                    && it.remark.isNullOrEmpty()
        }
    }

    private fun populateTabs(filterParam: FilterParam) {
        tabList.clear()
        // copy() keeps the incoming filter's criteria, and apply changes only the copy, so the
        // passed filterParam itself is not modified.
        filterParam.copy().apply {
            handleStatus = 0
            eventHandle = true
        }.also { tabList.add(it) }

        filterParam.copy().apply {
            handleStatus = 1
            eventHandle = true
        }.also { tabList.add(it) }

        filterParam.copy().apply {
            handleStatus = 2
            eventHandle = true
        }.also { tabList.add(it) }

        filterParam.copy().apply {
            handleStatus = 3
            eventHandle = true
        }.also { tabList.add(it) }

        filterParam.copy().apply {
            // -1 goes with the last title, the "all" tab.
            handleStatus = -1
            eventHandle = true
        }.also { tabList.add(it) }

        setupViewPager()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Only a Success state changes the UI; every other state is ignored.
        viewModel.refresh()
        viewModel.loadingState.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    if (ElsGlobals.enabled) {
                        binding.filterButton.visibility = View.VISIBLE
                        binding.listGroup.visibility = View.VISIBLE
                        binding.licenseView.visibility = View.GONE
                        // A default FilterParam is used here, so the tabs start with no criteria.
                        val filterParam = FilterParam()
                        populateTabs(filterParam)
                    } else {
                        binding.filterButton.visibility = View.GONE
                        binding.listGroup.visibility = View.GONE
                        binding.licenseView.visibility = View.VISIBLE
                    }
                }

                else -> Unit
            }
        }


        // Every emission rebuilds all five tabs and the pager; the icon switches to the selected
        // drawable when any criterion is set.
        viewModel.filterParams.observe(viewLifecycleOwner) { filterParam ->
            if (isFilterEmpty(filterParam)) {
                binding.filterButton.setImageResource(R.drawable.els_ic_common_filter_24)
            } else {
                binding.filterButton.setImageResource(R.drawable.els_skin_ic_common_filter_24_selected)
            }
            populateTabs(filterParam)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bind is used because onCreateView already inflated the layout; the lateinit binding must
        // be assigned here before any observer touches it.
        binding = ElsFragmentEventHandleBinding.bind(view)

        binding.backButton.setOnClickListener {
            requireActivity().finish()
        }

        // FilterFragment is added over the activity's content view and pushed onto the back stack,
        // so Back removes it. apply sets eventHandle on the view model's own filterParam object
        // before it is passed in.
        binding.filterButton.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction().run {
                add(
                    android.R.id.content,
                    FilterFragment.newInstance(viewModel.filterParam.apply {
                        eventHandle = true
                    }),
                    "FilterFragment"
                )
                addToBackStack("FilterFragment")
                commit()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
