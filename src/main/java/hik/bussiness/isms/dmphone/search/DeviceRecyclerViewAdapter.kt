/*
 * Binds DeviceBean items to search result rows that show the device name and its region path name.
 * When the name contains the adapter's keyword, ignoring case, the matched part is colored with
 * the brand color through an HTML font tag. The keyword must be set before rows are bound, because
 * changing it does not redraw rows already shown.
 */
package hik.bussiness.isms.dmphone.search

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import hik.bussiness.isms.dmphone.R
import hik.common.isms.irdsservice.bean.DeviceBean

class DeviceRecyclerViewAdapter(context: Context) : RecyclerArrayAdapter<DeviceBean>(context) {

    var keyword: String = ""

    /**
     * Returns a new DeviceHolder for every view type.
     */
    override fun b(parent: ViewGroup, viewType: Int): BaseViewHolder<DeviceBean> {
        return DeviceHolder(parent)
    }

    inner class DeviceHolder(parent: ViewGroup) : BaseViewHolder<DeviceBean>(parent, R.layout.dmphone_item_search_device) {
        override fun setData(data: DeviceBean?) {
            if (data == null) {
                return
            }
            val name = data.name
            if (name != null && name.contains(keyword, true)) {
                // highlight the first case-insensitive match of the keyword
                val start = name.indexOf(keyword, 0, true)
                // Each piece is HTML-escaped so that characters such as < or & in a name are not
                // read as markup. For example, the name "Front Gate" with the keyword "gate" gives
                // start 6, so "Front " is plain text and "Gate" is colored. An empty keyword gives
                // start 0, so the whole name falls after an empty font tag.
                var text = TextUtils.htmlEncode(name.substring(0, start))
                val color = ContextCompat.getColor(context, R.color.hui_brand)
                text += "<font color=" + color + ">"
                text += TextUtils.htmlEncode(name.substring(start, start + keyword.length))
                text += "</font>"
                text += TextUtils.htmlEncode(name.substring(start + keyword.length, name.length))
                val s: Spanned = Html.fromHtml(text)
                itemView.findViewById<TextView>(R.id.device_name_text).text = s
            } else {
                itemView.findViewById<TextView>(R.id.device_name_text).text = name
            }
            // The region path is shown as given, with no highlighting.
            itemView.findViewById<TextView>(R.id.device_path_text).text = data.regionPathName
        }
    }
}
