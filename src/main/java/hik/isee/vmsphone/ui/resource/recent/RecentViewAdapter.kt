/*
 * Binds each RecentResource to a row showing its name and either a thumbnail that Glide loads from
 * a local file or a default image.
 */
package hik.isee.vmsphone.ui.resource.recent

import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.vmsphone.R
import hik.isee.vmsphone.model.RecentResource

/**
 * RecentView列表数据适配器
 */
class RecentViewAdapter(
    layoutResId: Int,
    data: MutableList<RecentResource>
) : BaseQuickAdapter<RecentResource, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: RecentResource) {
        item.apply {
            resource.let {
                // Both branches set the visibility of both image views, because rows are recycled
                // and an earlier binding may have left either one showing.
                holder.setText(R.id.cameraNameText, it.name)
                val defaultImage: View = holder.getView<ImageView>(R.id.defaultImage)
                val recentThumbImage = holder.getView<ImageView>(R.id.recentThumbImage)
                // The thumbnail is shown only when the path is non-empty and the file exists.
                // Otherwise the default image stays visible.
                if (!resource.recentThumbPath.isNullOrEmpty() && FileUtils.isFileExists(resource.recentThumbPath)) {
                    defaultImage.visibility = View.GONE
                    recentThumbImage.visibility = View.VISIBLE
                    val requestOptions =
                        RequestOptions().centerCrop().placeholder(recentThumbImage.drawable)
                            .error(R.drawable.vms_ic_dafault_pic_error_white_56)
                            .dontAnimate()
                    Glide.with(recentThumbImage.context)
                        .load(resource.recentThumbPath).apply(requestOptions).into(recentThumbImage)
                } else {
                    defaultImage.visibility = View.VISIBLE
                    recentThumbImage.visibility = View.GONE
                }
            }
        }
    }
}
