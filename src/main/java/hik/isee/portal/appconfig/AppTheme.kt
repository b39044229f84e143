/*
 * Reads the saved dark-mode choice and applies it both to the application resources' configuration
 * and to AppCompat's default night mode.
 */
package hik.isee.portal.appconfig

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SPStaticUtils

class AppTheme {
    companion object {

        /**
         * 应用全局的白天或黑夜模式. 默认. 根据系统设置决定; 白天; 暗黑;
         */
        @JvmStatic
        fun applyDarkMode() {
            // The preference defaults to "default". Any value other than "dark_no" or "dark_yes",
            // null included, follows the system setting.
            val mode: String? = SPStaticUtils.getString("app_dark_mode", "default")
            val nightMode: Int = when (mode) {
                "dark_no" -> AppCompatDelegate.MODE_NIGHT_NO
                "dark_yes" -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }

            val resources = Utils.getApp().resources
            // Only an explicit choice rewrites the resources' uiMode; in follow-system mode the
            // current configuration is left as it is.
            if (mode == "dark_yes") {
                resources.configuration.uiMode = Configuration.UI_MODE_NIGHT_YES
                resources.updateConfiguration(resources.configuration, resources.displayMetrics)
            } else if (mode == "dark_no") {
                resources.configuration.uiMode = Configuration.UI_MODE_NIGHT_NO
                resources.updateConfiguration(resources.configuration, resources.displayMetrics)
            }
            AppCompatDelegate.setDefaultNightMode(nightMode)
        }

    }
}
