/*
 * Renders search results, one ResourceBean per row, with the region path, a camera-type icon, an
 * optional online-status icon and the name with the current keyword highlighted. setKeyword stores
 * the keyword and rebinds every row. On each bind, convert reads the keyword, splits the name
 * around the first case-insensitive match and wraps the match in a brand-coloured font tag.
 * Whether the status icon shows depends on controlType and a stored preference.
 */
package hik.isee.vmsphone.ui.resource.search

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SPStaticUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellera.utils.ResourceUtils

import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.R

import java.util.Locale

/**
 * 搜索结果列表展示类
 * @property controlType 是否需要显示设备状态 preview 显示：其他不显示
 */
class SearchResAdapter(layoutResId: Int, data: MutableList<ResourceBean>, private val controlType:String) :
    BaseQuickAdapter<ResourceBean, BaseViewHolder>(layoutResId, data) {
    /**
     * 关键字
     */
    private var keyword = ""

    override fun convert(holder: BaseViewHolder, item: ResourceBean) {
        holder.getView<View>(R.id.regionCascadeTag)?.visibility =
            if (item.isCascade != 1) View.GONE else View.VISIBLE
        // pathName is comma-separated, so "Root,Floor1" is shown as "Root/Floor1", and a null or
        // empty path shows nothing.
        val pathName = item.pathName
        holder.setText(
            R.id.resourceRegionPathText,
            if (pathName.isNullOrEmpty()) "" else pathName.replace(",", "/")
        )
        holder.setImageResource(R.id.iconView, getCameraTypeIcon(item.cameraType))

        var nameTxt = ""
        item.name?.let {
            // Matching is case-insensitive. For example, the name "Door Cam" with keyword "cam"
            // gives index 5 and length 3, so the prefix is "Door ", the highlight is "Cam" and the
            // suffix is empty. An empty keyword matches at index 0, which puts the whole name in
            // the suffix.
            if (it.lowercase(Locale.getDefault()).contains(keyword.lowercase(Locale.getDefault()))) {
                val keywordIndex =
                    it.lowercase(Locale.getDefault()).indexOf(keyword.lowercase(Locale.getDefault()))
                val keywordLen = keyword.length
                // toHexString of an opaque ARGB colour gives eight hex digits, and substring(2, 8)
                // drops the alpha pair, so ff2080ff becomes #2080ff.
                val colorHex = "#${
                    Integer.toHexString(
                        ResourceUtils.getColor(R.color.hui_brand)
                    ).substring(2, 8)
                }"
                // Each piece is HTML-escaped so that characters such as < or & in the name appear
                // literally after Html.fromHtml parses the markup.
                val prefixStr = TextUtils.htmlEncode(it.substring(0, keywordIndex))
                val keywordStr = TextUtils.htmlEncode(it.substring(keywordIndex, keywordIndex + keywordLen))
                val suffixStr = TextUtils.htmlEncode(it.substring(keywordIndex + keywordLen))
                nameTxt = "$prefixStr<font color=$colorHex>$keywordStr</font>$suffixStr"
            }
        }

        val onlineStatusView = holder.getView<ImageView>(R.id.resourceStatus)
        // The icon appears only for the preview controlType with the camera_online_status
        // preference on. A status of -1 shows the unknown icon, 0 shows the offline icon, and any
        // other status hides the icon.
        if ("preview" == controlType && SPStaticUtils.getBoolean("camera_online_status")) {
            onlineStatusView.visibility = View.VISIBLE
            when (item.onlineStatus) {
                -1 -> {
                    onlineStatusView.setImageResource(R.drawable.vms_ic_state_unknown)
                }
                0 -> {
                    onlineStatusView.setImageResource(R.drawable.vms_ic_state_offline)
                }
                else -> onlineStatusView.visibility = View.GONE
            }
        } else {
            onlineStatusView.visibility = View.GONE
        }

        holder.getView<TextView>(R.id.resourceNameText)?.apply {
            // nameTxt stays empty when the name is null or lacks the keyword, so the plain name is
            // shown.
            text = if (!TextUtils.isEmpty(nameTxt)) Html.fromHtml(nameTxt) else item.name
        }
        holder.getView<TextView>(R.id.resourceNameText)?.isSelected = true
    }

    /**
     * cameraType为空或不在[1，3]之中 则使用通用Icon
     */
    private fun getCameraTypeIcon(cameraType: String?): Int {
        return when (cameraType) {
            "1" -> {
                R.drawable.vms_ic_dome_24
            }
            "2" -> {
                R.drawable.vms_ic_speed_dome_24
            }
            "3" -> {
                R.drawable.vms_ic_box_camera_with_ptz_24
            }
            else -> {
                R.drawable.vms_ic_box_camera_24
            }
        }
    }

    /**
     * 设置搜索关键字
     */
    fun setKeyword(key: String) {
        keyword = key
        notifyDataSetChanged()
    }
}
