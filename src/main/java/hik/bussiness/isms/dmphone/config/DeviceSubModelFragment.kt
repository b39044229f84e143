/*
 * Lists a device's sub models and lets the user pick one, sharing state through a
 * DeviceConfigViewModel scoped to the host activity. onCreateView runs initViews first and then
 * observeViewModel. That order matters because the observer uses the adapter that initViews
 * creates. Each list the view model publishes is copied into subModelList, which the adapter
 * reads. A tap stores the choice in selectedSubModel and sets pageState to 1, the same value the
 * title bar's back button sets.
 */
package hik.bussiness.isms.dmphone.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import hik.bussiness.isms.dmphone.R
import hik.bussiness.isms.dmphone.data.bean.DeviceSubModelBean
import hik.common.isms.basic.base.BaseFragment
import hik.common.isms.basic.widget.IsmsCommonTitleBar

class DeviceSubModelFragment : BaseFragment() {
    private lateinit var rootView: View
    private lateinit var deviceSubModelAdapter: DeviceSubModelAdapter
    private lateinit var viewModel: DeviceConfigViewModel
    /**
     * The adapter is given this same list object, so it is cleared and refilled in place rather
     * than replaced.
     */
    private val subModelList = ArrayList<DeviceSubModelBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.dmphone_fragment_device_sub_model, container, false)
        initViews()
        observeViewModel()

        return rootView
    }

    private fun observeViewModel() {
        activity?.let {
            viewModel = ViewModelProviders.of(it).get(DeviceConfigViewModel::class.java)
            viewModel.subModelList.observe(this, object : Observer<ArrayList<DeviceSubModelBean>> {
                override fun onChanged(t: ArrayList<DeviceSubModelBean>?) {
                    t?.let {
                        subModelList.clear()
                        subModelList.addAll(t)
                        // When nothing is selected yet, -1 is passed.
                        deviceSubModelAdapter.setSelectedSubModelId(viewModel.selectedSubModel.value?.subModelID ?: -1)
                        deviceSubModelAdapter.notifyDataSetChanged()
                    }
                }
            })

            // Loading is started only after the observer is attached, and results arrive through
            // subModelList.
            viewModel.loadSubModels()
        }
    }

    private fun initViews() {
        rootView.findViewById<IsmsCommonTitleBar>(R.id.title_bar).setLeftViewOnClickListener(View.OnClickListener {
            // Back leaves selectedSubModel as it is and only changes pageState.
            viewModel.pageState.value = 1
        })

        context?.let {
            deviceSubModelAdapter = DeviceSubModelAdapter(it, subModelList)
            rootView.findViewById<ListView>(R.id.sub_model_list_view).adapter = deviceSubModelAdapter

            rootView.findViewById<ListView>(R.id.sub_model_list_view).setOnItemClickListener(object : AdapterView.OnItemClickListener{
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // A selection happens in two steps: the row is marked at once, and the choice
                    // is committed afterwards.
                    val subModel = subModelList.get(position)
                    deviceSubModelAdapter.setSelectedSubModelId(subModel.subModelID)
                    deviceSubModelAdapter.notifyDataSetChanged()

                    // The 250 ms delay lets the highlighted row show before the selection is
                    // published and the page changes.
                    rootView.postDelayed({
                        viewModel.selectedSubModel.value = subModel
                        viewModel.pageState.value = 1
                    }, 250 )
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
