/*
 * Renders widget rows of type SmallWidget.TYPE_MORE, the ones that can be added. Name and icon are
 * resource ids looked up from the item's menuKey and menuImage, and the description is shown as
 * given. It shares its layout with WidgetRemoveProvider and differs only in the green add icon and
 * the hidden move handle.
 */
package hik.isee.portal.ui.widgetManage.provider

import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.common.hi.framework.module.utils.ResourceUtil
import hik.isee.portal.R
import hik.isee.portal.model.SmallWidget

class WidgetAddProvider : BaseItemProvider<SmallWidget>() {
    /**
     * The adapter sends an item to this provider only when the item's type equals TYPE_MORE, so
     * this value must match what the model assigns.
     */
    override val itemViewType: Int get() {
        return SmallWidget.TYPE_MORE
    }

    override val layoutId: Int get() {
        return R.layout.portal_layout_widget_item
    }

    override fun convert(helper: BaseViewHolder, item: SmallWidget) {
        helper.setText(R.id.menuName, ResourceUtil.getStringId(helper.itemView.context, item.menuKey))
        helper.setImageResource(R.id.menuIcon, ResourceUtil.getImageResourceId(helper.itemView.context, item.menuImage))
        helper.setText(R.id.widgetName, item.desc)
        // The add icon is set on every bind, so nothing here relies on what the layout shows by
        // default.
        helper.setImageResource(R.id.editIcon, R.drawable.portal_ic_common_add_circle_green_24)
        // The move handle is hidden because rows that are not yet added cannot be dragged.
        helper.getView<View>(R.id.widgetMoveIcon).visibility = View.GONE
    }
}
