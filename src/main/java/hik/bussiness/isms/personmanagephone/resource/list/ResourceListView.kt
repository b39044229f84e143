/*
 * A FrameLayout that shows a pull-to-refresh, paged list of persons and child organizations under
 * parentOrgIndexCode, including its empty and error states. The host pushes data in through
 * onPersonListChanged and onOrgListChanged, and load status through onNetworkStateChanged.
 * Requests go back to ResourceViewModel through onRefresh and the load-more override a(). Person
 * pages are requested first; once persons run out, shouldLoad switches paging to
 * child-organization pages. The refreshing flag stays set until a SUCCESS or FAILED state arrives,
 * so a refresh replaces the rows only if its person data comes in before that state.
 */
package hik.bussiness.isms.personmanagephone.resource.list

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.p
import com.blankj.utilcode.util.t
import com.gxlog.GLog
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration

import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.data.NetworkState
import hik.bussiness.isms.personmanagephone.data.Status
import hik.bussiness.isms.personmanagephone.resource.ResourceViewModel
import hik.common.isms.basic.utils.DisplayUtils
import hik.common.isms.irdsservice.bean.OrgBean
import hik.common.isms.irdsservice.bean.OrgList
import hik.common.isms.irdsservice.bean.PersonBean
import hik.common.isms.irdsservice.bean.PersonList
import hik.common.isms.irdsservice.bean.PersonPhoto
import hik.common.isms.irdsservice.bean.Resource

import kotlinx.android.synthetic.main.pmphone_view_resource_list.*

