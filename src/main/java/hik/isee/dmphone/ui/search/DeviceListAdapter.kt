/*
 * Lists device search results with each device's region path, and highlights the first
 * case-insensitive match of the current search key inside each device name using HTML font markup.
 */
package hik.isee.dmphone.ui.search

import android.text.Html
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.dmphone.R
import hik.isee.resource.manage.irds.model.DeviceBean

class DeviceListAdapter : BaseQuickAdapter<DeviceBean, BaseViewHolder> {

    private var searchKey: String = ""

    constructor(layoutResId: Int, data: MutableList<DeviceBean>) : super(layoutResId, data)

    override fun convert(holder: BaseViewHolder, item: DeviceBean) {
        val deviceName = item.name
        // The match ignores case, and an empty key matches at index 0, which gives an empty
        // highlight with the whole name in secondHalf.
        if (deviceName != null && deviceName.contains(searchKey, true)) {
            val beginIndex = deviceName.indexOf(searchKey, ignoreCase = true)
            val firstHalf = deviceName.substring(0, beginIndex)
            val searchKeyColor = ContextCompat.getColor(context, R.color.hui_brand)
            // The highlighted part is cut from the name itself, so it keeps the name's own case:
            // the name "Door Camera" with key "cam" gives beginIndex 5 and the parts "Door ",
            // "Cam" and "era".
            val matchKeyword = deviceName.substring(beginIndex, beginIndex + searchKey.length)
            val secondHalf =
                deviceName.substring(beginIndex + searchKey.length, deviceName.length)
            // Name parts are escaped so only the highlight markup is interpreted as HTML
            val deviceNameText =
                Html.fromHtml("${TextUtils.htmlEncode(firstHalf)}<font color=$searchKeyColor>${TextUtils.htmlEncode(matchKeyword)}</font>${TextUtils.htmlEncode(secondHalf)}")
            holder.setText(R.id.device_name_text, deviceNameText)
        } else {
            holder.setText(R.id.device_name_text, deviceName)
        }
        holder.setText(R.id.device_path_text, item.regionPathName)
    }

    /**
     * Stores the key and rebinds every row so the highlights follow it.
     */
    fun setSearchKey(key: String) {
        searchKey = key
        this.notifyDataSetChanged()
    }
}
