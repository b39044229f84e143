/*
 * Provides TITLE_SELECTED rows. It inflates the edit-title layout and binds nothing, so the row
 * shows exactly what the layout declares, whatever MicroApp it is given.
 */
package hik.isee.portal.ui.appManage.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.portal.R
import hik.isee.portal.model.MicroApp
import hik.isee.portal.ui.appManage.AppEditListAdapter

class PlaceholderProvider : BaseItemProvider<MicroApp>() {
    override val layoutId: Int get() {
        return R.layout.portal_layout_edit_title
    }

    override fun convert(helper: BaseViewHolder, item: MicroApp) {
    }

    override val itemViewType: Int get() {
        return AppEditListAdapter.TITLE_SELECTED
    }

}
