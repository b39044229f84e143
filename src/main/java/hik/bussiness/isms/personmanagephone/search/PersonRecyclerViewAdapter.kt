/*
 * Binds each PersonBean to a search-result row. The row shows the person's name with the first
 * case-insensitive match of keyword coloured in the brand colour through an HTML font tag, and it
 * shows the organisation path. The gather-status label is visible only when
 * PermissionHelper.hasPhoto returns false for the person's photos. b creates a PersonHolder for
 * every view type.
 */
package hik.bussiness.isms.personmanagephone.search

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import hik.bussiness.isms.personmanagephone.PermissionHelper
import hik.bussiness.isms.personmanagephone.R
import hik.common.isms.irdsservice.bean.PersonBean
import kotlinx.android.synthetic.main.pmphone_item_search_person.view.*

class PersonRecyclerViewAdapter(context: Context) : RecyclerArrayAdapter<PersonBean>(context) {
    // The fragment sets this before adding items. When it is empty, contains and indexOf both
    // match at 0, so nothing is highlighted and the whole name ends up in tail.
    var keyword = ""

    override fun b(parent: ViewGroup, viewType: Int): BaseViewHolder<PersonBean> {
        return PersonHolder(parent)
    }

    inner class PersonHolder(parent: ViewGroup) : BaseViewHolder<PersonBean>(parent, R
            .layout.pmphone_item_search_person) {
        override fun a(entity: PersonBean?) {
            // A null entity returns early, so the row's views are left as they were.
            if (entity == null) return

            entity.personName.let {
                if (it != null && it.contains(keyword, true)) {
                    // Example: name "Zhang Wei", keyword "wei" gives start 6, head "Zhang ",
                    // highlight "Wei" and tail "", so the name's own casing is kept.
                    val start = it.indexOf(keyword, ignoreCase = true)
                    val head = it.substring(0, start)
                    val colorHuiBrand = ContextCompat.getColor(a(), R.color.hui_brand)
                    val highLightText = it.substring(start, start + keyword.length)
                    val tail = it.substring(start + keyword.length, it.length)

                    val highlightName = SearchHtmlUtils.fromHtml("$head<font color=$colorHuiBrand>$highLightText</font>$tail")
                    itemView.person_name_text.text = highlightName
                } else {
                    // This branch also covers a null name.
                    itemView.person_name_text.text = it
                }
            }
            itemView.person_path_text.text = entity.orgPathName
            itemView.gather_status_text.visibility = if (PermissionHelper.hasPhoto(entity.personPhoto)) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }
}
