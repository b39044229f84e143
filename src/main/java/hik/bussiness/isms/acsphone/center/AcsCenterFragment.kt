/*
 * Hosts the access-control home screen. It inflates one layout, then wires its child views so that
 * tapping an entry opens a collection sheet, a region resource card pager or a search sheet, and a
 * click on the region pager opens search. Each time an overlay opens or hides, it posts a
 * WindowEvent to EventBus with a portal flag, but only while the fragment is visible. It also
 * subscribes to EventBus for door, recent-list and collection refresh events and forwards each to
 * the matching child view, looked up afresh from rootView. Registration happens in onCreateView
 * and unregistration in onDestroy.
 */
package hik.bussiness.isms.acsphone.center

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import hik.bussiness.isms.acsphone.R
import hik.bussiness.isms.acsphone.collect.AcsCollectDoorView
import hik.bussiness.isms.acsphone.data.bean.RecentRefreshBean
import hik.bussiness.isms.acsphone.data.bean.RefreshCollectBean
import hik.bussiness.isms.acsphone.main.AcsMainDoorView
import hik.bussiness.isms.acsphone.recent.AcsRecentDoorView
import hik.bussiness.isms.acsphone.resource.RegionResCardPagerView
import hik.bussiness.isms.acsphone.search.SearchView
import hik.common.hi.core.function.datastatistics.HiDataStatistics
import hik.common.isms.basic.base.LazyBaseFragment
import hik.common.isms.basic.event.WindowEvent
import hik.common.isms.basic.widget.bottomsheet.ViewPagerBottomSheetBehavior
import hik.common.isms.irdsservice.bean.DoorBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements OnAddResourceClickListener so the main door view's add button follows the same path
 * as tapping the region entry.
 */
class AcsCenterFragment : LazyBaseFragment(), AcsMainDoorView.OnAddResourceClickListener {

    companion object {
        /**
         * fragment构造工厂
         */
        fun newInstance(): AcsCenterFragment {
            return AcsCenterFragment()
        }
    }

    /**
     * 跟视图
     */
    private lateinit var rootView: View


    /**
     * Views are fetched by id at each use rather than cached, and rootView must be assigned first
     * because every listener and subscriber reads it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.acsphone_fragment_acs_center, container, false)

        // Passing this routes the main view's add-resource click to onAddResourceClick below.
        rootView.findViewById<AcsMainDoorView>(R.id.acs_main_layout).setOnAddResourceClick(this)

        //点击首页添加
        rootView.findViewById<LinearLayout>(R.id.acs_region_Layout).setOnClickListener {
            //发portal事件
            postPortalEvent(false)
        }

        //收藏功能
        val behavior = ViewPagerBottomSheetBehavior.from(rootView.findViewById<AcsCollectDoorView>(R.id.acs_collect_view)) as ViewPagerBottomSheetBehavior<AcsCollectDoorView>
        // The behavior taken from the view's layout params is handed back to the view itself.
        rootView.findViewById<AcsCollectDoorView>(R.id.acs_collect_view).behavior = behavior
        // Hiding the collection sheet posts portal true, the counterpart of the false posted when
        // the sheet is opened.
        rootView.findViewById<AcsCollectDoorView>(R.id.acs_collect_view).setOnHideListener(object : AcsCollectDoorView.OnHideListener {
            override fun onHide() {
                //发portal事件
                postPortalEvent(true)
            }

        })
        rootView.findViewById<LinearLayout>(R.id.acs_collect_Layout).setOnClickListener {
            //发portal事件
            postPortalEvent(false)
            // The portal event goes out before the sheet expands, and nothing is posted at all
            // while the fragment is not visible.
            rootView.findViewById<AcsCollectDoorView>(R.id.acs_collect_view).expandSheet()
        }

        //区域资源功能
        rootView.findViewById<LinearLayout>(R.id.acs_region_Layout).setOnClickListener {
            //发portal事件
            postPortalEvent(false) //发事件
            rootView.findViewById<RegionResCardPagerView>(R.id.acs_region_card_view).show() //显示组件
        }
        rootView.findViewById<RegionResCardPagerView>(R.id.acs_region_card_view).setOnVisibilityChangeListener(object : RegionResCardPagerView.VisibilityChangeListener {
            override fun onVisibilityChanged(visibility: Int) {
                // Any state other than VISIBLE counts as closed: GONE or INVISIBLE posts portal
                // true, and VISIBLE posts false.
                postPortalEvent(visibility != View.VISIBLE)
            }
        })

        rootView.findViewById<RegionResCardPagerView>(R.id.acs_region_card_view).setOnViewClickListener(object : RegionResCardPagerView.ViewClickListener {
            // Clicks on the card pager open the search sheet rather than acting on the pager.
            override fun onViewClick(view: View) {
                //显示SearchView
                rootView.findViewById<SearchView>(R.id.acs_search_view).showSearch()
            }
        })

        //最近访问功能
        rootView.findViewById<AcsRecentDoorView>(R.id.acs_recent_door_view).setOnShowRecentViewListener(object : AcsRecentDoorView.OnShowRecentViewListener {
            // The two views have an inverse relation: while the recent list is shown,
            // acs_recent_layout is hidden, and it comes back when the list hides.
            override fun onShow() {
                val layout = rootView.findViewById<RelativeLayout>(R.id.acs_recent_layout)
                layout.visibility = View.GONE
            }

            override fun onHide() {
                val layout = rootView.findViewById<RelativeLayout>(R.id.acs_recent_layout)
                layout.visibility = View.VISIBLE
            }

        })

        //搜索功能
        val behavior2 = ViewPagerBottomSheetBehavior.from(rootView.findViewById<SearchView>(R.id.acs_search_view)) as ViewPagerBottomSheetBehavior<SearchView>
        rootView.findViewById<SearchView>(R.id.acs_search_view).behavior = behavior2
        rootView.findViewById<SearchView>(R.id.acs_search_view).setOnSearchResultListener(object : SearchView.SearchResultListener {
            override fun onResultsChanged(hasResult: Boolean) {
                if (hasResult) {
                    //有搜索结果时，若区域资源视图标题已展开，区域资源视图滚动到顶部
                    if (rootView.findViewById<SearchView>(R.id.acs_search_view).getCurState() != 5 && rootView.findViewById<RegionResCardPagerView>(R.id.acs_region_card_view).isTitleExpanded()) {
                        rootView.findViewById<RegionResCardPagerView>(R.id.acs_region_card_view).scrollToTop()
                    }
                }
            }
        })


        //注册event总线
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        return rootView
    }

    /**
     * When the page becomes visible, it logs the AcsphoneControl statistics event, so each switch
     * back to this page logs once more.
     */
    override fun onFragmentVisibleChange(visible: Boolean) {
        super.onFragmentVisibleChange(visible)
        if (visible) {
            HiDataStatistics.getInstance().logEvent(context, "AcsphoneControl")
            //页面可见，展示
            rootView.findViewById<AcsMainDoorView>(R.id.acs_main_layout).updateVisibility(View.VISIBLE)
        } else {
            //页面不可见，隐藏
            rootView.findViewById<AcsMainDoorView>(R.id.acs_main_layout).updateVisibility(View.GONE)
        }
    }