@SuppressLint("ViewConstructor")
class ResourceListView(context: Context,
                       var parentOrgIndexCode: String?,
                       private val orgClickListener: ((OrgBean) -> Unit)?,
                       private val personClickListener: ((PersonBean, Boolean) -> Unit)?,
                       private val onDataLoaded: (() -> Unit)?,
                       private val viewModel: ResourceViewModel) :
        FrameLayout(context),
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.e {

    // Set by onRefresh and cleared by onLoadSuccess or onLoadFailed; while true, incoming person
    // data clears the previous orgs, persons and rows first.
    private var refreshing: Boolean = false
    // Child-organization page counter; it is pre-incremented, so the first org request after a
    // refresh asks for page 1.
    private var pageOffset = 0
    // False means load-more asks for person pages and true means org pages; onPersonListChanged
    // sets it when persons are exhausted, and onRefresh resets it.
    var shouldLoad = false
    // Reset to 1 on refresh; load-more pre-increments it, so the first extra person request is
    // page 2.
    private var pageNumber = 1

    private val adapter: ResourceListAdapter

    // orgs and persons track what was appended, for comparing against totals and for photo
    // updates.
    private val orgs: ArrayList<OrgBean> = ArrayList()
    private val persons: ArrayList<PersonBean> = ArrayList()

    init {
        View.inflate(context, R.layout.pmphone_view_resource_list, this)
        background = null

        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = ResourceListAdapter(context) {resource, clickable ->
            handleItemClick(resource, clickable)
        }
        adapter.a(R.layout.isms_item_load_more, this)
        recycler_view.setAdapterWithProgress(adapter)

        val dividerHeight = resources.getDimensionPixelSize(R.dimen.isms_size_0_5dp)
        val divider = DividerDecoration(DisplayUtils.getDividerColor(), dividerHeight, p.a(48f), 0)
        divider.a(true)
        recycler_view.a(divider)
        recycler_view.setRefreshListener(this)
        recycler_view.setRefreshingColorResources(R.color.pmphone_skin_swipe_refresh_green,
                R.color.pmphone_skin_swipe_refresh_yellow,
                R.color.pmphone_skin_swipe_refresh_blue)

        // Stays visible until the first SUCCESS or FAILED network state hides it.
        recycler_progress.visibility = View.VISIBLE
    }

    fun onPersonListChanged(personList: PersonList?) {
        // Old rows are cleared here when the first data after a refresh arrives, not in onRefresh,
        // so they stay visible while the reload runs.
        if (refreshing) {
            onDataLoaded?.invoke()

            adapter.h()
            orgs.clear()
            persons.clear()
        }

        personList?.let {
            val list = it.list ?: listOf()

            recycler_empty_view.visibility = View.GONE
            persons.addAll(list)

            if (appendItems(list)) {
                // Example: with total 25 and pages of 20 and 5, persons.size reaches 25, so paging
                // switches to organizations.
                if (it.total <= persons.size || list.isEmpty()) {
                    shouldLoad = true
                }

                // Either condition here also satisfies the one above, so shouldLoad is already
                // true and a() immediately requests org page ++pageOffset.
                if (it.total == 0 || list.isEmpty()) {
                    a()
                }
            }
        }
    }

    fun onOrgListChanged(orgList: OrgList?) {
        orgList?.let {
            val list = it.list ?: listOf()

            // At the root, each org list replaces the previous rows; below the root, orgs are
            // appended after the persons.
            if (TextUtils.isEmpty(parentOrgIndexCode)) {
                adapter.h()
                orgs.clear()
            }

            orgs.addAll(list)

            appendItems(list)

            // Example: with total 12 and two pages of 6, orgs.size reaches 12 here.
            if (it.total <= orgs.size) {
                adapter.a()
            }
            if (adapter.i() == 0) {
                showEmpty()
            } else {
                recycler_empty_view.visibility = View.GONE
            }
        }
    }

    // 追加列表项；根组织下不再加载更多并返回 false
    private fun appendItems(list: List<Resource>): Boolean {
        adapter.a(list)

        var continueLoadMore = true
        // At the root, appendItems returns false, so onPersonListChanged never switches to org
        // paging or triggers the next load there.
        if (TextUtils.isEmpty(parentOrgIndexCode)) {
            continueLoadMore = false
            adapter.a()
            if (adapter.i() == 0) {
                showEmpty()
            } else {
                recycler_empty_view.visibility = View.GONE
            }
        }

        return continueLoadMore
    }

    private fun showError() {
        recycler_view.setRefreshing(false)
        adapter.h()
        recycler_empty_view.visibility = View.VISIBLE
        if (recycler_progress.visibility == View.VISIBLE) {
            recycler_progress.visibility = View.GONE
        }
        recycler_empty_view.showError()
        // Tapping the error text starts a full reload, the same as a pull-to-refresh.
        recycler_empty_view.setErrorTextClickListener {
            onRefresh()
        }
    }

    fun onNetworkStateChanged(networkState: NetworkState?) {
        networkState?.let {
            when (it.status) {
                Status.SUCCESS -> onLoadSuccess()

                Status.FAILED -> onLoadFailed()

                // RUNNING only logs; other statuses are ignored.
                Status.RUNNING -> { GLog.d("ResourceListView", "loading Resource by page") }

                else -> { }
            }
        }
    }

    private fun onLoadFailed() {
        t.c(R.string.pmphone_load_data_failed)
        // A failure during a refresh always shows the error state, even if rows were listed, and
        // ends the refresh.
        if (refreshing) {
            showError()
            refreshing = false
            return
        }

        if (recycler_progress.visibility == View.VISIBLE) {
            recycler_progress.visibility = View.GONE
        }
        // Outside a refresh, the error screen replaces the list only when nothing is listed;
        // otherwise the existing rows stay.
        if (adapter.i() == 0) {
            showError()
        } else {
            adapter.a()
            recycler_empty_view.visibility = View.GONE
        }
    }

    private fun showEmpty() {
        recycler_empty_view.visibility = View.VISIBLE
        recycler_empty_view.showEmpty()
    }

    private fun onLoadSuccess() {
        if (refreshing) {
            recycler_view.setRefreshing(false)
            refreshing = false
        }

        if (recycler_progress.visibility == View.VISIBLE) {
            recycler_progress.visibility = View.GONE
        }
    }

    private fun handleItemClick(resource: Resource, clickable: Boolean) {
        if (resource is OrgBean) {
            orgClickListener?.invoke(resource)
        } else if (resource is PersonBean) {
            personClickListener?.invoke(resource, clickable)
        }
    }

    override fun onRefresh() {
        recycler_view.setRefreshing(true)
        refreshing = true
        pageOffset = 0
        pageNumber = 1
        shouldLoad = false

        // A null code is passed as an empty string, which TextUtils.isEmpty treats as root
        // elsewhere in this view.
        viewModel.refresh(parentOrgIndexCode ?: "")
    }

    // 加载更多
    override fun a() {
        // Example: after a refresh, the first load-more requests person page 2; after the switch,
        // it requests org pages 1, 2 and so on.
        if (shouldLoad) {
            viewModel.loadChildOrgs(parentOrgIndexCode ?: "", ++pageOffset)
        } else {
            viewModel.loadChildren(parentOrgIndexCode ?: "", ++pageNumber)
        }
    }

    override fun b() {
        // no op
    }

    fun updatePersonPhoto(personId: String, picUrl: String) {
        // Only the first person with this id is updated; nothing happens if none is listed.
        val person = persons.firstOrNull { it.personId == personId }
        if (person != null) {
            // Replaces the whole photo array with one entry, so the row's tag and click flag
            // follow isPhotoMissing on the new value once it is rebound.
            person.personPhoto = arrayOf(PersonPhoto(picUrl = picUrl, personId = personId))
            adapter.notifyItemChanged(adapter.a(person))
        }
    }
}
