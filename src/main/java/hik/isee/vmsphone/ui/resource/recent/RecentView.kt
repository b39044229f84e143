/*
 * Shows recently viewed resources as a horizontal list and routes taps to
 * "/vmsphone/selectPreview". The data lives in a RecentViewModel scoped to the hosting activity.
 * Attaching the view registers a refresh receiver, observes loadFinishedLiveData through
 * RecentViewDataObserver and starts a load. Each finished load makes that observer redraw the
 * empty state and the list. A local broadcast with action
 * "isms_recent_view_refresh_data_broadcast" reloads the list while the view is attached, and
 * detaching undoes both registrations.
 */
package hik.isee.vmsphone.ui.resource.recent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.mellera.router.Router
import com.mellera.router.request.RouteRequest
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsViewRecentBinding
import hik.isee.vmsphone.model.diff.RecentResourceDiffCallback

/**
 * 最近查看的视图
 */
class RecentView : RelativeLayout {

    internal lateinit var viewBinding: VmsViewRecentBinding

    internal lateinit var viewModel: RecentViewModel

    internal lateinit var adapter: RecentViewAdapter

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

    private fun initView() {
        // The cast requires the view to be created with a FragmentActivity context, or it throws
        // ClassCastException. Because the ViewModel is scoped to the activity, every RecentView in
        // the same activity shares one list.
        viewModel =
            ViewModelProviders.of(context as FragmentActivity).get(RecentViewModel::class.java)

        setBackgroundResource(R.drawable.vms_shape_recent_view_bg)

        // Passing this as the parent puts the inflated layout directly inside this view.
        viewBinding = VmsViewRecentBinding.inflate(LayoutInflater.from(this.context), this)

        // 设置通用子控件点击事件
        viewBinding.root.setOnClickListener {
            Router.navigate(context, "/vmsphone/selectPreview")
        }

        val linearLayoutManager = LinearLayoutManager(this.context)
        linearLayoutManager.orientation = LinearLayout.HORIZONTAL
        viewBinding.recentRecyclerView.layoutManager = linearLayoutManager
        // The adapter gets the ViewModel's own list as its initial data.
        adapter =
            RecentViewAdapter(R.layout.vms_layout_recent_view_item, viewModel.resourceList)
        viewBinding.recentRecyclerView.adapter = adapter

        adapter.setDiffCallback(RecentResourceDiffCallback())
        // The resource is read at position from the ViewModel's list, not from the adapter's data,
        // and the empty check stops a click from indexing an empty list.
        adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val recentList = viewModel.resourceList
            if (recentList.isEmpty()) return@OnItemClickListener

            val routeRequest = RouteRequest(
                this.context,
                "/vmsphone/selectPreview"
            )
            routeRequest.withTransition(R.anim.basic_in_from_right, R.anim.basic_out_to_left)
            routeRequest.withObject("select_resource", viewModel.resourceList[position].resource)
            routeRequest.start()
        })

        viewBinding.previewAllView.setOnClickListener {
            val recentList = viewModel.resourceList
            if (recentList.isEmpty()) return@setOnClickListener
            // All resources are sent as one ArrayList, so three recent items produce a list of
            // three resources under "select_resource_list".
            val resourceList = viewModel.resourceList.map {
                it.resource
            }
            val routeRequest = RouteRequest(
                this.context,
                "/vmsphone/selectPreview"
            )
            routeRequest.withTransition(R.anim.basic_in_from_right, R.anim.basic_out_to_left)
            routeRequest.withArrayList("select_resource_list", ArrayList(resourceList))
            routeRequest.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val intentFilter = IntentFilter().apply {
            addAction("isms_recent_view_refresh_data_broadcast")
        }
        LocalBroadcastManager.getInstance(this.context)
            .registerReceiver(refreshRecentReceiver, intentFilter)
        viewModel.loadFinishedLiveData.observe(
            context as FragmentActivity,
            dataObserver
        )

        // 加载最近查看的
        viewModel.loadRecentResources()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the value first means that when the view attaches again and re-observes,
        // LiveData replays null, which RecentViewDataObserver ignores, instead of a stale result.
        viewModel.loadFinishedLiveData.value = null
        viewModel.loadFinishedLiveData.removeObserver(dataObserver)
        LocalBroadcastManager.getInstance(this.context)
            .unregisterReceiver(refreshRecentReceiver)
    }

    private val refreshRecentReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.isEmpty(intent.action)) {
                return
            }
            // Any other action is ignored; the filter registered in onAttachedToWindow admits only
            // this one.
            if (TextUtils.equals("isms_recent_view_refresh_data_broadcast", intent.action)) {
                viewModel.loadRecentResources()
            }
        }
    }

    /**
     * Holds this view and reads its viewBinding, viewModel and adapter, so it is useful only after
     * initView has run; it is observed only between attach and detach.
     */
    private val dataObserver = RecentViewDataObserver(this)
}