    /**
     * 发送portal事件
     */
    private fun postPortalEvent(portal: Boolean) {
        // Overlay toggles made while the fragment is hidden post nothing, so this screen emits no
        // portal event when it is not visible.
        if (!this.isFragmentVisible()) {
            return
        }

        // The event carries a fixed type code and the portal flag: true is posted when an overlay
        // closes, false when one opens.
        val event = WindowEvent(4096)
        event.setPortal(portal)
        EventBus.getDefault().post(event)
    }

    /**
     * 门禁资源数据更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMainView(acsDoorBean: DoorBean) {
        //设置展示数据
        rootView.findViewById<AcsMainDoorView>(R.id.acs_main_layout).refreshDoor(acsDoorBean)
    }

    /**
     * 最近访问列表数据更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRecentView(refreshBean: RecentRefreshBean) {
        // Like the other @Subscribe handlers, this runs on the main thread because of
        // ThreadMode.MAIN and relies on rootView being set, which holds because registration only
        // happens after inflation.
        rootView.findViewById<AcsRecentDoorView>(R.id.acs_recent_door_view).loadRecent(refreshBean.isRefresh)
    }


    /**
     * 收藏列表数据更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCollectView(refreshCollectBean: RefreshCollectBean) {
        //门禁首页门禁点刷新
        rootView.findViewById<AcsMainDoorView>(R.id.acs_main_layout).refreshDoors()
        //收藏列表刷新
        rootView.findViewById<AcsCollectDoorView>(R.id.acs_collect_view).refresh(refreshCollectBean.isRefresh)
    }


    /**
     * Same steps as tapping the region entry: portal false first, then the card pager is shown.
     */
    override fun onAddResourceClick() {
        //发portal事件
        postPortalEvent(false) //发事件
        rootView.findViewById<RegionResCardPagerView>(R.id.acs_region_card_view).show() //显示组件
    }

    /**
     * Unregistering here rather than in onDestroyView keeps subscribers active across view
     * recreation, while the isRegistered check in onCreateView avoids a second register call,
     * which EventBus rejects.
     */
    override fun onDestroy() {
        super.onDestroy()
        //注销event总线
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
