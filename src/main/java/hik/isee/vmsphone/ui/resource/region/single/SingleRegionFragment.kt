/*
 * Runs a drill-down browser of regions. A card-style ViewPager holds one SingleRegionResListView
 * per level, and a path recycler above it shows the matching names. Pages (regionViews) and names
 * (regionCodes) live in the activity-scoped SingleRegionViewModel and are kept index-aligned. A
 * region click trims everything after the current page, appends a page and a name, and jumps to
 * the new page. Paging callbacks ask the view model for more data using the current page's parent
 * region and counters, and resource clicks go to SelectPreviewViewModel for playback.
 */
package hik.isee.vmsphone.ui.resource.region.single

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.mellera.utils.ResourceUtils
import hik.isee.basic.base.BaseFragment
import hik.isee.basic.widget.NoScrollViewPager
import hik.isee.basic.widget.cardpager.CardPageTransformer
import hik.isee.basic.widget.cardpager.CardScroller
import hik.isee.basic.widget.pathrecyclerview.PathRecyclerView
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentSingleRegionBinding
import hik.isee.vmsphone.model.RegionResourceBean
import hik.isee.vmsphone.ui.resource.region.RegionResCardPagerAdapter
import hik.isee.vmsphone.ui.resource.region.RegionResListView
import hik.isee.vmsphone.ui.select.SelectPreviewViewModel
import hik.isee.vmsphone.widget.livedata.ChangeRegionCollectLiveData
import hik.isee.vmsphone.widget.livedata.ShowResourceLiveData
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Listens to its own pager's page changes and receives load, refresh and click callbacks from
 * every list page it creates.
 */
