/*
 * Provides TITLE_UNSELECT rows. It reuses the edit-title layout and fills it with the all-apps
 * heading, ignoring the MicroApp item.
 */
package hik.isee.portal.ui.appManage.provider

import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.portal.R
import hik.isee.portal.model.MicroApp
import hik.isee.portal.ui.appManage.AppEditListAdapter

class TitleProvider : BaseItemProvider<MicroApp>() {
    override val layoutId: Int get() {
        return R.layout.portal_layout_edit_title
    }

    override fun convert(helper: BaseViewHolder, item: MicroApp) {
        // Text, colour, gravity and an 18sp size are set on each bind, overriding the layout's
        // defaults; PlaceholderProvider uses the same layout without these overrides.
        helper.setText(R.id.editTitle, R.string.isecurephone_portal_all_app_name)
        helper.setTextColorRes(R.id.editTitle, R.color.hui_neutral1)
        helper.getView<TextView>(R.id.editTitle).gravity = Gravity.NO_GRAVITY
        helper.getView<TextView>(R.id.editTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)
    }

    override val itemViewType: Int get() {
        return AppEditListAdapter.TITLE_UNSELECT
    }

}
