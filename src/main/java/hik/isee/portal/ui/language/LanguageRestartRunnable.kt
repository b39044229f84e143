/*
 * Runnable that relaunches the app through AppUtils.relaunchApp; LanguageActivity posts its one
 * lazily created shared instance.
 */
package hik.isee.portal.ui.language

import com.blankj.utilcode.util.AppUtils

internal class LanguageRestartRunnable : Runnable {
  override fun run() {
    AppUtils.relaunchApp(true)
  }

  companion object {
    val instance: LanguageRestartRunnable by lazy {
      LanguageRestartRunnable()
    }
  }
}
