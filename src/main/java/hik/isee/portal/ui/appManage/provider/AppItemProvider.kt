/*
 * Binds one app row for view type ITEM_NOT_SELECT. Name and icon are filled the same way as in
 * AppIconProvider: native apps from resources named by appKey and appIcon, other apps from appName
 * and a Glide load of appIcon. The row is then marked with a green add icon.
 */
package hik.isee.portal.ui.appManage.provider

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.common.hi.framework.module.utils.ResourceUtil
import hik.isee.portal.R
import hik.isee.portal.model.MicroApp
import hik.isee.portal.model.MicroAppType
import hik.isee.portal.ui.appManage.AppEditListAdapter

class AppItemProvider : BaseItemProvider<MicroApp>() {
    override val layoutId: Int get() {
        return R.layout.portal_layout_edit_item
    }

    override fun convert(helper: BaseViewHolder, item: MicroApp) {
        if (item.appType == MicroAppType.Native) {
            helper.setText(
                R.id.appName,
                ResourceUtil.getStringId(helper.itemView.context, item.appKey)
            )
            helper.setImageResource(
                R.id.appIcon,
                ResourceUtil.getImageResourceId(helper.itemView.context, item.appIcon)
            )
        } else {
            val appName = helper.getView<TextView>(R.id.appName)
            val appIcon = helper.getView<ImageView>(R.id.appIcon)
            appName.text = item.appName
            Glide.with(appIcon).load(item.appIcon).into(appIcon)
        }
        // This runs on every bind, after either branch, so each recycled holder of this type shows
        // the add icon.
        helper.setImageResource(R.id.editIcon, R.drawable.portal_ic_common_add_circle_green_24)
    }

    override val itemViewType: Int get() {
        return AppEditListAdapter.ITEM_NOT_SELECT
    }

}
