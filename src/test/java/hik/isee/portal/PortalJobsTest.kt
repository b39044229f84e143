/*
 * Exercises the portal screens the way a user would, through a Phone that runs text steps such as
 * tap, type, swipe, wait and screen, and writes what happens to log. Before each test the stored
 * preferences and databases are cleared, the app process is marked foreground, and the user signs
 * in from the launcher against the server PlatformServerStarter started. The test then waits for
 * the home's five apps. Assertions read views by id name on the top activity, toasts, saved
 * preferences and log. Settings that need a restart are checked after relaunch, which first
 * expects the app to have asked for one.
 */
package hik.isee.portal

import android.app.ActivityManager
import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SPUtils
import hik.isee.auth.repository.AuthDataBase
import hik.isee.portal.repository.PortalDataBase
import hik.isee.portal.ui.main.MainActivity
import hik.isee.portal.ui.mellera.WebH5Activity
import hik.isee.start.PHONE
import hik.isee.start.Phone
import hik.isee.start.PlatformServerStarter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** The portal module's jobs, each after a sign-in from the launcher on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class PortalJobsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val port = PlatformServerStarter.start().substringAfterLast(':')
    private val log = ByteArrayOutputStream()
    /**
     * Declared var so a test can start the app anew with a new Phone that writes to the same log.
     */
    private var phone = Phone(PrintStream(log, true))

    @Before
    fun signIn() {
        forgetActivities() // other classes' screens: a night mode change would recreate them
        // Clearing isee_sp and the two databases makes each test start as on a first launch.
        SPUtils.getInstance("isee_sp").clear(true)
        runBlocking(Dispatchers.IO) {
            AuthDataBase.getInstance().lineInfoDao().deleteAll()
            PortalDataBase.getDatabase().clearAllTables()
        }
        // Font scale 1 is the saved size that the font-size test expects to find.
        SPStaticUtils.put("app_font_scale", 1)
        SPStaticUtils.put("portal_cancel_update_time", System.currentTimeMillis()) // the update offered at launch was put off
        // Lists this process as the only running one, marked as foreground.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo(app.packageName, android.os.Process.myPid(), null)
                .apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND }))
        phone.start()
        // Accepts the first-run agreement, types the server, the port and the account, ticks the
        // agreement box, then signs in.
        run("tap Agree and Continue", "type mainServerHostEdit 127.0.0.1", "type mainServerPortEdit $port",
            "type userNameEdit viewer", "type passwordEdit Viewer12345", "tap agreeCheckBox", "tap signInButton")
        phone.settleUntil { phone.top is MainActivity }
        assertTrue(phone.top is MainActivity)
        // as a user waits for the home's apps before going on (its first load writes the tables the jobs edit)
        assertSettles(listOf("Live View", "Playback", "Picture Search", "Handling", "More")) { texts("menuNameText") }
    }

    /** AppCompat keeps the night mode and the live activities in statics: forget them, as a new process would. */
    @After
    fun restore() {
        forgetActivities()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     * sActivityDelegates is a private static collection, so it is reached through reflection and
     * emptied.
     */
    private fun forgetActivities() = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
        .apply { isAccessible = true }.let { (it.get(null) as MutableCollection<*>).clear() }

    /** [get] gives [want] once the app's background loads have settled. */
    private fun <T> assertSettles(want: T, get: () -> T) {
        // log is the failure message, so a mismatch shows what the phone did.
        phone.settleUntil { get() == want }
        assertEquals(log.toString(), want, get())
    }

    private fun run(vararg steps: String) = steps.forEach { phone.step(it) }
    private fun said(text: String) = assertTrue("expected '$text' in:\n$log", log.toString().contains(text))
    /**
     * Walks depth first: the view itself, then each child's subtree, so the order follows the
     * layout.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
    /**
     * Resolves the id name at run time. An unknown name gives id 0, so it matches no view instead
     * of throwing.
     */
    private fun views(id: String) = all(phone.top!!.window.decorView).filter { it.id == app.resources.getIdentifier(id, "id", app.packageName) }
    private fun texts(id: String) = views(id).map { (it as TextView).text.toString() }
    /**
     * Collects the text of every TextView inside each toast shown so far, in order.
     */
    private fun toasts() = shadowOf(app).shownToasts.flatMap { t -> all(t.view!!).mapNotNull { (it as? TextView)?.text?.toString() } }

    /** The app ends itself to apply a setting; the phone starts it again from the launcher. */
    private fun relaunch() {
        // Clears log after the check, so later said() calls only see the new run. The wait gives
        // the phone time to start the app again.
        said("the app ended and asked to be started again")
        log.reset()
        run("wait 2000")
    }

    /** The window, the page behind the screen and a row are dark and a row's title light in dark mode, the other way round in light. */
    private fun assertShade(dark: Boolean) {
        val top = phone.top!!
        val row = all(top.window.decorView).first { it is hik.isee.portal.widget.SettingView }
        // The three backgrounds checked are the decor view, the first child of the content view
        // and the first SettingView row.
        val backs = listOf(top.window.decorView, top.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0), row)
            .map { (it.background.current as ColorDrawable).color }
        val text = (views("titleText").first() as TextView).currentTextColor
        // A luminance under 0.5 counts as dark. In dark mode the expected list is three dark
        // backgrounds, then a text that is not dark.
        assertEquals(listOf(dark, dark, dark, !dark), (backs + text).map { Color.luminance(it) < 0.5f })
    }

    @Test
    fun mainHasHomeModuleAndMyTabsTheNewMessageDotAndOpensAPendingEvent() {
        assertEquals(listOf("Home", "Events", "My"), texts("title"))
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("hik.isee.portal.new.message").putExtra("show_new_message", true))
        phone.settle(200)
        // For each messages view, counts the visible descendants that are not text. Only the
        // middle tab, Events, may show the dot after the broadcast.
        val dots = views("messages").map { m -> all(m).count { it !== m && it.visibility == View.VISIBLE && it !is TextView } }
        assertEquals(listOf(0, 1, 0), dots)
        val events = views("icon")[1] as ImageView
        // The icon's current drawable is kept before the tap and compared by identity afterwards.
        val unchecked = events.drawable.current
        run("tap Events")
        assertTrue("the Events tab's icon shows its checked state", events.drawable.current !== unchecked)
        assertEquals(1, (views("viewPager").first() as androidx.viewpager.widget.ViewPager).currentItem)
        // Back on the main screen must send the user to the launcher, seen as a started intent
        // with CATEGORY_HOME.
        phone.top!!.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
        phone.settle(200)
        assertTrue(shadowOf(app).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))

        SPStaticUtils.put("eventId", "event-1")
        SPStaticUtils.put("startTime", "2026-12-15T08:00:00.000+08:00")
        // With an event saved in preferences, a new start of the app opens EventDetailActivity and
        // empties the saved eventId.
        phone = Phone(PrintStream(log, true))
        phone.start()
        phone.settle(2000)
        assertEquals("EventDetailActivity", phone.top!!.javaClass.simpleName)
        assertEquals("", SPStaticUtils.getString("eventId"))
    }

    @Test
    fun homeShowsTheGrantedAppsInTheSavedOrderWithWidgetsAndOpensAnApp() {
        // Waits until the home shows at least one small widget before the saved order is changed.
        assertSettles(true) { views("smallWidgetContainer").single().let { (it as ViewGroup).childCount } >= 1 }
        runBlocking(Dispatchers.IO) {
            // Only two keys are saved, and after the refresh broadcast the home lists just those
            // in their saved order, followed by More.
            hik.isee.portal.repository.LocalDataSource().saveSortedMenuKeys(listOf("elsphone_dispose", "vmsphone_replay"))
        }
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("isms_refresh_menu_broadcast"))
        assertSettles(listOf("Handling", "Playback", "More")) { texts("menuNameText") }
        run("tap Handling")
        // The tapped app's activity belongs to the elsphone package.
        assertTrue(phone.top!!.javaClass.name, phone.top!!.javaClass.name.startsWith("hik.isee.elsphone"))
    }

    @Test
    fun appManagementDropsAnAppAsksBeforeLeavingAndHomeFollows() {
        // a first edit dropping Live View is discarded: the next one starts from the saved apps (else Live View ends last)
        run("tap More", "tap editText", "tap Live View", "tap Cancel", "tap Cancel", "tap editText")
        assertSettles(listOf("My Apps", "All Apps")) { texts("editTitle") }
        val edit = views("recyclerView").last() as androidx.recyclerview.widget.RecyclerView
        // Tapping the item at adapter position 1 drops Live View, as the saved list below shows.
        edit.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Cancelling with unsaved changes asks before leaving, and the screen step writes that
        // dialog to log.
        run("tap Cancel", "screen")
        said("dialog: Save your changes?")
        run("tap Save", "wait 500")
        assertTrue(toasts().contains("Saved."))
        assertEquals(listOf("Playback", "Picture Search", "Handling"), texts("appName").take(3))
        // Finishing the management page returns to the home, which must follow the saved order.
        phone.top!!.finish()
        phone.settle(500)
        assertSettles(listOf("Playback", "Picture Search", "Handling", "More")) { texts("menuNameText") }
    }

    @Test
    fun widgetManagementRemovesAWidgetAndHomeFollows() {
        fun shown() = (views("smallWidgetContainer").single() as ViewGroup).childCount
        assertSettles(2, ::shown)
        // Removing Recently Viewed and saving leaves one of the two widgets on the home.
        run("swipe refreshLayout 0 -300", "tap Edit widgets", "tap Recently Viewed", "tap Save", "wait 500")
        assertTrue(phone.top is MainActivity)
        assertSettles(1, ::shown)
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // drawables load and cache as on a phone
    fun myAndSettingsSaveFontLanguageAndDarkModeAndApplyThemAfterTheRelaunch() {
        run("tap My")
        assertEquals(listOf("viewer"), texts("userNameText"))
        assertEquals(listOf("127.0.0.1:$port"), texts("loginAddressText"))
        // Tapping at 75 % of the slider's width saves size 3.
        run("tap Settings", "tap Font Size", "tap fontSizeView 75% 50%", "tap Save", "wait 500")
        assertEquals(3, SPStaticUtils.getInt("app_font_scale"))
        relaunch()
        // After the relaunch, the saved size 3 gives AutoSize a private font scale of 1.3.
        assertEquals(1.3f, me.jessyan.autosize.AutoSizeConfig.getInstance().privateFontScale, 0.001f)
        run("tap My", "tap Settings", "tap Dark Mode", "tap Dark", "wait 500")
        assertEquals("dark_yes", SPStaticUtils.getString("app_dark_mode"))
        relaunch()
        // Only the night bits of uiMode are compared, masked with UI_MODE_NIGHT_MASK.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, phone.top!!.application.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        run("tap My", "tap Settings")
        assertShade(dark = true)
        run("tap Dark Mode", "tap Light", "wait 500")
        relaunch()
        run("tap My", "tap Settings")
        assertShade(dark = false)
        run("tap Language", "tap English", "wait 500")
        assertEquals(log.toString(), "en", SPStaticUtils.getString("app_language"))
        relaunch()
        // notification_set_text is tapped by its id name, and the app must then ask the system for
        // a permission.
        run("tap My", "tap Settings", "tap Notifications and Permissions", "screen", "tap notification_set_text")
        said("Notifications and Permissions")
        said("the app asked the system for")
    }

    @Test
    fun chineseRelaunchesTheTabsMyAndSettingsInChineseAndEnglishSwitchesBack() {
        /** The tabs, then My's rows and Settings' rows, opened through the My tab and My's first row. */
        fun reads(tabs: List<String>, my: List<String>, settings: List<String>) {
            assertEquals(tabs, texts("title"))
            // The last tab is My, and My's first row opens Settings.
            run("tap ${tabs.last()}")
            assertTrue(texts("titleText").toString(), texts("titleText").containsAll(my))
            run("tap ${my.first()}")
            assertEquals(settings, texts("titleText"))
        }
        // Choosing 中文 saves the language, and it only applies after the relaunch.
        run("tap My", "tap Settings", "tap Language", "tap 中文", "wait 500")
        relaunch()
        reads(listOf("首页", "事件", "我的"), listOf("设置", "关于", "意见反馈", "帮助"), listOf("字体大小", "语言", "深色模式", "通知与权限"))
        run("tap 语言", "tap English", "wait 500")
        relaunch()
        reads(listOf("Home", "Events", "My"), listOf("Settings", "About", "Feedback", "Help"),
            listOf("Font Size", "Language", "Dark Mode", "Notifications and Permissions"))
    }

    @Test
    fun aboutShowsVersionAndCodeAndOffersTheServersNewerVersion() {
        run("tap My", "tap About")
        // The version name and version code as the About page shows them.
        assertEquals(listOf("Version 1.0.0 (1)"), texts("versionText"))
        assertNotNull((views("qrcodeImage").single() as ImageView).drawable)
        run("tap Check for Updates")
        phone.settleUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        run("screen")
        said("V1.1.0")
        said("Alarm list refresh and fixes.")
        run("tap Update Now")
        // The update's download is the first DownloadManager request, and its address must end
        // with /core/api/appPackage.
        val download = shadowOf(shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(0)).uri.toString()
        assertTrue(download, download.endsWith("/core/api/appPackage"))
        run("tap Privacy Policy")
        // Privacy Policy opens WebH5Activity with load_web_mode 1, the same index its title has in
        // webPagesOpenTheirPageForEveryMode.
        assertEquals(1, (phone.top as WebH5Activity).intent.getIntExtra("load_web_mode", -1))
    }

    @Test
    fun fontSizeOpensWithThePreviewAtTheSavedSize() {
        run("tap My", "tap Settings", "tap Font Size")
        // The preview text's size when the page opens, before any tap.
        val opened = (views("alertText1").single() as TextView).textSize
        run("tap fontSizeView 25% 50%") // the saved size, 1
        assertEquals(opened, (views("alertText1").single() as TextView).textSize, 0.01f)
    }

    @Test
    fun aFailedUpdateDownloadOffersNoInstall() {
        run("tap My", "tap About", "tap Check for Updates")
        phone.settleUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        run("tap Update Now")
        val downloads = app.getSystemService(DownloadManager::class.java)
        // Marks request 0 as failed and sends the completion broadcast for id 0, after which no
        // install dialog may show.
        shadowOf(shadowOf(downloads).getRequest(0)).status = DownloadManager.STATUS_FAILED
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        phone.settle(500)
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing != true)
    }

    @Test
    fun webPagesOpenTheirPageForEveryMode() {
        // Indexed by load_web_mode, and modes 8 and 9 share the title Help.
        val titles = listOf("Software License Agreement", "Privacy Policy", "Open Source Licenses", "Push Settings",
            "Third-Party Services", "App Permissions", "Introduction", "Feedback", "Help", "Help")
        for (mode in 0..9) {
            val screen = Robolectric.buildActivity(WebH5Activity::class.java,
                Intent(app, WebH5Activity::class.java).putExtra("load_web_mode", mode)).setup().get()
            phone.settle(1500)
            val web = all(screen.window.decorView).filterIsInstance<WebView>().single()
            val url = shadowOf(web).lastLoadedUrl
            assertEquals(titles[mode], all(screen.window.decorView).filterIsInstance<TextView>().first { it.text.isNotEmpty() }.text.toString())
            // Modes 0 to 7 load a packaged asset, which must exist or open throws. Modes 8 and 9
            // load the English help page from the signed-in server over HTTPS.
            if (mode < 8) app.assets.open(url.removePrefix("file:///android_asset/")).close()
            else assertEquals("https://127.0.0.1:$port/portal/help/help_en.html", url)
        }
    }
}
