/*
 * Collects and validates the details for adding a device, then submits them through
 * DeviceConfigViewModel and reacts to the result. The view model's deviceAddBean is the shared
 * state. initView fills the fields from it, the check methods copy validated field values back
 * into it, and the submit button converts it with toDeviceAddParam and passes it to addDevice.
 * Observers registered in onActivityCreated fill in the chosen domain net and sub-model, show or
 * hide the VIS location fields, and handle the add result. A success closes the activity; a
 * failure or error shows a message and reapplies the region code.
 */
package hik.isee.dmphone.ui.config

import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.mellera.utils.ResourceUtils
import hik.isee.basic.base.BaseFragment
import hik.isee.basic.base.BaseResult
import hik.isee.basic.widget.LoadingUtil
import hik.isee.dmphone.DmDescUtils
import hik.isee.dmphone.DmModelFactory
import hik.isee.dmphone.R
import hik.isee.dmphone.error.TextEllipsizer
import hik.isee.dmphone.databinding.DmphoneFragmentDeviceConfigBinding
import hik.isee.dmphone.model.toDeviceAddParam
import hik.isee.dmphone.widget.ShowDeviceLiveData
import hik.isee.resource.manage.sdmc.model.DeviceType

class DeviceConfigFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; any use before that throws, because the property is lateinit.
     */
    private lateinit var binding: DmphoneFragmentDeviceConfigBinding

    /**
     * Scoped to the host activity, so deviceAddBean and the LiveData values outlive this
     * fragment's view and are shared with anything else in that activity that uses the same view
     * model.
     */
    private val viewModel: DeviceConfigViewModel by activityViewModels {
        DmModelFactory()
    }

    companion object {
        fun newInstance() = DeviceConfigFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These observers use the view lifecycle owner, so they stay registered only while this
        // view exists.
        viewModel.selectedDomainNet.observe(viewLifecycleOwner, Observer { domainNet ->
            domainNet?.let {
                // A null domain net is ignored; otherwise its display name is shown and the choice
                // is handed to saveLocalDomain.
                binding.deviceNetEdit.setText(it.mDisplayName)
                viewModel.saveLocalDomain(it)
            }
        })

        // Only a true value matters: it reapplies the VIS field visibility for the sub-model
        // already stored in the bean.
        viewModel.submitEnabled.observe(viewLifecycleOwner, Observer { enabled ->
            if (!enabled) return@Observer
            updateFieldVisibility(viewModel.deviceAddBean.subModel)
        })

        viewModel.selectedSubModel.observe(viewLifecycleOwner, Observer { subModel ->
            subModel?.let {
                binding.deviceSubModelEdit.setText(it.subModelName)
                val subModelID = it.subModelID
                // Stored in the bean so that checkVisInput and later visibility updates see the
                // chosen sub-model, not just the text shown.
                viewModel.deviceAddBean.subModel = subModelID
                updateFieldVisibility(subModelID)
            }
        })

        viewModel.addDeviceStatus.observe(viewLifecycleOwner, Observer { result ->
            if (result is BaseResult.Failure) {
                LoadingUtil.show(requireActivity())
            } else if (result is BaseResult.Success) {
                LoadingUtil.dismiss()
                // A Success with null data only dismisses the loading indicator and does nothing
                // else.
                result.data?.let {
                    if (it) {
                        ToastUtils.showLong((R.string.isecurephone_dmphone_add_device_success_msg))
                        // Publishes 1 on the ShowDeviceLiveData singleton before the activity
                        // finishes, so its observers learn that a device was added.
                        ShowDeviceLiveData.getInstance().value = 1
                        requireActivity().finish()
                    } else {
                        ToastUtils.showLong(R.string.isecurephone_dmphone_add_device_fail_msg)
                        // After a rejected add, the bean's region code is applied again through
                        // requestRegionLoad, and the user stays on this screen.
                        requestRegionLoad()
                    }
                }
            } else if (result is BaseResult.ErrorResult) {
                LoadingUtil.dismiss()
                ToastUtils.showShort(DmDescUtils.describeError(result.code, result.message))
                requestRegionLoad()
            }
        })

        // Starts loading domain nets every time the activity is created.
        viewModel.loadDomainNet()
    }

    override fun onBackPressed() {
        requireActivity().finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DmphoneFragmentDeviceConfigBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initView(view: View) {
        //左按钮点击事件
        binding.titleBar.leftRegion.leftIconButton.setOnClickListener {
            requireActivity().finish()
        }
        // When initialLoad is true, the device is entered by hand and the serial field is
        // editable. Otherwise the serial comes from the bean and is locked against editing.
        if (viewModel.initialLoad) {
            binding.titleBar.middleRegion.setTitle(
                ResourceUtils.getString(
                    R.string.isecurephone_dmphone_add_device_by_hand_name
                )
            )
            binding.deviceSerialNum.editText.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                isEnabled = true
            }
        } else {
            binding.titleBar.middleRegion.setTitle(
                ResourceUtils.getString(
                    R.string.isecurephone_dmphone_add_device_info_name
                )
            )
            binding.deviceSerialNum.editText.apply {
                isFocusable = false
                isFocusableInTouchMode = false
                isEnabled = false
            }
        }

        binding.titleBar.rightRegion.leftTextButton.setOnClickListener {
            //做设备添加
            when(viewModel.deviceAddBean.deviceType){
                DeviceType.VMS ->{
                    if(!checkCommonInput()){
                        return@setOnClickListener
                    }
                }
                DeviceType.VIS ->{
                    if(!checkVisInput()){
                        return@setOnClickListener
                    }
                }
                DeviceType.ACS ->{
                    if(!checkAcsInput()){
                        return@setOnClickListener
                    }
                }
                else -> {}
            }
            // Runs only after the checks have copied the trimmed field values into deviceAddBean.
            viewModel.addDevice(viewModel.deviceAddBean.toDeviceAddParam())
        }

        // 2 is InputType.TYPE_CLASS_NUMBER, so these three fields open a numeric keyboard.
        binding.devicePhaseView.editText.inputType = 2
        binding.deviceBuildingView.editText.inputType = 2
        binding.deviceUnitView.editText.inputType = 2
        //设备名称
        binding.deviceNameEdit.editText.filters = arrayOf(createNameFilter(), InputFilter.LengthFilter(32))
        binding.deviceNameEdit.editText.setText(viewModel.deviceAddBean.deviceName)
        //设备序列号
        binding.deviceSerialNum.editText.filters = arrayOf(createSerialFilter(), InputFilter.LengthFilter(9))
        binding.deviceSerialNum.editText.setText(viewModel.deviceAddBean.deviceSerial)
        //设备验证码
        binding.deviceVerificationCodeEdit.editText.filters =
            arrayOf(createCodeFilter(), InputFilter.LengthFilter(12))
        binding.deviceVerificationCodeEdit.editText.setText(viewModel.deviceAddBean.verificationCode)

        // Deferred with post until the view has been laid out, because the ellipsizing depends on
        // the view's measured width.
        binding.regionNamePath.post {
            TextEllipsizer.setEllipsizedTextToWidth(
                binding.regionNamePath,
                viewModel.deviceAddBean.regionPath
            )
        }

        binding.deviceNetLayout.setOnClickListener {
            KeyboardUtils.hideSoftInput(requireActivity())
            // If the domain net load ended in an error, a tap retries it. It sets submitEnabled to
            // false, which the observer ignores, then reloads the domain nets and the region.
            // Otherwise it writes "DeviceNetFragment" into regionCodeData for its observer to act
            // on.
            if (viewModel.domainNetStatus.value is BaseResult.ErrorResult<*>) {
                viewModel.submitEnabled.postValue(false)
                viewModel.loadDomainNet()
                viewModel.initRegion()
            } else {//去选择域网
                viewModel.regionCodeData.value = "DeviceNetFragment"
            }
        }
        //只有可视化设备判断设备子类型
        binding.deviceSubModelLayout.visibility = if (viewModel.deviceAddBean.deviceType == DeviceType.VIS) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.deviceSubModelLayout.setOnClickListener {
            KeyboardUtils.hideSoftInput(requireActivity())
            viewModel.regionCodeData.value = "DeviceSubModelFragment"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns the same result as checkCommonInput; ACS devices have no checks of their own.
     */
    private fun checkAcsInput(): Boolean{
        //检查基础数据
        return if(!checkCommonInput()){
            return false
        }else{
            true
        }
    }
    private fun checkVisInput(): Boolean {
        // An empty field leaves the bean's earlier value untouched. Non-numeric text becomes 0;
        // for example, "12" gives 12 and "1a" gives 0, which later counts as missing.
        val building = binding.deviceBuildingView.editText.text.toString().trim()
        if(building.isNotEmpty()){
            viewModel.deviceAddBean.building = building.toIntOrNull() ?: 0
        }
        val unit = binding.deviceUnitView.editText.text.toString().trim()
        if(unit.isNotEmpty()){
            viewModel.deviceAddBean.unit = unit.toIntOrNull() ?: 0
        }
        val phase = binding.devicePhaseView.editText.text.toString().trim()
        if(phase.isNotEmpty()){
            viewModel.deviceAddBean.phase = phase.toIntOrNull() ?: 0
        }

        val subModel = viewModel.deviceAddBean.subModel
        // -1 means no sub-model has been chosen yet. This check runs before the common checks, so
        // it is reported first.
        if (subModel == -1) {
            //提示选择设备子类型
            ToastUtils.showShort(R.string.isecurephone_dmphone_device_sub_model_need_msg)
            return false
        }
        //检查基础数据
        if(!checkCommonInput()){
            return false
        }

        // Sub-models 3 and 4 need phase, building and unit, checked in that order, and only the
        // first missing one is reported. Sub-model 5 needs phase only, and every other sub-model
        // needs nothing extra.
        when(subModel){
            3, 4 -> {
                if(viewModel.deviceAddBean.phase == 0){
                    ToastUtils.showShort(R.string.isecurephone_dmphone_device_phase_need_msg)
                    return false
                }else if(viewModel.deviceAddBean.building == 0){
                    ToastUtils.showShort(R.string.isecurephone_dmphone_device_building_need_msg)
                    return false
                }else if(viewModel.deviceAddBean.unit == 0){
                    ToastUtils.showShort(R.string.isecurephone_dmphone_device_unit_need_msg)
                    return false
                }
            }
            5 -> {
                if(viewModel.deviceAddBean.phase == 0){
                    ToastUtils.showShort(R.string.isecurephone_dmphone_device_phase_need_msg)
                    return false
                }
            }
        }
        return true
    }
    /**
     * Checks serial, then verification code, then domain, and reports only the first missing
     * value. The device name may be empty. The bean is written only after every check passes.
     */
    private fun checkCommonInput(): Boolean{
        val deviceName = binding.deviceNameEdit.editText.text.toString().trim()
        val deviceVerificationCode =
            binding.deviceVerificationCodeEdit.editText.text.toString().trim()
        val deviceSerialNum = binding.deviceSerialNum.editText.text.toString().trim()
        // When no domain net is selected, this is -1 and the next check stops the submit.
        val domainId = viewModel.selectedDomainNet.value?.mDomainId ?: -1
        if (TextUtils.isEmpty(deviceSerialNum)) {
            ToastUtils.showShort(R.string.isecurephone_dmphone_device_serial_need_msg)
            return false
        }

        if (TextUtils.isEmpty(deviceVerificationCode)) {
            ToastUtils.showShort(R.string.isecurephone_dmphone_device_verification_need_msg)
            return false
        }

        if (domainId == -1) {
            ToastUtils.showShort(R.string.isecurephone_dmphone_domain_need_msg)
            return false
        }

        viewModel.deviceAddBean.deviceName = deviceName
        viewModel.deviceAddBean.deviceSerial = deviceSerialNum
        viewModel.deviceAddBean.verificationCode = deviceVerificationCode
        viewModel.deviceAddBean.domainId = domainId
        return true
    }

    private fun createNameFilter(): InputFilter {
        return object : InputFilter{
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // Returns the inserted text with every character removed except ASCII letters,
                // digits, CJK ideographs in U+4E00–U+9FA5, whitespace and underscore. An empty
                // result cancels the insertion.
                val pattern = "[^a-zA-Z0-9\\u4e00-\\u9fa5\\s_]+".toPattern()
                return pattern.matcher(source.toString()).replaceAll("")
            }
        }
    }

    private fun createSerialFilter(): InputFilter {
        return object : InputFilter{
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // Keeps only ASCII letters and digits from the inserted text.
                val pattern = "[^a-zA-Z0-9]+".toPattern()
                return pattern.matcher(source.toString()).replaceAll("")
            }
        }
    }

    private fun createCodeFilter(): InputFilter {
        return object : InputFilter{
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // Uses the same character set as the serial filter.
                val pattern = "[^A-Za-z0-9]+".toPattern()
                return pattern.matcher(source.toString()).replaceAll("")
            }
        }
    }

    private fun requestRegionLoad() {
        // Reapplies the region code stored in the bean.
        viewModel.applyRegionCode(viewModel.deviceAddBean.regionCode)
    }

    /**
     * For sub-models 3 and 4, a field stays visible only while its bean value is 0, so values
     * already present are hidden. Sub-model 5 shows at most phase. Any other sub-model leaves the
     * current visibility unchanged.
     */
    private fun updateFieldVisibility(subModel: Int) {
        when (subModel) {
            3, 4 -> {
                binding.devicePhaseView.visibility =
                    if (viewModel.deviceAddBean.phase == 0) View.VISIBLE else View.GONE
                binding.deviceBuildingView.visibility =
                    if (viewModel.deviceAddBean.building == 0) View.VISIBLE else View.GONE
                binding.deviceUnitView.visibility =
                    if (viewModel.deviceAddBean.unit == 0) View.VISIBLE else View.GONE
            }
            5 -> {
                binding.devicePhaseView.visibility =
                    if (viewModel.deviceAddBean.phase == 0) View.VISIBLE else View.GONE
                binding.deviceBuildingView.visibility = View.GONE
                binding.deviceUnitView.visibility = View.GONE
            }
        }
    }
}