class SingleRegionFragment : BaseFragment(), ViewPager.OnPageChangeListener,
    RegionResListView.RegionResListener {
    companion object {
        fun newInstance() = SingleRegionFragment()
    }

    /**
     * Both view models are activity-scoped, so their lists can outlive this fragment's view;
     * initView therefore clears them before building the root page.
     */
    private val viewModel: SingleRegionViewModel by activityViewModels { VmsModelFactory() }
    private val selectPreviewViewModel: SelectPreviewViewModel by activityViewModels { VmsModelFactory() }
    private lateinit var viewBinding: VmsFragmentSingleRegionBinding
    private lateinit var pageTransformer: CardPageTransformer
    private lateinit var regionResListAdapter: RegionResCardPagerAdapter
    /**
     * The page whose paging counters loadMore and refresh use; it is updated in onPageSelected and
     * onItemClick.
     */
    private lateinit var currentView: SingleRegionResListView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = VmsFragmentSingleRegionBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun initView(view: View) {
        // Selecting a name jumps the pager to the same index, which relies on names and pages
        // sharing indexes.
        viewBinding.regionNameRecycler.setRecyclerViewAdapterData(viewModel.regionCodes)
        viewBinding.regionNameRecycler.setOnItemSelectedListener(object :
            PathRecyclerView.OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                viewBinding.resourcePager.currentItem = position
            }
        })
        // 设置滑动监听
        viewBinding.resourcePager.addOnPageChangeListener(this)
        // 设置当前页面外 可缓存页面的个数
        viewBinding.resourcePager.offscreenPageLimit = 5
        // 创建PageTransformer
        pageTransformer = createPageTransformer()
        viewBinding.resourcePager.setPageTransformer(false, pageTransformer)
        // ViewPager滚动动画
        val scroller = CardScroller(context)
        scroller.setDuration(200)
        scroller.attachTo(viewBinding.resourcePager)

        // Old pages and names from an earlier view are dropped before the root page, which has no
        // parent region, is placed at index 0.
        viewModel.regionViews.clear()
        viewModel.regionCodes.clear()
        val rootListView = SingleRegionResListView(requireContext(), "preview", this)
        rootListView.refresh()
        viewModel.regionViews.add(rootListView)
        regionResListAdapter = RegionResCardPagerAdapter(viewModel.regionViews)
        viewBinding.resourcePager.adapter = regionResListAdapter
        // currentItem is 0 here, so currentView is the root page.
        currentView = viewModel.regionViews[viewBinding.resourcePager.currentItem]

        // The root title is appended at index 0, matching the root page.
        addRegionName(ResourceUtils.getString(R.string.isecurephone_vms_resource_title_resource_name))

        // 大小改变时，需要重新设置page位置
        viewBinding.resourcePager.setOnSizeChangedListener(object :
            NoScrollViewPager.OnSizeChangedListener {
            override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
                // Only real width changes after the first layout are handled. Posting to the root
                // view runs the transforms after the current layout pass.
                if (w != oldw && (oldw != 0)) {
                    viewBinding.root.post {
                        applyPageTransforms()
                    }
                }
            }
        })
        setBackPressEnabled(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.loadingState.observe(viewLifecycleOwner, Observer {
            if (it) {
                // Drops pages deeper than the shown one. For example, showing page 1 of pages
                // [0,1,2] leaves [0,1].
                trimPagesAfter(viewBinding.resourcePager.currentItem)
                applyPageTransforms()
            }
        })
        selectPreviewViewModel.hasRegions.observe(viewLifecycleOwner, Observer {
            // Index 0 is always the root page, so only its collect view is refreshed.
            viewModel.regionViews[0].refreshCollectView()
        })
        ChangeRegionCollectLiveData.getInstance().observe(viewLifecycleOwner) {
            if (it) {
                viewModel.regionViews[0].refreshCollectView()
            }
        }
    }

    private fun createPageTransformer(): CardPageTransformer {
        // Builds the card transformer with rotation 0 and offsets of 16dp (Y) and 25dp (X),
        // converted to pixels.
        return CardPageTransformer.builder()
            .enableEffects(98)
            .setRotation(0)
            .enableEffects(97)
            .setOffsetY(AutoSizeUtils.dp2px(requireContext(), 16f))
            .setOffsetX(AutoSizeUtils.dp2px(requireContext(), 25f))
            .build()
    }

    /**
     * 移除指定位置之后的页面
     */
    private fun trimPagesAfter(position: Int) {
        var needNotifyAdapter = false
        // Trace: with position 1 and size 3, subList(2,3) is cleared. If size ≤ position+1 or
        // position is -1, nothing is removed and the adapter is not notified.
        if (viewModel.regionViews.size > position + 1 && position > -1) {
            if (viewModel.regionViews.size > position + 1) {
                viewModel.regionViews.subList(position + 1, viewModel.regionViews.size).clear()
            }
            needNotifyAdapter = true
        }
        if (needNotifyAdapter) {
            regionResListAdapter.notifyDataSetChanged()
        }

        var needNotifyNames = false
        // Names are trimmed by the same rule, so both lists end with the same length when they
        // started aligned.
        if (viewModel.regionCodes.size > position + 1 && position > -1) {
            if (viewModel.regionCodes.size > position + 1) {
                viewModel.regionCodes.subList(position + 1, viewModel.regionCodes.size).clear()
            }
            needNotifyNames = true
        }
        if (needNotifyNames) {
            viewBinding.regionNameRecycler.adapter?.notifyDataSetChanged()
        }
    }

    private fun applyPageTransforms() {
        val currentIndex = viewBinding.resourcePager.currentItem
        // Skips the work when the pager index points past the page list.
        if (currentIndex >= viewModel.regionViews.size) {
            return
        }
        // The current page is first transformed with a near-zero negative position. The loop then
        // gives each earlier page offset index-currentIndex; for example, currentIndex 2 gives
        // pages 0,1,2 the positions -2,-1,0. Later pages are not touched.
        pageTransformer.transformPage(viewModel.regionViews[currentIndex], -0.0009999259f)

        (0..currentIndex).forEach { index ->
            val offset = index - currentIndex
            pageTransformer.transformPage(viewModel.regionViews[index], offset.toFloat())
        }
    }

    private fun addRegionName(name: String) {
        // The name lands at the same index as the page added just before it in onItemClick.
        viewModel.regionCodes.add(name)
        viewBinding.regionNameRecycler.adapter?.notifyDataSetChanged()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(position: Int) {
        currentView = viewModel.regionViews[viewBinding.resourcePager.currentItem]
        viewBinding.regionNameRecycler.smoothScrollToPosition(position)
    }

    override fun loadMore() {
        // The root page has no parent region, so loadMore does nothing there.
        val region = currentView.getParentRegion()
        if (region != null) {
            // Resource paging requests the current counter and then increments it, while region
            // paging increments first. After refresh both counters are 1, so the next load
            // requests resource page 1 or region page 2.
            if (currentView.loadResource) {
                viewModel.requestResByRegion(region.regionIndexCode, currentView.pageIndexOfResource, viewBinding.resourcePager.currentItem)

                currentView.pageIndexOfResource++
            } else {
                currentView.pageIndexOfRegion++
                viewModel.getRegionsByParent(
                    region.regionIndexCode,
                    currentView.pageIndexOfRegion,
                    true,
                    viewBinding.resourcePager.currentItem
                )
            }
        }
    }

    override fun refresh() {
        // Both counters restart at 1 so that later loadMore calls page forward from the first
        // page.
        currentView.pageIndexOfRegion = 1
        currentView.pageIndexOfResource = 1
        val region = currentView.getParentRegion()
        // On the root page, refresh only checks camera online state and region camera info instead
        // of loading child regions.
        if (viewBinding.resourcePager.currentItem == 0 && region == null) {
            selectPreviewViewModel.checkCameraOnline()
            viewModel.getRegionCameraOnlineInfo()
            return
        }
        if (region != null) {
            viewModel.getRegionsByParent(
                region.regionIndexCode,
                currentView.pageIndexOfRegion,
                true,
                viewBinding.resourcePager.currentItem
            )
        }
    }

    override fun onResourcesLoaded(resources: List<ResourceBean>) {
        // Hands the loaded resources to the preview view model as a mutable list for playback.
        selectPreviewViewModel.playResourceList(resources.toMutableList())
    }

    override fun onItemClick(item: RegionResourceBean) {
        // A region drills down one level. A resource is played. An item carrying both does both.
        item.regionBean?.let { region ->
            trimPagesAfter(viewBinding.resourcePager.currentItem)
            currentView = SingleRegionResListView(requireContext(), "preview", this)
            currentView.setParentRegion(region)
            viewModel.regionViews.add(currentView)
            regionResListAdapter.notifyDataSetChanged()
            addRegionName(region.name)
            // 跳到对应页面
            viewBinding.resourcePager.currentItem = viewModel.regionViews.size - 1
            // The page left behind is reset to transform position 0.
            if (viewBinding.resourcePager.currentItem > 0) {
                pageTransformer.transformPage(
                    viewModel.regionViews[viewBinding.resourcePager.currentItem - 1],
                    0f
                )
            }
            currentView.refresh()
        }
        item.resourceBean?.let {
            // Plays at the index held by ShowResourceLiveData, or at 0 when it holds no value.
            val curIndex = ShowResourceLiveData.getInstance().value ?: 0
            selectPreviewViewModel.playResourceAtPosition(it, curIndex)
        }
    }
}
