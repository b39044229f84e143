/*
 * Lists the sub-models loaded by the shared DeviceConfigViewModel and records the user's pick. The
 * fragment keeps its own subModelList, which the adapter displays. Each subModels emission
 * replaces that list's contents and re-applies the selected id. A tap marks the row, then after
 * 250 ms stores the bean in selectedSubModel and sets regionCodeData to "DeviceConfigFragment".
 */
package hik.isee.dmphone.ui.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import hik.isee.basic.base.BaseFragment
import hik.isee.dmphone.DmModelFactory
import hik.isee.dmphone.R
import hik.isee.dmphone.databinding.DmphoneFragmentDeviceSubModelBinding
import hik.isee.dmphone.model.DeviceSubModelBean

class DeviceSubModelFragment : BaseFragment() {

    companion object {
        fun newInstance(): DeviceSubModelFragment {
            return DeviceSubModelFragment()
        }
    }

    private val viewModel by activityViewModels<DeviceConfigViewModel> { DmModelFactory() }

    private lateinit var viewBinding: DmphoneFragmentDeviceSubModelBinding

    private lateinit var deviceSubModelAdapter: DeviceSubModelAdapter
    /**
     * The fragment owns this list and hands it to the adapter in initView. It is refilled in place
     * rather than replaced, so the adapter keeps showing this same list.
     */
    private val subModelList: ArrayList<DeviceSubModelBean> = ArrayList()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.subModels.observe(viewLifecycleOwner) {
            // A null emission leaves the current rows untouched, while an empty list clears them.
            if (it == null){
                return@observe
            }
            subModelList.clear()
            subModelList.addAll(it)
            // The mark is re-applied after the refill, so a previously chosen sub-model stays
            // marked when its id is still in the new list.
            deviceSubModelAdapter.setSelectedId(viewModel.selectedSubModel.value?.subModelID ?: -1)
            deviceSubModelAdapter.notifyDataSetChanged()
        }
        // Loading is called after observe is registered, so an emission from this load reaches the
        // observer above.
        viewModel.loadSubModels()
    }

    override fun onBackPressed() {
        viewModel.regionCodeData.value = "DeviceConfigFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = DmphoneFragmentDeviceSubModelBinding.inflate(inflater, container, false)
        return viewBinding.root
    }


    override fun initView(view: View) {
        viewBinding.titleBar.leftRegion.leftIconButton.let {
            it.setOnClickListener {
                viewModel.regionCodeData.value = "DeviceConfigFragment"
            }
        }

        deviceSubModelAdapter =
            DeviceSubModelAdapter(R.layout.dmphone_item_domain_net_list, subModelList)
        viewBinding.subModelListView.setAdapter(deviceSubModelAdapter)
        deviceSubModelAdapter.setSelectedId(viewModel.selectedSubModel.value?.subModelID ?: -1)
        viewBinding.subModelListView.layoutManager = LinearLayoutManager(requireContext())
        deviceSubModelAdapter.setOnItemClickListener { adapter, view, position ->
            subModelList[position].apply {
                // A null subModelID becomes -1, which marks no row unless some row's id is -1.
                deviceSubModelAdapter.setSelectedId(subModelID ?: -1)
                deviceSubModelAdapter.notifyDataSetChanged()
                // The delay lets the new mark be drawn before selectedSubModel and then
                // regionCodeData change.
                viewBinding.root.postDelayed({
                    viewModel.selectedSubModel.value = this
                    viewModel.regionCodeData.value = "DeviceConfigFragment"
                },250)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
