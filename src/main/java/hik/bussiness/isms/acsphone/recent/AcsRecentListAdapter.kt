/*
 * Feeds the recent-door strip from its own copy of the door list, which setDoors replaces
 * wholesale. Each new holder inflates one item layout and gets the click listener set at that
 * moment, so setOnItemClickListener must come before holders are created. AcsRecentDoorView does
 * this in initView. A click looks up the door at the holder's current adapter position.
 */
package hik.bussiness.isms.acsphone.recent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hik.bussiness.isms.acsphone.R
import hik.common.isms.irdsservice.bean.DoorBean

class AcsRecentListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemClickListener: OnItemClickListener? = null
    /**
     * setDoors copies elements into this list, so later changes to the caller's list are not seen
     * here.
     */
    private var doors: ArrayList<DoorBean> = ArrayList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as RecentHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): RecentHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.acsphone_item_resource_recent, parent, false)
        val holder = RecentHolder(view)
        holder.setListener(itemClickListener)
        return holder
    }

    override fun getItemCount(): Int {
        return doors.size
    }

    fun bindHolder(holder: RecentHolder, position: Int) {
        holder.bind(doors[position])
    }

    fun setDoors(resources: List<DoorBean>) {
        doors.clear()
        doors.addAll(resources)
        // The whole list is redrawn, because old and new doors are not compared.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    inner class RecentHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        private var statusImage: ImageView = view.findViewById(R.id.acs_door_status_image)
        private val nameText: TextView = view.findViewById(R.id.acs_door_name_text)
        private var listener: OnItemClickListener? = null

        init {
            itemView.setOnClickListener(this)
        }

        fun setListener(listener: OnItemClickListener?) {
            this.listener = listener
        }

        override fun onClick(v: View) {
            val position = adapterPosition
            // Ignores clicks that arrive while the holder is unbound or after the list has shrunk.
            if (position == RecyclerView.NO_POSITION || position >= doors.size) return
            val bean = doors[position]
            listener?.onItemClick(bean)
        }

        fun bind(bean: DoorBean?) {
            // A null bean leaves the previous name on screen.
            bean?.let {
                nameText.text = bean.name
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(door: DoorBean)
    }
}
