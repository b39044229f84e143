/*
 * Relaunches the app and kills the current process when run.
 */
package hik.isee.portal.ui.dark

import com.blankj.utilcode.util.AppUtils

/**
 * 重启应用的执行体。
 */
object ApplyDarkModeRunnable : Runnable {

    override fun run() {
        AppUtils.relaunchApp(true)
    }
}
