/*
 * Lets the user drill down a region hierarchy in a card-style ViewPager and pick cameras from it.
 * Each page is a PictureQueryResourceListView for one parent region code, and a bottom recycler
 * shows the breadcrumb path. pathRegionNameList and contentViewList are kept in step, so path item
 * i labels page i. Tapping a region drops the pages after the current one and appends a new page.
 * Region, resource and network-state updates from the activity-scoped view model are routed to the
 * page whose parent code matches. The complete button passes the selected list to the listener and
 * removes the fragment by tag.
 */
package hik.isee.vmsphone.ui.picturequery.resource

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.gxlog.GLog
import hik.isee.basic.base.BaseFragment
import hik.isee.basic.widget.cardpager.CardPageTransformer
import hik.isee.basic.widget.cardpager.CardScroller
import hik.isee.resource.manage.vms.model.CaptureResourceBean
import hik.isee.resource.manage.vms.model.VmsRegionBean
import hik.isee.resource.manage.vms.model.VmsRegionList
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentPictureQueryResourceBinding
import hik.isee.vmsphone.ui.picturequery.resource.list.PictureQueryResourceListView
import hik.isee.vmsphone.ui.picturequery.resource.search.PictureQuerySearchFragment
import me.jessyan.autosize.utils.AutoSizeUtils
import java.text.MessageFormat

class PictureQueryResourceFragment : BaseFragment(), ViewPager.OnPageChangeListener {


    private lateinit var rootView: VmsFragmentPictureQueryResourceBinding
    private lateinit var currentView: PictureQueryResourceListView
    private lateinit var contentViewList: ArrayList<PictureQueryResourceListView>
    private lateinit var pathRegionNameList: ArrayList<String>
    private lateinit var pagerTransformer: CardPageTransformer
    private lateinit var contentAdapter: PictureQueryResourcePagerAdapter
    private val selectedCameras = ArrayList<CaptureResourceBean>()
    private var resourceCompleteListener: OnResourceCompleteListener? = null

    /**
     * Scoped to the activity, so values outlive this fragment and are shared with other fragments
     * of the same activity; clearViewModelValues resets them on detach.
     */
    private val viewModel by activityViewModels<PictureQueryResourceViewModel> { VmsModelFactory() }

    private fun addPathRegionName(name: String) {
        pathRegionNameList.add(name)
        rootView.regionNameBottomRecycler.adapter?.notifyDataSetChanged()
    }

    /**
     * Checks the visible page first, then every page in the pager. It returns null once a page has
     * been truncated away, so late data for a closed region is dropped silently.
     */
    private fun findListViewByParentRegion(parentRegionIndexCode: String): PictureQueryResourceListView? {
        if (currentView.parentRegionIndexCode == parentRegionIndexCode) {
            return currentView
        }
        for (listView in contentViewList) {
            if (listView.parentRegionIndexCode == parentRegionIndexCode) {
                return listView
            }
        }
        return null
    }

    /**
     * Passed to each list view as its second callback: it removes the pages after the one shown
     * and re-applies the card transforms to what remains.
     */
    private fun refreshCurrentView() {
        val viewPager = rootView.contentViewPager
        val currentPosition = viewPager.currentItem
        truncatePathAndViews(currentPosition)
        updateCardTransforms()
    }

    /**
     * Example: the path is [Root, A, B], the user swipes back to A (item 1) and taps C. The
     * truncation leaves [Root, A], C is appended, and the pager moves to item 2.
     */
    private fun openRegionView(regionBean: VmsRegionBean) {
        val viewPager = rootView.contentViewPager
        val currentPosition = viewPager.currentItem
        truncatePathAndViews(currentPosition)
        currentView = PictureQueryResourceListView(
            requireContext(),
            regionBean.regionIndexCode ?: "",
            { openRegionView(it) }, { refreshCurrentView() })
        contentViewList.add(currentView)
        contentAdapter.notifyDataSetChanged()
        addPathRegionName(regionBean.name ?: "")
        // Selecting the new last page fires onPageSelected, which sets currentView from the pager
        // again.
        rootView.contentViewPager.currentItem = contentViewList.size - 1
        if (rootView.contentViewPager.currentItem > 0) {
            val previousView = contentViewList[rootView.contentViewPager.currentItem - 1]
            // Re-applies the transformer to the page just behind the new one at offset 0.
            pagerTransformer.transformPage(previousView, 0.0f)
        }
        // The root page gets the same call right after it is created.
        currentView.onRetryClick()
    }

