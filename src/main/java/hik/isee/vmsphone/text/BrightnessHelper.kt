/*
 * Converts between a 0–100 percentage and an activity's window brightness. Setting writes
 * percentage/100 to the window. Reading scales the window value, or the system brightness when the
 * window is unset, against the device maximum.
 */
package hik.isee.vmsphone.text

import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.BrightnessUtils

class BrightnessHelper {

    companion object Brightness {

        fun setBrightness(activity: Activity, brightness: Int) {
            val window = activity.window
            val layoutParams = window.attributes
            // 设置亮度
            layoutParams.screenBrightness = brightness / 100f
            // 把layoutParams设置的亮度和一些参数在设置到window上
            window.attributes = layoutParams
        }

        fun getBrightness(activity: Activity): Int {
            val window = activity.window
            val maxBrightness = getMaxBrightness(activity)
            // 窗口亮度未设置（小于0）时取系统当前亮度
            val screenBrightness = window.attributes.screenBrightness
            val brightness =
                if (screenBrightness < 0) BrightnessUtils.getBrightness() else ((screenBrightness * maxBrightness).toInt())
            // With a window brightness of 0.5 and a max of 255, this gives 127, then 127*100/255 =
            // 49.8, truncated to 49.
            return (brightness * 100f / maxBrightness).toInt()
        }

        fun getMaxBrightness(context: Context): Int {
            val result = context.resources.getInteger(
                context.resources
                    .getIdentifier(
                        "config_screenBrightnessSettingMaximum",
                        "integer",
                        "android"
                    )
            )
            // A maximum that is not positive falls back to 255.
            return if (result <= 0) {
                255
            } else result
        }
    }


}
