/*
 * Runs the device-add form: it reads and writes a DeviceConfigViewModel taken from the host
 * activity, so other screens of that activity see the same selections and deviceAddBean.
 * observeViewModel must run before bindViews, because bindViews reads viewModel straight away.
 * onViewCreated shows a loading dialog and starts loadDomainNets, and the canProceed observer
 * closes that dialog once the flag turns true. LiveData selections of domain net and sub model
 * fill the text rows and update the bean. The title bar's right button checks fields by
 * deviceType, copies them into deviceAddBean, calls addDevice and handles its result.
 */
package hik.bussiness.isms.dmphone.config

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.gxlog.GLog
import hik.bussiness.isms.dmphone.ErrorMessages
import hik.bussiness.isms.dmphone.R
import hik.bussiness.isms.dmphone.capture.DeviceScanActivity
import hik.bussiness.isms.dmphone.data.Status
import hik.bussiness.isms.dmphone.data.bean.BaseBean
import hik.bussiness.isms.dmphone.data.bean.DeviceSubModelBean
import hik.bussiness.isms.dmphone.data.bean.DomainNetBean
import hik.common.isms.basic.base.AppManager
import hik.common.isms.basic.base.BaseFragment
import hik.common.isms.basic.utils.DialogUtils
import hik.common.isms.basic.utils.RegionPathUtils
import hik.common.isms.basic.widget.IsmsCommonTitleBar
import hik.common.isms.corewrapper.result.CoreResult
import hik.hui.edittext.HuiExtendEditText
import org.greenrobot.eventbus.EventBus
import java.util.regex.Pattern

class DeviceConfigFragment : BaseFragment() {
    /**
     * Assigned only inside observeViewModel, from the activity-scoped provider, so it is shared
     * with the activity's other fragments; every later use assumes that assignment already
     * happened.
     */
    private lateinit var viewModel: DeviceConfigViewModel