    /**
     * Removes the fragment only when it is found under the tag in the parent manager and is
     * visible. It returns whether a removal was committed.
     */
    private fun removeFragmentByTag(tag: String): Boolean {
        val fragmentManager = parentFragmentManager
        val fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment != null && fragment.isVisible) {
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.vms_slide_right_in, R.anim.vms_slide_right_out)
                .remove(fragment)
                .commit()
            return true
        }
        return false
    }

    private fun initSelectCompleteButton() {
        // Stays disabled until the selected-resource observer sees a non-empty list.
        rootView.selectCompleteView.isEnabled = false
        rootView.selectCompleteView.setOnClickListener {
            // Hands over the view model's current list, which may be null, and then closes this
            // screen.
            resourceCompleteListener?.onResourceComplete(viewModel.selectedResourceData.value)
            removeFragmentByTag("fragment_picture_query_resource")
        }
    }

    private fun initPathRecyclerView() {
        pathRegionNameList = ArrayList()
        rootView.regionNameBottomRecycler.setRecyclerViewAdapterData(pathRegionNameList)
        // Selecting breadcrumb item i shows page i, which relies on the path and page lists having
        // matching indices.
        rootView.regionNameBottomRecycler.setOnItemSelectedListener {
            rootView.contentViewPager.currentItem = it
        }
        addPathRegionName(getString(R.string.isecurephone_vms_resource_title_resource_name))
    }

    private fun initContentPager() {
        rootView.contentViewPager.addOnPageChangeListener(this)
        // Keeps up to five pages on each side of the current one attached, so the stacked cards
        // stay laid out.
        rootView.contentViewPager.setOffscreenPageLimit(5)
        val viewPagerBuilder = CardPageTransformer.builder()
        viewPagerBuilder.enableEffects(98)
        viewPagerBuilder.setRotation(0)
        viewPagerBuilder.enableEffects(97)
        viewPagerBuilder.setOffsetY(AutoSizeUtils.dp2px(requireContext(), 16f))
        viewPagerBuilder.setOffsetX(AutoSizeUtils.dp2px(requireContext(), 25f))
        pagerTransformer = viewPagerBuilder.build()
        rootView.contentViewPager.setPageTransformer(false, pagerTransformer)
        val cardScroller = CardScroller(context)
        cardScroller.setDuration(200)
        cardScroller.attachTo(rootView.contentViewPager)

        contentViewList = ArrayList()
        // The root page is built with an empty parent code. Region taps on it open a new page
        // through openRegionView.
        contentViewList.add(
            PictureQueryResourceListView(
                requireContext(),
                "",
                { regionBean: VmsRegionBean ->
                    openRegionView(
                        regionBean
                    )
                }, { refreshCurrentView() })
        )

        contentAdapter = PictureQueryResourcePagerAdapter(contentViewList)
        rootView.contentViewPager.setAdapter(contentAdapter)
        // The observers set up later depend on currentView and contentViewList, so this must run
        // before observeViewModel.
        currentView = contentViewList[0]
        currentView.onRetryClick()
    }

    private fun initTitleBar() {
        rootView.titleBar.middleRegion.titleView.text =
            getString(R.string.isecurephone_vms_picture_query_resource_title_name)
        rootView.titleBar.leftRegion.leftIconButton.setOnClickListener {
            removeFragmentByTag("fragment_picture_query_resource")
        }
        rootView.titleBar.rightRegion.leftIconButton.setOnClickListener {
            openSearchFragment()
        }
    }

    private fun observeViewModel() {
        // Each observer ignores null, which clearViewModelValues writes on detach.
        viewModel.regionData.observe(viewLifecycleOwner) { data: VmsRegionList? ->
            if (data != null) {
                GLog.d("PictureQueryResourceFragment", "regionList changed :${data.parentRegionIndexCode}")
                val listView = findListViewByParentRegion(data.parentRegionIndexCode)
                listView?.showRegions(data)
            }
        }
        viewModel.resourceData.observe(viewLifecycleOwner) { data ->
            if (data != null) {
                GLog.d("PictureQueryResourceFragment", "resourceList changed :${data.regionIndexCode}")
                val listView = findListViewByParentRegion(data.regionIndexCode)
                listView?.appendResources(data)
            }
        }
        viewModel.regionState.observe(viewLifecycleOwner) { state ->
            if (state != null) {
                GLog.d("PictureQueryResourceFragment", "networkState changed :${state.parentIndexCode}")
                val listView = findListViewByParentRegion(state.parentIndexCode)
                listView?.onNetworkStateChanged(state.networkState)
            }
        }
        viewModel.selectedResourceData.observe(viewLifecycleOwner) { data->
            if (data != null) {
                // The title shows the selection count. When the count is zero, the default title
                // is restored just below.
                rootView.titleBar.middleRegion.titleView.text = MessageFormat.format(
                    getString(R.string.isecurephone_vms_selected_count_cameras_msg),
                    data.size.toString()
                )
                rootView.selectCompleteView.isEnabled = data.size != 0
                if (data.size == 0) {
                    rootView.titleBar.middleRegion.titleView.text =
                        getString(R.string.isecurephone_vms_picture_query_resource_title_name)
                }
            }
        }
        // Publishes the list given to setSelectedCameras so earlier picks show up. postValue
        // delivers it later on the main thread, once per call.
        viewModel.selectedResourceData.postValue(selectedCameras)
    }

    // Drops the path names and pages that follow the given position
    private fun truncatePathAndViews(position: Int) {
        // Example: four path names and position 1 remove indices 3 and then 2, leaving two.
        // Removing downward keeps the indices still to be removed valid. A position of -1 skips
        // the removal.
        if (pathRegionNameList.size > position + 1 && position > -1) {
            for (i in pathRegionNameList.size - 1 downTo position + 1) {
                pathRegionNameList.removeAt(i)
            }
            rootView.regionNameBottomRecycler.adapter?.notifyDataSetChanged()
        }
        // Uses the same bounds as above but for the pages, followed by a single adapter notify.
        if (contentViewList.size > position + 1 && position > -1) {
            for (i in contentViewList.size - 1 downTo position + 1) {
                contentViewList.removeAt(i)
            }
            contentAdapter.notifyDataSetChanged()
        }
    }

    private fun clearViewModelValues() {
        // Blanks the shared LiveData values so a later observer of this view model does not get
        // them replayed.
        viewModel.regionData.value = null
        viewModel.resourceData.value = null
        viewModel.regionState.value = null
    }

    // Re-applies the card transform to the current page and the pages before it
    private fun updateCardTransforms() {
        val viewPager = rootView.contentViewPager
        val index = viewPager.currentItem
        if (index >= contentViewList.size) {
            return
        }
        val centerView = contentViewList[index]
        pagerTransformer.transformPage(centerView, -0.0009999259f)
        if (index < 0) {
            return
        }
        // Gives each page from 0 to index the offset i - index. With index 2, pages 0, 1 and 2 get
        // -2, -1 and 0, so this loop also resets the centre page set just above.
        for (i in 0..index) {
            val leftView = contentViewList[i]
            pagerTransformer.transformPage(leftView, (i - index).toFloat())
        }
    }

    private fun openSearchFragment() {
        val fragment = PictureQuerySearchFragment.newInstance()
        // Adds the search screen over android.R.id.content under its own tag instead of replacing
        // this fragment.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.vms_slide_right_in, R.anim.vms_slide_right_out)
            .add(android.R.id.content, fragment, "fragment_picture_query_resource_search")
            .commit()
    }

    /**
     * Copies into the fragment's own list. It must run before initView, because observeViewModel
     * posts this list only once.
     */
    fun setSelectedCameras(selectedCameras: ArrayList<CaptureResourceBean>) {
        this.selectedCameras.clear()
        this.selectedCameras.addAll(selectedCameras)
    }

    fun setResourceCompleteListener(resourceCompleteListener: OnResourceCompleteListener) {
        this.resourceCompleteListener = resourceCompleteListener
    }

    /**
     * Also removes this fragment by its tag after the base handling runs.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        removeFragmentByTag("fragment_picture_query_resource")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = VmsFragmentPictureQueryResourceBinding.inflate(inflater, container, false)
        return rootView.root
    }

    /**
     * Runs on detach because the view model outlives this fragment.
     */
    override fun onDetach() {
        super.onDetach()
        clearViewModelValues()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Keeps currentView on the visible page so findListViewByParentRegion finds it first, and
        // scrolls the breadcrumb to match.
        currentView = contentViewList[rootView.contentViewPager.currentItem]
        rootView.regionNameBottomRecycler.smoothScrollToPosition(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }


    /**
     * The pager must be built before observeViewModel, which reads currentView and
     * contentViewList.
     */
    override fun initView(view: View) {
        super.initView(view)
        initTitleBar()
        initContentPager()
        initPathRecyclerView()
        initSelectCompleteButton()
        observeViewModel()
    }

    /**
     * Receives the selected cameras when the complete button is tapped. The list may be null if
     * the view model holds none.
     */
    interface OnResourceCompleteListener {
        fun onResourceComplete(cameras: ArrayList<CaptureResourceBean>?)
    }
}
