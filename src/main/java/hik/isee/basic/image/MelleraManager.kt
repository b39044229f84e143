/*
 * Runs one-time process setup: it gives secondary processes their own WebView data directory,
 * turns on Hatom logging in debug builds, then initializes Hatom with the application context and
 * a GlideImageLoader.
 */
package hik.isee.basic.image

import android.os.Build
import android.webkit.WebView
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ProcessUtils
import com.common.hatom.Hatom

object MelleraManager {
    private var initialized = false

    fun isInitialized() = initialized

    fun init() {
        if (initialized) {
            return
        }

        // From Android P, processes may not share one WebView data directory, so any process other
        // than the main one gets its name as a suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 设置当前进程的 WebView 数据目录后缀，以区分不同进程的 WebView 数据目录
            val processName = ProcessUtils.getCurrentProcessName()
            if (AppUtils.getAppPackageName() != processName) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        if (AppUtils.isAppDebug()) {
            Hatom.openLog()
        }

        Hatom.init(Utils.getApp().applicationContext)
        Hatom.setImageLoader(GlideImageLoader())

        // Set only after every step has returned, so a thrown exception leaves it false and a
        // later call retries.
        initialized = true
    }
}
