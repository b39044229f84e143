/*
 * Shows a mixed list in which RegionBean items and all other items use two row layouts, chosen by
 * getViewType. Both holders pass the clicked adapter position to one shared OnItemClickListener.
 * That listener is read through getListener at click time, so one set after rows exist still takes
 * effect. Callers map the position back to an item themselves.
 */
package hik.bussiness.isms.acsphone.resource

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import hik.bussiness.isms.acsphone.R
import hik.common.isms.irdsservice.bean.DoorBean
import hik.common.isms.irdsservice.bean.RegionBean

class RegionResListAdapter(context: Context) : RecyclerArrayAdapter<Any>(context) {

    private var listener: OnItemClickListener? = null

    fun getListener(): OnItemClickListener? {
        return listener
    }

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // Any view type other than the TYPE_REGION ordinal yields a resource row.
        return  if (viewType == ViewType.TYPE_REGION.ordinal) RegionHolder(parent) else ResourceHolder(parent)
    }

    override fun getViewType(position: Int): Int {
        // Example: a RegionBean at position 0 gives 0 (TYPE_REGION), and a DoorBean at position 1
        // gives 1 (TYPE_RESOURCE).
        return (if (getItem(position) is RegionBean) ViewType.TYPE_REGION else ViewType.TYPE_RESOURCE).ordinal
    }

    enum class ViewType {
        TYPE_REGION,
        TYPE_RESOURCE
    }

    fun interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Typed for DoorBean, so every non-region item is expected to be a DoorBean.
     */
    private inner class ResourceHolder(parent: ViewGroup) : BaseViewHolder<DoorBean>(parent, R.layout.acsphone_item_resource_res) {
        override fun setData(bean: DoorBean?) {
            super.setData(bean)
            if (bean != null) {
                val nameView = itemView.findViewById<TextView>(R.id.resource_name_text)
                nameView.text = bean.name
            }
        }

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val listener = getListener()
                    // The position may be RecyclerView.NO_POSITION if the row is no longer bound,
                    // and the listener receives it unchanged.
                    listener?.onItemClick(adapterPosition)
                }
            })
        }
    }

    private inner class RegionHolder(parent: ViewGroup) : BaseViewHolder<Any>(parent, R.layout.acsphone_item_resource_region) {
        private var nameView: TextView
        override fun setData(data: Any?) {
            super.setData(data)
            if (data != null) {
                // The cast relies on getViewType sending only RegionBean items to this holder.
                val bean = data as RegionBean
                nameView.text = bean.name
            }
        }

        init {
            // Looked up once per holder and reused on every setData.
            nameView = itemView.findViewById(R.id.item_name_view)
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val listener = getListener()
                    listener?.onItemClick(adapterPosition)
                }
            })
        }
    }
}
