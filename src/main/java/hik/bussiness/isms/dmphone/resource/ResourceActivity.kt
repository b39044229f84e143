/*
 * Hosts a stack of region list cards in a ViewPager, one card per level of the region path the
 * user has opened, with a bottom path bar holding the matching names. Opening a region trims every
 * card and name after the current page, appends a new card and name, moves the pager to it and
 * asks the view model to load that region. Region, device and state updates from the view model
 * each carry a region index code and are routed to the card with that code. A non-empty list of
 * selected devices switches the screen into edit mode, which locks paging and the path bar and
 * swaps the add button for delete; the delete outcome arrives through the view model's network
 * state. When the intent supplies a complete region path, all cards are built up front and each
 * region is loaded only when its page is first selected.
 */
package hik.bussiness.isms.dmphone.resource

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.p
import com.blankj.utilcode.util.t
import com.gxlog.GLog
import hik.bussiness.isms.dmphone.DeviceViewModelFactory
import hik.bussiness.isms.dmphone.R
import hik.bussiness.isms.dmphone.capture.DeviceScanActivity
import hik.bussiness.isms.dmphone.data.Status
import hik.bussiness.isms.dmphone.data.bean.BaseBean
import hik.bussiness.isms.dmphone.resource.list.ResourceListView
import hik.bussiness.isms.dmphone.search.SearchActivity
import hik.bussiness.isms.dmphone.widget.CardPageTransformer
import hik.common.isms.basic.base.BaseActivity
import hik.common.isms.basic.utils.DialogUtils
import hik.common.isms.basic.widget.cardpager.CardPagerHelper
import hik.common.isms.basic.widget.pathrecyclerview.PathRecyclerView
import hik.common.isms.irdsservice.bean.RegionBean
import hik.hui.dialog.HUIModalDialog
import java.text.MessageFormat
import kotlinx.android.synthetic.main.dmphone_activity_resource.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功  能：资源页面
 */
