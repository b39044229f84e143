/*
 * Lets the user browse an organization tree as a horizontal pager of ResourceListView pages, one
 * page per level, each keyed by the org code whose children it shows, with a bar of path names
 * along the bottom. Tapping an org drops any deeper pages, adds a new page and a path name, moves
 * the pager to that page and asks ResourceViewModel to load it. The view model's org, person and
 * network-state LiveData are sent back to the page whose parentOrgIndexCode matches. When the
 * launching intent carries a path of codes and names, all pages are built at once, and each one
 * loads only the first time it is selected. contentViewList and pathRegionNameList stay
 * index-aligned, so a path item's position is also a pager position.
 */
package hik.bussiness.isms.personmanagephone.resource

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.p
import com.gxlog.GLog
import hik.bussiness.isms.personmanagephone.PermissionHelper
import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.ServiceLocator
import hik.bussiness.isms.personmanagephone.data.bean.FaceUploadEvent
import hik.bussiness.isms.personmanagephone.data.bean.SimplePersonData
import hik.bussiness.isms.personmanagephone.detail.PersonPhotoActivity
import hik.bussiness.isms.personmanagephone.face.gather.FaceGatherActivity
import hik.bussiness.isms.personmanagephone.face.select.PictureSelectActivity
import hik.bussiness.isms.personmanagephone.resource.list.ResourceListView
import hik.bussiness.isms.personmanagephone.search.SearchActivity
import hik.common.isms.basic.base.BaseActivity
import hik.common.isms.basic.widget.cardpager.CardPageTransformer
import hik.common.isms.basic.widget.cardpager.ViewPagerScroller
import hik.common.isms.basic.widget.pathrecyclerview.PathRecyclerView
import hik.common.isms.irdsservice.bean.OrgBean
import hik.common.isms.irdsservice.bean.PersonBean
import kotlinx.android.synthetic.main.pmphone_activity_resource.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ResourceActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * Only page selection is acted on; the scroll callbacks are required by OnPageChangeListener
     * and do nothing.
     */
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    private lateinit var pagerTransformer: CardPageTransformer
    private lateinit var contentViewList: ArrayList<ResourceListView>
    private lateinit var pathRegionNameList: ArrayList<String>

    /**
     * Org codes from the launching intent; this may be null. loadInitialData inserts the root code
     * "" at the front, and removePathOrg then consumes entries as their pages are first selected.
     */
    private val pathIndexList by lazy {
        intent.getStringArrayListExtra("isms_pm_org_path_index_list")
    }
    private lateinit var contentAdapter: ResourcePagerAdapter
    /**
     * Set to true only when loadInitialData built the pages from the intent path extras.
     */
    private var hasPathData = false
    private lateinit var viewModel: ResourceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pmphone_activity_resource)
        // The view model comes from ServiceLocator's factory, so the list views built below share
        // one instance with this activity.
        viewModel = ViewModelProviders.of(this, ServiceLocator.injectResourceViewModelFactory())
                .get(ResourceViewModel::class.java)
        // The order of these steps matters. loadInitialData uses contentViewList,
        // pathRegionNameList and title_bar, and the observers rely on currentView, which
        // initContentPager sets.
        initTitleBar()
        initContentPager()
        initPathBar()
        observeViewModel()
        loadInitialData()
        // Registered last and unregistered in onDestroy, so handleFaceUploadSuccess only runs
        // while the pages exist.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initTitleBar() {
        title_bar.setTitleTextStr(getString(R.string.pmphone_resource_title))
        title_bar.setLeftViewOnClickListener(View.OnClickListener { finish() })
        title_bar.setRightViewOnClickListener(View.OnClickListener {
            startActivity(Intent(this@ResourceActivity, SearchActivity::class.java))
        })
    }

    private fun initContentPager() {
        content_viewPager.addOnPageChangeListener(this)
        // Keeps up to five pages on each side of the current one alive, so deeper path pages keep
        // their loaded lists while the user swipes.
        content_viewPager.offscreenPageLimit = 5

        // The card transform moves the recyclerView and header_frameLayout views inside each page,
        // so pages appear stacked rather than sliding flat.
        pagerTransformer = CardPageTransformer.getBuilder()
            .addViewIds(R.id.recyclerView)
            .setTransformType(0)
            .addViewIds(R.id.header_frameLayout)
            .setTranslationOffset(p.a(16f))
            .setPageOffset(p.a(25f))
            .create()
        content_viewPager.setPageTransformer(false, pagerTransformer)

        val view_control = ViewPagerScroller(this)
        // 200 is passed as the scroll duration for both swipes and programmatic currentItem
        // changes.
        view_control.setScrollDuration(200)
        view_control.attachTo(content_viewPager)

        contentViewList = ArrayList()
        // The root page has the empty org code "". Each page receives the same callbacks for
        // opening an org, tapping a person and refreshing, plus the shared view model.
        contentViewList.add(ResourceListView(this, "", { openOrg(it) }, { person, showPhoto -> onPersonClick(person, showPhoto) }, { refreshCurrentPage() }, viewModel))

        contentAdapter = ResourcePagerAdapter(contentViewList)
        content_viewPager.adapter = contentAdapter
        currentView = contentViewList[0]
    }

    private lateinit var currentView: ResourceListView

    private fun initPathBar() {
        pathRegionNameList = ArrayList()
        region_name_bottom_recycler.setRecyclerViewAdapterData(pathRegionNameList)
        // Picking a path item jumps the pager to the same index. This works because each path name
        // sits at the index of its page.
        region_name_bottom_recycler.setOnItemSelectedListener(PathRecyclerView.OnItemSelectedListener { position -> content_viewPager.currentItem = position })
        val rootName = resources.getString(R.string.pmphone_region_root_name)
        addPathName(rootName)
    }

    private fun observeViewModel() {
        viewModel.orgListLiveData.observe(this, Observer { orgList ->
            if (orgList != null) {
                GLog.d("ResourceActivity", "orgList changed :${orgList.parentOrgIndexCode}")
                // Results are matched by parent org code, so a response for a page the user has
                // already left still reaches that page if it is still in contentViewList.
                val contentView = findOrgView(orgList.parentOrgIndexCode)
                contentView?.onOrgListChanged(orgList)
            }
        })
        viewModel.personListLiveData.observe(this, Observer { personList ->
            if (personList != null) {
                GLog.d("ResourceActivity", "personList changed :${personList.parentOrgIndexCode}")
                findOrgView(personList.parentOrgIndexCode)?.onPersonListChanged(personList)
            }
        })
        viewModel.stateLiveData.observe(this, Observer { networkState ->
            if (networkState != null) {
                GLog.d("ResourceActivity", "networkState changed :${networkState.parentOrgIndexCode}")
                findOrgView(networkState.parentOrgIndexCode)?.onNetworkStateChanged(networkState.networkState)
            }
        })
    }

    private fun loadInitialData() {
        // Pages are built only when both extras are present and non-empty. Otherwise the root
        // children are loaded directly.
        val pathRegionNames = intent.getStringArrayListExtra("isms_pm_org_path_name_list")
        if (!pathIndexList.isNullOrEmpty() && !pathRegionNames.isNullOrEmpty()) {
            hasPathData = true
            // With a preset path the title bar's right view, which opens SearchActivity, is
            // hidden.
            title_bar.setRightTextViewVisible(false)

            pathIndexList.forEachIndexed { index, code ->
                val listView = ResourceListView(this, code, { openOrg(it) }, { person, showPhoto -> onPersonClick(person, showPhoto) }, { refreshCurrentPage() }, this.viewModel)
                contentViewList.add(listView)
                // The deepest page becomes currentView, so findOrgView's fast path matches the
                // page the pager jumps to below.
                if (index == pathIndexList.size - 1) {
                    this.currentView = listView
                }
            }

            pathRegionNames.forEach {
                appendPathName(it)
            }
            // After this the code list has the root "" at index 0 and lines up with
            // contentViewList. For example, codes [A, B] become ["", A, B] for pages root, A, B.
            pathIndexList.add(0, "")

            region_name_bottom_recycler.adapter?.notifyDataSetChanged()
            contentAdapter.notifyDataSetChanged()

            // Moving from page 0 to the last page makes ViewPager call onPageSelected, which loads
            // that page through removePathOrg. Shallower pages, the root included, load only when
            // the user reaches them.
            content_viewPager.currentItem = contentViewList.size - 1

            // The page just behind the new current page is given transform position 0f, as openOrg
            // does.
            if (content_viewPager.currentItem > 0) {
                pagerTransformer.transformPage(contentViewList[content_viewPager.currentItem - 1], 0f)
            }
        } else {
            hasPathData = false
            viewModel.loadChildren("", 1)
        }
    }

    /**
     * Runs when a page asks to refresh. It drops every page deeper than the current one, then lays
     * out the remaining card offsets again.
     */
    private fun refreshCurrentPage() {
        trimAfter(content_viewPager.currentItem)
        updatePageTransforms()
    }

    private fun onPersonClick(personBean: PersonBean, showPhoto: Boolean) {
        // Null person fields become empty strings before they are passed to other screens.
        val personId = personBean.personId ?: ""
        val personName = personBean.personName ?: ""
        val orgIndexCode = personBean.orgIndexCode ?: ""
        if (showPhoto) {
            val picUrl = PermissionHelper.personPhotoUrl(personBean)
            val personPhotoIntent = Intent(this@ResourceActivity, PersonPhotoActivity::class.java)
            personPhotoIntent.putExtra("isms_pm_person_data_bean", SimplePersonData(personId, personName, orgIndexCode, picUrl))
            startActivity(personPhotoIntent)
        } else {
            // PermissionHelper.checkPermission decides which of the two callbacks runs: face
            // capture or picture selection.
            PermissionHelper.checkPermission(this, { openFaceGather(personId, personName, orgIndexCode) },
                    { openPictureSelect(personId, personName, orgIndexCode) })
        }
    }

    private fun openFaceGather(personId: String, personName: String, orgIndexCode: String) {
        val pictureSelectIntent = Intent(this@ResourceActivity, FaceGatherActivity::class.java)
        pictureSelectIntent.putExtra("isms_pm_person_data_bean", SimplePersonData(personId, personName, orgIndexCode))
        startActivity(pictureSelectIntent)
    }

    private fun openPictureSelect(personId: String, personName: String, orgIndexCode: String) {
        val pictureSelectIntent = Intent(this@ResourceActivity, PictureSelectActivity::class.java)
        pictureSelectIntent.putExtra("isms_pm_person_data_bean", SimplePersonData(personId, personName, orgIndexCode))
        startActivity(pictureSelectIntent)
    }

    private fun openOrg(item: OrgBean) {
        // Tapping an org on a shallower page first discards the deeper branch, so the path stays
        // one linear chain.
        trimAfter(content_viewPager.currentItem)
        currentView = ResourceListView(this, item.orgIndexCode ?: "", { openOrg(it) }, { person, showPhoto -> onPersonClick(person, showPhoto) }, { refreshCurrentPage() }, viewModel)
        contentViewList.add(currentView)
        contentAdapter.notifyDataSetChanged()

        addPathName(item.orgName ?: "")
        content_viewPager.currentItem = contentViewList.size - 1

        // The new page is registered before the load, so the LiveData results can find it by org
        // code.
        viewModel.loadChildren(item.orgIndexCode ?: "", 1)
        if (content_viewPager.currentItem > 0) {
            pagerTransformer.transformPage(contentViewList[content_viewPager.currentItem - 1], 0f)
        }
    }

    private fun updatePageTransforms() {
        val currentPage = content_viewPager.currentItem
        // Guards against a currentItem that points past the end of the list after trimming.
        if (currentPage >= contentViewList.size) {
            return
        }
        val currentView = contentViewList[currentPage]
        val nearZeroPosition = -0.0009999259f
        // The loop below transforms the current page again with position 0, so this near-zero
        // value is overwritten.
        pagerTransformer.transformPage(currentView, nearZeroPosition)
        // re-apply the transform to the current page and every page before it
        if (currentPage >= 0) {
            for (i in 0..currentPage) {
                // The position is the distance from the current page. With currentPage 2, pages 0,
                // 1 and 2 get -2, -1 and 0.
                pagerTransformer.transformPage(contentViewList[i], i - currentPage.toFloat())
            }
        }
    }

    //删除位置后面的pathView 以及listview
    private fun trimAfter(position: Int) {
        // With five names and position 1, indices 4, 3 and 2 are removed from the end. A negative
        // position or a list already short enough removes nothing.
        if (pathRegionNameList.size > position + 1 && position > -1) {
            for (i in pathRegionNameList.size - 1 downTo position + 1) {
                pathRegionNameList.removeAt(i)
            }
            region_name_bottom_recycler.adapter?.notifyDataSetChanged()
        }
        if (contentViewList.size > position + 1 && position > -1) {
            for (i in contentViewList.size - 1 downTo position + 1) {
                contentViewList.removeAt(i)
            }
            contentAdapter.notifyDataSetChanged()
        }
    }

    private fun addPathName(pathName: String) {
        appendPathName(pathName)
        region_name_bottom_recycler.adapter?.notifyDataSetChanged()
    }

    private fun appendPathName(pathName: String) {
        pathRegionNameList.add(pathName)
    }

    /**
     * currentView is checked first as a fast path. Otherwise the first page with an equal code
     * wins, and a null code only matches a page whose code is null.
     */
    private fun findOrgView(orgIndexCode: String?): ResourceListView? {
        if (currentView.parentOrgIndexCode == orgIndexCode) {
            return currentView
        }
        return contentViewList.firstOrNull { it.parentOrgIndexCode == orgIndexCode }
    }

    override fun onPageSelected(position: Int) {
        // The view is read from the pager's current item, which matches position.
        currentView = contentViewList[content_viewPager.currentItem]

        region_name_bottom_recycler.smoothScrollToPosition(position)
        // A page still listed in pathIndexList loads here on its first selection.
        removePathOrg(currentView.parentOrgIndexCode)
    }

    private fun removePathOrg(orgId: String?) {
        if (orgId == null || pathIndexList.isNullOrEmpty()) {
            return
        }
        // A code is removed once it has loaded, so selecting the same page again does not trigger
        // another load.
        if (pathIndexList.contains(orgId)) {
            pathIndexList.remove(orgId)
            viewModel.loadChildren(orgId, 1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFaceUploadSuccess(successEvent: FaceUploadEvent) {
        // The event is ignored unless the person id, photo URL and org code are all non-empty.
        // Only the first page for that org has its photo updated.
        if (successEvent.personId.isNotEmpty() && successEvent.personUrl.isNotEmpty()
                && successEvent.orgIndexCode.isNotEmpty()) {
            contentViewList.firstOrNull { it.parentOrgIndexCode == successEvent.orgIndexCode }
                    ?.updatePersonPhoto(successEvent.personId, successEvent.personUrl)
        }
    }
}
