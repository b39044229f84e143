/*
 * Binds one camera row from the resourceBean inside a RegionResourceBean, covering the cascade
 * tag, the name, the camera type icon, the online-state icon, a check indicator and a checkbox.
 * The full bind runs on an empty payload list. A "resourceItem" payload refreshes only the two
 * selection views, so toggling selection does not redo the name or icons. The name is set through
 * a posted ResourceNameUpdater so ellipsizing uses the laid-out width.
 */
package hik.isee.vmsphone.ui.resource.region.provider

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.vmsphone.R
import hik.isee.vmsphone.model.RegionResourceBean

class ResourceItemProvider : BaseItemProvider<RegionResourceBean>() {
    override val layoutId: Int
        get() = R.layout.vms_layout_resource_item

    override fun convert(helper: BaseViewHolder, item: RegionResourceBean) {
        // Rows without a resourceBean return untouched, keeping any content from an earlier bind.
        val resourceBean = item.resourceBean ?: return
        //区域级联状态
        helper.getView<View>(R.id.resourceCascadeTag).visibility =
            if (resourceBean.isCascade == 1) View.VISIBLE else View.GONE

        //摄像机名称
        helper.getView<TextView>(R.id.resourceNameView).apply {
            //在视图布局完成后再设置名称
            post(ResourceNameUpdater(this, resourceBean))
        }
        //摄像机类型图标
        helper.setImageResource(R.id.resourceImage, getCameraIcon(resourceBean.cameraType))
        //摄像机在线状态
        helper.getView<ImageView>(R.id.resourceStatus).apply {
            // The status icon is hidden unless the row is in a "preview" list and the
            // "camera_online_status" preference is true.
            if(item.resourceType != "preview" || !SPStaticUtils.getBoolean("camera_online_status")){
                visibility = View.GONE
                return@apply
            }
            visibility = View.VISIBLE
            // Only 0 and -1 get an icon; any other value, for example 1, hides the icon again.
            when(resourceBean.onlineStatus){
                0 ->{
                    setImageResource(R.drawable.vms_ic_state_offline)
                }
                -1 ->{
                    setImageResource(R.drawable.vms_ic_state_unknown)
                }
                else ->{
                    visibility = View.GONE
                }
            }
        }
        //选中指示图标
        helper.getView<View>(R.id.showCheckImage).visibility =
            if (!item.singleSelect && !item.showCheck && item.resourceType == "preview") View.VISIBLE else View.GONE
        //选中Checkbox
        helper.getView<CheckBox>(R.id.resourceCheckbox).apply {
            // The checkbox shows only in multi-select with showCheck true, while the indicator
            // above shows in multi-select preview with showCheck false, so in multi-select preview
            // exactly one of them is visible.
            visibility = if(item.singleSelect || !item.showCheck) View.GONE else View.VISIBLE
            isChecked = item.isSelect
        }
    }

    override fun convert(helper: BaseViewHolder, item: RegionResourceBean, payloads: List<Any>) {
        // The base call runs first; the branches below then do either the full bind or the
        // selection-only refresh.
        super.convert(helper, item, payloads)
        if (payloads.isEmpty()) {
            //为空时,初始化
            convert(helper, item)
        }else if(payloads[0] == "resourceItem"){
            //选中指示图标
            helper.getView<View>(R.id.showCheckImage).visibility =
                if (!item.singleSelect && !item.showCheck && item.resourceType == "preview") View.VISIBLE else View.GONE
            //选中Checkbox
            helper.getView<CheckBox>(R.id.resourceCheckbox).apply {
               // These rules must match the full bind, or a payload refresh and a full rebind of
               // the same row would show different selection views.
               visibility = if(item.singleSelect || !item.showCheck) View.GONE else View.VISIBLE
                isChecked = item.isSelect
            }
        }
    }

    override val itemViewType: Int
        get() = RegionResourceBean.TYPE_RESOURCE

    /**
     * Maps the type codes "1", "2" and "3" to their icons; any other code, including null, falls
     * through to the default box camera icon.
     */
    private fun getCameraIcon(type: String?):Int{
        when(type){
            "1" -> return R.drawable.vms_ic_dome_24
            "2" -> return R.drawable.vms_ic_speed_dome_24
            "3" -> return R.drawable.vms_ic_box_camera_with_ptz_24
        }
        return R.drawable.vms_ic_box_camera_24
    }
}
