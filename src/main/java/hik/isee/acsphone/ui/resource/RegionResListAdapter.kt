/*
 * Shows a mixed list of RegionBean and DoorBean items in one RecyclerView and picks a row layout
 * by the item's class. getViewType maps each item to an ItemType ordinal, and OnCreateViewHolder
 * turns that ordinal back into the matching holder. Both holders pass clicks on as adapter
 * positions to the single listener set through setOnItemClickListener.
 */
package hik.isee.acsphone.ui.resource

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import hik.isee.acsphone.R
import hik.isee.resource.manage.irds.model.DoorBean
import hik.isee.resource.manage.irds.model.RegionBean

class RegionResListAdapter(context: Context) : RecyclerArrayAdapter<Any>(context) {
    var listener: ItemClickListener? = null
        private set

    fun setOnItemClickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }

    enum class ItemType {
        TYPE_REGION,
        TYPE_RESOURCE
    }

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*>? {
        // Only the TYPE_REGION ordinal gets the region row, and any other view type value gets the
        // resource row.
        return if (viewType == ItemType.TYPE_REGION.ordinal) RegionViewHolder(parent)
        else ResourceViewHolder(parent)
    }

    /**
     * Any item that is not a RegionBean gets the resource layout, whatever its class.
     */
    override fun getViewType(position: Int): Int {
        return if (getItem(position) is RegionBean) ItemType.TYPE_REGION.ordinal
        else ItemType.TYPE_RESOURCE.ordinal
    }

    private inner class RegionViewHolder(parent: ViewGroup) :
        BaseViewHolder<Any>(parent, R.layout.acsphone_item_resource_region) {
        private val nameView: TextView = itemView.findViewById(R.id.item_name_view)
        override fun setData(data: Any?) {
            super.setData(data)
            if (data != null) {
                val bean = data as RegionBean
                nameView.text = bean.name
            }
        }

        init {
            // adapterPosition is negative when the holder is no longer bound, so the receiver must
            // check it before using it as an index.
            itemView.setOnClickListener { listener?.onItemClick(adapterPosition) }
        }

    }

    private inner class ResourceViewHolder(parent: ViewGroup) :
        BaseViewHolder<DoorBean>(parent, R.layout.acsphone_item_resource_res) {

        override fun setData(data: DoorBean?) {
            super.setData(data)
            if (data != null) {
                val nameView: TextView = itemView.findViewById(R.id.resource_name_text)
                nameView.text = data.name
            }

        }

        init {
            itemView.setOnClickListener { listener?.onItemClick(adapterPosition) }
        }
    }


}
