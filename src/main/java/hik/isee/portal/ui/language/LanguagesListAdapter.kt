/*
 * List adapter that shows each language code as a display name with a checkbox, checked only on
 * the row at selectedPosition.
 */
package hik.isee.portal.ui.language

import android.text.TextUtils
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellera.utils.ResourceUtils
import hik.isee.portal.R

class LanguagesListAdapter(layoutResId: Int, data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

  private var selectedPosition: Int

  init {
    // -1 matches no row, so nothing is checked until setSelectedPosition is called.
    selectedPosition = -1
  }

  /**
   * Maps a code to its label: zh and en get fixed native names, while an empty or null value,
   * default, or any other code gets the follow-system string resource.
   */
  private fun getLanguageName(language: String?): String {
    if (TextUtils.isEmpty(language)) {
      return ResourceUtils.getString(R.string.isecurephone_portal_language_follow_system_name)
    }

    return when (language) {
      "zh" -> {
        "中文"
      }
      "en" -> {
        "English"
      }
      "default" -> {
        ResourceUtils.getString(R.string.isecurephone_portal_language_follow_system_name)
      }
      else -> {
        ResourceUtils.getString(R.string.isecurephone_portal_language_follow_system_name)
      }
    }
  }

  override fun convert(holder: BaseViewHolder, item: String) {
    holder.setText(R.id.languageNameText, getLanguageName(item))
    val checkBox = holder.getView<CheckBox>(R.id.languageCheckBox)
    checkBox.isChecked = holder.adapterPosition == selectedPosition
  }

  fun setSelectedPosition(position: Int) {
    selectedPosition = position
    // Rebinds every row, so both the previously checked row and the new one refresh.
    notifyDataSetChanged()
  }
}
