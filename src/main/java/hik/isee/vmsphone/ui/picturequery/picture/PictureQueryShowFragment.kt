/*
 * Shows a paged, two-column grid of captured pictures for one camera resource taken from the
 * fragment arguments. loadPage asks the activity-scoped view model for a page, and two LiveData
 * streams keyed by the camera code drive the screen. One stream delivers page results, which
 * either replace or extend pictures; the other reports request status, which hides the spinner or
 * shows the error view. The refreshing flag, set by onRefresh, tells both observers whether a
 * result starts a fresh list. observeData must run before the first loadPage.
 */
package hik.isee.vmsphone.ui.picturequery.picture

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.gxlog.GLog
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import hik.isee.basic.base.BaseFragment
import hik.isee.resource.manage.vms.model.CapturePictureBean
import hik.isee.resource.manage.vms.model.CaptureResourceBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentPictureQueryShowBinding
import hik.isee.vmsphone.model.Status

class PictureQueryShowFragment : BaseFragment() {

    private val spanCount = 2 //每排item数

    /**
     * The adapter is built on this same list, so changing it and then calling notifyDataSetChanged
     * updates the grid; it is also cached for the detail screen.
     */
    private val pictures = mutableListOf<CapturePictureBean>()

    private lateinit var rootView: VmsFragmentPictureQueryShowBinding

    /**
     * Stays empty when the arguments lack a resource or the resource has no code; it keys both
     * LiveData streams and every fetch.
     */
    private var cameraIndexCode: String = ""

    private var cameraResource: CaptureResourceBean? = null

    /**
     * Starts at 1; onRefresh resets it to 1 and loadNextPage increments it before fetching.
     */
    private var page: Int = 1  //当前页

    private lateinit var adapter: PictureQueryShowRecyclerAdapter

    /**
     * Set by onRefresh, including an error retry, so the next page result clears old items instead
     * of appending; hideLoading or showLoadFailure clears it again.
     */
    private var refreshing = false

    /**
     * Scoped to the host activity, so fragments for different cameras share one view model and
     * must filter results by camera code.
     */
    private val viewModel: PictureQueryShowViewModel by activityViewModels { VmsModelFactory() }

    /**
     * Only the tapped index travels in the intent; the full list is cached in the view model so
     * the detail activity can page through it. A null bean does nothing.
     */
    private fun startDetail(bean: CapturePictureBean?, index: Int) {
        bean?.let {
            PictureQueryShowViewModel.setCachedPictures(pictures)
            val intent = Intent(context, PictureDetailActivity::class.java)
            intent.putExtra("args_picture_query_picture_position", index)
            startActivity(intent)
        }
    }

