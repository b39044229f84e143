/*
 * Holds a list of doors and draws one row per door, with a selection marker beside the name. The
 * marker appears only in select mode. The marker's selected state comes from a separate selection
 * list, matched by indexCode rather than by object identity. Callers add, remove or clear doors
 * and can hand in their own selection list. Row clicks are passed to a listener together with the
 * row's marker view, so the caller can toggle the selection itself.
 */
package hik.isee.acsphone.ui.collect

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hik.isee.acsphone.R
import hik.isee.resource.manage.irds.model.DoorBean

class AcsCollectListAdapter : RecyclerView.Adapter<AcsCollectListAdapter.ViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(view: ImageView, position: Int)
    }

    /**
     * Changing this does not redraw rows, so callers must trigger a refresh for the marker
     * visibility to update.
     */
    private var selectMode = false //是否是多选状态
    private var onItemClickListener: OnItemClickListener? = null
    private val doorBeans: MutableList<DoorBean> = ArrayList<DoorBean>() //所有数据
    /**
     * setSelectedDoors swaps in the caller's own list by reference, so later trimming here also
     * changes that list.
     */
    private var selectedDoors: MutableList<DoorBean> = ArrayList<DoorBean>() //选中的数据
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.acsphone_item_collect_view, parent, false))
        // Each holder keeps the listener set when it was created, so call setOnItemClickListener
        // before rows are created.
        holder.setOnItemClickListener(onItemClickListener)
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(doorBeans[position])
    }

    override fun getItemCount(): Int {
        return doorBeans.size
    }

    fun removeDoor(doorBean: DoorBean) {
        // The index is read before removal because it cannot be found afterwards; if the door is
        // absent, remove returns false and -1 is never notified.
        val indexOf = doorBeans.indexOf(doorBean)
        if (doorBeans.remove(doorBean)) notifyItemRemoved(indexOf)
    }

    fun removeDoors(removeCollection: Collection<DoorBean>) {
        doorBeans.removeAll(removeCollection)
        // A full refresh is used because removed rows may be at scattered positions.
        notifyDataSetChanged()
    }

    fun setSelectMode(mode: Boolean) {
        selectMode = mode
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    private fun isSelectModeEnabled(): Boolean {
        return selectMode
    }

    /**
     * New doors are appended after existing ones; a full refresh runs even when nothing was added.
     */
    fun addDoors(doors: Collection<DoorBean>?) {
        if (doors != null && doors.isNotEmpty()) {
            doorBeans.addAll(doors)
            if (isSelectModeEnabled()) {
                retainMatchingSelections() // 只保留存在于 doorBeans 中的 selectedDoors
            }
        }

        notifyDataSetChanged()
    }

    /**
     * 过滤选中项，只保留存在于当前 doorBeans 中的 selectedDoors
     */
    private fun retainMatchingSelections() {
        // For example, if selections hold codes A and C and the doors are A and B, only the A door
        // is kept.
        if (selectedDoors.isEmpty() || doorBeans.isEmpty()) return

        val intersectedSelected = ArrayList<DoorBean>()
        for (selected in selectedDoors) {
            for (doorBean in doorBeans) {
                if (TextUtils.equals(selected.indexCode, doorBean.indexCode)) {
                    // The door instance from doorBeans is stored, so selections end up pointing at
                    // the current objects; the break takes the first match when codes repeat.
                    intersectedSelected.add(doorBean)
                    break
                }
            }
        }

        selectedDoors.clear()
        selectedDoors.addAll(intersectedSelected)
    }

    fun clearDoors() {
        doorBeans.clear()
        notifyDataSetChanged()
    }

    fun setSelectedDoors(selectedList: MutableList<DoorBean>) {
        selectedDoors = selectedList
        super.notifyDataSetChanged()
    }

    /**
     * 设备是否已被选中
     */
    private fun isDoorSelected(doorBean: DoorBean): Boolean {
        if (selectedDoors.isEmpty()) {
            return false
        }
        for (selectedDoor in selectedDoors) {
            // TextUtils.equals treats two null indexCodes as equal, so such doors count as
            // selected.
            if (TextUtils.equals(selectedDoor.indexCode, doorBean.indexCode)) {
                return true
            }
        }
        return false
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private var deviceName: TextView
        private val triangleImage: ImageView
        private val statusImage: ImageView
        private var onItemClickListener: OnItemClickListener? = null

        init {
            deviceName = itemView.findViewById(R.id.item_door_name_text)
            triangleImage = itemView.findViewById(R.id.resource_image)
            statusImage = itemView.findViewById(R.id.item_door_image)
            itemView.setOnClickListener(this)
        }

        fun bind(doorBean: DoorBean?) {
            if (doorBean == null) return
            deviceName.text = doorBean.name
            statusImage.setImageResource(R.drawable.acsphone_icon_door_safe)
            // The selected state is set even outside select mode, so it is already correct when
            // the marker becomes visible.
            triangleImage.isSelected = isDoorSelected(doorBean)
            if (!selectMode) {
                triangleImage.visibility = View.GONE
            } else {
                triangleImage.visibility = View.VISIBLE
            }
        }

        fun setOnItemClickListener(listener: OnItemClickListener?) {
            onItemClickListener = listener
        }

        override fun onClick(view: View) {
            if (onItemClickListener != null) {
                // The adapter position can be RecyclerView.NO_POSITION (-1) while a row is being
                // removed.
                onItemClickListener!!.onItemClick(triangleImage, getAdapterPosition())
            }
        }
    }
}
