/*
 * Binds each MicroApp to a grid cell with a name and an icon. Native apps resolve both from
 * resources by key, while other apps show their appName and load appIcon with Glide.
 */
package hik.isee.portal.ui.home

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.common.hi.framework.module.utils.ResourceUtil
import hik.isee.portal.R
import hik.isee.portal.model.MicroApp
import hik.isee.portal.model.MicroAppType

class MicroAppAdapter(layoutResId: Int, data: MutableList<MicroApp>) : BaseQuickAdapter<MicroApp, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: MicroApp) {
        // For native apps, appKey and appIcon are resource names that ResourceUtil resolves to
        // ids; otherwise appIcon is used directly as the Glide load source.
        if (item.appType == MicroAppType.Native) {
            holder.setText(R.id.menuNameText,
                ResourceUtil.getStringId(holder.itemView.context, item.appKey))
            holder.setImageResource(R.id.menuImage,
                ResourceUtil.getImageResourceId(holder.itemView.context, item.appIcon))
        } else {
            val textView = holder.getView<TextView>(R.id.menuNameText)
            val imageView = holder.getView<ImageView>(R.id.menuImage)
            textView.text = item.appName
            Glide.with(imageView).load(item.appIcon).into(imageView)
        }
    }
}
