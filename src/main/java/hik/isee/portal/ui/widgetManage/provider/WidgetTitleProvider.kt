/*
 * Binds the title row of type SmallWidget.TYPE_FIRST_TITLE, the header above the added widgets,
 * with a fixed string resource, so the item's own data is never read.
 */
package hik.isee.portal.ui.widgetManage.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.portal.R
import hik.isee.portal.model.SmallWidget

class WidgetTitleProvider : BaseItemProvider<SmallWidget>() {
    override val itemViewType: Int get() {
        return SmallWidget.TYPE_FIRST_TITLE
    }

    override val layoutId: Int get() {
        return R.layout.portal_layout_widget_title
    }

    override fun convert(helper: BaseViewHolder, item: SmallWidget) {
        // This uses the same layout and view id as MoreWidgetTitleProvider and only the string
        // differs.
        helper.setText(R.id.widgetTitle, R.string.isecurephone_portal_add_wigdet_name)
    }
}
