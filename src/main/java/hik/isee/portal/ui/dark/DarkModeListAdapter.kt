/*
 * Lists mode identifiers as translated labels, each with a checkbox. The checked row is the one
 * whose adapter position equals selectedPosition, which the owner sets through
 * setSelectedPosition.
 */
package hik.isee.portal.ui.dark

import android.text.TextUtils
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellera.utils.ResourceUtils
import hik.isee.portal.R

/**
 * 暗黑模式列表适配器。
 * @param layoutResId 列表条目布局资源ID
 * @param data 夜间模式标识
 */
class DarkModeListAdapter(
    layoutResId: Int,
    data: MutableList<String>,
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    /**
     * -1 matches no bound row, so every checkbox stays unchecked.
     */
    private var selectedPosition = -1

    /**
     * 获取暗黑模式对应的展示文本。
     * @param mode 暗黑模式标识
     * @return 暗黑模式展示文本
     */
    private fun getModeLabel(mode: String): String {
        // Empty and unrecognised values both map to the follow-system label; for example "default"
        // is not empty and matches neither constant, so it reaches the else branch.
        return when {
            TextUtils.isEmpty(mode) -> {
                ResourceUtils.getString(R.string.isecurephone_portal_language_follow_system_name)
            }

            "dark_yes" == mode -> {
                ResourceUtils.getString(R.string.isecurephone_portal_dark_mode_setting_name)
            }

            "dark_no" == mode -> {
                ResourceUtils.getString(R.string.isecurephone_portal_normal_mode_setting_name)
            }

            else -> {
                ResourceUtils.getString(R.string.isecurephone_portal_language_follow_system_name)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.languageNameText, getModeLabel(item))
        val checkBox = holder.getView<CheckBox>(R.id.languageCheckBox)
        // Checked state is recomputed on every bind, so a selection change needs a full refresh,
        // which setSelectedPosition triggers.
        checkBox.isChecked = holder.adapterPosition == selectedPosition
    }

    /**
     * 更新选中暗黑模式。
     * @param position 选中项索引
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // 刷新列表
        notifyDataSetChanged()
    }
}
