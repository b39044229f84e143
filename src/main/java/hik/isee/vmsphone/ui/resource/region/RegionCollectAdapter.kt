/*
 * Binds a RegionResourceBean's region into a list row, setting the cascade tag, collect state,
 * name, path and an online/camera count. When regionBean is null, convert changes nothing, so the
 * row's views keep their earlier contents.
 */
package hik.isee.vmsphone.ui.resource.region

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SPStaticUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import hik.isee.vmsphone.R
import hik.isee.vmsphone.model.RegionResourceBean
import hik.isee.vmsphone.text.EllipsizeText

/**
 * 区域收藏、区域资源列表adapter
 */
class RegionCollectAdapter(layoutResId: Int, data: MutableList<RegionResourceBean>) :
    BaseQuickAdapter<RegionResourceBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: RegionResourceBean) {
        item.regionBean?.let {
            // The tag shows only when isCascade is exactly 1. Any other value hides it.
            helper.getView<View>(R.id.regionCascadeTag).visibility =
                if (it.isCascade == 1) View.VISIBLE else View.GONE
            // The image's selected state mirrors item.isCollect, so it flips as the collect flag
            // changes.
            helper.getView<ImageView>(R.id.regionCollectView).isSelected = item.isCollect
            val regionNameTextView = helper.getView<TextView>(R.id.regionNameView)
            // Posting defers the call until the row has been attached and laid out, so the
            // TextView has a width to ellipsize by.
            regionNameTextView.post {
                EllipsizeText.setEllipsizedTextByWidth(
                    regionNameTextView,
                    it.name
                )
            }
            helper.getView<TextView>(R.id.regionPathView).text = it.regionPath
            val onlineView = helper.getView<TextView>(R.id.onlineView)
            // The count shows only in multi-select preview lists when SPStaticUtils.getBoolean("camera_online_status")
            // is true and both counts are known; -1 marks an unknown count.
            onlineView.visibility =
                if (item.singleSelect || item.resourceType != "preview" || !SPStaticUtils.getBoolean("camera_online_status") || it.onlineNumber == -1 || it.cameraNumber == -1) View.GONE else View.VISIBLE
            // The text is filled even while the view is hidden. For example, onlineNumber 3 and
            // cameraNumber 10 give "3/10".
            onlineView.text = "${it.onlineNumber}/${it.cameraNumber}"
        }
    }
}
