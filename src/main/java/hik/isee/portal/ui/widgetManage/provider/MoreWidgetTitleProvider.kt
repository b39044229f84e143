/*
 * Binds the title row of type SmallWidget.TYPE_TITLE in the widget-management list, showing a
 * fixed string for the "more widgets" section, so the item's own data is never read.
 */
package hik.isee.portal.ui.widgetManage.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.portal.R
import hik.isee.portal.model.SmallWidget

class MoreWidgetTitleProvider : BaseItemProvider<SmallWidget>() {
    override val itemViewType: Int get() {
        return SmallWidget.TYPE_TITLE
    }

    override val layoutId: Int get() {
        return R.layout.portal_layout_widget_title
    }

    override fun convert(helper: BaseViewHolder, item: SmallWidget) {
        // The text comes from a string resource, so every row of this type shows the same title
        // whatever item is bound.
        helper.setText(R.id.widgetTitle, R.string.isecurephone_portal_more_widget_name)
    }
}
