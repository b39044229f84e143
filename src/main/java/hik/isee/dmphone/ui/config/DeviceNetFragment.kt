/*
 * Shows the domain network list held by the activity-scoped DeviceConfigViewModel and lets the
 * user pick one. initView builds the adapter directly over the view model's domainNets list. The
 * domainNetStatus observer only redraws that list or reports a failure. A pick is stored in
 * selectedDomainNet, and then regionCodeData is set to "DeviceConfigFragment".
 */
package hik.isee.dmphone.ui.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import hik.isee.basic.base.BaseFragment
import hik.isee.basic.base.BaseResult
import hik.isee.basic.widget.LoadingUtil
import hik.isee.dmphone.DmModelFactory
import hik.isee.dmphone.R
import hik.isee.dmphone.databinding.DmphoneFragmentDeviceNetBinding

class DeviceNetFragment : BaseFragment() {

    companion object {
        fun newInstance(): DeviceNetFragment {
            return DeviceNetFragment()
        }
    }

    /**
     * activityViewModels gives every fragment of the host activity the same DeviceConfigViewModel
     * instance, which DmModelFactory creates on first use.
     */
    private val viewModel by activityViewModels<DeviceConfigViewModel> { DmModelFactory() }

    private lateinit var viewBinding: DmphoneFragmentDeviceNetBinding

    private lateinit var deviceDomainNetAdapter: DeviceDomainNetAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The observer uses deviceDomainNetAdapter, which is lateinit, so initView must have run
        // before any status is delivered.
        viewModel.domainNetStatus.observe(viewLifecycleOwner) {
            when (it) {
                is BaseResult.Success -> {
                    LoadingUtil.dismiss()
                    // A Success with null data only dismisses the loader. With true it redraws the
                    // rows from domainNets, and with false it shows the failure toast.
                    it.data?.let {
                        if (it) {
                            deviceDomainNetAdapter.notifyDataSetChanged()
                        } else {
                            ToastUtils.showShort(R.string.isecurephone_dmphone_get_domainList_fail_msg)
                        }
                    }
                }
                is BaseResult.Failure -> {
                    // A Failure shows the loading dialog over the activity instead of dismissing
                    // it.
                    LoadingUtil.show(requireActivity())
                }
                is BaseResult.ErrorResult -> {
                    LoadingUtil.dismiss()
                    ToastUtils.showShort(R.string.isecurephone_dmphone_get_domainList_fail_msg)
                }
                else -> {}
            }
        }
    }

    override fun onBackPressed() {
        // Back writes the same regionCodeData value as the title bar button, so both ways out
        // produce the same update.
        viewModel.regionCodeData.value = "DeviceConfigFragment"
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = DmphoneFragmentDeviceNetBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun initView(view: View?) {
        viewBinding.titleBar.leftRegion.leftIconButton.let {
            it.setOnClickListener {
                viewModel.regionCodeData.value = "DeviceConfigFragment"
            }
        }
        // The adapter is handed viewModel.domainNets directly, so notifyDataSetChanged in the
        // observer shows whatever the view model has put into that list.
        deviceDomainNetAdapter =
            DeviceDomainNetAdapter(R.layout.dmphone_item_domain_net_list, viewModel.domainNets)
        viewBinding.domainListView.setAdapter(deviceDomainNetAdapter)
        // The mark is keyed by the selected domain's mDomainId, and -1 is passed when no domain
        // has been selected yet.
        deviceDomainNetAdapter.setSelectedPosition((viewModel.selectedDomainNet.value)?.mDomainId ?: -1)
        viewBinding.domainListView.layoutManager = LinearLayoutManager(requireContext())
        deviceDomainNetAdapter.setOnItemClickListener { adapter, view, position ->
            viewModel.domainNets[position].apply {
                deviceDomainNetAdapter.setSelectedPosition(mDomainId)
                deviceDomainNetAdapter.notifyDataSetChanged()
                // The new mark is drawn first. 250 ms later the tapped item is published as
                // selectedDomainNet and then regionCodeData is set, in that order.
                viewBinding.root.postDelayed({
                    viewModel.selectedDomainNet.value = this
                    viewModel.regionCodeData.value = "DeviceConfigFragment"
                }, 250)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
