/*
 * Domain-net picker, shown when pageState is 2. It works on the same view model instance as the
 * activity. Remote domain nets are mirrored into a local list that backs the adapter, and the
 * current selection is highlighted. A tap highlights the row, then 250 ms later stores the
 * selection and sets pageState to 1, which makes the activity remove this fragment.
 */
package hik.bussiness.isms.dmphone.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import hik.bussiness.isms.dmphone.R
import hik.bussiness.isms.dmphone.data.bean.DomainNetBean
import hik.common.isms.basic.base.BaseFragment
import hik.common.isms.basic.widget.IsmsCommonTitleBar

/**
 *
 *@desc 选择域网页面
 */
class DeviceNetFragment : BaseFragment() {

    /**
     * viewModel                                    与DeviceConfigActivity使用同一个ViewModel
     * domainNetList                                远程域网列表
     * deviceDomainNetAdapter                       设备域网列表Adapter
     */
    private lateinit var viewModel: DeviceConfigViewModel
    private lateinit var rootView: View

    /**
     * This list is the same object given to the adapter, so it is updated in place with clear and
     * addAll rather than replaced.
     */
    private val domainNetList = ArrayList<DomainNetBean>()
    private lateinit var deviceDomainNetAdapter: DeviceDomainNetAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout
        rootView = inflater.inflate(R.layout.dmphone_fragment_device_net, container, false)
        // initViews runs before observeViewModel assigns viewModel. Its listeners touch viewModel
        // only when clicked, after both have run.
        initViews()
        observeViewModel()
        return rootView
    }

    /**
     * 添加监听
     * domainList                                   监听远程加载的域网列表
     */
    private fun observeViewModel() {
        activity?.let {
            // No factory is passed here. The activity has already created this view model with its
            // factory before adding any fragment, so the existing instance is returned.
            viewModel = ViewModelProviders.of(it).get(DeviceConfigViewModel::class.java)

            // LiveData delivers its current value when the fragment starts, so a list loaded
            // before this page opened fills the view at once.
            viewModel.domainNetList.observe(this, Observer {
                it?.let { domainList ->
                    domainList.list?.let { listOfRemote ->
                        if (listOfRemote.isNotEmpty()) {
                            // A null or empty remote list leaves the previously shown rows in
                            // place.
                            domainNetList.clear()
                            domainNetList.addAll(listOfRemote)

                            viewModel.selectedDomainNet.value?.let { domainNet ->
                                deviceDomainNetAdapter.setSelectedDomainId(domainNet.mDomainId)
                            } ?: run {
                                // -1 is passed when no domain net is selected.
                                deviceDomainNetAdapter.setSelectedDomainId(-1)
                            }
                            deviceDomainNetAdapter.notifyDataSetChanged()
                        }
                    }
                }
            })
        }
    }

    /**
     * 初始化UI
     */
    private fun initViews() {
        rootView.findViewById<IsmsCommonTitleBar>(R.id.title_bar).setLeftViewOnClickListener {
            // The title-bar back button does the same as system back in the activity: it returns
            // to the config page.
            viewModel.pageState.value = 1
        }

        context?.let {
            deviceDomainNetAdapter = DeviceDomainNetAdapter(it, domainNetList)
            rootView.findViewById<ListView>(R.id.domain_list_view).adapter = deviceDomainNetAdapter

            // position indexes domainNetList directly, since that list backs the adapter.
            rootView.findViewById<ListView>(R.id.domain_list_view).setOnItemClickListener { _, _, position, _ ->
                val domainNet = domainNetList[position]

                // 选择域网之后，刷新选中状态并延迟返回配置页
                deviceDomainNetAdapter.setSelectedDomainId(domainNet.mDomainId)
                deviceDomainNetAdapter.notifyDataSetChanged()
                // The selection is committed only after 250 ms, so the new highlight is visible
                // before the fragment is removed.
                rootView.postDelayed({
                    viewModel.selectedDomainNet.value = domainNet
                    viewModel.pageState.value = 1
                }, 250)
            }
        }
    }
}
