/*
 * Shows a mixed list of region rows and device rows, choosing the row holder from each item's
 * runtime type. Edit mode, the select-all flag and the selected-device list are adapter state
 * shared by both holders, which read it when binding and when handling clicks. Only devices whose
 * treatyType passes isEzvizProtocol can be clicked or shown a selection image. Setting edit mode
 * or select-all does not redraw rows, so callers refresh the adapter afterwards;
 * setSelectedDevices refreshes it itself.
 */
package hik.bussiness.isms.dmphone.resource.list

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import hik.bussiness.isms.dmphone.R
import hik.common.isms.irdsservice.bean.DeviceBean
import hik.common.isms.irdsservice.bean.RegionBean
import hik.common.isms.irdsservice.bean.Resource

class ResourceListAdapter(context: Context,
                          private val itemClickListener: ((Resource, ImageView?) -> Unit)?) :
        RecyclerArrayAdapter<Resource>(context) {

    /**
     * 判断设备协议
     */
    companion object TreatyChecker {

        /**
         * Returns true only when treaty is exactly one of the listed protocol strings; null and ""
         * return false before any comparison.
         */
        fun isEzvizProtocol(treaty: String?): Boolean {
            if (treaty.isNullOrEmpty()) return false
            return (treaty == "ezviz_net") || treaty == "ezviz_net" || treaty == "vis.device.protocol.hik.net.ezviz"
        }
    }

    /**
     * 是否是编辑模式
     */
    private var editMode = false

    /**
     * 选中的设备集合
     */
    private var selectedDevices = ArrayList<DeviceBean>()

    /**
     * 是否全选
     */
    private var selectAll = false

    /**
     * 设置编辑模式
     */
    fun setEditMode(editMode: Boolean) {
        // Does not notify the adapter, so rows show the new mode only after their next bind.
        this.editMode = editMode
    }

    /**
     * 是否处于编辑模式
     */
    fun isEditMode(): Boolean {
        return editMode
    }

    /**
     * 设置全选状态
     */
    fun setSelectAll(isAll: Boolean) {
        // Like setEditMode, this does not rebind rows; isDeviceSelected reads the flag on the next
        // bind.
        selectAll = isAll
    }

    /**
     * 获取选中的设备
     */
    fun getSelectedDevices(): ArrayList<DeviceBean> {
        // Returns the live internal list, not a copy, so changes made by the caller change the
        // adapter's selection.
        return selectedDevices
    }

    /**
     * Regions get type 0 and every other Resource gets type 1; OnCreateViewHolder must use the
     * same numbers.
     */
    override fun getViewType(position: Int): Int {
        return when (getItem(position)) {
            is RegionBean -> 0
            else -> 1
        }
    }

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Resource> {
        return when (viewType) {
            0 -> RegionHolder(parent)
            else -> DeviceHolder(parent)
        }
    }

    fun setSelectedDevices(list: ArrayList<DeviceBean>) {
        // The list is copied before clearing because a caller may pass the list from
        // getSelectedDevices, which is selectedDevices itself, and clearing it first would empty
        // the source.
        val copy = ArrayList(list)
        selectedDevices.clear()
        selectedDevices.addAll(copy)
        notifyDataSetChanged()
    }

    /**
     * 全选时收集列表中所有萤石协议的设备
     */
    fun collectDevices(selectAll: Boolean): ArrayList<DeviceBean> {
        // Passing false only stores the flag and returns a new empty list; the previous
        // selectedDevices entries stay as they are.
        this.selectAll = selectAll
        if (!this.selectAll) return ArrayList()
        if (allData == null || allData.isEmpty()) {
            return ArrayList()
        }
        // The selection is rebuilt from scratch, keeping only DeviceBean items whose protocol
        // passes the check; regions and other devices are skipped. The internal list is returned,
        // and no redraw is triggered.
        this.selectedDevices.clear()
        for (resource in allData) {
            if (resource is DeviceBean && TreatyChecker.isEzvizProtocol(resource.treatyType)) {
                this.selectedDevices.add(resource)
            }
        }
        return this.selectedDevices
    }

    private fun isDeviceSelected(deviceBean: DeviceBean): Boolean {
        // Select-all marks every device as selected without looking at the list.
        if (selectAll) {
            return true
        }
        if (selectedDevices.isEmpty()) {
            return false
        }
        for (device in selectedDevices) {
            // Matches by indexCode using TextUtils.equals, which is null-safe, so two devices that
            // both have a null indexCode count as the same.
            if (TextUtils.equals(deviceBean.indexCode, device.indexCode)) {
                return true
            }
        }
        return false
    }


    inner class RegionHolder(parent: ViewGroup) :
            BaseViewHolder<Resource>(parent, R.layout.dmphone_resource_item_region) {

        init {
            itemView.setOnClickListener {
                // A negative adapterPosition means the row is not bound to an item, as can happen
                // during a layout change; region clicks are also ignored in edit mode.
                if (isEditMode() || adapterPosition < 0) {
                    return@setOnClickListener
                }
                getItem(adapterPosition)?.apply {
                    // Regions have no image, so the listener receives null as its second argument.
                    itemClickListener?.invoke(this, null)
                }
            }
        }

        override fun setData(resource: Resource) {
            resource as RegionBean
            itemView.findViewById<TextView>(R.id.item_name_view).apply {
                text = resource.name
            }

            // In edit mode, region rows are greyed and disabled, so only device rows respond.
            if (isEditMode()) {
                itemView.findViewById<TextView>(R.id.item_name_view).apply {
                    setTextColor(ContextCompat.getColor(context, R.color.hui_neutral_20))
                }
                itemView.isEnabled = false
            } else {
                itemView.findViewById<TextView>(R.id.item_name_view).apply {
                    setTextColor(ContextCompat.getColor(context, R.color.hui_neutral_70))
                }
                itemView.isEnabled = true
            }
        }

    }

    inner class DeviceHolder(parent: ViewGroup) :
            BaseViewHolder<Resource>(parent, R.layout.dmphone_resource_item_device) {

        init {
            itemView.setOnClickListener {
                // Device clicks are not blocked in edit mode; only devices that fail the protocol
                // check are ignored.
                if (adapterPosition < 0) return@setOnClickListener
                val resource = getItem(adapterPosition)
                if (resource is DeviceBean) {
                    if (TreatyChecker.isEzvizProtocol(resource.treatyType)) {
                        itemClickListener?.invoke(resource, itemView.findViewById<ImageView>(R.id.resource_image))
                    }
                }
            }
        }

        override fun setData(resource: Resource) {
            resource as DeviceBean
            itemView.findViewById<TextView>(R.id.resource_name_text).apply {
                text = resource.name
            }
            // For a matching device, edit mode shows resource_image and hides edit_view, and
            // normal mode shows the reverse. A non-matching device hides both views.
            if (TreatyChecker.isEzvizProtocol(resource.treatyType)) {
                if (isEditMode()) {
                    itemView.findViewById<ImageView>(R.id.edit_view).apply {
                        visibility = View.GONE
                    }
                    itemView.findViewById<ImageView>(R.id.resource_image).apply {
                        visibility = View.VISIBLE
                    }
                } else {
                    itemView.findViewById<ImageView>(R.id.edit_view).apply {
                        visibility = View.VISIBLE
                    }
                    itemView.findViewById<ImageView>(R.id.resource_image).apply {
                        visibility = View.GONE
                    }
                }
            } else {
                itemView.findViewById<ImageView>(R.id.edit_view).apply {
                    visibility = View.GONE
                }
                itemView.findViewById<ImageView>(R.id.resource_image).apply {
                    visibility = View.GONE
                }
            }
            // 选中状态：全选或在已选列表中
            itemView.findViewById<ImageView>(R.id.resource_image).apply {
                // The selected state is set even when the image is hidden, so it is already
                // correct when edit mode later shows the image.
                isSelected = isDeviceSelected(resource)
            }
        }
    }

}