    private fun initView() {
        rootView.pictureRecyclerView.layoutManager = GridLayoutManager(context, spanCount)
        adapter = PictureQueryShowRecyclerAdapter(pictures)
        rootView.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                onRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadNextPage()
            }
        })

        adapter.setOnItemClickListener { _, _, position ->
            startDetail(pictures[position], position)
        }
        rootView.pictureRecyclerView.adapter = adapter
        rootView.recyclerProgress.visibility = View.VISIBLE
    }

    private fun observeData() {
        viewModel.getCameraLiveData(cameraIndexCode).observe(viewLifecycleOwner, Observer {
            it?.let {
                rootView.pictureEmptyView.visibility = View.GONE
                rootView.pictureRecyclerView.visibility = View.VISIBLE
                // A result for another camera sharing the view model is ignored here, apart from
                // hiding the spinner.
                if (cameraIndexCode != it.cameraIndexCode) {
                    if (rootView.recyclerProgress.visibility == View.VISIBLE) rootView.recyclerProgress.visibility =
                        View.GONE
                    return@Observer
                }
                // On refresh, the new first page replaces earlier pages; otherwise the page is
                // appended to them.
                if (refreshing) {
                    rootView.refreshLayout.finishRefresh()
                    pictures.clear()
                } else {
                    rootView.refreshLayout.finishLoadMore()
                }
                pictures.addAll(it.list ?: emptyList())
                adapter.notifyDataSetChanged()

                // For example, with a total of 25 and pages of 10, 10 and 5, itemCount reaches 25,
                // so load-more stays off until a refresh or another loadNextPage turns it back on.
                if (adapter.itemCount >= it.total) {
                    rootView.refreshLayout.finishLoadMoreWithNoMoreData()
                }
                if (adapter.itemCount == 0) {
                    showEmptyState()
                }
            }
        })

        viewModel.getNetworkState(cameraIndexCode).observe(viewLifecycleOwner, Observer {
            it?.let {
                when (it.status) {
                    Status.SUCCESS -> {
                        hideLoading()
                    }
                    Status.FAILED -> {
                        showLoadFailure()
                    }
                    Status.RUNNING -> {
                        GLog.d("PictureQueryShowFragment", "loading Picture by page")
                    }
                }
            }
        })
    }

    private fun loadPage() {
        viewModel.fetchCapturePictures(cameraIndexCode, page)
    }

    /**
     * A failure during a refresh, or with nothing loaded, swaps the grid for the error view; a
     * failed load-more keeps the shown pictures and only stops further paging.
     */
    private fun showLoadFailure() {
        if (rootView.recyclerProgress.visibility == View.VISIBLE) rootView.recyclerProgress.visibility = View.GONE
        if (refreshing){
            showError()
            refreshing = false
            return
        }
        if (adapter.itemCount == 0) {
            showError()
        } else {
            rootView.refreshLayout.finishLoadMoreWithNoMoreData()
            rootView.pictureEmptyView.visibility = View.GONE
        }
    }

    private fun hideLoading() {
        if (refreshing) {
            rootView.refreshLayout.finishRefresh()
            refreshing = false
        }
        if (rootView.recyclerProgress.visibility == View.VISIBLE) rootView.recyclerProgress.visibility = View.GONE
    }

    /**
     * Load-more is re-enabled before the page number moves on, so the request asks for the
     * following page.
     */
    private fun loadNextPage() {
        rootView.refreshLayout.setEnableLoadMore(true)
        page++
        loadPage()
    }

    private fun showError() {
        pictures.clear()
        adapter.notifyDataSetChanged()
        rootView.pictureEmptyView.visibility = View.VISIBLE
        rootView.refreshLayout.finishRefresh()
        rootView.pictureRecyclerView.visibility = View.GONE
        if (rootView.recyclerProgress.visibility == View.VISIBLE) rootView.recyclerProgress.visibility = View.GONE
        rootView.pictureEmptyView.showError()
        // Retrying shows the spinner again and takes the same path as a pull-to-refresh.
        rootView.pictureEmptyView.setErrorTextClickListener(View.OnClickListener {
            if (rootView.recyclerProgress.visibility == View.GONE) rootView.recyclerProgress.visibility = View.VISIBLE
            onRefresh()
        })
    }

    private fun showEmptyState() {
        rootView.refreshLayout.finishRefresh()
        rootView.pictureRecyclerView.visibility = View.GONE
        rootView.pictureEmptyView.visibility = View.VISIBLE
        rootView.pictureEmptyView.showEmpty()
        rootView.pictureEmptyView.setEmptyText(R.string.isecurephone_vms_empty_data_msg)
        if (rootView.recyclerProgress.visibility == View.VISIBLE) rootView.recyclerProgress.visibility = View.GONE
    }

    private fun onRefresh() {
        rootView.refreshLayout.setEnableLoadMore(true)
        refreshing = true
        page = 1
        loadPage()
    }

    /**
     * The observers are attached first; then the spinner is shown and page 1 is requested.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeData()
        if (rootView.recyclerProgress.visibility == View.GONE) rootView.recyclerProgress.visibility = View.VISIBLE
        loadPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the resource stored by newInstance; without arguments cameraIndexCode stays empty.
        arguments?.let {
            cameraResource = it.getParcelable("args_picture_query_camera_resource")
            cameraIndexCode = cameraResource?.cameraIndexCode ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = VmsFragmentPictureQueryShowBinding.inflate(
            inflater,
            container,
            false
        )

        return rootView.root
    }

    /**
     * Reached through the base class hook; sets up the grid, the adapter and the refresh
     * listeners.
     */
    override fun initView(view: View) {
        super.initView(view)
        initView()
    }

    companion object {
        /**
         * Stores the resource under the same key that onCreate reads back.
         */
        fun newInstance(captureResourceBean: CaptureResourceBean): PictureQueryShowFragment {
            val bundle = Bundle()
            bundle.putParcelable("args_picture_query_camera_resource", captureResourceBean)
            val fragment = PictureQueryShowFragment()
            fragment.arguments = bundle

            return fragment
        }
    }
}
