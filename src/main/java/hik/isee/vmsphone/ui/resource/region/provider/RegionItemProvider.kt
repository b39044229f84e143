/*
 * Binds one region row of a multi-type list from the regionBean inside a RegionResourceBean,
 * covering the cascade tag, the favourite star, the name and the online/total camera count. The
 * one-argument convert does a full bind. The payload overload either repeats that full bind or
 * only refreshes the star. The name is not set directly; a RegionNameUpdater is posted to the
 * TextView so the ellipsizing runs once the view has been laid out and has a width.
 */
package hik.isee.vmsphone.ui.resource.region.provider

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.vmsphone.model.RegionResourceBean
import hik.isee.vmsphone.R

class RegionItemProvider:BaseItemProvider<RegionResourceBean>() {
    override val layoutId: Int
        get() = R.layout.vms_layout_region_item

    override fun convert(helper: BaseViewHolder, item: RegionResourceBean) {
        // A row whose regionBean is null returns before any view is touched, so its views keep
        // whatever a previous bind left in them.
        val regionBean = item.regionBean ?: return
        //联级区域
        helper.getView<View>(R.id.regionCascadeTag).visibility = if(regionBean.isCascade==1) View.VISIBLE else View.GONE
        //收藏控件
        helper.getView<ImageView>(R.id.regionCollectView).apply {
            // The star appears only when the item allows collecting and the user has auth on the
            // region; isSelected mirrors the favourite flag either way.
            var visible = if(item.showCollect) regionBean.hasAuth else false
            visibility = if(visible) View.VISIBLE else View.GONE
            isSelected = item.isCollect
        }
        //区域名称
        helper.getView<TextView>(R.id.regionNameView).apply {
            //在视图布局完成后再设置名称
            post(RegionNameUpdater(this, regionBean))
        }
        //摄像机在线数量数量
        helper.getView<TextView>(R.id.onlineView).apply {
            // Unfolded, this shows the count only when the list is not single-select, the resource
            // type is "preview", and the stored "camera_online_status" preference is true; the
            // text below is still written when the view is hidden.
            var visible = !(item.singleSelect || item.resourceType != "preview" || !SPStaticUtils.getBoolean("camera_online_status"))
            visibility = if(visible)View.VISIBLE else View.GONE
            var onlineNum = regionBean.onlineNumber
            //-1时显示为0
            if(onlineNum == -1){
                onlineNum = 0
            }
            var cameraNum = regionBean.cameraNumber
            if(cameraNum == -1){
                cameraNum = 0
            }
            // For example, onlineNumber -1 and cameraNumber 12 give "0/12".
            text = onlineNum.toString() + "/" + cameraNum.toString()
        }
    }

    override fun convert(helper: BaseViewHolder, item: RegionResourceBean, payloads: List<Any>) {
        // Only the "regionItem" payload refreshes the star, and here hasAuth is rechecked too;
        // other payloads change nothing.
        if(payloads.isEmpty()){
            //为空时,初始化
            convert(helper,item)
        }else if(payloads[0] == "regionItem") {
            //收藏控件
            helper.getView<ImageView>(R.id.regionCollectView).apply {
                // This path does not return on a missing regionBean, so a null bean makes the
                // comparison false and hides the star.
                visibility = if(item.showCollect && item.regionBean?.hasAuth == true) View.VISIBLE else View.GONE
                isSelected = item.isCollect
            }
        }
    }

    override val itemViewType: Int
        get() = RegionResourceBean.TYPE_REGION
}
