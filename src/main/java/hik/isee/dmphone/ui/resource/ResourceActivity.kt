/*
 * Shows devices through a drill-down stack of region pages: each page is a ResourceListView in a
 * ViewPager, and a bottom breadcrumb list holds one name per page at the same index. Opening a
 * child region trims every page and name above the current one and then pushes a new pair;
 * selecting an earlier breadcrumb only moves the pager. ViewModel results are sent to the page
 * whose parentRegionIndexCode equals the result's parentIndexCode. A non-empty selected-device
 * list switches the title bar and bottom buttons into a select mode that locks paging and
 * breadcrumb taps and allows deletion. onCreate must build the title bar, pager, breadcrumb and
 * observers before restoring any region path passed in the intent.
 */
package hik.isee.dmphone.ui.resource

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ToastUtils
import com.gxlog.GLog
import com.permissionx.guolindev.PermissionX
import com.mellera.router.request.RouteRequest
import com.mellera.utils.ResourceUtils
import hik.common.hui.button.widget.HUITextButton
import hik.common.hui.modal.ModalDialog
import hik.common.hui.navbar.HUINavBar
import hik.isee.basic.base.BaseActivity
import hik.isee.basic.widget.LoadingUtil
import hik.isee.basic.widget.NoScrollViewPager
import hik.isee.basic.widget.cardpager.CardPageTransformer
import hik.isee.basic.widget.cardpager.CardScroller
import hik.isee.basic.widget.pathrecyclerview.PathRecyclerView
import hik.isee.dmphone.DmModelFactory
import hik.isee.dmphone.R
import hik.isee.dmphone.model.Status
import hik.isee.dmphone.ui.search.SearchActivity
import hik.isee.dmphone.widget.PermissionDialog
import hik.isee.dmphone.widget.ShowDeviceLiveData
import hik.isee.resource.manage.irds.model.RegionBean
import java.text.MessageFormat
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 资源Activity
 */
