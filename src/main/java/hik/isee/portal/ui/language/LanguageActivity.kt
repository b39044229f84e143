/*
 * Lets the user pick the app language, stores the choice under app_language and restarts the app
 * to apply it. onCreate inflates the binding, wires the back button, then builds the list. The
 * adapter checks the stored language's row, and a click on a different row saves that code and
 * schedules LanguageRestartRunnable.
 */
package hik.isee.portal.ui.language

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPStaticUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import hik.isee.basic.base.BaseActivity
import hik.isee.portal.R
import hik.isee.portal.databinding.PortalActivityLanguageBinding

class LanguageActivity : BaseActivity() {

  private val languages: MutableList<String> = ArrayList()

  private lateinit var viewBinding: PortalActivityLanguageBinding

  private fun initLanguageList() {
    languages.add("default")
    languages.add("zh")
    languages.add("en")
    val currentLanguage: String = SPStaticUtils.getString("app_language", "default")
    // If the stored value is not one of the three codes, indexOf gives -1 and no row is checked.
    val currentPosition: Int = languages.indexOf(currentLanguage)
    val adapter = LanguagesListAdapter(R.layout.portal_layout_langage_item, languages).apply {
      setSelectedPosition(currentPosition)
    }
    viewBinding.languageRecyclerView.layoutManager = LinearLayoutManager(this)
    viewBinding.languageRecyclerView.adapter = adapter
    adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
      val language = languages[position]
      // Compared with the language read when the list was built, so tapping the current entry does
      // nothing.
      if (currentLanguage == language) {
        return@setOnItemClickListener
      }
      SPStaticUtils.put("app_language", language)
      viewBinding.languageRecyclerView.postDelayed(LanguageRestartRunnable.instance, 100)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewBinding = PortalActivityLanguageBinding.inflate(layoutInflater)
    setContentView(viewBinding.root)
    val leftRegion = viewBinding.titlebar.leftRegion
    leftRegion.leftIconButton.setOnClickListener { finish() }
    initLanguageList()
  }
}
