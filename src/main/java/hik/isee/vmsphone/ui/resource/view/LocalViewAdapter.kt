/*
 * Lists locally saved views, each row showing the view name and an icon chosen by its viewType.
 */
package hik.isee.vmsphone.ui.resource.view

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import hik.isee.vmsphone.R
import hik.isee.vmsphone.model.LocalView
import hik.isee.vmsphone.model.LocalViewType

class LocalViewAdapter(layoutResId: Int, data: MutableList<LocalView>) :
    BaseQuickAdapter<LocalView, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: LocalView) {
        holder.setText(R.id.localViewNameText, item.viewName)
        holder.setImageResource(R.id.localViewImage, getViewTypeIcon(item.viewType))
    }

    /**
     * TYPE_EIGHT and TYPE_SIXTEEN each get their own icon; every other viewType, including
     * unlisted values, gets vms_ic_tree_view4_24.
     */
    private fun getViewTypeIcon(@LocalViewType viewType: Int): Int {
        return when (viewType) {
            LocalViewType.TYPE_EIGHT -> R.drawable.vms_ic_tree_view9_24
            LocalViewType.TYPE_SIXTEEN -> R.drawable.vms_ic_tree_view16_24
            else -> R.drawable.vms_ic_tree_view4_24
        }
    }
}
