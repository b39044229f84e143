/*
 * Binds each RegionBean to a row, coloring the first case-insensitive match of the search key in
 * its name and showing a trimmed region path below it. setSearchKey stores the key and rebinds
 * every row.
 */
package hik.isee.dmphone.ui.search

import android.text.Html
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.dmphone.R
import hik.isee.resource.manage.irds.model.RegionBean

class RegionRecyclerViewAdapter(layoutResId: Int, data: MutableList<RegionBean>) :
    BaseQuickAdapter<RegionBean, BaseViewHolder>(layoutResId, data) {

    private var searchKey: String = ""

    override fun convert(holder: BaseViewHolder, item: RegionBean) {
        val name = item.name
        // An empty key matches at index 0 and gives an empty colored span. A null name is set as
        // it is.
        if (name != null && name.contains(searchKey, true)) {
            // highlight the matched part of the name
            val startIndex = name.indexOf(searchKey, ignoreCase = true)
            // Each part is escaped on its own. For example, name "East Gate" with key "gate" gives
            // "East " plus a colored "Gate".
            val colorStartHtml = Html.escapeHtml(name.substring(0, startIndex))
            val searchStartColor = ContextCompat.getColor(context, R.color.hui_brand)
            val colorFontHtml = "<font color=$searchStartColor>"
            val colorEndHtml = "</font>"
            val label = Html.escapeHtml(name.substring(startIndex, startIndex + searchKey.length))
            val nameEndIndex = startIndex + searchKey.length
            val defEndHtml = Html.escapeHtml(name.substring(nameEndIndex, name.length))
            val html = colorStartHtml + colorFontHtml + label + colorEndHtml + defEndHtml
            holder.setText(R.id.region_name_text, Html.fromHtml(html))
        } else {
            holder.setText(R.id.region_name_text, name)
        }
        // Drops the name's length plus one characters, then one more if a "/" remains. A null path
        // shows an empty string.
        holder.setText(R.id.region_path_text, item.regionPathName?.let { regionPathName ->
            var path = regionPathName.drop((item.name?.length ?: 0) + 1)
            if (path.contains("/")) {
                path = path.substring(1)
            }
            path
        } ?: "")
    }

    fun setSearchKey(key: String) {
        this.searchKey = key
        notifyDataSetChanged()
    }

}