    private lateinit var rootView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.dmphone_fragment_device_config, container, false)
        // Must stay ahead of bindViews, which reads viewModel.deviceInfoEmpty and deviceAddBean on
        // its first lines.
        observeViewModel()
        bindViews()
        return rootView
    }

    private fun observeViewModel() {
        activity?.let {
            viewModel = ViewModelProviders.of(it).get(DeviceConfigViewModel::class.java)
            // A null selection is ignored; otherwise the display name fills the row and the bean
            // is handed back to saveDomainNet.
            viewModel.selectedDomainNet.observe(this, Observer<DomainNetBean> {
                it?.apply {
                    val domainNetView: TextView = rootView.findViewById(R.id.device_net_edit)
                    domainNetView.text = mDisplayName
                    viewModel.saveDomainNet(this)
                }
            })
            // A false value is skipped, so posting false before a reload keeps this observer quiet
            // until a fresh true arrives; a true value closes the loading dialog, reports the
            // domain-net load status and refreshes the sub-model fields.
            viewModel.canProceed.observe(this, Observer<Boolean> { proceed ->
                if (!proceed) return@Observer
                DialogUtils.dismissLoadingDialog()
                viewModel.domainNetState.value?.let {
                    when(it.status) {
                        Status.FAILED -> {
                            ToastUtils.c(R.string.dmphone_get_domainList_fail)
                        }
                        Status.RUNNING -> {
                            GLog.d("DeviceConfigFragment", "netWork running")
                        }

                        else -> {
                            GLog.d("DeviceConfigFragment", "netWork done")
                        }
                    }
                }
                updateFieldVisibility(viewModel.deviceAddBean.subModel)
            })
            // Picking a sub model stores its id in deviceAddBean.subModel, which
            // validateSubModelFields later checks against -1, 3, 4 and 5.
            viewModel.selectedSubModel.observe(this, Observer<DeviceSubModelBean> {
                it?.apply {
                    val subModelView: TextView = rootView.findViewById(R.id.device_sub_model_edit)
                    subModelView.text = subModelName
                    val subModelID = subModelID
                    viewModel.deviceAddBean.subModel = subModelID
                    updateFieldVisibility(subModelID)
                }
            })
        }
    }

    /**
     * A field is shown only while its bean value is 0. Example: subModel 3 with phase 2, building
     * 0, unit 1 shows only building. subModel 5 shows phase if it is 0 and always hides building
     * and unit. Any other id leaves the three fields as they were.
     */
    private fun updateFieldVisibility(subModel: Int) {
        when (subModel) {
            3, 4 -> {
                rootView.findViewById<HuiExtendEditText>(R.id.device_phase_view).visibility = if (viewModel.deviceAddBean.phase == 0) View.VISIBLE else View.GONE
                rootView.findViewById<HuiExtendEditText>(R.id.device_building_view).visibility = if (viewModel.deviceAddBean.building == 0) View.VISIBLE else View.GONE
                rootView.findViewById<HuiExtendEditText>(R.id.device_unit_view).visibility = if (viewModel.deviceAddBean.unit == 0) View.VISIBLE else View.GONE
            }

            5 -> {
                rootView.findViewById<HuiExtendEditText>(R.id.device_phase_view).visibility = if (viewModel.deviceAddBean.phase == 0) View.VISIBLE else View.GONE
                rootView.findViewById<HuiExtendEditText>(R.id.device_building_view).visibility = View.GONE
                rootView.findViewById<HuiExtendEditText>(R.id.device_unit_view).visibility = View.GONE
            }

            else -> {
            }
        }
        // The divider under the block stays visible only while at least one of the three fields is
        // visible.
        val visibility = rootView.findViewById<HuiExtendEditText>(R.id.device_phase_view).visibility == View.VISIBLE
                || rootView.findViewById<HuiExtendEditText>(R.id.device_building_view).visibility == View.VISIBLE
                || rootView.findViewById<HuiExtendEditText>(R.id.device_unit_view).visibility == View.VISIBLE
        rootView.findViewById<View>(R.id.bottom_line).visibility = if(visibility) View.VISIBLE else View.GONE
    }

    private fun bindViews() {
        rootView.findViewById<IsmsCommonTitleBar>(R.id.title_bar).setLeftViewOnClickListener { activity?.finish() }
        // With no device info the page is manual entry and the serial field is editable; otherwise
        // the serial is filled from the bean and locked.
        if (viewModel.deviceInfoEmpty) {
            rootView.findViewById<IsmsCommonTitleBar>(R.id.title_bar).setTitleTextStr(getString(R.string.dmphone_add_device_by_hand))
            val serialEditText = rootView.findViewById<HuiExtendEditText>(R.id.device_serial_num).editText
            serialEditText.isFocusable = true
            serialEditText.isFocusableInTouchMode = true
            serialEditText.isEnabled = true
        } else {
            rootView.findViewById<IsmsCommonTitleBar>(R.id.title_bar).setTitleTextStr(getString(R.string.dmphone_add_device_info))
            val serialEditText = rootView.findViewById<HuiExtendEditText>(R.id.device_serial_num).editText
            serialEditText.isFocusable = false
            serialEditText.isFocusableInTouchMode = false
            serialEditText.isEnabled = false

        }
        rootView.findViewById<IsmsCommonTitleBar>(R.id.title_bar)
            .setRightViewOnClickListener {
                // Device types other than the three listed skip validation entirely and go
                // straight to addDevice. visDevice also runs the common checks, inside
                // validateSubModelFields.
                when (viewModel.deviceAddBean.deviceType) {
                    "visDevice" -> {
                        if (!validateSubModelFields()) return@setRightViewOnClickListener
                    }

                    "encodeDevice" -> {
                        if (!validateCommonFields()) return@setRightViewOnClickListener
                    }
                    "acsDevice" -> {
                        // Returns the same result as validateCommonFields, so acsDevice and
                        // encodeDevice get identical checks.
                        if (!isCommonValid()) return@setRightViewOnClickListener
                    }
                }
                // Closed in the result observer below, whichever way the result turns out.
                DialogUtils.showLoadingDialog(activity!!, R.string.isms_more_loading)
                // Every tap adds a new observer, bound to this fragment's lifecycle, on the
                // LiveData that addDevice returns.
                viewModel.addDevice(viewModel.deviceAddBean)
                    .observe(this, Observer<CoreResult<String>> { result ->
                        DialogUtils.dismissLoadingDialog()
                        result?.apply {
                            // On success, both the scan activity and this one are closed. On
                            // failure the message comes from the code plus the server message,
                            // with "" when it is null, and then the region code is parsed again.
                            if (isSuccess) {
                                ToastUtils.d(R.string.dmphone_add_device_success)
                                AppManager.getInstance()
                                    .finishActivity(DeviceScanActivity::class.java)
                                EventBus.getDefault().c(BaseBean())
                                activity?.finish()
                            } else {
                                val errorMessage = ErrorMessages.getErrorMessage(code(), message() ?: "")
                                ToastUtils.b(errorMessage)
                                requestDomainList()
                            }
                        }
                    })
            }

        // 设置输入类型为数字
        rootView.findViewById<HuiExtendEditText>(R.id.device_phase_view).editText.inputType = InputType.TYPE_CLASS_NUMBER
        rootView.findViewById<HuiExtendEditText>(R.id.device_building_view).editText.inputType = InputType.TYPE_CLASS_NUMBER
        rootView.findViewById<HuiExtendEditText>(R.id.device_unit_view).editText.inputType = InputType.TYPE_CLASS_NUMBER
        // The filters are set before setText, so the prefilled bean value also goes through them.
        // For example, a stored name of 40 characters shows only its first 32, with disallowed
        // characters removed.
        rootView.findViewById<HuiExtendEditText>(R.id.device_name_edit).editText.filters =
            arrayOf(nameFilter(), InputFilter.LengthFilter(32))
        rootView.findViewById<HuiExtendEditText>(R.id.device_name_edit).editText.setText(
            viewModel.deviceAddBean.deviceName
        )
        // A serial is limited to 9 letters or digits; a scanned value longer than that is cut when
        // it is set below.
        rootView.findViewById<HuiExtendEditText>(R.id.device_serial_num).editText.filters =
            arrayOf(serialNumberFilter(), InputFilter.LengthFilter(9))
        rootView.findViewById<HuiExtendEditText>(R.id.device_serial_num).editText.setText(
            viewModel.deviceAddBean.deviceSerial
        )
        // The verification code allows up to 12 letters or digits.
        rootView.findViewById<HuiExtendEditText>(R.id.device_verification_code_edit).editText.filters =
            arrayOf(verificationCodeFilter(), InputFilter.LengthFilter(12))
        rootView.findViewById<HuiExtendEditText>(R.id.device_verification_code_edit).editText.setText(
            viewModel.deviceAddBean.verificationCode
        )
        val regionPathView = rootView.findViewById<TextView>(R.id.region_name_path)
        // Deferred to a later pass of the main thread's queue, so the path is set after the
        // current view setup has finished.
        regionPathView.post {
            RegionPathUtils.setRegionPath(rootView.findViewById<TextView>(R.id.region_name_path), viewModel.deviceAddBean.regionPath)
        }
        rootView.findViewById<RelativeLayout>(R.id.device_net_layout).setOnClickListener {
            // If the last domain-net load failed, a tap retries instead of opening the picker. It
            // shows loading, resets canProceed to false and reloads both domain nets and region;
            // the picker opens only when no failure is recorded.
            val currentState = viewModel.domainNetState.value
            if (currentState?.status == Status.FAILED) {
                DialogUtils.showLoadingDialog(
                    activity!!,
                    R.string.isms_more_loading
                )
                viewModel.canProceed.postValue(false)
                viewModel.loadDomainNets()
                viewModel.loadRegion()
                return@setOnClickListener
            }
            KeyboardUtils.hideSoftInput(activity!!)
            // 2: domain network selection page
            viewModel.pageState.value = 2
        }

        // The sub-model row only matters to visDevice, the only type whose validation reads
        // subModel.
        rootView.findViewById<RelativeLayout>(R.id.device_sub_model_layout).visibility =
            if (viewModel.deviceAddBean.deviceType == "visDevice") View.VISIBLE else View.GONE
        rootView.findViewById<RelativeLayout>(R.id.device_sub_model_layout)
            .setOnClickListener {
                KeyboardUtils.hideSoftInput(activity!!)
                // 3: sub model selection page
                viewModel.pageState.value = 3

            }
        // 分割线初始化
        rootView.findViewById<View>(R.id.bottom_line).visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog stays up until canProceed turns true in the observer set up in
        // observeViewModel.
        DialogUtils.showLoadingDialog(activity!!, R.string.isms_more_loading)

        viewModel.loadDomainNets()
    }

    /**
     * Runs after a failed add, passing the bean's current region code to parseRegionCode.
     */
    private fun requestDomainList() {
        viewModel.parseRegionCode(viewModel.deviceAddBean.regionCode)
    }

    /**
     * Checks run in order: serial, then verification code, then domain. The first failure shows a
     * message and returns false without touching the bean. A domain id that is null or -1 counts
     * as not chosen. The name may be empty. The bean is written only when all checks pass.
     */
    private fun validateCommonFields(): Boolean {
        val name = rootView.findViewById<HuiExtendEditText>(R.id.device_name_edit).editText.text.toString().trim()
        val verification =
            rootView.findViewById<HuiExtendEditText>(R.id.device_verification_code_edit).editText.text.toString().trim()
        val serialNumber =
            rootView.findViewById<HuiExtendEditText>(R.id.device_serial_num).editText.text.toString().trim()

        val domainID = viewModel.selectedDomainNet.value?.mDomainId
        if (TextUtils.isEmpty(serialNumber)) {
            ToastUtils.c(R.string.dmphone_device_serial_need)
            return false
        }

        if (TextUtils.isEmpty(verification)) {
            ToastUtils.c(R.string.dmphone_device_verification_need)
            return false
        }
        if (domainID == null || domainID == -1) {
            ToastUtils.c(R.string.dmphone_domain_need)
            return false
        }
        viewModel.deviceAddBean.deviceName = name
        viewModel.deviceAddBean.deviceSerial = serialNumber
        viewModel.deviceAddBean.verificationCode = verification
        viewModel.deviceAddBean.domainId = domainID
        return true
    }

    private fun isCommonValid(): Boolean {
        return if (!validateCommonFields()) false else true
    }

    /**
     * The three numeric fields are copied into the bean before any check. A blank field keeps the
     * earlier bean value, and text that will not parse becomes 0. For example, building "12" sets
     * 12 and "" leaves it unchanged. A subModel of -1 means none was picked. Sub models 3 and 4
     * require phase, building and unit to be non-zero, checked in that order; 5 requires only
     * phase.
     */
    private fun validateSubModelFields(): Boolean {
        val building = rootView.findViewById<HuiExtendEditText>(R.id.device_building_view).editText.text.toString().trim()
        if(building.length > 0)
            viewModel.deviceAddBean.building = building.toIntOrNull() ?: 0
        val unit = rootView.findViewById<HuiExtendEditText>(R.id.device_unit_view).editText.text.toString().trim()
        if(unit.length > 0)
            viewModel.deviceAddBean.unit = unit.toIntOrNull() ?: 0
        val phase = rootView.findViewById<HuiExtendEditText>(R.id.device_phase_view).editText.text.toString().trim()
        if(phase.length > 0)
            viewModel.deviceAddBean.phase = phase.toIntOrNull() ?: 0
        val subModelId = viewModel.deviceAddBean.subModel
        if (subModelId == -1) {
            ToastUtils.c(R.string.dmphone_device_sub_model_need)
            return false
        }
        if (!validateCommonFields()) {
            return false
        }
        when (subModelId) {
            3, 4 -> {
                if (viewModel.deviceAddBean.phase == 0) {
                    ToastUtils.c(R.string.dmphone_device_phase_need)
                    return false
                } else if (viewModel.deviceAddBean.building == 0) {
                    ToastUtils.c(R.string.dmphone_device_building_need)
                    return false
                } else if (viewModel.deviceAddBean.unit == 0) {
                    ToastUtils.c(R.string.dmphone_device_unit_need)
                    return false
                }
            }

            5 -> {
                if (viewModel.deviceAddBean.phase == 0) {
                    ToastUtils.c(R.string.dmphone_device_phase_need)
                    return false
                }
            }

            else -> {
            }
        }
        return true
    }

    /**
     * These accessors hand back the shared filter objects; the objects hold no state, so one
     * instance serves every field.
     */
    private fun nameFilter(): InputFilter {
        return NameInputFilter
    }

    private fun serialNumberFilter(): InputFilter {
        return SerialNumberInputFilter
    }

    private fun verificationCodeFilter(): InputFilter {
        return VerificationCodeInputFilter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Removes every character outside the allowed set (ASCII letters, digits, whitespace,
     * underscore and one Unicode range) from the whole source text. For example, typing "a-b"
     * inserts "ab", and an all-invalid paste inserts "".
     */
    private object NameInputFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int, end: Int,
            dest: Spanned,
            dstart: Int, dend: Int
        ): CharSequence {
            return stripInvalidChars(source, start, end, dest, dstart, dend)
        }

        /**
         * The pattern is compiled again on every call; the range arguments are accepted but only
         * source is read.
         */
        private fun stripInvalidChars(
            source: CharSequence, start: Int,
            end: Int, dest: Spanned, dstart: Int, dend: Int
        ) = Pattern.compile("[^a-zA-Z0-9\\u4e00-\\u9fa5\\s_]+").matcher(source.toString())
            .replaceAll("")
    }

    /**
     * Keeps only ASCII letters and digits. For example, pasting "AB-12 3" inserts "AB123"; the
     * 9-character LengthFilter then applies to that result.
     */
    private object SerialNumberInputFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int, end: Int,
            dest: Spanned,
            dstart: Int, dend: Int
        ): CharSequence {
            return stripInvalidChars(source, start, end, dest, dstart, dend)
        }

        private fun stripInvalidChars(
            source: CharSequence, start: Int,
            end: Int, dest: Spanned, dstart: Int, dend: Int
        ) = Pattern.compile("[^a-zA-Z0-9]+").matcher(source.toString()).replaceAll("")
    }

    /**
     * Uses the same letter-and-digit rule as the serial filter, paired with a 12-character limit
     * on its field.
     */
    private object VerificationCodeInputFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int, end: Int,
            dest: Spanned,
            dstart: Int, dend: Int
        ): CharSequence {
            return stripInvalidChars(source, start, end, dest, dstart, dend)
        }

        private fun stripInvalidChars(
            source: CharSequence, start: Int,
            end: Int, dest: Spanned, dstart: Int, dend: Int
        ) = Pattern.compile("[^A-Za-z0-9]+").matcher(source.toString()).replaceAll("")
    }
}
