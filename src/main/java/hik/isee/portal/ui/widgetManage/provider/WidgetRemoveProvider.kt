/*
 * Renders widget rows of type SmallWidget.TYPE_SORTED, the widgets already added. The binding
 * matches WidgetAddProvider except for a red minus icon and a visible move handle, so changes to
 * one layout's ids must be made in both providers.
 */
package hik.isee.portal.ui.widgetManage.provider

import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.common.hi.framework.module.utils.ResourceUtil
import hik.isee.portal.R
import hik.isee.portal.model.SmallWidget

class WidgetRemoveProvider : BaseItemProvider<SmallWidget>() {
    override val itemViewType: Int get() {
        // The adapter picks this provider for items whose type is TYPE_SORTED, so the value must
        // stay different from TYPE_MORE even though the layout is the same.
        return SmallWidget.TYPE_SORTED
    }

    override val layoutId: Int get() {
        return R.layout.portal_layout_widget_item
    }

    override fun convert(helper: BaseViewHolder, item: SmallWidget) {
        helper.setText(R.id.menuName, ResourceUtil.getStringId(helper.itemView.context, item.menuKey))
        helper.setImageResource(R.id.menuIcon, ResourceUtil.getImageResourceId(helper.itemView.context, item.menuImage))
        helper.setText(R.id.widgetName, item.desc)
        helper.setImageResource(R.id.editIcon, R.drawable.portal_ic_common_minus_circle_red_24)
        // The move handle is shown here and hidden in WidgetAddProvider, so only added rows show
        // it.
        helper.getView<View>(R.id.widgetMoveIcon).visibility = View.VISIBLE
    }
}
