/*
 * Binds one app row in the app-edit list for rows of view type ITEM_SELECTED, using the shared
 * edit-item layout. Native apps get their name and icon from local resources looked up through
 * ResourceUtil by appKey and appIcon. Other apps show appName directly and have appIcon loaded by
 * Glide. The editIcon view is left as the layout defines it.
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

class AppIconProvider : BaseItemProvider<MicroApp>() {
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
            // Glide loads the image asynchronously and ties the request to the lifecycle of the
            // view's host.
            Glide.with(appIcon).load(item.appIcon).into(appIcon)
        }
    }

    override val itemViewType: Int get() {
        return AppEditListAdapter.ITEM_SELECTED
    }

}
