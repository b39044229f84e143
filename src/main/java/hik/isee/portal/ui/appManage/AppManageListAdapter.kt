/*
 * Binds each MicroApp to the shared app tile layout. Native apps resolve their name and icon from
 * local resources, using appKey and appIcon as resource names. Every other app type takes its name
 * text straight from appName and has Glide load appIcon into the image view.
 */
package hik.isee.portal.ui.appManage

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.common.hi.framework.module.utils.ResourceUtil
import hik.isee.portal.R
import hik.isee.portal.model.MicroApp
import hik.isee.portal.model.MicroAppType

class AppManageListAdapter(
    list: MutableList<MicroApp>
) : BaseQuickAdapter<MicroApp, BaseViewHolder>(
    R.layout.portal_layout_app_item,
    list
) {
    override fun convert(holder: BaseViewHolder, item: MicroApp) {
        // If a native app's appKey or appIcon has no matching resource, the lookup depends on what
        // ResourceUtil returns.
        if (item.appType == MicroAppType.Native) {
            holder.setText(
                R.id.appName,
                ResourceUtil.getStringId(holder.itemView.context, item.appKey)
            )
            holder.setImageResource(
                R.id.appIcon,
                ResourceUtil.getImageResourceId(holder.itemView.context, item.appIcon)
            )
        } else {
            val appName = holder.getView<TextView>(R.id.appName)
            val appIcon = holder.getView<ImageView>(R.id.appIcon)
            appName.text = item.appName
            Glide.with(appIcon)
                .load(item.appIcon)
                .into(appIcon)
        }

    }
}
