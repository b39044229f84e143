/*
 * Binds recently accessed resources into list rows, each showing the resource name, a Glide-loaded
 * thumbnail when its file exists or a default image otherwise, and a check mark or checkbox chosen
 * by edit mode and showCheck. Full binds go through convert, while selection and edit-mode changes
 * send a "select" payload so only the check views are rebound.
 */
package hik.isee.vmsphone.ui.resource.recent

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.basic.widget.RoundedCornerTransform
import hik.isee.vmsphone.R
import hik.isee.vmsphone.model.RecentResource

/**
 * 最近访问的设备适配器
 */
class RecentAdapter(layoutRes: Int, data: MutableList<RecentResource>) :
    BaseQuickAdapter<RecentResource, BaseViewHolder>(layoutRes, data) {
    private var editMode = false

    override fun convert(holder: BaseViewHolder, item: RecentResource) {
        val resource = item.resource
        holder.setText(R.id.cameraNameText, resource.name)
        // 实况预览图片
        val mDefaultImageView = holder.getView<ImageView>(R.id.defaultImage)
        val mLiveImageView = holder.getView<ImageView>(R.id.recentThumbImage)
        // Both checks matter: a stored path whose file is gone shows the default image rather than
        // attempting a load.
        if (!resource.recentThumbPath.isNullOrEmpty() && FileUtils.isFileExists(resource.recentThumbPath)) {
            mDefaultImageView.visibility = View.INVISIBLE
            mLiveImageView.visibility = View.VISIBLE
            // The placeholder is the drawable the recycled view already holds, so a rebind keeps
            // the old picture until the new one loads.
            val requestOptions: RequestOptions =
                RequestOptions().centerCrop().transform(RoundedCornerTransform())
                    .placeholder(mLiveImageView.drawable)
                    .error(R.drawable.vms_ic_dafault_pic_error_white_56)
                    .dontAnimate()
            Glide.with(mLiveImageView.context)
                .load(resource.recentThumbPath)
                .apply(requestOptions)
                .into(mLiveImageView)
        } else {
            mDefaultImageView.visibility = View.VISIBLE
            mLiveImageView.visibility = View.GONE
        }
        updateCheckState(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: RecentResource, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        if (payloads.isEmpty()) {
            convert(holder, item)
            return
        }
        // Only the first payload is inspected; any other value leaves the row untouched.
        if (payloads[0] == "select") {
            updateCheckState(holder, item)
        }
    }

    private fun updateCheckState(holder: BaseViewHolder, item: RecentResource) {
        // 编辑模式时隐藏红点
        val showCheckImage = holder.getView<View>(R.id.showCheckImage)
        // Outside edit mode exactly one of the mark and checkbox is visible, picked by showCheck;
        // in edit mode both are hidden.
        showCheckImage.visibility = if (!editMode && !item.showCheck) View.VISIBLE else View.GONE
        // 非编辑模式且可勾选时显示复选框
        val recentCheckbox = holder.getView<CheckBox>(R.id.recentCheckbox)
        recentCheckbox.visibility = if (editMode || !item.showCheck) View.GONE else View.VISIBLE
        recentCheckbox.isChecked = item.isSelect
    }

    /**
     * 刷新所有项的选中状态
     */
    fun refreshSelection() {
        // The "select" payload avoids reloading thumbnails; with empty data the range is zero and
        // nothing is rebound.
        notifyItemRangeChanged(0, data.size, "select")
    }

    fun setEditMode(edit: Boolean) {
        this.editMode = edit
        notifyItemRangeChanged(0, data.size, "select")
    }
}
