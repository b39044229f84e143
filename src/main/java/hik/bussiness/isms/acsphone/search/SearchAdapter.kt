/*
 * Feeds a RecyclerView with door search results and one trailing footer row, which either asks for
 * the next page or marks the end of the list. Callers reset with clearDoors, add each fetched page
 * with appendDoors and set the keyword, so that each door name is drawn with its first
 * case-insensitive match coloured. Binding the load-more footer while rows exist and loading is
 * allowed calls the load-more listener, and that call drives paging. An empty or null page
 * switches the footer to the no-more state, and tapping a row hands its DoorBean to the item click
 * listener.
 */
package hik.bussiness.isms.acsphone.search

import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import hik.bussiness.isms.acsphone.R
import hik.common.isms.irdsservice.bean.DoorBean
import java.util.Locale

class SearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Notified when any footer row, load-more or no-more, is tapped.
     */
    private var footClickListener: OnFootClickListener? = null
    /**
     * Layout ids for the two footer rows; a value of 0 or less makes onCreateViewHolder fall back
     * to the built-in layout and store its id here.
     */
    private var loadMoreLayoutId = 0
    private var noMoreLayoutId = 0
    /**
     * noMore picks the footer type in getItemViewType, and canLoadMore gates the onLoadMore call
     * in onBindViewHolder; every mutator sets the two flags to opposite values.
     */
    private var noMore = false
    private var canLoadMore = false
    private var loadMoreListener: OnLoadMoreListener? = null
    private var itemClickListener: OnItemClickListener? = null
    private val viewTypeNormal = 1
    private val viewTypeLoadMore = 2
    private val viewTypeNoMore = 3
    /**
     * Every appended page in arrival order; row positions 0 until size map directly to this list.
     */
    private var doors: MutableList<DoorBean> = ArrayList<DoorBean>()
    private var keyWord: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == viewTypeLoadMore) {
            // A missing or non-positive custom id falls back to the default load-more layout.
            if (loadMoreLayoutId <= 0) {
                loadMoreLayoutId = R.layout.isms_item_load_more
            }

            val view = LayoutInflater.from(parent.context).inflate(loadMoreLayoutId, parent, false)
            return FootViewHolder(view)
        } else if (viewType == viewTypeNoMore) {
            var view: View
            // With no id set yet, the default layout is chosen and this row is inflated collapsed
            // to zero height and hidden.
            if (noMoreLayoutId <= 0) {
                noMoreLayoutId = R.layout.isms_item_load_no_more
                view = LayoutInflater.from(parent.context).inflate(noMoreLayoutId, parent, false)
                view.layoutParams.height = 0
                view.visibility = View.GONE
            } else  {
                view = LayoutInflater.from(parent.context).inflate(noMoreLayoutId, parent, false)
            }
            return FootViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.acsphone_item_resource_search, parent, false)
            return NormalItemHolder(view)
        }
    }

    /**
     * Door rows bind their data, while binding the footer is what requests the next page, so
     * scrolling it into view loads more.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NormalItemHolder) {
            holder.bind(this.getDoor(position))
        } else {
            // With no results yet, the footer never triggers loading.
            if (this.getDataCount() <= 0) {
                return
            }
            if (this.canLoadMore) {
                this.loadMoreListener?.onLoadMore()
            }
        }
    }

    fun getDataCount(): Int {
        return this.doors.size
    }

    /**
     * With 3 doors, positions 0 to 2 are normal rows, and position 3 is the no-more footer if
     * noMore is set, otherwise the load-more footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < this.getDataCount()) {
            this.viewTypeNormal
        } else if (this.noMore) {
            this.viewTypeNoMore
        } else {
            this.viewTypeLoadMore
        }
    }

    /**
     * Replaces any layout id set before; passing 0 or less keeps the default footer layout.
     */
    fun setLoadMoreListener(loadMoreLayoutId: Int, onLoadMoreListener: OnLoadMoreListener) {
        this.loadMoreLayoutId = loadMoreLayoutId
        this.loadMoreListener = onLoadMoreListener
    }

    fun setNoMore() {
        this.canLoadMore = false
        this.noMore = true
        this.notifyDataSetChanged()
    }

    // One extra row for the footer
    override fun getItemCount(): Int {
        return doors.size + 1
    }

    /**
     * Resets for a new search: the list empties and paging is allowed again.
     */
    fun clearDoors() {
        this.doors.clear()
        this.noMore = false
        this.canLoadMore = true
        this.notifyDataSetChanged()
    }

    /**
     * A non-empty page is added and keeps paging open; a null or empty page is taken as the end of
     * the results.
     */
    fun appendDoors(list: List<DoorBean>?) {
        if (list != null && !list.isEmpty()) {
            this.doors.addAll(list)
            this.noMore = false
            this.canLoadMore = true
            this.notifyDataSetChanged()
        } else {
            this.noMore = true
            this.canLoadMore = false
            this.notifyDataSetChanged()
        }
    }

    /**
     * Does not notify, so the new highlight only shows on rows bound afterwards.
     */
    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }

    /**
     * Returns null for positions past the data, and bind ignores null.
     */
    private fun getDoor(position: Int): DoorBean? {
        return if (position >= this.doors.size) null else this.doors[position]
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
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
        private val nameText: TextView = itemView.findViewById(R.id.resource_name_text)
        private val regionText: TextView = itemView.findViewById(R.id.resource_region_name_text)

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // NO_POSITION occurs while the holder is being removed or not yet laid out, so
                    // the tap is dropped rather than indexing doors with -1.
                    val position = adapterPosition
                    if (position == RecyclerView.NO_POSITION) {
                        return
                    }
                    itemClickListener?.onItemClick(doors[position])
                }
            })
        }

        fun bind(doorBean: DoorBean?) {
            if (doorBean == null) {
                return
            } else {
                val name = doorBean.name

                // Highlight the first occurrence of the keyword in the brand colour
                var text : Spanned? = null
                // For example, a name of "Door A1" with the keyword "a1" gives startIndex 5, so
                // "Door " stays plain and "A1" is coloured. An empty keyword matches at 0 with
                // length 0, so nothing is coloured.
                if (name != null && name.lowercase(Locale.getDefault()).contains(keyWord.lowercase(Locale.getDefault()))){
                    val startIndex = name.lowercase(Locale.getDefault()).indexOf(keyWord.lowercase(Locale.getDefault()))
                    val keyWordLength = keyWord.length
                    // getColor returns an ARGB int, and characters 2 to 8 of its hex form drop the
                    // alpha byte to give an #RRGGBB value.
                    val searchStrColor: String = "#" + Integer.toHexString(ContextCompat.getColor(nameText.context, R.color.hui_brand))
                        .substring(2, 8)
                    // Each piece of the name is HTML-escaped before being wrapped, so characters
                    // such as < in names show literally.
                    text = Html.fromHtml(TextUtils.htmlEncode(name.substring(0, startIndex))
                        + "<font color=" + searchStrColor + ">" + TextUtils.htmlEncode(
                                name.substring(startIndex, (keyWordLength + startIndex))
                                ) + "</font>"
                                + TextUtils.htmlEncode(name.substring(startIndex + keyWordLength))
                    )

                }

                // When the keyword is absent or the name is null, text stays null and the plain
                // name is shown.
                nameText.setText(if (TextUtils.isEmpty(text)) name else text)
                nameText.isSelected = true

                // An empty region path shows a fixed placeholder; otherwise commas become slashes,
                // so "A,B,C" reads "A/B/C".
                regionText.setText(
                        if (TextUtils.isEmpty(doorBean.regionPathName)) "未知"
                        else doorBean.regionPathName?.replace(",", "/")
                )
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(door: DoorBean)
    }

    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    interface OnFootClickListener {
        fun onFootClick()
    }
}
