/*
 * Lets the user drill down a region tree, one card page per level, and pick a resource and a day
 * for playback. State lives in the activity-scoped SelectPlaybackModel: regionViews holds one list
 * view per level and tags holds the matching path names, so index i in both is the same level.
 * Tapping a region drops the levels after the current page, appends a new level and moves the
 * pager to it. Tapping a resource with record locations opens a time-pick dialog whose result is
 * written to the model before selectResource. Loading and width changes re-apply the card
 * transform to the visible stack.
 */
package hik.isee.vmsphone.ui.select.playback

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.mellera.utils.ResourceUtils
import com.mellera.utils.TimeUtils
import hik.common.hui.button.widget.HUITextButton
import hik.isee.basic.base.BaseFragment
import hik.isee.basic.widget.LoadingUtil
import hik.isee.basic.widget.NoScrollViewPager
import hik.isee.basic.widget.cardpager.CardPageTransformer
import hik.isee.basic.widget.cardpager.CardScroller
import hik.isee.basic.widget.pathrecyclerview.PathRecyclerView
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentSelectPlaybackBinding
import hik.isee.vmsphone.model.RecordQueryCondition
import hik.isee.vmsphone.model.RegionResourceBean
import hik.isee.vmsphone.ui.resource.region.RegionResCardPagerAdapter
import hik.isee.vmsphone.ui.resource.region.RegionResListView
import hik.isee.vmsphone.widget.livedata.LicenceLimitLiveData
import java.util.Calendar
import me.jessyan.autosize.utils.AutoSizeUtils

class SelectPlaybackFragment : BaseFragment(), ViewPager.OnPageChangeListener, RegionResListView.RegionResListener {
    private lateinit var viewBinding: VmsFragmentSelectPlaybackBinding
    private lateinit var regionResListAdapter: RegionResCardPagerAdapter
    private lateinit var pageTransformer: CardPageTransformer

    /**
     * Scoped to the activity, so regionViews, tags and currentView outlive this fragment's view
     * and are shared with whatever else uses the same model.
     */
    private val model by activityViewModels<SelectPlaybackModel> { VmsModelFactory() }

    /**
     * A ViewStub can be inflated only once; the lazy delegate makes sure inflate runs on first use
     * and later reads reuse the inflated view.
     */
    private val stubView: View by lazy {
        viewBinding.licenceLimitStub.inflate()
    }

    companion object {
        fun newInstance() = SelectPlaybackFragment()
    }

    private fun addRegionName(name: String) {
        model.tags.add(name)
        viewBinding.regionNameRecycler.adapter?.notifyDataSetChanged()
    }

    /**
     * The offsets are given in dp and converted to pixels for the current screen.
     */
    private fun createCardTransformer(): CardPageTransformer {
        return CardPageTransformer.builder().apply {
            enableEffects(98)
            setRotation(0)
            enableEffects(97)
            setOffsetY(AutoSizeUtils.dp2px(requireContext(), 16F))
            setOffsetX(AutoSizeUtils.dp2px(requireContext(), 25F))
        }.build()
    }


    /**
     * 分割录像位置
     */
    private fun splitRecLocations(recLocations: String): Array<String> {
        // Splits on underscores, so "1_2" gives two entries; an empty string gives an empty array,
        // not one empty entry.
        return if (TextUtils.isEmpty(recLocations)) {
            emptyArray()
        } else {
            recLocations.split("_".toRegex()).toTypedArray()
        }
    }

