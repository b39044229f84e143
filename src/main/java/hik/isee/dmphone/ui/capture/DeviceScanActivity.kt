/*
 * Shows a camera preview with an animated scan line for reading a QR code, and sends the user on
 * to the "/dmConfig" route with a DeviceAddBean. Region id, path and code, plus the resource type,
 * come from the launching intent in onCreate. There are two ways out. The title bar's right text
 * button sends only the region data, with the empty flag set to true. A scanned code that passes
 * isValidResult also fills in the serial, and sometimes the verification code, and sends the flag
 * as false.
 */
package hik.isee.dmphone.ui.capture

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import hik.isee.dmphone.R
import hik.isee.dmphone.databinding.DmphoneActivityDeviceScanBinding
import hik.isee.dmphone.model.DeviceAddBean
import hik.isee.resource.manage.sdmc.model.DeviceType

/**
 * "扫一扫"获取资源信息界面
 */
class DeviceScanActivity : CaptureBaseActivity() {
    /**
     * Each of these lateinit fields is set in onCreate. A missing extra becomes an empty string,
     * so no later read hits an uninitialised property.
     */
    private lateinit var viewBinding: DmphoneActivityDeviceScanBinding
    private lateinit var regionId: String
    private lateinit var regionPath: String
    private lateinit var deviceType: String
    private lateinit var regionCode: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DmphoneActivityDeviceScanBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // initViews runs before the extras are read. This works only because the click listener
        // reads the fields when clicked, not when it is attached.
        initViews()
        regionId = intent.getStringExtra("isms_dm_region_id") ?: ""
        regionPath = intent.getStringExtra("isms_dm_region_path") ?: ""
        deviceType = intent.getStringExtra("isms_dmphone_resource_type") ?: ""
        regionCode = intent.getStringExtra("isms_dm_region_code") ?: ""
    }

    /**
     * 初始化界面
     */
    private fun initViews() {
        viewBinding.titleBar.leftRegion.apply {
            leftIconButton.setOnClickListener { onBackPressed() }
        }
        viewBinding.titleBar.rightRegion.apply {
            leftTextButton.setOnClickListener {
                var regId = regionId
                val regCode = regionCode
                val regPath = regionPath
                // Maps the intent's type string to a DeviceType. An empty or unknown type ends up
                // as VMS.
                val type = mapDeviceType(deviceType)
                val deviceAddBean = DeviceAddBean(
                    regionPath = regPath,
                    regionId = regId,
                    regionCode = regCode,
                    deviceType = type,
                )
                // Route start is deferred by 100 ms on the root view's message queue rather than
                // run inside the click callback.
                viewBinding.root.postDelayed({
                    val request = com.mellera.router.core.RouteRequest(this@DeviceScanActivity, "/dmConfig")
                    request.putExtra("isms_dm_device_add_info", deviceAddBean)
                    // DeviceConfigActivity stores this flag as viewModel.initialLoad. It is true
                    // here because no scanned data is included.
                    request.putExtra("isms_dm_device_info_empty", true)
                    request.start()
                }, 100)
            }
        }
        // Hands the layout's views to the inherited properties before the scan line animation is
        // started.
        scanLineView = viewBinding.scanLine
        previewView = viewBinding.previewView
        surfaceView = viewBinding.surfaceView
        framingView = viewBinding.framingView
        startScanLineAnimation()
    }

    /**
     * Both "encodeDevice" and any unmatched name, including "", map to VMS.
     */
    private fun mapDeviceType(deviceTypeName: String): DeviceType {
        return when (deviceTypeName) {
            "encodeDevice" -> DeviceType.VMS
            "visDevice" -> DeviceType.VIS
            "acsDevice" -> DeviceType.ACS
            else -> DeviceType.VMS
        }
    }

    /**
     * 二维码是否合法
     * @param content 二维码内容
     * @return 是否合法
     */
    override fun isValidResult(content: String?): Boolean {
        content?.let {
            // Splits on carriage returns. For example, "a\r123456789\rcode\rx" gives 4 fields.
            // Field 1 has 9 characters, so it is accepted as serial and name, and "code" becomes
            // the verification code.
            var fields = it.split("\r")
            if (fields.size > 1 && fields[1].length == 9) {
                val deviceAddBean = DeviceAddBean(
                    regionPath = regionPath,
                    regionId = regionId,
                    regionCode = regionCode,
                    deviceType = mapDeviceType(deviceType),
                )
                if (fields.size >= 2) {
                    deviceAddBean.deviceSerial = fields[1]
                    deviceAddBean.deviceName = fields[1]
                }
                // The verification code is taken from fields[2] only when there are at least four
                // fields. With exactly two or three fields it is left unset.
                if (fields.size >= 4) {
                    deviceAddBean.verificationCode = fields[2]
                }
                val request = com.mellera.router.core.RouteRequest(this@DeviceScanActivity, "/dmConfig")
                request.putExtra("isms_dm_device_add_info", deviceAddBean)
                request.putExtra("isms_dm_device_info_empty", false)
                request.start()
                // Returns true only after navigation starts. Null content returns false without a
                // toast, while rejected non-null content shows the toast first.
                return true
            } else {
                ToastUtils.showShort(R.string.isecurephone_dmphone_qrcode_is_not_fit_msg)
            }
        }
        return false
    }
}