class ResourceActivity : BaseActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Chooses the title and is passed to the ViewModel, the search page and the scan route; a
     * missing extra becomes "", which gets the default title.
     */
    private val resourceType: String by lazy {
        intent.getStringExtra("isms_dmphone_resource_type") ?: ""
    }

    /**
     * Region index codes of a path to restore, one page per entry; entries are removed as their
     * pages are first selected, and restorePathState inserts "" at position 0 so positions match
     * pager indexes.
     */
    private val regionPathIndexList: ArrayList<String> by lazy {
        intent.getStringArrayListExtra("isms_dm_region_path_index_list") ?: arrayListOf()
    }

    /**
     * Read by the same position as regionPathIndexList during restore, so it needs at least as
     * many entries; an empty array disables restoring.
     */
    private val regionPathAvailable: BooleanArray by lazy {
        intent.getBooleanArrayExtra("isms_dm_region_path_available_list") ?: BooleanArray(0)
    }

    private val viewModel: ResourceViewModel by viewModels { DmModelFactory() }
    private lateinit var transformer: CardPageTransformer
    /**
     * Page stack in pager order; index 0 is the root page made in initViewPager, and index i pairs
     * with pathViewNameList[i].
     */
    private lateinit var contentViewList: ArrayList<ResourceListView>
    private lateinit var pathViewNameList: ArrayList<String>
    private lateinit var contentAdapter: ResourcePagerAdapter
    /**
     * The active page, set on push, on restore and in onPageSelected; select-all, reloads, scan
     * parameters and result routing all use it.
     */
    private lateinit var currentView: ResourceListView
    /**
     * True while in select mode; every title bar click and breadcrumb tap checks it to decide
     * which action applies.
     */
    private var isSelected: Boolean = false
    /**
     * Set when a path was restored; keeps the search icon hidden and also hides the select-all
     * text in select mode.
     */
    private var isDisableRightBtn: Boolean = false

    /**
     * 初始化TitleBar
     */
    private fun initTitleBar() {
        val navbar = findViewById<HUINavBar>(R.id.title_bar)

        // Ellipsizing at the start keeps the end of a long title visible.
        navbar.middleRegion.titleView.ellipsize = TextUtils.TruncateAt.START
        navbar.middleRegion.setTitle(getTitleText())
        // Each side has an image and a text view; the texts serve select mode only, so they start
        // hidden.
        navbar.leftRegion.textView.visibility = View.GONE
        navbar.rightRegion.textView.visibility = View.GONE

        // Each listener checks isSelected so that only the control of the current mode acts, even
        // if a hidden view still receives a click.
        navbar.leftRegion.textView?.setOnClickListener {
            if (isSelected)
                exitSelectMode()
        }
        navbar.leftRegion.imageView.setOnClickListener {
            if (!isSelected)
                finish()
        }
        navbar.rightRegion.imageView.setOnClickListener {
            if (!isSelected)
                openSearchPage()
        }
        navbar.rightRegion.textView?.setOnClickListener {
            if (isSelected)
                currentView.setAllSelected(true)
        }

        // Both bottom buttons are handled in onClick by view id.
        findViewById<HUITextButton>(R.id.add_device_view).setOnClickListener(this)
        findViewById<HUITextButton>(R.id.delete_device_view).setOnClickListener(this)
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        val viewPager = findViewById<NoScrollViewPager>(R.id.content_viewPager)
        //设置监听
        viewPager.addOnPageChangeListener(this)
        // Keeps up to five pages on each side of the current one attached, so pages of a deep
        // stack keep their loaded state while paging.
        viewPager.offscreenPageLimit = 5
        //设置旋转卡片效果
        val builder = CardPageTransformer.builder()
        builder.enableEffects(98)
        builder.setRotation(0)
        builder.enableEffects(97)
        // Offsets are given in dp and converted to pixels so the card stacking scales with screen
        // density.
        builder.setOffsetY(AutoSizeUtils.dp2px(this, 16f))
        builder.setOffsetX(AutoSizeUtils.dp2px(this, 25f))
        transformer = builder.build()
        viewPager.setPageTransformer(false, transformer)
        //设置CardScroller
        val scroller = CardScroller(this)
        scroller.setDuration(200)
        scroller.attachTo(findViewById(R.id.content_viewPager))
        //初始化数据
        contentViewList = ArrayList()
        // The root page has an empty region index code and an empty region code; its first
        // callback pushes a child region page and its second trims the stack and redraws the
        // cards.
        contentViewList.add(ResourceListView(this, "", false, "", { region ->
            addRegionView(region)
        }, {
            refreshCurrentPage()
        }))
        contentAdapter = ResourcePagerAdapter(contentViewList)
        viewPager.adapter = contentAdapter
        currentView = contentViewList[0]
        // The root page is made current and loaded at once, before any restored path is added on
        // top of it.
        currentView.retryLoad()
    }

    /**
     * 初始化底部路径
     */
    private fun initBottomPath() {
        // Starts empty; every later change edits this list and then calls notifyDataSetChanged on
        // the recycler's adapter.
        pathViewNameList = ArrayList()
        val recyclerView = findViewById<PathRecyclerView>(R.id.region_name_bottom_recyclerView)
        recyclerView.setRecyclerViewAdapterData(pathViewNameList)
        recyclerView.setOnItemSelectedListener(object : PathRecyclerView.OnItemSelectedListener {
            // Only moves the pager; pages deeper than the chosen one stay until the next push or
            // refresh trims them, and onPageSelected updates currentView.
            override fun onItemSelected(position: Int) {
                if (!isSelected) {
                    //选中之后的逻辑
                    val viewPager = findViewById<NoScrollViewPager>(R.id.content_viewPager)
                    viewPager.currentItem = position
                }
            }
        })
        val rootName = resources.getString(R.string.isecurephone_dmphone_region_root_name)
        // The root name goes in at index 0 so it lines up with the root page.
        addPathName(rootName)
    }

    /**
     * 选择模式
     */
    private fun enterSelectMode() {
        val navbar = findViewById<HUINavBar>(R.id.title_bar)
        // The title is set before the guard so every change to the selected devices, not only the
        // first, refreshes the count shown.
        navbar.middleRegion.setTitle(getTitleText(true))
        if (isSelected)
            return
        isSelected = true
        val viewPager = findViewById<NoScrollViewPager>(R.id.content_viewPager)
        // Paging and breadcrumb taps are blocked so the active page cannot change while its
        // devices are selected.
        viewPager.setPagerEnabled(false)
        val recyclerView = findViewById<PathRecyclerView>(R.id.region_name_bottom_recyclerView)
        recyclerView.setForbidControl(true)

        navbar.leftRegion.imageView.visibility = View.GONE
        navbar.leftRegion.textView.visibility = View.VISIBLE
        navbar.leftRegion.textView.setText(R.string.isecurephone_dmphone_cancel_button)
        navbar.rightRegion.imageView.visibility = View.GONE
        // The select-all text follows isDisableRightBtn, so it stays hidden after a path restore.
        navbar.rightRegion.textView.visibility =
            if (isDisableRightBtn) View.GONE else View.VISIBLE
        navbar.rightRegion.textView.setText(R.string.isecurephone_dmphone_select_all_button)

        // The delete button replaces the add button for the duration of select mode.
        findViewById<HUITextButton>(R.id.add_device_view).visibility = View.GONE
        findViewById<HUITextButton>(R.id.delete_device_view).visibility = View.VISIBLE
    }

    /**
     * 退出选择模式
     */
    private fun exitSelectMode() {
        if (!isSelected)
            return
        // isSelected is cleared before setAllSelected(false), so any nested call back into this
        // method returns at the guard.
        isSelected = false
        currentView.setAllSelected(false)
        val viewPager = findViewById<NoScrollViewPager>(R.id.content_viewPager)
        viewPager.setPagerEnabled(true)

        val recyclerView = findViewById<PathRecyclerView>(R.id.region_name_bottom_recyclerView)
        recyclerView.setForbidControl(false)

        val navbar = findViewById<HUINavBar>(R.id.title_bar)
        navbar.middleRegion.setTitle(getTitleText())
        navbar.leftRegion.imageView.visibility = View.VISIBLE
        navbar.leftRegion.textView.visibility = View.GONE
        // The search icon comes back only when no path was restored.
        navbar.rightRegion.imageView.visibility =
            if (isDisableRightBtn) View.GONE else View.VISIBLE
        navbar.rightRegion.textView.visibility = View.GONE

        findViewById<HUITextButton>(R.id.add_device_view).visibility = View.VISIBLE
        findViewById<HUITextButton>(R.id.delete_device_view).visibility = View.GONE
    }

    /**
     * 获取标题
     */
    private fun getTitleText(isSelectMode: Boolean = false): String {
        if (isSelectMode) {
            // The selected-device count is the single argument to the pattern, so three selected
            // devices format the pattern with 3.
            val devices = viewModel.devices.value
            val count: Int? = devices?.size
            return MessageFormat.format(
                getString(R.string.isecurephone_dmphone_selected_devices_name),
                count
            )
        } else {
            // Only "acsDevice" and "visDevice" have their own titles; every other value, including
            // "", gets the VMS title.
            return when (resourceType) {
                "acsDevice" -> getString(R.string.isecurephone_dmphone_device_type_acs_name)
                "visDevice" -> getString(R.string.isecurephone_dmphone_device_type_vis_name)
                else -> getString(R.string.isecurephone_dmphone_device_type_vms_name)
            }
        }
    }

    /**
     * 底部路径添加项目
     * @param pathName 路径名
     */
    private fun addPathName(pathName: String) {
        // Names are appended, so a new name always lands at the index of the page pushed with it.
        pathViewNameList.add(pathName)
        val recyclerView = findViewById<PathRecyclerView>(R.id.region_name_bottom_recyclerView)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * ViewPager添加页
     *
     * @param regionBean regionBean
     */
    private fun addRegionView(regionBean: RegionBean) {
        val viewPager = findViewById<NoScrollViewPager>(R.id.content_viewPager)
        // Pages deeper than the current one are dropped first: with four pages and page 1 current,
        // pages 2 and 3 and their names are removed and the new region becomes page 2.
        trimStacks(viewPager.currentItem)
        // A null region index code becomes ""; the page gets the same two callbacks so it can push
        // its own child regions.
        currentView = ResourceListView(
            this,
            regionBean.regionIndexCode ?: "",
            regionBean.hasAuth,
            regionBean.regionCode,
            { region -> addRegionView(region) },
            { refreshCurrentPage() })
        contentViewList.add(currentView)
        contentAdapter.notifyDataSetChanged()
        addPathName(regionBean.name ?: "")
        // The pager jumps to the new last page before loading it, so currentView and the shown
        // page agree.
        viewPager.currentItem = contentViewList.size - 1
        currentView.retryLoad()
        // The page beneath the new one is redrawn at position 0 right after the jump.
        if (viewPager.currentItem > 0) {
            transformer.transformPage(
                contentViewList[viewPager.currentItem - 1], 0f
            )
        }
    }

    /**
     * 刷新当前页面
     */
    private fun refreshCurrentPage() {
        val viewPager = findViewById<NoScrollViewPager>(R.id.content_viewPager)
        // Discards every page above the visible one and then recomputes the card positions for the
        // remaining stack.
        trimStacks(viewPager.currentItem)
        transformCards()
    }

    /**
     * 打开扫描页面
     */
    private fun openScanPage() {
        // Scanning needs a region index code on the current page and permission for that region;
        // otherwise a toast is shown and nothing is opened.
        if (currentView.parentRegionIndexCode.isNullOrEmpty()) {
            ToastUtils.showLong(R.string.isecurephone_dmphone_select_one_region_must_msg)
            return
        }
        if (!currentView.regionAvailable) {
            ToastUtils.showLong(R.string.isecurephone_dmphone_error_user_not_have_region_permission_msg)
            return
        }
        // The scan route gets the region id, region code, the breadcrumb path text and the
        // resource type.
        val request = RouteRequest(this, "/dmScan")
        request.addParam("isms_dm_region_id", currentView.parentRegionIndexCode)
        request.addParam("isms_dm_region_code", currentView.parentRegionCode)
        request.addParam("isms_dm_region_path", buildPathString())
        request.addParam("isms_dmphone_resource_type", resourceType)
        request.navigate()
    }

    /**
     * 打开搜索页面
     */
    private fun openSearchPage() {
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtra("isms_dmphone_resource_type", resourceType)
        startActivity(intent)
    }

    /**
     * 构建有效路径String
     */
    private fun buildPathString(): String {
        val regionPathStr = StringBuilder()
        val viewPager = findViewById<NoScrollViewPager>(R.id.content_viewPager)
        val index = viewPager.currentItem
        // At the root page (index 0) the path is empty.
        if (index <= 0) {
            return ""
        }
        // Skips the root name at index 0 and ignores names above the current page: names [Root, A,
        // B, C] with page 2 current give "A/B".
        pathViewNameList.forEachIndexed { i, s ->
            if (i in 1 until index) {
                regionPathStr.append(s)
                regionPathStr.append("/")
            }
            if (i == index) {
                regionPathStr.append(s)
            }
        }
        return regionPathStr.toString()
    }

    /**
     * 根据区域编号查找对应View
     *
     * @param regionIndexCode 区域编号
     */
    private fun findViewByRegionCode(regionIndexCode: String?): ResourceListView? {
        // currentView is checked first, then the stack from the root upward; the first match wins,
        // and a result for a page already trimmed finds no view and is dropped.
        if (currentView.parentRegionIndexCode == regionIndexCode) {
            return currentView
        }
        for (view in contentViewList) {
            if (view.parentRegionIndexCode == regionIndexCode) {
                return view
            }
        }
        return null
    }

    /**
     * 监听ViewModel数据
     */
    private fun observeViewModel() {
        //监听设备变化,刷新当前页面
        ShowDeviceLiveData.getInstance().observe(this, {
            // The delay is given to postDelayed in milliseconds, and currentView is read again
            // when it runs, so whichever page is current after the 200 ms reloads.
            currentView.postDelayed({
                currentView.retryLoad()
            }, 200)
        })
        // 资源类型
        viewModel.resourceType = resourceType
        // 监听区域列表变化
        viewModel.regionList.observe(this, {
            // Region, device and network results each carry a parentIndexCode and are sent to that
            // page only, so answers for pages below the visible one still reach them.
            if (it != null) {
                GLog.d("ResourceActivity", "regionList changed :" + it.parentIndexCode)
                val view = findViewByRegionCode(it.parentIndexCode)
                view?.onRegionsLoaded(it)
            }
        })
        // 监听设备列表变化
        viewModel.deviceListResult.observe(this, {
            if (it != null) {
                GLog.d(
                    "ResourceActivity",
                    "deviceList changed :" + it.parentIndexCode
                )
                val view = findViewByRegionCode(it.parentIndexCode)
                view?.onDevicesLoaded(it)
            }
        })
        // 监听网络状态变化
        viewModel.targetNetworkState.observe(this, {
            if (it != null) {
                GLog.d(
                    "ResourceActivity",
                    "networkState changed :" + it.parentIndexCode
                )
                val view = findViewByRegionCode(it.parentIndexCode)
                view?.onNetworkStateChanged(it.networkState)
            }
        })
        // 监听选中设备变化
        viewModel.devices.observe(this, {
            // Each change either refreshes select mode with the new count or leaves it; null or an
            // empty list always exits.
            if (it != null && it.isNotEmpty()) enterSelectMode() else exitSelectMode()
        })

        //删除设备状态
        viewModel.networkState.observe(this, {
            // Tracks the delete request only; any status other than SUCCESS or FAILED, including
            // null, is only logged.
            when (it?.status) {
                Status.SUCCESS -> {
                    handleDeleteResult()
                }
                Status.FAILED -> {
                    handleDeleteFailed()
                }
                else -> GLog.d("ResourceActivity", "deleteDevice request is running")
            }
        })
    }

    /**
     * 请求摄像机权限
     */
    private fun requestCameraPermission() {
        // PermissionX shows a reason dialog after a plain denial and a settings dialog after a
        // permanent one; the scan page opens only when the camera permission is granted.
        PermissionX.init(this)
            .permissions(Manifest.permission.CAMERA)
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    PermissionDialog(
                        this@ResourceActivity,
                        ResourceUtils.getString(R.string.isecurephone_dmphone_permission_no_need_msg),
                        ResourceUtils.getString(R.string.isecurephone_dmphone_confirm_button),
                        deniedList
                    )
                )

            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    PermissionDialog(
                        this@ResourceActivity,
                        ResourceUtils.getString(R.string.isecurephone_dmphone_permission_no_need_msg),
                        ResourceUtils.getString(R.string.isecurephone_dmphone_permission_set_button),
                        deniedList
                    )
                )
            }
            .request { allGranted, _, _ ->
                if (allGranted) {
                    openScanPage()
                }
            }
    }

    /**
     * 下滑面板过渡效果
     */
    private fun transformCards() {
        //设置旋转卡片效果
        val viewPager = findViewById<NoScrollViewPager>(R.id.content_viewPager)
        // The top card is first set to a fixed small negative position, then the loop gives each
        // card i the position i - index: with index 2, cards 0, 1, 2 get -2, -1 and 0.
        val index = viewPager.currentItem
        if (index < contentViewList.size) {
            val view = contentViewList[index]
            //设置顶页动画和偏移量
            transformer.transformPage(view, -0.0009999259f)
            //设置其它页面动画和偏移量
            if (index >= 0) {
                for (i in 0..index) {
                    transformer.transformPage(contentViewList[i], (i - index).toFloat())
                }
            }
        }
    }

    /**
     * 移除contentView和pathView
     *
     * @param index 当前索引
     */
    private fun trimStacks(index: Int) {
        //移除底部列表数据
        if (pathViewNameList.size > index + 1 && index > -1) {
            // Removes from the end down to index + 1 so earlier indexes stay valid; with five
            // names and index 1, names 4, 3 and 2 go.
            for (i in pathViewNameList.size - 1 downTo index + 1) {
                pathViewNameList.removeAt(i)
            }
            val recyclerView =
                findViewById<PathRecyclerView>(R.id.region_name_bottom_recyclerView)
            recyclerView.adapter?.notifyDataSetChanged()
        }
        //移除列表数据
        if (contentViewList.size > index + 1 && index > -1) {
            // The page list is trimmed the same way, keeping pages and names the same length; a
            // negative index or a short enough list changes nothing.
            for (i in contentViewList.size - 1 downTo index + 1) {
                contentViewList.removeAt(i)
            }
            contentAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 显示删除设备对话框
     */
    private fun showDeleteConfirm() {
        val devices = viewModel.devices.value
        // With no selected-device list no dialog appears; one device shows its name with a leading
        // space, while several put the count through a second pattern first.
        devices?.let { list ->
            val messageStr: String
            if (list.size != 1) {
                val name2Str = MessageFormat.format(
                    getString(R.string.isecurephone_dmphone_delete_device_tip2_msg),
                    list.size
                )
                messageStr = MessageFormat.format(
                    getString(R.string.isecurephone_dmphone_delete_device_tip1_msg),
                    name2Str
                )
            } else {
                //删除的名称，且是name1
                val name1Str = " " + list[0].name
                messageStr = MessageFormat.format(
                    getString(R.string.isecurephone_dmphone_delete_device_tip1_msg),
                    name1Str
                )
            }
            val builder = ModalDialog.ModalDialogBuilder(this)
            builder.setMessage(messageStr)
            builder.setButtons(
                getString(R.string.isecurephone_dmphone_cancel_button),
                getString(R.string.isecurephone_dmphone_confirm_button)
            )
            val dialog = builder.build()
            dialog.show()
            // Confirming sends the index codes (null becomes "") to deleteDevices and shows a
            // loading dialog that cannot be cancelled; the result comes back through the
            // networkState observer.
            dialog.setClickListeners(View.OnClickListener {
                //取消点击
                dialog.dismiss()
            }, View.OnClickListener {
                // 确定
                val deviceList = list.map { bean ->
                    bean.indexCode ?: ""
                }
                viewModel.deleteDevices(deviceList)
                LoadingUtil.showWithMessageAndCancelable(
                    this,
                    R.string.isecurephone_dmphone_deleting_devices_msg,
                    false
                )
                dialog.dismiss()
            })
        }
    }

    /**
     * 处理删除设备请求结果
     */
    private fun handleDeleteResult() {
        // The loading dialog is dismissed first, even if the result values are missing.
        LoadingUtil.dismiss()
        val deviceList = viewModel.devices.value
        val deleteResultBean = viewModel.deleteResult.value
        if (null != deviceList && null != deleteResultBean) {
            // All deleted gives a success toast; otherwise one device gives a failure toast and
            // several report the total, success count and failure count.
            if (deleteResultBean.successNum == deviceList.size) {
                ToastUtils.showLong(R.string.isecurephone_dmphone_delete_device_success_msg)
            } else {
                if (deviceList.size == 1) {
                    ToastUtils.showLong(R.string.isecurephone_dmphone_delete_device_failed_msg)
                } else {
                    ToastUtils.showShort(
                        MessageFormat.format(
                            getString(R.string.isecurephone_dmphone_delete_devices_success_some_msg),
                            deviceList.size,
                            deleteResultBean.successNum,
                            deleteResultBean.failNum
                        )
                    )
                }
            }
            // Select mode ends and the current page reloads after a delay so deleted devices
            // disappear; if either value is null neither happens.
            exitSelectMode()
            currentView.postDelayed({
                currentView.retryLoad()
            }, 200)
        }
    }

    /**
     * 处理删除设备请求失败
     */
    private fun handleDeleteFailed() {
        LoadingUtil.dismiss()
        ToastUtils.showLong(R.string.isecurephone_dmphone_delete_device_failed_msg)
        // On failure select mode also ends without a reload.
        exitSelectMode()
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        val viewPager = findViewById<NoScrollViewPager>(R.id.content_viewPager)
        // The current page comes from the pager's current item rather than from the position
        // argument.
        currentView = contentViewList[viewPager.currentItem]
        //页面选中之后的逻辑
        val recyclerView = findViewById<PathRecyclerView>(R.id.region_name_bottom_recyclerView)
        recyclerView.smoothScrollToPosition(position)
        //加载那些返回当前页面的区域路径,数据只结构化了信息，没有添加View显示
        removeRegionPath(currentView.parentRegionIndexCode)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.add_device_view -> {
                // Adding a device asks for the camera permission first when it is not yet granted;
                // the scan page opens from the permission callback.
                if (!PermissionX.isGranted(this, Manifest.permission.CAMERA)) {
                    //未允许 则申请
                    requestCameraPermission()
                } else {
                    //权限申请 则跳转
                    openScanPage()
                }
            }
            R.id.delete_device_view -> showDeleteConfirm()
        }
    }

    /**
     * 移除下掉的regionIndexCode
     */
    private fun removeRegionPath(currentRegionPath: String?) {
        // Null or empty codes, such as the root page's, are ignored.
        if (null == currentRegionPath || currentRegionPath == "")
            return
        // Each code is removed before loading, so a restored page loads its first page of regions
        // only once, on its first selection.
        if (!regionPathIndexList.isNullOrEmpty() && regionPathIndexList.contains(currentRegionPath)) {
            regionPathIndexList.remove(currentRegionPath)
            viewModel.loadRegion(
                currentRegionPath,
                page = 1
            )
        }
    }

    /**
     * 恢复之前的状态
     */
    private fun restorePathState() {
        val intentPathNameList =
            intent.getStringArrayListExtra("isms_dm_region_path_name_list")
        // Restoring needs index codes, names and availability flags; otherwise the search button
        // stays enabled.
        if (!regionPathIndexList.isNullOrEmpty() && !intentPathNameList.isNullOrEmpty()
            && regionPathAvailable.isNotEmpty()
        ) {
            // After a restore the search icon stays hidden in both modes.
            isDisableRightBtn = true
            val navbar = findViewById<HUINavBar>(R.id.title_bar)
            navbar.rightRegion.imageView.visibility = View.GONE

            // One page per restored code, with its availability flag from the same position and an
            // empty region code; the deepest page becomes current.
            regionPathIndexList.forEachIndexed { index, regionIndexCode ->
                val resourceListView = ResourceListView(
                    this,
                    regionIndexCode,
                    regionPathAvailable[index],
                    "",
                    { region -> addRegionView(region) },
                    { refreshCurrentPage() })
                contentViewList.add(resourceListView)
                if (index == regionPathIndexList.size - 1) {
                    currentView = resourceListView
                }
            }
            // Names are added after the root name, so the restored names need to match the
            // restored codes one to one.
            pathViewNameList.addAll(intentPathNameList)
            // The "" at position 0 stands for the root page, aligning these codes with pager
            // indexes.
            regionPathIndexList.add(0, "")
            findViewById<PathRecyclerView>(R.id.region_name_bottom_recyclerView).adapter?.notifyDataSetChanged()
            contentAdapter.notifyDataSetChanged()
            val viewPager = findViewById<NoScrollViewPager>(R.id.content_viewPager)
            // Moving to the deepest page lets onPageSelected call removeRegionPath, which starts
            // loading that page's regions.
            viewPager.currentItem = contentViewList.size - 1
            if (viewPager.currentItem > 0) {
                transformer.transformPage(
                    contentViewList[viewPager.currentItem - 1], 0f
                )
            }
        } else {
            //无信息
            isDisableRightBtn = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters: initViewPager creates the page list and transformer and
        // initBottomPath adds the root name, both of which restorePathState builds on.
        super.onCreate(savedInstanceState)
        //页面初始化
        setContentView(R.layout.dmphone_activity_resource)
        //顶部标题栏初始化
        initTitleBar()
        //内容ViewPager初始化
        initViewPager()
        //底部标题栏初始化
        initBottomPath()
        //监听数据
        observeViewModel()
        //恢复之前状态，如果存在的话。
        restorePathState()
    }

}
