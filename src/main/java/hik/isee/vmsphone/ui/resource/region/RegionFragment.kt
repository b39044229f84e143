/*
 * Shows a drill-down browser of regions and their resources as a stack of card pages in a
 * ViewPager, with a path bar of region names kept in step with those pages. Both lists live in the
 * activity-scoped RegionViewModel: regionList holds one RegionResListView per level and
 * regionIndexCodes holds the matching label, so a pager index is also an index into both lists.
 * Clicking a region on the current page trims deeper pages and pushes a new one, while the page's
 * refresh and loadMore callbacks turn its parent region and page counters into view-model
 * requests. The selection in resourceListLiveData drives the counter text and the preview, collect
 * and selection-dialog buttons.
 */
package hik.isee.vmsphone.ui.resource.region

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.mellera.utils.ResourceUtils
import hik.isee.basic.base.BaseFragment
import hik.isee.basic.widget.LoadingUtil
import hik.isee.basic.widget.NoScrollViewPager
import hik.isee.basic.widget.cardpager.CardPageTransformer
import hik.isee.basic.widget.cardpager.CardScroller
import hik.isee.basic.widget.pathrecyclerview.PathRecyclerView
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentRegionBinding
import hik.isee.vmsphone.model.RegionResourceBean
import hik.isee.vmsphone.ui.resource.region.detail.SelectResourceBottomDialog
import hik.isee.vmsphone.ui.select.SelectPreviewViewModel
import hik.isee.vmsphone.widget.livedata.ChangeRegionCollectLiveData
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * @description: 预览界面
 * 支持分组
 */
