package hik.isee.portal.ui.language

import com.blankj.utilcode.util.d_2

internal class LanguageRestartRunnable : Runnable {
  override fun run() {
    d_2.p(true)
  }

  /**
   * One shared instance, so every post hands over the same runnable.
   */
  companion object {
    val instance: LanguageRestartRunnable by lazy {
      LanguageRestartRunnable()
    }
  }
}
