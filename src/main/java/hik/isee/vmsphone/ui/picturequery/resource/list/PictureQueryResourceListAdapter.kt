/*
 * Shows regions and cameras in one RecyclerView, picking the row layout by item class: region rows
 * show only a name, and camera rows show a type icon and a selection tag. A separate selected
 * list, replaced through setResources, decides which camera rows show a numbered tag and whether
 * unselected rows stay enabled.
 */
package hik.isee.vmsphone.ui.picturequery.resource.list

import android.widget.TextView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.resource.manage.vms.model.CaptureResourceBean
import hik.isee.resource.manage.vms.model.VmsRegionBean
import hik.isee.vmsphone.R

class PictureQueryResourceListAdapter(list: MutableList<Any>) : BaseProviderMultiAdapter<Any>(list) {
    /**
     * Holds the selected cameras in selection order, and a row's tag number is its index here plus
     * one. This list is kept apart from the displayed items passed to the base adapter.
     */
    private val resourceList: MutableList<CaptureResourceBean> = mutableListOf()

    init {
        addItemProvider(RegionItemProvider())
        addItemProvider(CameraItemProvider())
    }

    /**
     * Copies the given list, then rebinds every row, since any row's enabled state can change with
     * the selection count.
     */
    fun setResources(list: ArrayList<CaptureResourceBean>) {
        resourceList.clear()
        resourceList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Type 0 must match RegionItemProvider.itemViewType and type 1 must match
     * CameraItemProvider's, and any item that is not a region gets type 1.
     */
    override fun getItemType(data: List<Any>, position: Int): Int {
        return if (data[position] is VmsRegionBean) {
            0
        } else {
            1
        }
    }

    inner class RegionItemProvider : BaseItemProvider<Any>() {
        override val layoutId: Int get() {
            return R.layout.vms_layout_region_item
        }

        override val itemViewType: Int get() {
            return 0
        }

        override fun convert(helper: BaseViewHolder, item: Any) {
            if (item is VmsRegionBean) {
                helper.setText(R.id.regionNameView, item.name)
                helper.setVisible(R.id.onlineView, false)
            }
        }
    }

    inner class CameraItemProvider : BaseItemProvider<Any>() {
        override val layoutId: Int get() {
            return R.layout.vms_item_picture_query_resources
        }

        override val itemViewType: Int get() {
            return 1
        }

        override fun convert(helper: BaseViewHolder, item: Any) {
            if (item is CaptureResourceBean) {
                bindCameraItem(helper, item)
            }
        }

        /**
         * Unknown or null type codes fall back to the plain box camera icon.
         */
        private fun getCameraIconRes(cameraType: String?): Int {
            return when (cameraType) {
                "1" -> R.drawable.vms_ic_dome_24
                "2" -> R.drawable.vms_ic_speed_dome_24
                "3" -> R.drawable.vms_ic_box_camera_with_ptz_24
                else -> R.drawable.vms_ic_box_camera_24
            }
        }

        private fun bindCameraItem(holder: BaseViewHolder, bean: CaptureResourceBean) {
            holder.setText(R.id.resource_name_text, bean.cameraName)
            holder.setImageResource(R.id.icon_view, getCameraIconRes(bean.cameraType))

            // Every field is reset first because view holders are recycled and would otherwise
            // keep the previous camera's state.
            val selectView = holder.getView<TextView>(R.id.resource_select_tag)
            selectView.isSelected = false
            holder.itemView.isEnabled = true
            selectView.isEnabled = true
            selectView.text = ""

            // Once five resources are selected, the remaining items are disabled
            if (resourceList.size >= 5) {
                selectView.isSelected = false
                selectView.isEnabled = false
                holder.itemView.isEnabled = false
                selectView.text = ""
            }
            // A match on cameraIndexCode overrides the disabling above, so selected rows stay
            // usable at the limit; for example, the third selected camera shows "3".
            resourceList.forEachIndexed { index, c ->
                if (c.cameraIndexCode == bean.cameraIndexCode) {
                    selectView.isSelected = true
                    selectView.isEnabled = true
                    holder.itemView.isEnabled = true
                    selectView.text = (index + 1).toString()
                }
            }
        }
    }
}
