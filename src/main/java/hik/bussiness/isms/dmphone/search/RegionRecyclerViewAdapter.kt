/*
 * Binds region search results to list rows, showing each region's name with the first
 * case-insensitive match of the adapter's keyword coloured, and below it the region's path with
 * the leading name segment removed. The owning fragment sets keyword before adding items, and
 * every holder reads it when it binds.
 */
package hik.bussiness.isms.dmphone.search

import android.content.Context
import android.text.Html
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import hik.bussiness.isms.dmphone.R
import hik.common.isms.basic.utils.DisplayUtils
import hik.common.isms.irdsservice.bean.RegionBean

class RegionRecyclerViewAdapter(context: Context):RecyclerArrayAdapter<RegionBean>(context) {
    /**
     * Empty by default; the fragment sets it before adding rows, so rows bound afterwards use it
     * for highlighting.
     */
    var keyword = ""
    override fun b(parent: ViewGroup, viewType: Int): BaseViewHolder<RegionBean> {
        return RegionHolder(parent)
    }

    inner class RegionHolder(parent: ViewGroup): BaseViewHolder<RegionBean>(parent, R.layout.dmphone_item_search_region) {
        override fun a(regionBean: RegionBean?) {
            if(regionBean == null) {
                return
            }
            val name = regionBean.name
            itemView.findViewById<TextView>(R.id.region_name_text).setTextColor(DisplayUtils.getTextColorPrimary())
            itemView.findViewById<TextView>(R.id.region_path_text).setTextColor(DisplayUtils.getTextColorSecondary())

                // The match ignores case, and only the first match is coloured. For name "North
                // Gate" and keyword "gate", startIndex is 6, front is "North ", the coloured part
                // is "Gate" and end is "".
                if(name != null && name.contains(keyword, true)) {
                    val startIndex = name.indexOf(keyword, 0, true)
                    val front = name.substring(0, startIndex)

                    val color = ContextCompat.getColor(context,
                        R.color.hui_brand)
                    // The coloured text is taken from the name, not from the keyword, so the row
                    // keeps the name's own letter case.
                    val keywordTarget = name.substring(startIndex, startIndex + keyword.length)
                    val end = name.substring(startIndex + keyword.length, name.length)
                    val searchContent = Html.fromHtml(front + "<font color=" + color + ">" + keywordTarget + "</font>" + end)
                    itemView.findViewById<TextView>(R.id.region_name_text).text = searchContent
                } else {
                    itemView.findViewById<TextView>(R.id.region_name_text).text = name
                }
            itemView.findViewById<TextView>(R.id.region_path_text).text = if(regionBean.regionPathName.isNullOrEmpty().not()) {
                val path = regionBean.regionPathName!!
                // Drops the name's length plus one character from the start of the path. For path
                // "B/X/Y" and name "B" this drops 2 characters and leaves "X/Y"; a leftover
                // leading "/" is trimmed below.
                val drop = path.drop((regionBean.name?.length ?: 0) + 1)
                if(drop.startsWith("/")) {
                    drop.drop(1)
                } else {
                    drop
                }
            } else {
                ""
            }
        }
    }

}
