/*
 * Wraps a pull-to-refresh, load-more list that shows regions first and door resources after them,
 * with one shared view for the loading, empty and error states. Callers feed pages through
 * appendRegions and then appendResources. hasMore turns true once all regions are in, and only
 * then are resources accepted. The regions and resources lists mirror what was added to the
 * adapter, so a first resource page can rebuild the list with regions kept on top. Refresh,
 * load-more and item clicks go out through ViewListener.
 */
package hik.isee.acsphone.ui.resource

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import hik.isee.acsphone.R
import hik.isee.acsphone.databinding.AcsphoneLayoutListviewReginResBinding
import hik.isee.resource.manage.irds.model.DoorBean
import hik.isee.resource.manage.irds.model.RegionBean
import me.jessyan.autosize.utils.AutoSizeUtils

class RegionResListView : FrameLayout, SwipeRefreshLayout.OnRefreshListener,
    RecyclerArrayAdapter.OnMoreListener {
    private var listener: ViewListener? = null
    private lateinit var adapter: RegionResListAdapter
    private var parentRegion: RegionBean? = null
    private val resources = ArrayList<DoorBean>()
    private val regions = ArrayList<RegionBean>()
    var pageIndexOfRegion = 1
    var pageIndexOfResource = 1
    /**
     * Set by appendRegions when the region total is reached and by setResourceIsNull. While it is
     * false, appendResources does nothing.
     */
    var hasMore = false
        private set
    private lateinit var binding: AcsphoneLayoutListviewReginResBinding

    interface ViewListener {
        fun onRefresh()
        fun onLoadMore()
        fun onItemClick(item: Any)
    }


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    fun getParentRegion(): RegionBean? {
        return parentRegion
    }

    fun setParentRegion(parentRegion: RegionBean) {
        this.parentRegion = parentRegion
    }

    /**
     * Puts the shared view into its loading state. The retry action calls this before asking for a
     * refresh.
     */
    fun showEmptyView() {
        binding.recyclerEmptyView.showLoading()
        binding.recyclerEmptyView.setVisibility(VISIBLE)
    }

    /**
     * Ends both progress indicators, the pull spinner and the load-more footer, and hides the
     * shared state view.
     */
    private fun showContent() {
        binding.resourceRecycler.setRefreshing(false)
        adapter.stopMore()
        binding.recyclerEmptyView.setVisibility(GONE)
    }


    private fun initView() {
        binding = AcsphoneLayoutListviewReginResBinding.inflate(LayoutInflater.from(context), this)
        background = null
        // Tapping the error text retries: it switches back to loading and asks the listener to
        // refresh.
        binding.recyclerEmptyView.setErrorTextClickListener(View.OnClickListener {
            binding.recyclerEmptyView.setVisibility(GONE)
            showEmptyView()
            onRefresh()
        })

        binding.resourceRecycler.setLayoutManager(LinearLayoutManager(context))
        adapter = RegionResListAdapter(context)
        binding.resourceRecycler.setRefreshListener(this)
        adapter.setMore(R.layout.acsphone_item_load_more, this)
        adapter.setOnItemClickListener(object : RegionResListAdapter.ItemClickListener {
            override fun onItemClick(position: Int) {
                // Clicks from unbound holders report a negative position and are dropped before
                // they reach getItem.
                if (position < 0) return
                val item = adapter.getItem(position)
                listener?.onItemClick(item)

            }

        })
        binding.resourceRecycler.setRefreshingColorResources(R.color.hui_brand)
        binding.resourceRecycler.setAdapterWithProgress(adapter)
        // The divider is a 0.5dp line inset by 48dp and is also drawn under the last row. Both
        // sizes are converted to pixels with AutoSizeUtils.
        val dividerHeight = AutoSizeUtils.dp2px(context, 0.5f)
        val dividerColor: Int = ContextCompat.getColor(context, R.color.hui_neutral_12)
        val dividerPadding = AutoSizeUtils.dp2px(context, 48f)
        val divider: DividerDecoration =
            DividerDecoration(dividerColor, dividerHeight, dividerPadding, 0)
        divider.setDrawLastItem(true)
        binding.resourceRecycler.addItemDecoration(divider)
        binding.recyclerEmptyView.setVisibility(VISIBLE)
        binding.recyclerEmptyView.showLoading()
    }

    private fun showError() {
        showContent()
        adapter.clear()
        binding.recyclerEmptyView.setVisibility(VISIBLE)
        binding.recyclerEmptyView.showError()

    }

    /**
     * Only stops the load-more footer, and the adapter's items are kept.
     */
    private fun clearAdapter() {
        adapter.stopMore()

    }

    private fun hideEmptyView() {
        binding.recyclerEmptyView.setVisibility(GONE)
    }

    private fun stopRefreshing() {
        binding.resourceRecycler.setRefreshing(false)
    }

    override fun onMoreShow() {
        listener?.onLoadMore()
    }

    override fun onMoreClick() {
        listener?.onLoadMore()
    }

    fun refreshData() {
        binding.resourceRecycler.showRecycler()
        adapter.notifyDataSetChanged()

    }

    fun setListener(listener: ViewListener): RegionResListView {
        this.listener = listener
        return this
    }

    fun showEmptyState() {
        showContent()
        adapter.clear()
        binding.recyclerEmptyView.setVisibility(VISIBLE)
        binding.recyclerEmptyView.showEmpty()
    }

    /**
     * A load that did not fail but left the adapter empty is also shown as an error, not as the
     * empty state.
     */
    fun updateEmptyState(isFailed: Boolean) {
        if (isFailed) {
            showError()
        } else {
            if (adapter.getAllData().isEmpty()) {
                showError()
            } else {
                showContent()
            }
        }
    }

    /**
     * A first page wipes both lists and the adapter. hasMore turns true once the regions held
     * reach total: with total 30, pages of 20 give false and then true. A total of 0 calls
     * onMoreShow at once, which asks the listener for the next load without waiting for the
     * footer.
     */
    fun appendRegions(data: List<RegionBean>, total: Int, isFirstPage: Boolean) {
        hasMore = false
        if (isFirstPage) {
            resources.clear()
            regions.clear()
            adapter.clear()
        }
        regions.addAll(data)
        adapter.addAll(data)
        if (regions.isNullOrEmpty().not()) {
            hideEmptyView()
        }
        if (total <= regions.size) {
            hasMore = true
        }
        if (total == 0) {
            onMoreShow()
        }
    }

    override fun onRefresh() {
        listener?.onRefresh()
    }

    /**
     * A first page clears the adapter and re-adds the saved regions so that doors follow them. A
     * page is appended only while total exceeds the doors already held. For example, with total
     * 25, holding 20 appends the page, and holding 25 stops load-more instead.
     */
    fun appendResources(data: List<DoorBean>, total: Int, isFirstPage: Boolean) {
        if (hasMore.not()) return
        if (isFirstPage) {
            resources.clear()
            adapter.clear()
            adapter.addAll(regions)
        }
        if (total > resources.size) {
            resources.addAll(data)
            adapter.addAll(data)
        } else {
            clearAdapter()
        }
        if (isFirstPage) stopRefreshing()
        if (resources.isNullOrEmpty().not()) {
            hideEmptyView()
            binding.recyclerEmptyView.setVisibility(GONE)
        }
        // If the list holds neither regions nor doors, the empty state replaces it.
        if (adapter.getAllData().isEmpty()
        ) {
            showEmptyState()
        }
    }

    /**
     * Replaces the list with the given regions, leaves the saved regions and resources lists
     * untouched, and blocks resources by resetting hasMore.
     */
    fun setRegions(data: List<RegionBean>) {
        hasMore = false
        adapter.clear()
        adapter.addAll(data)
        if (data.isNullOrEmpty().not()) {
            showContent()
        }
    }

    /**
     * Opens the list to resources and ends loading. It stops the pull spinner when loadMoreOrFront
     * is set. It then shows the empty state if the adapter is empty, and otherwise only stops
     * load-more.
     */
    fun setResourceIsNull(loadMoreOrFront: Boolean) {
        hasMore = true
        if (loadMoreOrFront) {
            stopRefreshing()
        }
        if (adapter.getAllData().isEmpty()) {
            showEmptyState()
        } else {
            clearAdapter()
        }
    }

    /**
     * Moves only the state view vertically, and the list rows stay in place.
     */
    fun setTranslationMoveY(moveY: Float) {
        binding.recyclerEmptyView.setTranslationY(moveY)

    }

    fun setViewRefreshUsed(isUsed: Boolean) {
        // The null check means nothing changes when there is no swipe layout.
        if (binding.resourceRecycler.getSwipeToRefresh() != null) {
            val swipeRefreshLayout: com.jude.easyrecyclerview.swipe.SwipeRefreshLayout =
                binding.resourceRecycler.getSwipeToRefresh()
            swipeRefreshLayout.setEnabled(isUsed)
        }

    }
}
