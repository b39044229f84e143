/*
 * Hosts the portal's bottom-tab screen. onCreate asks MainViewModel for menus and observes them;
 * each delivered list builds tabs and ViewPager fragments in the same order: Home first, then one
 * per menu, then My when the tab bar setting is on. It also opens a pending event detail saved in
 * preferences, and it listens for a local broadcast that toggles the new-message badge on the tab
 * titled by the elsphone_event string. A version check starts when the window attaches, and Back
 * sends the user to the launcher instead of closing.
 */
package hik.isee.portal.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.SPStaticUtils
import com.gxlog.GLog
import com.mellera.router.request.RouteRequest
import com.mellera.utils.ResourceUtils
import hik.common.hi.framework.manager.HiMenuManager
import hik.common.hi.framework.menu.entity.HiMenu
import hik.common.hi.framework.module.utils.ResourceUtil
import hik.isee.basic.base.BaseActivity
import hik.isee.portal.R
import hik.isee.portal.appconfig.TabMenuState
import hik.isee.portal.databinding.PortalActivityMainBinding
import hik.isee.portal.ui.about.CheckVersionService
import hik.isee.portal.ui.home.HomeFragment
import hik.isee.portal.ui.my.MyFragment
import hik.isee.portal.widget.CustomTabItem
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem

class MainActivity : BaseActivity() {

  private lateinit var viewBinding: PortalActivityMainBinding
  private val viewModel: MainViewModel by viewModels(factoryProducer = PortalModelFactoryProvider.instance)
  private val tabItems = ArrayList<CustomTabItem>()

  private val messageReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      if (TextUtils.isEmpty(intent.action)) {
        return
      }
      if (TextUtils.equals("hik.isee.portal.new.message", intent.action)) {
        // Tabs exist only after menus arrive, so a broadcast received before then is dropped.
        if (tabItems.isEmpty()) {
          return
        }
        val showMessage = intent.getBooleanExtra("show_new_message", false)
        // Matches by title text, so the badge goes on whichever tab's title equals the
        // elsphone_event string.
        tabItems.forEach { tab: CustomTabItem ->
          if (tab.title != null && tab.title == ResourceUtils.getString(ResourceUtil.getStringId(context, "elsphone_event"))) {
            tab.setHasMessage(showMessage)
          }
        }
      }
    }
  }

  private fun loadMenus() {
    viewModel.loadMenus()
  }

  private fun observeMenus() {
    viewModel.menus.observe(this, Observer { menus ->
      val builder = viewBinding.pageNavigationView.custom()
      // Fragments and tab items are added in lockstep so that tab i maps to pager page i.
      val fragments = ArrayList<Fragment>()

      val stringId = R.string.isecurephone_portal_home_button
      builder.addItem(createTabItem(R.drawable.portal_selector_tab_home, ResourceUtils.getString(stringId)))
      fragments.add(HomeFragment.create())

      when {
        menus.isNullOrEmpty() -> {
        }
        else -> {
          menus.forEach { menu: HiMenu ->
            val fragment = HiMenuManager.getInstance().getMenuFragment(menu.key)
            // A placeholder fragment keeps the page count equal to the tab count when a module
            // returns null.
            when (fragment) {
              null -> {
                GLog.e("MainActivity", "the module " + menu.key + " should not return a null fragment")
                fragments.add(Fragment())
              }
              else -> fragments.add(fragment)
            }

            // The menu key doubles as a string resource name and tabImage as a drawable name, both
            // looked up at runtime.
            val titleRes = ResourceUtil.getStringId(this, menu.key)
            val iconRes = ResourceUtil.getImageResourceId(this, menu.tabImage)
            val tabItem = createTabItem(iconRes, ResourceUtils.getString(titleRes))
            builder.addItem(tabItem)
          }
        }
      }

      when {
        TabMenuState.isTabBarEnabled() -> {
          fragments.add(MyFragment.newInstance())
          val myStringId = R.string.isecurephone_portal_my_name
          builder.addItem(createTabItem(R.drawable.portal_selector_tab_mine, ResourceUtils.getString(myStringId)))
        }
        else -> {
        }
      }

      val adapter = MainFragmentAdapter(supportFragmentManager, fragments)
      viewBinding.viewPager.adapter = adapter
      // A limit equal to the page count keeps every page in memory instead of recreating
      // off-screen ones.
      viewBinding.viewPager.offscreenPageLimit = fragments.size
      val navigationController = builder.build()
      navigationController.setupWithViewPager(viewBinding.viewPager)
    })
  }

  /**
   * Each tab is also recorded in tabItems so the message receiver can find it by title.
   */
  private fun createTabItem(icon: Int, title: String): BaseTabItem {
    val baseTab = CustomTabItem(this)
    baseTab.setIconAndTitle(icon, title)
    baseTab.setTextCheckedColor(ResourceUtils.getColor(R.color.hui_brand))
    baseTab.setTextDefaultColor(ResourceUtils.getColor(R.color.hui_neutral2))
    tabItems.add(baseTab)
    return baseTab
  }

  private fun checkVersion() {
    val cancelUpdateTime = SPStaticUtils.getLong("portal_cancel_update_time")
    // Forced when the stored cancel time is 0, or when the last cancel was more than 48 hours ago.
    val isForceUpdate = when {
      0L == cancelUpdateTime -> true
      else -> isUpdatePromptExpired(cancelUpdateTime)
    }
    CheckVersionService.startCheckVersion(this, isForceUpdate, false)
  }

  private fun isUpdatePromptExpired(cancelUpdateTime: Long): Boolean {
    // Counts whole hours since the cancel: 49.5 hours elapsed gives 49, which exceeds 48, while
    // 48.9 hours gives 48, which does not.
    val value = ((System.currentTimeMillis() - cancelUpdateTime) / (1000 * 60 * 60)).toInt()
    return value > 48
  }

  private fun routeToEventDetail() {
    val eventId = SPStaticUtils.getString("eventId", "")
    val startTime = SPStaticUtils.getString("startTime", "")
    // Both values must be present; after navigating they are reset to empty so the detail opens
    // only once.
    if (eventId.isNullOrEmpty() || startTime.isNullOrEmpty()) {
      return
    }
    RouteRequest(this, "/elsphone/event/detail").apply {
      putParam("eventId", eventId)
      putParam("startTime", startTime)
    }.navigate()
    SPStaticUtils.put("eventId", "")
    SPStaticUtils.put("startTime", "")
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    checkVersion()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewBinding = PortalActivityMainBinding.inflate(layoutInflater)
    setContentView(viewBinding.root)
    viewBinding.viewPager.setPagerEnabled(false)
    loadMenus()
    // LiveData hands its latest value to an observer when it becomes active, so observing right
    // after loadMenus still receives the posted menus.
    observeMenus()
    routeToEventDetail()
    val intentFilter = IntentFilter().apply {
      addAction("hik.isee.portal.new.message")
    }
    LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, intentFilter)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Unregisters the receiver from onCreate so it does not outlive the activity.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver)
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    // Consumes Back by opening the home screen, so this activity is not finished.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
      com.blankj.utilcode.util.ActivityUtils.startHomeActivity()
      return true
    }
    return super.onKeyDown(keyCode, event)
  }
}
