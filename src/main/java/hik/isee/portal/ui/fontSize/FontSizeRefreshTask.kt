/*
 * Restarts the whole app through AppUtils.relaunchApp whenever it is run.
 */
package hik.isee.portal.ui.fontSize

import com.blankj.utilcode.util.AppUtils

object FontSizeRefreshTask : Runnable {

    override fun run() {
        AppUtils.relaunchApp(true)
    }

}
