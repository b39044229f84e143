/*
 * Binds OrgBean rows for the organization search list, each row showing a name line and a path
 * line. The fragment sets keyword, and each bind marks the first case-insensitive match of it in
 * the name with the brand color through an HTML font tag. The path line drops a leading part of
 * the path whose length comes from the org name.
 */
package hik.bussiness.isms.personmanagephone.search

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import hik.bussiness.isms.personmanagephone.R
import hik.common.isms.basic.utils.DisplayUtils
import hik.common.isms.irdsservice.bean.OrgBean

class OrgRecyclerViewAdapter(context: Context) : RecyclerArrayAdapter<OrgBean>(context) {

    /**
     * Assigned by the fragment before rows are added, and read on every bind.
     */
    var keyword: String = ""

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<OrgBean> {
        return OrgHolder(parent)
    }

    inner class OrgHolder(parent: ViewGroup) : BaseViewHolder<OrgBean>(parent, R.layout.pmphone_item_search_org) {
        override fun setData(bean: OrgBean?) {
            // A null bean leaves the row showing whatever it was last bound to.
            if (bean == null) {
                return
            }
            with(bean) {
                itemView.findViewById<TextView>(R.id.org_name_text).setTextColor(DisplayUtils.getPrimaryTextColor())
                itemView.findViewById<TextView>(R.id.org_path_text).setTextColor(DisplayUtils.getSecondaryTextColor())

                // Matching ignores case, e.g. name "Sales Dept" with keyword "dept" gives
                // startIndex 6, part1 "Sales ", part3 "Dept" and part4 "", so the original casing
                // of the name is kept.
                if (orgName?.contains(keyword, true) == true) {
                    val startIndex = orgName.indexOf(keyword, 0, true)
                    val part1 = orgName.substring(0, startIndex)
                    // The color is an Int and goes into the font tag as its decimal text.
                    val part2 = ContextCompat.getColor(getContext(), R.color.hui_brand)
                    val part3 = orgName.substring(startIndex, startIndex + keyword.length)
                    val part4 = orgName.substring(startIndex + keyword.length, orgName.length)
                    val text =
                            "$part1<font color=$part2>$part3</font>$part4"
                    val span = SearchHtmlUtils.fromHtml(text)
                    itemView.findViewById<TextView>(R.id.org_name_text).setText(span)
                } else
                    itemView.findViewById<TextView>(R.id.org_name_text).setText(orgName)
                itemView.findViewById<TextView>(R.id.org_path_text)
                        .setText(if (orgPathName.isNullOrEmpty()) {
                            ""
                        } else {
                            // Strip the leading part of the path by the org name's length, then a leading "/"
                            orgPathName.drop((orgName?.length ?: 0) + 1).let {
                                // Example: path "/Root/Sales" with name "Root" (length 4) drops 5
                                // characters to "/Sales", and this branch then gives "Sales".
                                if (it.startsWith("/")) {
                                    it.drop(1)
                                } else {
                                    it
                                }

                            }
                        })

            }
        }
    }
}