    /**
     * 更新区域导航路径
     *
     * @param current 当前节点所在的层级
     */
    private fun trimRegionStack(current: Int) {
        // Keeps levels 0 through current and removes the rest. With four views and current 1,
        // indices 2 and 3 are removed, leaving two. A negative current changes nothing.
        if (model.regionViews.size > current + 1 && current > -1) {
            if (model.regionViews.size > current + 1) {
                model.regionViews.subList(current + 1, model.regionViews.size).clear()
            }
            regionResListAdapter.notifyDataSetChanged()
        }
        // The path names are trimmed the same way so the path bar keeps matching the pager pages.
        if (model.tags.size > current + 1 && current > -1) {
            if (model.tags.size > current + 1) {
                model.tags.subList(current + 1, model.tags.size).clear()
            }
            viewBinding.regionNameRecycler.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Re-applies the stacked-card look without a scroll. With current 2, pages 0, 1 and 2 get
     * positions -2, -1 and 0, so earlier levels sit behind the current one.
     */
    private fun transformVisiblePages() {
        val current = viewBinding.resourcePager.currentItem
        // Guards against the pager index running past the list, for example after levels were
        // trimmed.
        if (current >= model.regionViews.size) {
            return
        }
        val currentView = model.regionViews[current]

        // 处理当前View的效果，叠加有其它的非当前View
        pageTransformer.transformPage(currentView, -0.0009999259f)

        // 处理其他页面的效果（包括当前页面左侧的页面）
        for (i in 0..current) {
            val offsetToCurrent = (-current + i).toFloat()
            pageTransformer.transformPage(model.regionViews[i], offsetToCurrent)
        }
    }

    /**
     * Paging only applies below the root; the root page has no parentRegion, so nothing is
     * requested there.
     */
    override fun loadMore() {
        val parent = model.currentView.parentRegion
        if (parent != null) {
            // The resource request uses the current page index and then advances it, while the
            // region branch advances first. So a region index of 1 (set by refresh) asks for page
            // 2.
            if (model.currentView.loadResource) {
                model.requestResByRegion(
                    parent.regionIndexCode,
                    model.currentView.pageIndexOfResource,
                    viewBinding.resourcePager.currentItem
                )
                model.currentView.pageIndexOfResource++
            } else {
                model.currentView.pageIndexOfRegion++
                model.requestRegionsByParent(
                    parent.regionIndexCode,
                    model.currentView.pageIndexOfRegion,
                    true,
                    viewBinding.resourcePager.currentItem
                )
            }
        }
    }

    /**
     * Both page counters go back to 1 before any request, so a later loadMore continues from page
     * 1.
     */
    override fun refresh() {
        model.currentView.pageIndexOfRegion = 1
        model.currentView.pageIndexOfResource = 1
        val parent = model.currentView.parentRegion
        // 当前页是根目录页时
        if (viewBinding.resourcePager.currentItem == 0 && parent == null) {
            model.requestRootRegions()
            return
        }

        if (parent != null) {
            model.requestRegionsByParent(
                parent.regionIndexCode,
                model.currentView.pageIndexOfRegion,
                true,
                viewBinding.resourcePager.currentItem
            )
        }

    }

    override fun onResourcesLoaded(list: List<ResourceBean>) {}
    /**
     * A bean can carry a region, a resource or both; each part is handled on its own.
     */
    override fun onItemClick(resource: RegionResourceBean) {
        val regionBean = resource.regionBean
        if (regionBean != null) {
            // Tapping a region from an earlier page first discards the deeper levels. With three
            // pages, a tap on page 0 leaves one page, then the new level makes two and the pager
            // moves to index 1.
            trimRegionStack(viewBinding.resourcePager.currentItem)
            model.currentView = PlaybackRegionResListView(requireContext(), "playback", this)
            model.currentView.parentRegion = regionBean
            model.regionViews.add(model.currentView)
            regionResListAdapter.notifyDataSetChanged()
            val regName = regionBean.name
            addRegionName(regName)
            viewBinding.resourcePager.currentItem = model.regionViews.size - 1 // 跳转到最新的页面
            if (viewBinding.resourcePager.currentItem > 0) {
                // Resets the page just behind the new level to position 0 so it does not keep an
                // old offset.
                pageTransformer.transformPage(
                    model.regionViews[viewBinding.resourcePager.currentItem - 1],
                    0f
                )
            }
            // The new level starts loading its children right away.
            model.currentView.autoRefresh()
        }

        val resourceBean = resource.resourceBean
        if (resourceBean != null) {
            val recLocations = resourceBean.recLocations
            if (!recLocations.isNullOrEmpty()) {
                val recLocationArray = splitRecLocations(recLocations)
                if (recLocationArray.isNotEmpty()) {
                    val condition = RecordQueryCondition().apply {
                        currCalendar = TimeUtils.todayStart()
                        recLocation = recLocationArray
                        // The first location, parsed as an integer, is the default record
                        // position.
                        recordPos = recLocationArray[0].toInt()
                    }
                    val timePickDialog : DialogFragment = TimePickBottomDialog.newInstance(condition, resourceBean.indexCode,
                        resourceBean.parentIndexCode,
                        object : TimePickBottomDialog.TimeSelectListener {
                            override fun onTimeSelected(calendar: Calendar) {
                                // Timestamp and start-of-day calendar are stored before
                                // selectResource so the model already holds the chosen time when
                                // the resource is selected.
                                model.timestamp = calendar.timeInMillis
                                val startOfDay = TimeUtils.startOfDay(calendar.timeInMillis)
                                model.startCalendar = Calendar.getInstance().apply {
                                    timeInMillis = startOfDay
                                }
                                model.selectResource(resourceBean)
                            }

                        })
                    timePickDialog.show(requireActivity().supportFragmentManager, "TimePickBottomDialog")
                }
            }

        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each time loading reports true, levels beyond the current page are trimmed and the card
        // stack is laid out again.
        model.loadingLiveData.observe(viewLifecycleOwner, Observer { result ->
            if (result) {
                trimRegionStack(viewBinding.resourcePager.currentItem)
                transformVisiblePages()
            }
        })
    }

    public override fun onBackPressed() {
        model.showPlaybackFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = VmsFragmentSelectPlaybackBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Back-press handling is turned on only while this fragment is shown, so a hidden instance
        // does not take back presses.
        setBackPressEnabled(!hidden)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageSelected(position: Int) {
        // Keeps model.currentView on the page being shown, since loadMore and refresh act on
        // currentView.
        model.currentView = model.regionViews[viewBinding.resourcePager.currentItem]
        viewBinding.regionNameRecycler.smoothScrollToPosition(position)
    }

    override fun initView(view: View) {
        viewBinding.titleBar.leftRegion.imageView.visibility = View.VISIBLE
        viewBinding.titleBar.leftRegion.imageView.setOnClickListener {
            model.showPlaybackFragment()
        }
        viewBinding.titleBar.rightRegion.rightIconButton.setOnClickListener {
            model.showSearchFragment()
        }

        // The path bar is bound to the model's tags list itself, so later add and clear calls show
        // after notifyDataSetChanged.
        viewBinding.regionNameRecycler.setRecyclerViewAdapterData(model.tags)
        viewBinding.regionNameRecycler.setOnItemSelectedListener(object : PathRecyclerView.OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                viewBinding.resourcePager.currentItem = position
            }
        })

        // The root name is added from the view's message queue, after the path bar has been set
        // up, and becomes tags[0] for the root page.
        viewBinding.regionNameRecycler.post {
            addRegionName(ResourceUtils.getString(R.string.isecurephone_vms_resource_title_resource_name))
        }


        viewBinding.resourcePager.addOnPageChangeListener(this)
        // Keeps up to five pages on each side attached, so stacked cards behind the current page
        // are still present to be transformed.
        viewBinding.resourcePager.offscreenPageLimit = 5
        pageTransformer = createCardTransformer()
        viewBinding.resourcePager.setPageTransformer(false, pageTransformer)
        CardScroller(context).apply {
            setDuration(200)
            attachTo(viewBinding.resourcePager)
        }
        // The shared lists may still hold levels from an earlier view of this fragment; they are
        // cleared so the new adapter starts from the root level alone.
        model.regionViews.clear()
        model.tags.clear()
        val firstRegionListView = PlaybackRegionResListView(requireContext(), "playback", this)
        model.regionViews.add(firstRegionListView)
        firstRegionListView.autoRefresh()

        // The adapter wraps model.regionViews directly, so it must be created after the lists are
        // reset and the root view is added.
        regionResListAdapter = RegionResCardPagerAdapter(model.regionViews)
        viewBinding.resourcePager.adapter = regionResListAdapter
        model.currentView = model.regionViews[viewBinding.resourcePager.currentItem]

        // Observed with the activity as owner. The stub is inflated on the first value, then shown
        // or hidden per value; its refresh button shows loading and checks the licence again.
        LicenceLimitLiveData.getInstance().observe(requireActivity(), {
            LoadingUtil.dismiss()
            stubView.visibility = if (it) View.VISIBLE else View.GONE
            stubView.findViewById<HUITextButton>(R.id.limitRefreshView).setOnClickListener {
                LoadingUtil.showWithMessage(requireActivity(), R.string.isecurephone_vms_limit_refresh_button)
                model.checkLicenceLimit()
            }
        })

        viewBinding.resourcePager.setOnSizeChangedListener(object : NoScrollViewPager.OnSizeChangedListener {
            override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
                // An oldw of 0 means the first layout, so only real width changes re-run the
                // transform, posted so it runs after the pager has laid out at the new width.
                if (w != oldw && oldw != 0) {
                    // 控件宽度发生变化时要重新设置位移实现断开的效果
                    viewBinding.root.post {
                        transformVisiblePages()
                    }
                }

            }
        })

        // Starts the first licence check; its result reaches the LicenceLimitLiveData observer
        // above.
        model.checkLicenceLimit()
    }
}
