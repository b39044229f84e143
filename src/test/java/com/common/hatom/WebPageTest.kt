package com.common.hatom

import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.common.hatom.core.HatomFragment
import com.common.hatom.jsbridge.CallBackFunction
import com.common.hatom.utils.SharedPreferenceUtil
import hik.common.hui.navbar.HUINavBar
import hik.isee.basic.R
import hik.isee.basic.base.BaseH5Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    /** The in-app web page loads its URL in a web view under its title, and the page's script reaches a plugin. */
    @Test
    fun webPageLoadsAndBridgesToPlugins() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), BaseH5Activity::class.java)
            .putExtra("web_url", "https://127.0.0.1/licence.html").putExtra("title_name", "Licence")
        val activity = Robolectric.buildActivity(BaseH5Activity::class.java, intent).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val title = activity.findViewById<HUINavBar>(R.id.titlebar)!!.middleRegion.textView.text
        assertEquals("Licence", title.toString())
        val page = activity.supportFragmentManager.findFragmentById(R.id.fl_container) as HatomFragment
        val webView = page.view as WebView
        assertEquals("https://127.0.0.1/licence.html", shadowOf(webView).lastLoadedUrl)

        val bridge = shadowOf(webView).getJavascriptInterface("HatomBridge")
        bridge.javaClass.getMethod("invoke", String::class.java, String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }
            .invoke(bridge, "DataSharePlugin", "saveData", "{\"theme\":\"dark\"}", "1")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("dark", SharedPreferenceUtil.getValue(activity, "theme", ""))

        activity.onBackPressed()
        assertTrue(shadowOf(webView).lastLoadedUrl == "about:blank")
    }

    /** Each plugin call answers the page once, so the page's script never waits for ever. */
    @Test
    fun pluginCallsAnswerThePage() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), BaseH5Activity::class.java)
            .putExtra("web_url", "https://127.0.0.1/a.html").putExtra("title_name", "A")
        val activity = Robolectric.buildActivity(BaseH5Activity::class.java, intent).setup().get()
        val page = activity.supportFragmentManager.findFragmentById(R.id.fl_container) as HatomFragment
        for ((plugin, method, args) in listOf(Triple("DataSharePlugin", "saveData", "{\"theme\":\"dark\"}"),
                Triple("Router", "showPage", "{\"target\":\"html:https://127.0.0.1/b.html\"}"),
                Triple("Router", "openPage", "{\"target\":\"html:https://127.0.0.1/c.html\"}"))) {
            val answers = mutableListOf<String>()
            Hatom.getPlugin(plugin).exec(page, method, args, CallBackFunction { answers += it })
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertEquals("$plugin.$method", 1, answers.size)
            assertTrue("$plugin.$method: $answers", answers[0].contains("\"code\":0"))
        }
    }
}
