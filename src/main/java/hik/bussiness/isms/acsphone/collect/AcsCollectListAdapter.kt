/*
 * Shows one row per door in a RecyclerView, with an optional selection mode in which each row
 * shows a marker image whose selected state tells whether the door is in the selected list.
 * Selection is matched by indexCode rather than object identity. syncSelected rewrites the
 * selected list to point at the door objects currently held and drops codes that no longer appear.
 * Row clicks pass the marker ImageView and the adapter position to a single listener, which
 * holders receive when they are created. Mode and selection changes reach a row only when it is
 * next bound.
 */
package hik.bussiness.isms.acsphone.collect

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hik.bussiness.isms.acsphone.R
import hik.common.isms.irdsservice.bean.DoorBean

class AcsCollectListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 门禁点集合
     */
    private val doorList: MutableList<DoorBean> = mutableListOf()

    /**
     * 选中的门禁点
     */
    private var selectedList: MutableList<DoorBean> = mutableListOf()

    /**
     * 是否多选
     */
    private var selectionMode = false

    private var onItemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as ViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val createView = LayoutInflater.from(parent.context).inflate(R.layout.acsphone_item_collect_view, parent, false)
        val viewHolder = ViewHolder(createView)
        // The listener is copied into the holder here, so a listener set later reaches only
        // holders created afterwards.
        viewHolder.setListener(onItemClickListener)
        return viewHolder
    }

    override fun getItemCount() = doorList.size

    fun bindHolder(holder: ViewHolder, position: Int) {
        val bean = doorList[position]
        holder.bind(bean)
    }

    fun setSelectedList(selectedList: MutableList<DoorBean>) {
        this.selectedList = selectedList
        // Rebinds every row so marker states follow the new list, unlike setSelectionMode, which
        // does not notify.
        super.notifyDataSetChanged()
    }

    private fun isDoorSelected(bean: DoorBean): Boolean {
        if (selectedList.isEmpty()) {
            return false
        }

        for (item in selectedList) {
            // TextUtils.equals is null-safe and treats two null codes as equal, so a door without
            // an indexCode counts as selected once any selected entry also lacks one.
            if (TextUtils.equals(item.indexCode, bean.indexCode)) {
                return true
            }
        }
        return false
    }

    /**
     * No notify here: visible rows keep their marker visibility until rebound, for example by
     * addDoors or setSelectedList.
     */
    fun setSelectionMode(selecionMode: Boolean) {
        this.selectionMode = selecionMode
    }

    private fun isSelectionMode(): Boolean {
        return this.selectionMode
    }

    fun addDoors(collection: Collection<DoorBean>?) {
        // Null or empty input adds nothing but still triggers a full refresh.
        if (collection != null && !collection.isEmpty()) {
            doorList.addAll(collection)
            if (isSelectionMode()) {
                // The sync runs only in selection mode and after the new doors are appended, so
                // codes in the new batch can now match.
                syncSelected()
            }
        }
        notifyDataSetChanged()
    }

    private fun syncSelected() {
        if (selectedList.isEmpty() || doorList.isEmpty()) {
            return
        }

        // Example: selected [A code 1, X code 9] and doors [A2 code 1, B code 2] leave the
        // selected list as [A2], and a code repeated in the selected list yields repeated entries.
        val set = mutableListOf<DoorBean>()
        for (selectedItem in selectedList) {
            for (item in doorList) {
                if (TextUtils.equals(selectedItem.indexCode, item.indexCode)) {
                    set.add(item)
                    break
                }
            }
        }

        selectedList.clear()
        selectedList.addAll(set)
    }

    fun removeDoor(bean: DoorBean) {
        // The index is taken before removal because remove shifts later items; when the bean is
        // absent, remove returns false, so the -1 from indexOf is never notified.
        val indexOfNode = doorList.indexOf(bean)
        if (doorList.remove(bean)) {
            notifyItemRemoved(indexOfNode)
        }
    }

    fun removeDoors(beans: Collection<DoorBean>) {
        // Removes every equal occurrence and leaves selectedList untouched.
        doorList.removeAll(beans)
        notifyDataSetChanged()
    }

    fun clearDoors() {
        doorList.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(imageView: ImageView, position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val nameText = itemView.findViewById<TextView>(R.id.item_door_name_text)

        //Resource icon shows selected state
        private val resourceImage: ImageView = itemView.findViewById<View>(R.id.resource_image) as ImageView

        //Door icon
        private val doorImage: ImageView = itemView.findViewById<View>(R.id.item_door_image) as ImageView

        private var listener: OnItemClickListener? = null

        init {
            itemView.setOnClickListener(this)
        }

        fun setListener(listener: OnItemClickListener?) {
            this.listener = listener
        }

        override fun onClick(v: View) {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) while the row's position is
            // pending, and the listener receives that value as is.
            listener?.onItemClick(resourceImage, adapterPosition)
        }

        fun bind(bean: DoorBean?) {
            // The door icon is always the same drawable; only the name, the marker's selected
            // state and its visibility depend on the data and the mode.
            if (bean == null) return

            nameText.text = bean.name
            doorImage.setImageResource(R.drawable.acsphone_icon_door_safe)
            resourceImage.isSelected = isDoorSelected(bean)
            if (!isSelectionMode()) {
                resourceImage.visibility = View.GONE
            } else {
                resourceImage.visibility = View.VISIBLE
            }
        }

    }
}
