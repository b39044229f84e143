/*
 * Shows door search results as a paged list with one footer row after the items. Pages arrive
 * through setData, which appends them. clearData, showNoMore and an empty page set two flags:
 * hasMore decides whether binding the footer asks the load-more listener for the next page, and
 * noMoreShown decides whether the footer is the load-more row or the no-more row. Each result row
 * highlights the first match of the keyword from setKeyword and passes its DoorBean to the item
 * click listener.
 */
package hik.isee.acsphone.ui.search

import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import hik.isee.acsphone.R
import hik.isee.resource.manage.irds.model.DoorBean

class SearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TYPE_NORMAL = 1
    private val TYPE_LOAD_MORE = 2
    private val TYPE_NO_MORE = 3
    /**
     * Collects every page passed to setData; only clearData empties it.
     */
    private var data = mutableListOf<DoorBean>()
    private var loadMoreListener: OnLoadMoreListener? = null
    private var footClickListener: OnFootClickListener? = null
    private var itemClickListener: OnItemClickListener? = null
    private var keyword: String = ""
    private var loadMoreLayoutId = 0
    private var noMoreLayoutId = 0
    /**
     * While true, each bind of the footer with at least one item loaded calls the load-more
     * listener.
     */
    private var hasMore = false
    /**
     * Chooses the footer type: true gives the no-more row, false the load-more row.
     */
    private var noMoreShown = false

    /**
     * Returns null for positions past the items, such as the footer position.
     */
    private fun getItem(i: Int): DoorBean? {
        return if (i >= data.size) null else data[i]
    }

    fun setData(list: List<DoorBean>?) {
        // A null or empty page is treated as the end of results: the footer becomes the no-more
        // row and loading stops, and the items already shown stay.
        if (list.isNullOrEmpty()) {
            noMoreShown = true
            hasMore = false
            notifyDataSetChanged()
            return
        }
        // Appends rather than replaces, so earlier results are dropped only by clearData.
        data.addAll(list)
        noMoreShown = false
        hasMore = true
        notifyDataSetChanged()
    }

    // One extra row for the footer
    override fun getItemCount() = data.size + 1

    /**
     * Every position at or past the item count is the footer; with 10 items, positions 0 to 9 are
     * items and position 10 is the footer.
     */
    override fun getItemViewType(position: Int) = if (position >= getDataCount()) if (noMoreShown) TYPE_NO_MORE else TYPE_LOAD_MORE else TYPE_NORMAL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_LOAD_MORE -> {
                // A non-positive id, including the default 0, falls back to the built-in load-more
                // layout.
                if (loadMoreLayoutId <= 0) {
                    loadMoreLayoutId = R.layout.acsphone_item_load_more
                }
                val inflate = LayoutInflater.from(parent.context).inflate(loadMoreLayoutId, parent, false)
                return FootViewHolder(inflate)
            }
            TYPE_NO_MORE -> {
                var inflate: View
                // Without a custom layout, the default no-more row is inflated but collapsed to
                // zero height and hidden, so the list ends with no visible footer.
                if (noMoreLayoutId <= 0) {
                    inflate = LayoutInflater.from(parent.context).inflate(R.layout.acsphone_item_load_no_more, parent, false)
                    inflate.layoutParams.height = 0
                    inflate.visibility = View.GONE
                } else {
                    inflate = LayoutInflater.from(parent.context).inflate(noMoreLayoutId, parent, false)
                }
                return FootViewHolder(inflate)
            }
        }
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.acsphone_item_resource_search, parent, false)
        return NormalItemHolder(inflate)
    }

    fun clearData() {
        data.clear()
        noMoreShown = false
        // hasMore goes back to true so the footer requests pages again once setData adds items.
        hasMore = true
        notifyDataSetChanged()
    }

    fun getDataCount(): Int {
        return data.size
    }

    fun setKeyword(keyWord: String) {
        keyword = keyWord
    }

    fun setLoadMoreListener(loadMoreLayoutId: Int, onLoadMoreListener: OnLoadMoreListener) {
        this.loadMoreLayoutId = loadMoreLayoutId
        loadMoreListener = onLoadMoreListener
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    fun showNoMore() {
        hasMore = false
        noMoreShown = true
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NormalItemHolder) {
            holder.bind(getItem(position))
        } else if (getDataCount() > 0) {
            if (hasMore) {
                // The footer binds when it scrolls into view or after notifyDataSetChanged, so
                // reaching the end of the list requests the next page.
                loadMoreListener?.onLoadMore()
            }
        }
    }


    inner class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    footClickListener?.onFootClick()
                }
            })
        }
    }

    inner class NormalItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView
        private val regionView: TextView

        init {
            nameView = itemView.findViewById(R.id.resource_name_text)
            regionView = itemView.findViewById(R.id.resource_region_name_text)
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The position is read at click time; NO_POSITION means the row is no longer
                    // bound to an item.
                    val position = adapterPosition
                    if (position == RecyclerView.NO_POSITION) return
                    itemClickListener?.onItemClick(data[position])
                }
            })
        }

        fun bind(bean: DoorBean?) {
            if (bean == null) return
            val text: String? = bean.name
            var spanned: Spanned? = null
            // Highlight the first case-insensitive match of the keyword in the brand colour
            if (text != null && text.toLowerCase().contains(keyword.toLowerCase())) {
                // Example: the name "Main Door" with keyword "door" gives start 5 and length 4, so
                // "Door" is wrapped in the font tag and "Main " stays plain. An empty keyword
                // matches at 0 with length 0, so the whole name stays plain.
                val start = text.toLowerCase().indexOf(keyword.toLowerCase())
                val length = keyword.length
                // The colour int is printed as eight ARGB hex digits, and the first two (alpha)
                // are dropped; opaque 0xFF2080F0 gives "#2080f0".
                val color = "#" + Integer.toHexString(ContextCompat.getColor(nameView.context, R.color.hui_brand)).substring(2, 8)
                // Each slice of the name is HTML-escaped so characters such as < or & show as text
                // instead of being read as markup.
                spanned = Html.fromHtml(TextUtils.htmlEncode(text.substring(0, start)) + "<font color=" + color + ">" + TextUtils.htmlEncode(text.substring(start, start + length)) + "</font>" + TextUtils.htmlEncode(text.substring(start + length)))
            }
            // Falls back to the plain name, or null, when no highlight was built.
            nameView.text = if (!TextUtils.isEmpty(spanned)) spanned else text
            nameView.isSelected = true
            // An empty or null region path shows a fixed placeholder; otherwise commas become
            // slashes, so "A,B,C" reads "A/B/C".
            regionView.text = if (TextUtils.isEmpty(bean.regionPathName)) "未知" else bean.regionPathName?.replace(",", "/")
        }
    }

    fun interface OnItemClickListener {
        fun onItemClick(bean: DoorBean)
    }

    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    interface OnFootClickListener {
        fun onFootClick()
    }
}