class ResourceActivity : BaseActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * 获取设备类型
     */
    private val deviceType by lazy {
        // May be null when the extra is absent; buildTitle then falls back to the default title,
        // and the same value is passed to the view model and to the search and scan screens.
        intent.getStringExtra("isms_dmphone_resource_type")
    }

    /**
     * Index codes of a preset path, one per card after the root. The list itself is changed later:
     * initFromIntent inserts "" at the front, and removePathEntry removes each code as its page is
     * selected, so it holds the regions not yet loaded.
     */
    private val pathIndexList by lazy {
        intent.getStringArrayListExtra("isms_dm_region_path_index_list")
    }

    /**
     * Permission flags read by the same index as pathIndexList, before the "" is inserted into
     * that list.
     */
    private val pathAvailableList by lazy {
        intent.getBooleanArrayExtra("isms_dm_region_path_available_list")
    }

    private lateinit var viewModel: ResourceViewModel

    /**
     * Set as the pager's transformer, and also called directly to position cards outside a scroll.
     */
    private lateinit var pagerTransformer: CardPageTransformer


    /**
     * Pager pages in order, where position i is the card for path level i and position 0 is the
     * root. The adapter is built on this same list, so every change must be followed by
     * contentAdapter.notifyDataSetChanged().
     */
    private lateinit var contentViewList: ArrayList<ResourceListView>

    /**
     * Names shown in the path bar, kept at the same indexes as contentViewList; the path bar is
     * given this same list, so changes need a notify on its adapter.
     */
    private lateinit var pathViewNameList: ArrayList<String>

    private lateinit var contentAdapter: ResourcePagerAdapter

    /**
     * The card that add-device and refresh act on, and the first one checked when routing updates;
     * it is replaced in onPageSelected and openRegion.
     */
    private lateinit var currentView: ResourceListView

    /**
     * True while at least one device is selected; it changes what the title bar buttons and the
     * path bar do.
     */
    private var editMode: Boolean = false

    /**
     * True when the intent supplied a preset path; exitEditMode then keeps the right title text
     * hidden.
     */
    private var singleRegionMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dmphone_activity_resource)
        viewModel = ViewModelProviders.of(this, DeviceViewModelFactory.FactoryHolder.getInstance())
            .get(ResourceViewModel::class.java)
        initTitleBar()
        initViewPager()
        initPathBar()
        observeViewModel()
        // Runs last because it adds to the lists made by initViewPager and initPathBar, and may
        // call loadRegions, which relies on the resource type and the observers set in
        // observeViewModel.
        initFromIntent()
        EventBus.getDefault().a(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().b(this)
    }

    private fun initTitleBar() {
        title_bar.setTitleTextStr(buildTitle(false))
        // While devices are selected, the back button cancels the selection instead of closing the
        // screen.
        title_bar.setLeftViewOnClickListener {
            if (editMode) {
                exitEditMode()
            } else {
                finish()
            }
        }
        // In edit mode the right view shows the select-all text set in enterEditMode, and the
        // click goes to viewModel.setEditMode(true); otherwise it opens search.
        title_bar.setRightViewOnClickListener {
            if (editMode) {
                viewModel.setEditMode(true)
            } else {
                openSearch()
            }
        }
        add_device_view.setOnClickListener(this)
        delete_device_view.setOnClickListener(this)
    }

    private fun initViewPager() {
        content_viewPager.addOnPageChangeListener(this)
        // Keeps up to five pages on each side of the current one alive, so covered cards stay laid
        // out under the card effect.
        content_viewPager.setOffscreenPageLimit(5)
        pagerTransformer = CardPageTransformer.getBuilder()
            .addAnimatedViewIds(R.id.fl_overly)
            .setOverlayColor(Color.TRANSPARENT)
            .addAnimatedViewIds(R.id.view_card_background)
            .setTranslationOffset(p.a(16f))
            .setScaleOffset(p.a(25f))
            .create()
        content_viewPager.setPageTransformer(false, pagerTransformer)

        val cardPagerHelper = CardPagerHelper(this)
        cardPagerHelper.setDuration(200)
        cardPagerHelper.attachToPager(content_viewPager)
        contentViewList = ArrayList()
        // The root card has an empty region code and no permission, so addDevice refuses it; its
        // callbacks open a child region or trim the pages after the current one.
        contentViewList.add(ResourceListView(this, "", false, "",
            { bean -> openRegion(bean) }, {goBackOnePage()}))
        contentAdapter = ResourcePagerAdapter(contentViewList)
        content_viewPager.adapter = contentAdapter
        currentView = contentViewList[0]
    }

    private fun initPathBar() {
        pathViewNameList = ArrayList()
        region_name_bottom_recyclerView.setRecyclerViewAdapterData(pathViewNameList)
        region_name_bottom_recyclerView.setOnItemSelectedListener(object : PathRecyclerView.OnItemSelectedListener {
            // Selecting a path entry jumps to the card at the same index; this is ignored while
            // devices are selected.
            override fun onItemSelected(index: Int) {
                if (!editMode) {
                    content_viewPager.setCurrentItem(index)
                }
            }
        })
        val rootName = resources.getString(R.string.dmphone_region_root_name)
        // The root name becomes entry 0, which matches the root card at page 0.
        appendPathName(rootName)
    }

    private fun observeViewModel() {
        // Must be set before any loadRegions call.
        viewModel.setResourceType(deviceType)
        // Updates are matched by parent index code; if that card has already been trimmed,
        // findViewByRegionCode returns null and the update is dropped.
        viewModel.getRegionList().observe(this, Observer {
            if (it != null) {
                GLog.d("ResourceActivity", "regionList changed :${it.getParentIndexCode()}")
                val listView = findViewByRegionCode(it.getParentIndexCode())
                listView?.appendRegions(it)
            }
        })
        viewModel.getDeviceList().observe(this, Observer {
            if (it != null) {
                GLog.d("ResourceActivity", "deviceList changed :${it.getParentIndexCode()}")
                val listView = findViewByRegionCode(it.getParentIndexCode())
                listView?.appendDevices(it)
            }
        })
        viewModel.getRegionState().observe(this, Observer {
            if (it != null) {
                GLog.d("ResourceActivity", "networkState changed :${it.getRegionIndexCode()}")
                val listView = findViewByRegionCode(it.getRegionIndexCode())
                listView?.onNetworkStateChanged(it.getNetworkState())
            }
        })
        // A selection change while already in edit mode still refreshes the count in the title,
        // because enterEditMode sets the title before its guard; a null or empty list ends edit
        // mode.
        viewModel.getDevices().observe(this, Observer {
            if (it != null && it.isNotEmpty()) {
                enterEditMode()
            } else {
                exitEditMode()
            }
        })
        viewModel.getNetworkState().observe(this, Observer {
            // Only SUCCESS and FAILED are acted on; any other status, or null, is just logged.
            when (it?.status) {
                Status.SUCCESS -> handleDeleteSuccess()
                Status.FAILED -> handleDeleteFailure()
                else -> GLog.d("ResourceActivity", "deleteDevice request is running")
            }
        })
    }

    private fun initFromIntent() {
        val pathNameList = intent.getStringArrayListExtra("isms_dm_region_path_name_list")
        var pathIndexList: ArrayList<String>? = this.pathIndexList
        val pathAvailable = pathAvailableList
        // The preset path is used only when codes, names and flags are all non-empty; otherwise
        // only the root is loaded.
        if (pathIndexList != null && pathIndexList.isNotEmpty() && pathNameList != null && pathNameList.isNotEmpty()
            && pathAvailable != null && pathAvailable.isNotEmpty()
        ) {
            singleRegionMode = true
            title_bar.setRightTextViewVisible(false)
            // For example, codes [A, B] give pages [root, A, B], and B becomes currentView.
            pathIndexList.forEachIndexed { index, pathIndex ->
                val listView = ResourceListView(this, pathIndex, pathAvailable[index], "",
                    { bean -> openRegion(bean) }, {goBackOnePage()})
                contentViewList.add(listView)
                if (index == pathIndexList.size - 1) {
                    currentView = listView
                }
            }
            pathViewNameList.addAll(pathNameList)
            // "" is the root card's code, so after this the list lines up with the page positions.
            // Going back to page 0 later then also loads the root through removePathEntry.
            pathIndexList.add(0, "")
            region_name_bottom_recyclerView.adapter?.notifyDataSetChanged()
            contentAdapter.notifyDataSetChanged()
            // Selecting the deepest page calls onPageSelected, which loads only that region; the
            // shallower ones load when they are visited.
            content_viewPager.setCurrentItem(contentViewList.size - 1)
            // The card under the new top card is given transform position 0f directly, the same
            // step openRegion takes.
            if (content_viewPager.currentItem > 0) {
                val popView = contentViewList[content_viewPager.currentItem - 1]
                pagerTransformer.transformPage(popView, 0f)
            }
        } else {
            singleRegionMode = false
            // With no preset path, the root region (code "") is loaded at once with the argument
            // 1.
            viewModel.loadRegions("", 1)
        }
    }

    /**
     * currentView is checked first, then the first card with a matching code; if several cards
     * share a code, the first one wins. The result is null when no card matches.
     */
    private fun findViewByRegionCode(code: String?): ResourceListView? {
        return if (currentView.getParentRegionIndexCode() == code) {
            currentView
        } else {
            contentViewList.firstOrNull { it.getParentRegionIndexCode() == code }
        }
    }

    private fun exitEditMode() {
        // Makes repeated calls harmless, because the devices observer calls this on every empty
        // selection.
        if (editMode == false) {
            return
        }
        editMode = false
        viewModel.setEditMode(false)
        content_viewPager.setPagerEnabled(true)
        region_name_bottom_recyclerView.setForbidControl(false)
        // 恢复标题栏
        title_bar.setTitleTextStr(buildTitle(false))
        title_bar.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_white_24)
        title_bar.setRightViewContents(R.drawable.isms_ic_search_white_24)
        title_bar.setRightTextViewVisible(!singleRegionMode)
        add_device_view.visibility = View.VISIBLE
        delete_device_view.visibility = View.GONE
    }

    /**
     * 进入编辑模式
     */
    private fun enterEditMode() {
        // Set before the guard so that the selected-device count stays current while edit mode is
        // already active.
        title_bar.setTitleTextStr(buildTitle(true))
        if (editMode == true) {
            return
        }
        editMode = true
        //滑动viewpager 禁用
        content_viewPager.setPagerEnabled(false)
        region_name_bottom_recyclerView.setForbidControl(true)
        title_bar.setLeftTextStr(resources.getText(R.string.dmphone_cancel).toString())
        title_bar.setRightViewContents(resources.getText(R.string.dmphone_select_all))
        // 显示删除按钮
        add_device_view.visibility = View.GONE
        delete_device_view.visibility = View.VISIBLE
    }

    private fun openRegion(bean: RegionBean) {
        // Opening from a card that is not on top replaces the deeper branch: with pages [root, A,
        // B] and page 1 showing, opening C gives [root, A, C].
        trimPathsAfter(content_viewPager.currentItem)
        // 创建
        val listView = ResourceListView(this,
            bean.getRegionIndexCode() ?: "", bean.getAvailable(), bean.getRegionCode(),
            { bean -> openRegion(bean) }, { goBackOnePage()})
        // A null region index code becomes "", and then the card is matched by "".
        currentView = listView
        contentViewList.add(listView)
        // The adapter must know about the new page before setCurrentItem can move to it.
        contentAdapter.notifyDataSetChanged()
        // 更新地域路径
        appendPathName(bean.getName() ?: "")
        // This fires onPageSelected, but because the new code is normally not in the preset list,
        // the loadRegions call below is what loads the region.
        content_viewPager.setCurrentItem(contentViewList.size - 1)
        // 加载地域
        viewModel.loadRegions(bean.getRegionIndexCode() ?: "", 1)
        if (content_viewPager.currentItem > 0) {
            val popView = contentViewList[content_viewPager.currentItem - 1]
            pagerTransformer.transformPage(popView, 0f)
        }
    }

    private fun goBackOnePage() {
        // Drops every card and name after the pager's current page, then restores the card
        // positions for the remaining ones.
        trimPathsAfter(content_viewPager.currentItem)
        updateCardTransforms()
    }

    /**
     * 返回上一级，回退卡片效果
     */
    private fun updateCardTransforms() {
        val currentPos = content_viewPager.currentItem
        // Guards against a current item that is past the end of the list after a trim.
        if (currentPos >= contentViewList.size) {
            return
        }
        val currentView = contentViewList[currentPos]
        pagerTransformer.transformPage(currentView, -0.0009999259f)
        if (currentPos >= 0) {
            // Each card up to the current one gets position i - currentPos. For example, with
            // currentPos 2, cards 0, 1 and 2 get -2, -1 and 0.
            for (i in 0..currentPos) {
                pagerTransformer.transformPage(contentViewList[i], (i - currentPos).toFloat())
                if (i == currentPos)
                    break
            }
        }
    }

    /**
     * 移除path
     */
    private fun trimPathsAfter(index: Int) {
        // remove path
        if (pathViewNameList.size > index + 1 && index > -1) {
            // Removes from the end down to index + 1, so each removeAt leaves the indexes still to
            // be removed unchanged. For example, size 4 and index 1 removes 3, then 2. Names and
            // cards are trimmed separately, so they stay equal in length only if they started
            // equal.
            for (i in (pathViewNameList.size - 1) downTo (index + 1)) {
                pathViewNameList.removeAt(i)
            }
            region_name_bottom_recyclerView.adapter?.notifyDataSetChanged()
        }
        // remove view
        if (contentViewList.size > index + 1 && index > -1) {
            for (i in (contentViewList.size - 1) downTo (index + 1)) {
                contentViewList.removeAt(i)
            }
            contentAdapter.notifyDataSetChanged()
        }
    }

    private fun appendPathName(name: String) {
        // Used for the root name and for each opened region, so the names follow the cards' order.
        pathViewNameList.add(name)
        region_name_bottom_recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * 根据资源类型显示不同的标题
     */
    private fun buildTitle(edit: Boolean): String {
        var title = ""
        if (edit == true) {
            // The edit title formats the number of selected devices; if the selection is null,
            // null is formatted instead.
            title = MessageFormat.format(getString(R.string.dmphone_selected_devices), viewModel.getDevices().value?.size)
        } else {
            // A null or unknown type gets the same title as "encodeDevice".
            when (deviceType) {
                "visDevice" -> title = getString(R.string.dmphone_device_type_vis)
                "encodeDevice" -> title = getString(R.string.dmphone_device_type_vms)
                "acsDevice" -> title = getString(R.string.dmphone_device_type_acs)
                else -> title = getString(R.string.dmphone_device_type_vms)
            }
        }
        return title
    }

    override fun onClick(v: View?) {
        // The same listener serves both bottom buttons, and only one of them is visible at a time.
        when (v?.id) {
            R.id.add_device_view -> addDevice()
            R.id.delete_device_view -> confirmDelete()
        }
    }

    /**
     * 搜索设备
     */
    private fun openSearch() {
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtra("isms_dmphone_resource_type", deviceType)
        startActivity(intent)
    }

    /**
     * 删除设备
     */
    private fun confirmDelete() {
        // With no selection, nothing happens.
        val selectDevices = viewModel.getDevices().value
        selectDevices?.let { deviceList ->
            val tip = if (deviceList.size == 1) {
                MessageFormat.format(getString(R.string.dmphone_delete_device_tip1), " " + selectDevices[0].getName())
            } else {
                val tip2 = MessageFormat.format(getString(R.string.dmphone_delete_device_tip2), selectDevices.size)
                MessageFormat.format(getString(R.string.dmphone_delete_device_tip1), tip2)
            }
            val dialog = HUIModalDialog.Builder(this)
                .setContentText(tip).setButtonTexts(arrayOf(getString(R.string.dmphone_cancel), getString(R.string.dmphone_confirm)))
                .build()
            dialog.show()
            // The first button only dismisses the dialog. The second collects index codes, using
            // "" for a null code, starts the delete and shows the loading dialog that
            // handleDeleteSuccess or handleDeleteFailure later dismisses.
            dialog.setOnButtonClickListeners(DismissDialogClickListener(dialog), View.OnClickListener {
                val deviceIndexList = ArrayList<String>(deviceList.size)
                deviceList.forEach {
                    deviceIndexList.add(it.getIndexCode() ?: "")
                }
                viewModel.deleteDevices(deviceIndexList)
                DialogUtils.showLoadingDialog(this, R.string.dmphone_deleting_devices, false)
                dialog.dismiss()
            })
        }
    }

    /**
     * 提示用户，设备删除成功
     */
    private fun handleDeleteSuccess() {
        // The loading dialog is dismissed first; after that, if the selection or the delete result
        // is null, nothing else happens.
        DialogUtils.dismissLoadingDialog()
        val deviceLists = viewModel.getDevices().value
        if (deviceLists != null) {
            val deleteResult = viewModel.getDeleteResult().value
            if (deleteResult != null) {
                // If every selected device succeeded, the success string is passed to t.d. A
                // single failed device gets the failed string. Otherwise the counts are formatted:
                // for example, 3 selected with 2 succeeded and 1 failed gives 3, 2, 1.
                if (deleteResult.getSuccessNum() == deviceLists.size) {
                    t.d(R.string.dmphone_delete_device_success)
                } else {
                    if (deviceLists.size == 1) {
                        t.d(R.string.dmphone_delete_device_failed)
                    } else {
                        t.b(
                            MessageFormat.format(
                                getString(R.string.dmphone_delete_devices_success_some),
                                deviceLists.size, deleteResult.getSuccessNum(), deleteResult.getFailNum()
                            )
                        )
                    }

                }
                // 退出编辑模式
                exitEditMode()
                // The card is refreshed 200 ms after edit mode ends, on the card that is current
                // at that moment.
                currentView.postDelayed({ currentView.onRefresh() }, 200L)
            }
        }
    }

    /**
     * 提示用户，设备删除失败
     */
    private fun handleDeleteFailure() {
        // Any failure of the whole request dismisses the loading dialog and ends edit mode, so the
        // selection is cleared.
        DialogUtils.dismissLoadingDialog()
        t.d(R.string.dmphone_delete_device_failed)
        exitEditMode()
    }

    /**
     * 添加设备
     */
    private fun addDevice() {
        // The root card has an empty code, so devices can only be added inside an opened region.
        if (currentView.getParentRegionIndexCode().isNullOrEmpty()) {
            t.d(R.string.dmphone_select_one_region_must)
            return
        }
        // The region's permission flag, taken from the bean or the preset flags, blocks the scan
        // screen.
        if (!currentView.getRegionAvailable()) {
            t.d(R.string.dmphone_error_user_not_have_region_permission)
            return
        }
        // The scan screen receives the current region's index code, its region code, the readable
        // path and the resource type.
        val intent = Intent(this, DeviceScanActivity::class.java)
        intent.putExtra("isms_dm_region_id", currentView.getParentRegionIndexCode())
        intent.putExtra("isms_dm_region_code", currentView.getParentRegionCode())
        intent.putExtra("isms_dm_region_path", buildPathString())
        intent.putExtra("isms_dmphone_resource_type", deviceType)
        startActivity(intent)
    }

    private fun buildPathString(): String {
        val stringBuilder = StringBuilder()
        // The root page yields an empty path.
        val currentPos = content_viewPager.currentItem
        if (currentPos <= 0) {
            return ""
        }
        // Joins the names from level 1 up to the current page with "/", leaving out the root name
        // and deeper levels. For example, names [root, A, B, C] with currentPos 2 give "A/B".
        pathViewNameList.forEachIndexed { index, path ->
            if ((index in 1..(currentPos-1))) {
                stringBuilder.append(path)
                stringBuilder.append("/")
            }
            if (index == currentPos) {
                stringBuilder.append(path)
            }
        }
        return stringBuilder.toString()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Reads the pager's current item instead of position, then scrolls the path bar and loads
        // the region if it is still pending.
        currentView = contentViewList[content_viewPager.currentItem]
        region_name_bottom_recyclerView.smoothScrollToPosition(position)
        // 移除path
        removePathEntry(currentView.getParentRegionIndexCode())
    }

    /**
     * 从待加载的路径索引中移除该地域并加载其数据
     */
    private fun removePathEntry(code: String?) {
        // Only codes still in the preset list are loaded, and each is removed first, so every
        // preset level loads at most once, on its first visit. A null code is ignored.
        if (code != null) {
            val pathIndexList = this.pathIndexList
            if (pathIndexList != null && pathIndexList.isNotEmpty()) {
                if (pathIndexList.contains(code)) {
                    pathIndexList.remove(code)
                    viewModel.loadRegions(code, 1)
                }
            }
        }
    }

    /**
     * Takes BaseBean events on the main thread; the event's content is ignored, and only the
     * current card is refreshed after 200 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRefreshListEvent(bean: BaseBean) {
        currentView.postDelayed({ currentView.onRefresh() }, 200L)
    }

}
