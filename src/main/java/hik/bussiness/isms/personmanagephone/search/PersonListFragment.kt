/*
 * Shows the person search results held in the shared SearchViewModel and handles taps on them. A
 * tap opens the person's photo, or, when the person has none, offers a choice between face
 * gathering and picture selection. onCreateView sets up the list, reads the ViewModel's current
 * list and network state once, then registers for EventBus messages, and onDestroy unregisters.
 * selectedPosition is written by the item click and read by the face-upload handler, so only the
 * row tapped last can be refreshed by an upload event.
 */
package hik.bussiness.isms.personmanagephone.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.p
import com.gxlog.GLog
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import hik.bussiness.isms.personmanagephone.PermissionHelper
import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.data.NetworkState
import hik.bussiness.isms.personmanagephone.data.Status
import hik.bussiness.isms.personmanagephone.data.bean.FaceUploadEvent
import hik.bussiness.isms.personmanagephone.data.bean.SimplePersonData
import hik.bussiness.isms.personmanagephone.detail.PersonPhotoActivity
import hik.bussiness.isms.personmanagephone.face.gather.FaceGatherActivity
import hik.bussiness.isms.personmanagephone.face.select.PictureSelectActivity
import hik.common.isms.basic.base.BaseFragment
import hik.common.isms.basic.utils.DialogUtils
import hik.common.isms.irdsservice.bean.PersonList
import hik.common.isms.irdsservice.bean.PersonPhoto
import kotlinx.android.synthetic.main.pmphone_fragment_person_list.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersonListFragment : BaseFragment() {
    companion object {
        fun newInstance() = PersonListFragment()
    }

    /**
     * rootView, adapter and viewModel are lateinit and assigned in onCreateView, so every method
     * that reads them depends on onCreateView having run first.
     */
    private lateinit var rootView: View
    private lateinit var adapter: PersonRecyclerViewAdapter
    private lateinit var viewModel: SearchViewModel
    /**当前选中的item位置*/
    private var selectedPosition: Int = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.pmphone_fragment_person_list, container, false)
        initViews()
        initViewModel()
        // 注册Eventbus
        EventBus.getDefault().register(this)
        return rootView
    }

    private fun initViewModel() {
        // The ViewModel is scoped to the host activity so it shares the activity's search state,
        // and the cast requires the host to be a SearchActivity.
        viewModel = ViewModelProviders.of(activity!! as SearchActivity).get(SearchViewModel::class.java)

        viewModel.apply {
            // Only the values present right now are read, and later changes to personList or
            // personState are not observed here.
            personList.value?.run {
                showPersonList(this)
            }

            personState.value?.run {
                handleNetworkState(this)
            }
        }
    }

    private fun initViews() {
        rootView.person_empty_text.visibility = View.GONE
        rootView.person_list.layoutManager = LinearLayoutManager(context)
        context!!.run {
            adapter = PersonRecyclerViewAdapter(this)

            rootView.person_list.adapter = adapter
            val dividerColor = ContextCompat.getColor(this, R.color.hui_neutral_12)
            val offsetLeft = p.a(16f)
            rootView.person_list.a(DividerDecoration(dividerColor, 1, offsetLeft, 0).apply {
                a(false)
            })
            rootView.person_list.setRefreshingColorResources(R.color.pmphone_skin_swipe_refresh_green,
                    R.color.pmphone_skin_swipe_refresh_yellow, R.color.pmphone_skin_swipe_refresh_blue)
            // Pull-to-refresh is turned off, so the list content changes only through
            // showPersonList and retry.
            rootView.person_list.swipeToRefresh.isEnabled = false

            adapter.setOnItemClickListener(ItemClickListener())
        }
    }

    private inner class ItemClickListener : RecyclerArrayAdapter.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // 记录选中的item，用于人脸上传成功后更新对应的item
            selectedPosition = position
            adapter.c(position).run {
                // Null fields become empty strings so SimplePersonData always receives non-null
                // values.
                val personId = personId ?: ""
                val personName = personName ?: ""
                val orgIndexCode = orgIndexCode ?: ""

                // With a photo, PersonPhotoActivity opens with the photo URL. Without one, the
                // dialog's first callback opens face gathering and the second opens picture
                // selection.
                if (PermissionHelper.hasPhoto(personPhoto)) {
                    val personUrl = PermissionHelper.getPhotoUrl(this)
                    startActivity(Intent(activity, PersonPhotoActivity::class.java).apply {
                        putExtra("isms_pm_person_data_bean", SimplePersonData(personId, personName,
                                orgIndexCode, personUrl))
                    })
                } else {
                    activity!!.run {
                        PermissionHelper.showFaceSourceDialog(this,
                                {
                                    openFaceGather(personId, personName, orgIndexCode)
                                },
                                {
                                    openPictureSelect(personId, personName, orgIndexCode)
                                }
                        )
                    }
                }
            }
        }
    }

    private fun openFaceGather(personId: String, personName: String, orgIndexCode: String) {
        // This uses the same extra key as the photo screen but passes no URL, because the person
        // has no photo yet.
        startActivity(Intent(activity!!, FaceGatherActivity::class.java).apply {
            putExtra("isms_pm_person_data_bean", SimplePersonData(personId, personName, orgIndexCode))
        })
    }

    private fun openPictureSelect(personId: String, personName: String, orgIndexCode: String) {
        startActivity(Intent(activity!!, PictureSelectActivity::class.java).apply {
            putExtra("isms_pm_person_data_bean", SimplePersonData(personId, personName, orgIndexCode))
        })
    }

    private fun showPersonList(personList: PersonList?) {
        // A null PersonList, a null list and an empty list all lead to the empty state.
        if (personList?.list.isNullOrEmpty()) {
            showEmpty()
        } else {
            adapter.h()
            // The keyword is set before addAll so the rows bind with the current search term for
            // highlighting, and a null keyword becomes an empty string.
            adapter.keyword = viewModel.keyword.value ?: ""
            adapter.addAll(personList?.list)
            rootView.person_empty_text.visibility = View.GONE
            rootView.person_list.visibility = View.VISIBLE
        }
    }

    private fun handleNetworkState(networkState: NetworkState?) {
        networkState?.run {
            // Only FAILED changes the UI, RUNNING and SUCCESS are only logged, and a null state is
            // ignored.
            when (status) {
                Status.RUNNING -> {
                    GLog.d("PersonListFragment", "now is getting PersonSearch result...")
                }
                Status.SUCCESS -> {
                    GLog.d("PersonListFragment", "get PersonSearch result success")
                }
                Status.FAILED -> {
                    showError()
                }
                else -> {
                }
            }
        }
    }

    private fun showEmpty() {
        rootView.person_empty_text.visibility = View.VISIBLE
        rootView.person_list.visibility = View.GONE
        rootView.person_empty_text.showEmpty()
    }

    private fun showError() {
        rootView.person_empty_text.visibility = View.VISIBLE
        rootView.person_list.visibility = View.GONE
        // The retry listener shows a loading dialog and reruns the search with the stored keyword,
        // or with an empty string if none is stored.
        rootView.person_empty_text.setErrorTextClickListener(View.OnClickListener {
            DialogUtils.showLoadingDialog(activity, R.string.pmphone_searching_resource, false)
            viewModel.search(viewModel.keyword.value ?: "")
        })
        rootView.person_empty_text.showError()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消注册
        EventBus.getDefault().unregister(this)
    }

    // 接收上传完成的Eventbus消息，刷新上传完成后的item
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFaceUploadSuccess(event: FaceUploadEvent) {
        // The event is dropped if its id or URL is empty, if nothing has been tapped, or if
        // selectedPosition is not below adapter.i().
        if (event.personId.isEmpty() || event.photoUrl.isEmpty()
                || selectedPosition == -1 || selectedPosition >= adapter.i()) {
            return
        }

        adapter.c(selectedPosition).run {
            // Comparing ids avoids writing the photo onto a different person whose row now sits at
            // the stored position, for example after the list was replaced.
            if (personId == event.personId) {
                // The photo array is replaced by a single entry that holds the uploaded URL and
                // the person's id, and notifyItemChanged rebinds that row from the new data.
                personPhoto = arrayOf(PersonPhoto(null, event.photoUrl, null, personId))
                adapter.notifyItemChanged(selectedPosition)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
