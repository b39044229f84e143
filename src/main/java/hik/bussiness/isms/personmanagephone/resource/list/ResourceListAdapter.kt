/*
 * Shows organizations and persons in one list, each kind with its own row layout. The view-type
 * override returns 0 for an OrgBean and 1 for anything else, and the holder factory uses that
 * number to pick OrgHolder or PersonHolder. Each holder casts its item to the matching bean when
 * binding. Each holder also registers a click handler in init that passes the resource and a
 * Boolean to the optional itemClickListener; organization rows always pass false, while person
 * rows pass the isPhotoMissing result for the person's photo.
 */
package hik.bussiness.isms.personmanagephone.resource.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dalsabex.hui.view.huitagview.HuiTagView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import hik.bussiness.isms.personmanagephone.PermissionHelper
import hik.bussiness.isms.personmanagephone.R
import hik.common.isms.irdsservice.bean.OrgBean
import hik.common.isms.irdsservice.bean.PersonBean
import hik.common.isms.irdsservice.bean.Resource

class ResourceListAdapter(context: Context, private val itemClickListener: ((Resource, Boolean) -> Unit)?) : RecyclerArrayAdapter<Resource>(context) {

    // 组织条目的类型为 0，其余为 1
    override fun b(position: Int): Int {
        return when (c(position)) {
            is OrgBean -> 0
            else -> 1
        }
    }

    // 按条目类型创建对应的 ViewHolder
    override fun b(parent: ViewGroup, viewType: Int): BaseViewHolder<Resource> {
        return when (viewType) {
            // The 0 here must match the type returned for OrgBean, and every other type becomes a
            // PersonHolder, so changing the numbering in only one place would make a holder cast
            // the wrong bean.
            0 -> OrgHolder(parent)
            else -> PersonHolder(parent)
        }
    }

    inner class OrgHolder(parent: ViewGroup) : BaseViewHolder<Resource>(parent, R.layout.pmphone_resource_item_org) {
        init {
            itemView.setOnClickListener {
                // adapterPosition is negative while the holder is not tied to a position, for
                // example during removal, so the click is ignored rather than looked up with -1.
                if (adapterPosition < 0)
                    return@setOnClickListener

                val resource = this@ResourceListAdapter.c(adapterPosition)
                // Organization rows always report false, so the flag only carries meaning for
                // persons.
                itemClickListener?.invoke(resource, false)
            }
        }

        override fun a(resource: Resource) {
            // Throws ClassCastException if anything but an OrgBean reaches this holder; it depends
            // on the view-type mapping above.
            resource as OrgBean

            itemView.findViewById<TextView>(R.id.item_name_view).text = resource.orgName
        }
    }

    inner class PersonHolder(parent: ViewGroup) : BaseViewHolder<Resource>(parent, R.layout.pmphone_resource_item_person) {
        init {
            itemView.setOnClickListener {
                if (adapterPosition < 0)
                    return@setOnClickListener

                val resource = this@ResourceListAdapter.c(adapterPosition)
                // A non-person item at this position is ignored silently, with no callback.
                if (resource is PersonBean) {
                    itemClickListener?.invoke(resource, PermissionHelper.isPhotoMissing(resource.personPhoto))
                }
            }
        }

        override fun a(resource: Resource) {
            resource as PersonBean

            itemView.findViewById<TextView>(R.id.resource_name_text).text = resource.personName

            val statusTagView = itemView.findViewById<HuiTagView>(R.id.gather_status_text)
            // Uses the same check as the click flag, so a row that shows the tag reports false
            // when clicked, and a hidden tag means true.
            statusTagView.visibility = if (PermissionHelper.isPhotoMissing(resource.personPhoto)) View.GONE else View.VISIBLE
        }
    }
}