class RegionFragment :
    BaseFragment(),
    ViewPager.OnPageChangeListener,
    RegionResListView.RegionResListener {

    /**
     * Assigned in onCreateView, so it must not be read before that call.
     */
    private lateinit var viewBinding: VmsFragmentRegionBinding

    companion object {
        fun newInstance(): RegionFragment {
            return RegionFragment()
        }
    }

    /**
     * Activity-scoped, so these view models are shared with other fragments of the same activity
     * and outlive this fragment's view; initView clears the page and label lists it finds there.
     */
    private val regionViewModel: RegionViewModel by activityViewModels { VmsModelFactory() }
    private val selectPreviewViewModel: SelectPreviewViewModel by activityViewModels { VmsModelFactory() }
    /**
     * Built once in initView and reused by onItemClick and transformCurrentPage to place card
     * pages by hand, outside a scroll.
     */
    private lateinit var pageTransformer: CardPageTransformer
    private lateinit var regionResListAdapter: RegionResCardPagerAdapter

    /**
     * The page that loadMore, refresh and the preview-all button act on; onPageSelected and
     * onItemClick keep it equal to regionList at the pager's current item.
     */
    private lateinit var currentView: RegionResListView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = VmsFragmentRegionBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        /**
         * loading状态
         */
        regionViewModel.loadingLiveData.observe(viewLifecycleOwner, Observer { loading ->
            if (loading) {
                //  加载时清除当前界面以外的所有地域、设备数据和UI
                trimPagesAfter(viewBinding.resourcePager.currentItem)
                // After trimming, re-applies the card layout to the remaining pages so no page is
                // left in a stale position.
                this.transformCurrentPage()
            }
        })

        // An empty or null selection shows the preview-all button and hides the selection bar;
        // otherwise the bar shows with the selected count.
        regionViewModel.resourceListLiveData.observe(viewLifecycleOwner, Observer {
            if (it.isNullOrEmpty()) {
                viewBinding.previewAllText.visibility = android.view.View.VISIBLE
                viewBinding.selectControlLayout.visibility = android.view.View.GONE
            } else {
                viewBinding.previewAllText.visibility = android.view.View.GONE
                viewBinding.selectControlLayout.visibility = android.view.View.VISIBLE
                setSelectCountText(it.size)
            }
        })

        // Only the root page at index 0 shows the collect view; it exists because initView adds it
        // before any observer can fire.
        selectPreviewViewModel.hasRegions.observe(viewLifecycleOwner, Observer {
            val rootView = regionViewModel.regionList[0]
            rootView.updateCollectView()
        })

        ChangeRegionCollectLiveData.getInstance().observe(viewLifecycleOwner, Observer {
            if (it) {
                val rootView = regionViewModel.regionList[0]
                rootView.updateCollectView()
            }
        })

        viewBinding.resourcePager.setOnSizeChangedListener(object : NoScrollViewPager.OnSizeChangedListener {
            override fun onSizeChanged(w: Int, h: Int, oldWidth: Int, oldHeight: Int) {
                // oldWidth 0 is the first measure, so only a real width change re-lays the cards,
                // and the work is posted to run after the layout pass that uses the new size.
                if (w != oldWidth && oldWidth != 0) {
                    viewBinding.root.post(object : Runnable {
                        override fun run() {
                            transformCurrentPage()
                        }
                    })
                }
            }
        })

        this.setBackPressEnabled(false)
    }

    /**
     * 布置资源分组view和Fragment
     */
    override fun initView(contentView: android.view.View) {

        // The path bar shows regionIndexCodes, and selecting entry n jumps the pager to page n,
        // which relies on labels and pages sharing indices.
        viewBinding.regionNameRecycler.run {
            this.setRecyclerViewAdapterData(regionViewModel.regionIndexCodes)
            this.setOnItemSelectedListener(object : PathRecyclerView.OnItemSelectedListener {
                override fun onItemSelected(position: Int) {
                    viewBinding.resourcePager.setCurrentItem(position)
                }
            })
        }

        viewBinding.resourcePager.addOnPageChangeListener(this)
        /**
         * 将ViewPager的缓存视图数量增大到5
         */
        viewBinding.resourcePager.setOffscreenPageLimit(5)
        pageTransformer = this.createCardTransformer()
        viewBinding.resourcePager.setPageTransformer(false, pageTransformer)

        // Gives page switches a fixed scroll duration of 200 instead of the pager's default.
        val scroller = CardScroller(context)
        scroller.setDuration(200)
        scroller.attachTo(viewBinding.resourcePager)

        // Starting from empty lists makes the root page index 0 in regionList and the root label
        // index 0 in regionIndexCodes.
        regionViewModel.regionList.clear()
        regionViewModel.regionIndexCodes.clear()

        //第一个 显示全部 地域
        val firstRegionListView = RegionResListView(requireContext(), "preview", this)
        // The root page has no parentRegion, so a refresh of it at pager index 0 takes the root
        // branch in refresh().
        firstRegionListView.autoRefresh()
        regionViewModel.regionList.add(firstRegionListView)

        // Preview-all starts disabled on the root page; onPageSelected enables it for every page
        // above 0.
        viewBinding.previewAllText.isEnabled = false

        regionResListAdapter = RegionResCardPagerAdapter(regionViewModel.regionList)
        viewBinding.resourcePager.adapter = regionResListAdapter

        currentView = regionViewModel.regionList[viewBinding.resourcePager.currentItem]

        val resourceName = ResourceUtils.getString(R.string.isecurephone_vms_resource_title_resource_name)
        this.addRegionName(resourceName)

        // Plays every resource listed on the current page; does nothing while that page has none.
        viewBinding.previewAllText.setOnClickListener {
            val resList = currentView.resourceList
            if (resList.isNullOrEmpty()) {
                return@setOnClickListener
            }
            selectPreviewViewModel.playResourceList(resList)
        }

        // Previews the whole selection held in resourceListLiveData, showing a loading indicator
        // before the request.
        viewBinding.previewText.setOnClickListener {
            val allResList = regionViewModel.resourceListLiveData.value
            if (!allResList.isNullOrEmpty()) {
                LoadingUtil.show(requireActivity())
                selectPreviewViewModel.findRealPreviewData(allResList)
            }
        }

        viewBinding.collectAllText.setOnClickListener {
            val allResList = regionViewModel.resourceListLiveData.value
            if (!allResList.isNullOrEmpty()) {
                selectPreviewViewModel.showCollectSelect(allResList)
            }
        }

        viewBinding.showSelectResourceLayout.setOnClickListener {
            val allResList = regionViewModel.resourceListLiveData.value
            if (!allResList.isNullOrEmpty()) {
                // Each dialog callback replaces the selection with a mutable copy and updates the
                // empty flag; a confirm then fires the preview button and a play fires the collect
                // button, while a plain change only updates the selection.
                val dialog=SelectResourceBottomDialog.newInstance(allResList, object : SelectResourceBottomDialog.SelectionListener {
                    override fun onSelectionConfirmed(isEmpty: Boolean, selectedResources: List<ResourceBean>) {
                        regionViewModel.resourceListLiveData.value = selectedResources.toMutableList()
                        regionViewModel.emptyStateLiveData.value = isEmpty
                        viewBinding.previewText.performClick()
                    }

                    override fun onSelectionPlayed(isEmpty: Boolean, selectedResources: List<ResourceBean>) {
                        regionViewModel.resourceListLiveData.value = selectedResources.toMutableList()
                        regionViewModel.emptyStateLiveData.value = isEmpty
                        viewBinding.collectAllText.performClick()
                    }

                    override fun onSelectionChanged(isEmpty: Boolean, selectedResources: List<ResourceBean>) {
                        regionViewModel.resourceListLiveData.value = selectedResources.toMutableList()
                        regionViewModel.emptyStateLiveData.value = isEmpty
                    }
                })
                dialog.show(requireActivity().supportFragmentManager, "SelectResourceBottomDialog")

            }
        }

    }

    /**
     * Appends a label and redraws the path bar; calling it once per pushed page keeps label n
     * matching page n.
     */
    private fun addRegionName(resName: String) {
        regionViewModel.regionIndexCodes.add(resName)
        viewBinding.regionNameRecycler.adapter?.notifyDataSetChanged()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Position 0 is the root page, where preview-all stays disabled.
        viewBinding.previewAllText.isEnabled = position != 0
        currentView = regionViewModel.regionList[viewBinding.resourcePager.currentItem]
        viewBinding.regionNameRecycler.smoothScrollToPosition(position)
    }

    override fun loadMore() {
        // A page without a parentRegion (the root) does nothing here. In resource mode the current
        // resource page is requested and then the counter moves on; in region mode the counter
        // moves on first. Example: after a refresh both counters are 1, so resource mode requests
        // page 1 and leaves 2, while region mode requests page 2.
        currentView.parentRegion?.run {
            if (currentView.loadResource) {
                regionViewModel.requestResByRegion(
                    this.regionIndexCode, currentView.pageIndexOfResource,
                    viewBinding.resourcePager.currentItem
                )
                currentView.pageIndexOfResource++
            } else {
                //更新currentView
                currentView.pageIndexOfRegion++
                regionViewModel.getRegionsByParent(
                    this.regionIndexCode, currentView.pageIndexOfRegion, true,
                    viewBinding.resourcePager.currentItem
                )
            }
        }
    }

    /**
     * Resets both paging counters to 1 so the next loadMore continues from the first page.
     */
    override fun refresh() {
        //更新currentView
        currentView.pageIndexOfRegion = 1
        currentView.pageIndexOfResource = 1
        val parent = currentView.parentRegion
        // Only the root page with no parent reloads root regions, checks camera online state and
        // may relabel the root entry.
        if (viewBinding.resourcePager.currentItem == 0 && parent == null) {
            selectPreviewViewModel.checkCameraOnline()
            regionViewModel.loadRootRegions()
            updateFirstRegionName()
            return
        }
        // Other pages reload the first region page of their parent, passing the pager index along
        // with the request.
        parent?.run {
            regionViewModel.getRegionsByParent(
                this.regionIndexCode,
                currentView.pageIndexOfRegion, true,
                viewBinding.resourcePager.currentItem
            )
        }
    }

    override fun onResourcesLoaded(resources: List<ResourceBean>) {
        // Copies the loaded resources into a mutable list before playing them.
        selectPreviewViewModel.playResourceList(resources.toMutableList())
    }

    override fun onItemClick(resource: RegionResourceBean) {
        // A region item and a resource item are handled in separate blocks, so an item carrying
        // both is opened as a page and also played.
        resource.regionBean?.run {
            //地域类数据：移除当前页之后的页面，并为该地域新增一页
            trimPagesAfter(viewBinding.resourcePager.currentItem)
            currentView = RegionResListView(requireContext(), "preview", this@RegionFragment)
            currentView.parentRegion = this
            regionViewModel.regionList.add(currentView)
            regionResListAdapter.notifyDataSetChanged()

            addRegionName(this.name)
            viewBinding.resourcePager.setCurrentItem(regionViewModel.regionList.size - 1)
            // Puts the page now behind the new one at offset 0 so the card stack is laid out at
            // once.
            if (viewBinding.resourcePager.currentItem > 0) {
                pageTransformer.transformPage(
                    regionViewModel.regionList[viewBinding.resourcePager.currentItem - 1],
                    0f
                )
            }

            currentView.autoRefresh()
        }
        resource.resourceBean?.run {
            selectPreviewViewModel.playSingleResource(this)
        }
    }

    /**
     * Card layout with no rotation and offsets of 16 dp vertically and 25 dp horizontally,
     * converted to pixels for this device.
     */
    private fun createCardTransformer(): CardPageTransformer {
        return CardPageTransformer.builder()
            .enableEffects(98)
            .setRotation(0)
            .enableEffects(97)
            .setOffsetY(AutoSizeUtils.dp2px(requireContext(), 16f))
            .setOffsetX(AutoSizeUtils.dp2px(requireContext(), 25f))
            .build()
    }

    // 移除当前页之后的页面及其名称
    private fun trimPagesAfter(currentItem: Int) {
        // Keeps pages 0 through currentItem; for example 4 pages at currentItem 1 become 2.
        // clear() on a subList removes those items from regionList itself.
        val count = regionViewModel.regionList.size
        if (count > currentItem + 1 && currentItem > -1) {
            if (regionViewModel.regionList.size > currentItem + 1) {
                regionViewModel.regionList.subList(currentItem + 1, regionViewModel.regionList.size).clear()
            }
            regionResListAdapter.notifyDataSetChanged()
        }

        // Labels are trimmed on their own check, so each list is cut to currentItem + 1 entries
        // even if their lengths differ.
        val codeCount = regionViewModel.regionIndexCodes.size
        if (codeCount > currentItem + 1 && currentItem > -1) {
            if (regionViewModel.regionIndexCodes.size > currentItem + 1) {
                regionViewModel.regionIndexCodes.subList(currentItem + 1, regionViewModel.regionIndexCodes.size)
                    .clear()
            }
            viewBinding.regionNameRecycler.adapter?.notifyDataSetChanged()
        }
    }

    private fun transformCurrentPage() {
        transformCurrentPage(viewBinding.resourcePager.currentItem)
    }

    private fun transformCurrentPage(currentItem: Int) {
        // Returns without work when the index has no page, for example when regionList is empty.
        if (currentItem >= regionViewModel.regionList.size) {
            return
        }

        // After the first call, the loop gives each page up to the current one its distance from
        // it; for currentItem 2, pages 0, 1 and 2 get -2, -1 and 0, and pages beyond it are left
        // untouched.
        pageTransformer.transformPage(regionViewModel.regionList[currentItem], -0.0009999259f)
        for (i in 0..currentItem) {
            pageTransformer.transformPage(regionViewModel.regionList[i], (i - currentItem).toFloat())
        }
    }

    /**
     * Builds prefix, count and postfix, and colors, bolds and enlarges only the count digits.
     * Example: a 5-character prefix and count 12 style characters 5 to 7, since countStr has the
     * same digits as count.
     */
    private fun setSelectCountText(count: Int) {
        val showSelectResourceButton = this.getString(R.string.isecurephone_vms_show_select_resource_button)
        val showSelectResourcePostfix = this.getString(R.string.isecurephone_vms_preview_total_button)
        val countStr = "$count"
        val str = showSelectResourceButton + count + showSelectResourcePostfix
        val ssb = SpannableString(str)
        val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.hui_neutral))
        val sizeSpan = AbsoluteSizeSpan(AutoSizeUtils.sp2px(requireContext(), 16f))
        val styleSpan = StyleSpan(Typeface.BOLD)
        ssb.setSpan(foregroundColorSpan, showSelectResourceButton.length, showSelectResourceButton.length + countStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(styleSpan, showSelectResourceButton.length, showSelectResourceButton.length + countStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(sizeSpan, showSelectResourceButton.length, showSelectResourceButton.length + countStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        viewBinding.selectResourceNum.text = ssb
    }

    //更新第一个目录的名称
    private fun updateFirstRegionName() {
        // Relabels root entry 0 only when isSupported is set; otherwise the label set in initView
        // stays.
        if (selectPreviewViewModel.isSupported) {
            regionViewModel.regionIndexCodes[0] = this.getString(R.string.isecurephone_vms_region_and_collect_name)
            viewBinding.regionNameRecycler.adapter?.notifyItemChanged(0)
        }
    }
}
