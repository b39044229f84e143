/*
 * Feeds a RecyclerView with camera search results followed by one footer row that either asks for
 * the next page or marks the end of the data. Callers push pages through addData, reset with
 * clearData, and set the current keyword and selected cameras. Binding reads these shared fields
 * to highlight the keyword in each name and to number the selected rows. When the load-more footer
 * is bound, it calls the OnLoadMoreListener, so scrolling to the last row drives paging. A row
 * click passes its bean, or null, to the constructor callback.
 */
package hik.isee.vmsphone.ui.picturequery.resource.search

import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hik.isee.resource.manage.vms.model.CaptureResourceBean
import hik.isee.vmsphone.R
import java.util.Locale

class PictureQuerySearchAdapter(
    private val itemClickListener: ((CaptureResourceBean?) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val itemViewType = 1 //普通item
    private val loadMoreViewType = 2 //加载更多

    private var onLoadMoreListener: OnLoadMoreListener? = null
    private var footClickListener: OnFootClickListener? = null

    /**
     * Zero means no layout was given, so onCreateViewHolder falls back to the default load-more
     * layout.
     */
    private var loadMoreLayoutId = 0

    /**
     * The two flags pick the footer type and decide whether binding the footer requests another
     * page; addData, clearData and setNoMoreData always set them as a pair.
     */
    private var noMoreData = false
    private var needLoadMore = false

    private var keyWord = ""
    private val dataList = mutableListOf<CaptureResourceBean>()
    /**
     * The order of this list sets the number shown on each selected row.
     */
    private val selectedList = arrayListOf<CaptureResourceBean>()
    private var noMoreLayoutId = 0
    private val noMoreViewType = 3 //已经加载全部

    /**
     * Returns null for any position outside the data, such as the footer row or a position of -1
     * from a detached holder.
     */
    private fun getBeanAt(pos: Int): CaptureResourceBean? {
        if (pos < 0 || pos >= dataList.size) {
            return null
        }
        return dataList[pos]
    }

    private fun getDataSize(): Int = dataList.size

    /**
     * An empty list shows no rows at all, not even a footer; otherwise one footer follows the
     * data, so 10 beans give 11 rows and position 10 is the footer.
     */
    override fun getItemCount(): Int = if (dataList.isEmpty()) 0 else dataList.size + 1

    override fun getItemViewType(position: Int): Int {
        val dataSize = getDataSize()
        return if (position < dataSize) {
            itemViewType
        } else {
            if (noMoreData) {
                noMoreViewType
            } else {
                loadMoreViewType
            }
        }
    }

    /**
     * A null or empty page is taken as the end of the data, and the footer switches to the no-more
     * type.
     */
    fun addData(list: List<CaptureResourceBean>?) {
        if (list.isNullOrEmpty()) {
            noMoreData = true
            needLoadMore = false
            notifyDataSetChanged()
            return
        }
        dataList.addAll(list)
        noMoreData = false
        needLoadMore = true
        notifyDataSetChanged()
    }

    fun clearData() {
        dataList.clear()
        noMoreData = false
        needLoadMore = true
        notifyDataSetChanged()
    }

    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }

    fun setLoadMoreListener(
        loadMoreLayoutId: Int, onLoadMoreListener: OnLoadMoreListener
    ) {
        this.loadMoreLayoutId = loadMoreLayoutId
        this.onLoadMoreListener = onLoadMoreListener
    }

    fun setSelectedList(resources: ArrayList<CaptureResourceBean>) {
        selectedList.clear()
        selectedList.addAll(resources)
        notifyDataSetChanged()
    }

    fun setNoMoreData() {
        needLoadMore = false
        noMoreData = true
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PictureQuerySearchAdapter.NormalItemHolder) {
            val bean = getBeanAt(position)
            (holder).bind(bean)
        } else {//加载更多
            when {
                // The footer only requests a page when there is data and needLoadMore is set, so
                // reaching the end after addData of an empty page does not trigger another
                // request.
                getDataSize() <= 0 -> {
                    return
                }
                needLoadMore -> {
                    //加载更多
                    onLoadMoreListener?.onLoadMore()
                }
                else -> {
                    return
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        //加载更多
        if (viewType == loadMoreViewType) {
            if (loadMoreLayoutId <= 0) {
                loadMoreLayoutId = R.layout.vms_item_load_more
            }
            val inflate = LayoutInflater.from(parent.context).inflate(
                loadMoreLayoutId, parent, false
            )
            return FootViewHolder(inflate)
        } else if (viewType == noMoreViewType) {
            val inflate =
                if (noMoreLayoutId <= 0 || noMoreLayoutId == R.layout.vms_item_load_no_more) {//什么也不显示
                    noMoreLayoutId = R.layout.vms_item_load_no_more
                    LayoutInflater.from(parent.context).inflate(
                        noMoreLayoutId, parent, false
                    ).apply {
                        layoutParams.height = 0
                        visibility = View.GONE
                    }
                } else {
                    LayoutInflater.from(parent.context).inflate(
                        noMoreLayoutId, parent, false
                    )
                }
            return FootViewHolder(inflate)
        } else {
            val inflate = LayoutInflater.from(parent.context).inflate(
                R.layout.vms_item_picture_query_resource_search, parent, false
            )
            return NormalItemHolder(inflate)
        }
    }

    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    interface OnFootClickListener {
        fun onFootClick()
    }

    inner class FootViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(
        itemView
    ) {
        init {
            itemView.setOnClickListener {
                footClickListener?.onFootClick()
            }
        }
    }

    inner class NormalItemHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val regionNameText =
            itemView.findViewById<TextView>(R.id.resource_region_name_text)
        private val nameText =
            itemView.findViewById<TextView>(R.id.resource_name_text)
        private val iconView = itemView.findViewById<ImageView>(R.id.icon_view)
        private val selectTag = itemView.findViewById<TextView>(R.id.resource_select_tag)

        private fun getIconResource(cameraType: String?): Int {
            when (cameraType) {
                "1" -> return R.drawable.vms_ic_dome_24
                "2" -> return R.drawable.vms_ic_speed_dome_24
                "3" -> return R.drawable.vms_ic_box_camera_with_ptz_24
                else -> return R.drawable.vms_ic_box_camera_24
            }
        }

        /**
         * If the holder has no adapter position, getBeanAt returns null and the callback receives
         * null.
         */
        init {
            itemView.setOnClickListener {
                itemClickListener(getBeanAt(adapterPosition))
            }
        }

        private fun bindName(bean: CaptureResourceBean) {
            val name: CharSequence? = bean.cameraName
            var fromHtml: Spanned? = null
            // The match is case-insensitive because both the name and the keyword are lowercased
            // before contains and indexOf.
            if (name != null && bean.cameraName.lowercase(Locale.getDefault())
                    .contains(keyWord.lowercase(Locale.getDefault()))
            ) {
                //高亮显示
                val index =
                    bean.cameraName.lowercase(Locale.getDefault())
                        .indexOf(keyWord.lowercase(Locale.getDefault()))
                val length = keyWord.length
                val color = nameText.resources.getColor(R.color.hui_brand)
                val sb = StringBuilder()
                sb.append("#")
                // The first two hex digits are dropped to remove the alpha byte, so a color of
                // 0xFF1A2B3C becomes "#1a2b3c".
                val hexString = Integer.toHexString(color)
                val substring = hexString.substring(2, 8)
                sb.append(substring)
                val colorStr = sb.toString()
                // Each slice is HTML-encoded, so markup characters in the name are shown as text.
                // For example, the name "Gate Cam" with the keyword "cam" gives index 5 and length
                // 3, and only "Cam" is wrapped in the font tag.
                fromHtml =
                    Html.fromHtml(
                        TextUtils.htmlEncode(bean.cameraName.substring(0, index)) +
                                "<font color=" + colorStr + ">" +
                                TextUtils.htmlEncode(bean.cameraName.substring(index, index + length)) +
                                "</font>" + TextUtils.htmlEncode(bean.cameraName.substring(index + length))
                    )
            }
            // When nothing matched, fromHtml is still null and the plain name is shown.
            nameText.text = if (TextUtils.isEmpty(fromHtml)) name else fromHtml
            nameText.isSelected = true
        }

        private fun bindPathName(bean: CaptureResourceBean) {
            val pathNameStr = if (TextUtils.isEmpty(bean.pathName)) {
                ""
            } else {
                // Commas in the path become slashes, so "A,B,C" is shown as "A/B/C".
                bean.pathName.replace(",", "/")
            }
            regionNameText.text = pathNameStr
        }

        private fun bindSelectTag(bean: CaptureResourceBean) {
            // Holders are recycled, so every state is reset to the default before the selection
            // rules are applied.
            selectTag.isSelected = false
            selectTag.isEnabled = true
            itemView.isEnabled = true
            selectTag.text = ""

            //当前已经选择了5个资源
            if (selectedList.size >= 5) {
                selectTag.isSelected = false
                selectTag.isEnabled = false
                itemView.isEnabled = false
                selectTag.text = ""
            }
            for ((index, value) in selectedList.withIndex()) {
                if (value.cameraIndexCode == bean.cameraIndexCode) {
                    selectTag.isSelected = true
                    selectTag.isEnabled = true
                    itemView.isEnabled = true
                    // The tag shows the 1-based position in selectedList, so the bean at index 2
                    // shows "3".
                    selectTag.text = "${index + 1}"
                }
            }
        }

        fun bind(bean: CaptureResourceBean?) {
            if (bean == null) return
            bindName(bean)
            bindPathName(bean)
            iconView.setImageResource(getIconResource(bean.cameraType))
            bindSelectTag(bean)
        }
    }
}
