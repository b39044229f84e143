/*
 * Performs one-time setup of the Hatom web layer: on Android P and later it gives WebView a
 * per-process data directory suffix, turns on Hatom logging in debug builds, then initializes
 * Hatom with the framework application context and a Glide image loader.
 */
package hik.isee.portal.ui.mellera

import android.app.Application
import android.os.Build
import android.webkit.WebView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ProcessUtils
import com.common.hatom.Hatom
import hik.common.hi.framework.manager.HiFrameworkApplication

object MelleraHelper {
    private var isInit = false
    fun init() {
        if (isInit) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = ProcessUtils.getCurrentProcessName()
            // WebView needs its own data directory suffix when the names differ
            if (AppUtils.getAppPackageName() != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
        if (AppUtils.isAppDebug()) {
            Hatom.openLog()
        }
        val application: Application = HiFrameworkApplication.getInstance()
        Hatom.init(application.applicationContext)
        Hatom.setImageLoader(GlideImageLoader())
        // Set only after every step has returned, so an exception leaves init callable again.
        isInit = true
    }
}
