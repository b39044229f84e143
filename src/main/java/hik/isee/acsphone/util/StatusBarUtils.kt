/*
 * Looks up the platform status_bar_height dimension by name; with isPx false it divides the pixels
 * by display density, truncating toward zero, to give dp.
 */
package hik.isee.acsphone.util

import android.content.Context

object StatusBarUtils {
    /**
     * 状态栏高度（px），没有该资源时为 0
     */
    fun getStatusBarHeight(context: Context, isPx: Boolean): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val px = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        return if (isPx) px else (px / context.resources.displayMetrics.density).toInt()
    }
}
