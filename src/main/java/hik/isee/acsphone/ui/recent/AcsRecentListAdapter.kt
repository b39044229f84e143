/*
 * Keeps its own copy of the door list and shows each door's name in a recent-door item.
 * setResources replaces the whole list and redraws every item. The click listener is handed to
 * each holder when it is created, so setOnItemClickListener must be called before holders exist
 * for them to report clicks. A click looks up its door by the holder's adapter position.
 */
package hik.isee.acsphone.ui.recent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hik.isee.acsphone.R
import hik.isee.resource.manage.irds.model.DoorBean

/**
 * 用于[AcsRecentDoorView]中
 * 已保存的门禁点列表
 */
class AcsRecentListAdapter : RecyclerView.Adapter<AcsRecentListAdapter.RecentHolder>() {

    /**
     * Filled only by setResources. addAll copies the elements into this list, so later changes to
     * the caller's list do not reach the adapter until it is set again.
     */
    private val mResources: ArrayList<DoorBean> = ArrayList()
    private var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentHolder {
        val rootView =
            LayoutInflater.from(parent.context).inflate(R.layout.acsphone_item_resource_recent, parent, false)
        val holder = RecentHolder(rootView)
        holder.setListener(onItemClickListener)
        return holder
    }

    override fun onBindViewHolder(holder: RecentHolder, position: Int) {
        holder.bind(mResources[position])
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int {
        return mResources.size
    }

    fun setResources(resources: List<DoorBean>) {
        mResources.clear()
        mResources.addAll(resources)
        // notifyDataSetChanged rebinds every item, since no diff between the old and new lists is
        // made.
        notifyDataSetChanged()
    }

    /**
     * The holder is inner so onClick can read the adapter's current list.
     */
    inner class RecentHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        private var listener: OnItemClickListener? = null

        init {
            itemView.setOnClickListener(this)
        }

        private val nameText: TextView = view.findViewById(R.id.acs_door_name_text)

        private var statusImage: ImageView = view.findViewById(R.id.acs_door_status_image)

        fun bind(bean: DoorBean?) {
            bean?.run {
                nameText.text = bean.name
            }
        }

        fun setListener(listener: OnItemClickListener?) {
            this.listener = listener
        }

        override fun onClick(v: View) {
            val position = adapterPosition
            // NO_POSITION means the holder is no longer tied to an item, for example during
            // removal, so the click is dropped.
            if (position == RecyclerView.NO_POSITION) return
            val bean = mResources[position]
            (listener)?.onItemClick(bean)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(bean: DoorBean)
    }
}
