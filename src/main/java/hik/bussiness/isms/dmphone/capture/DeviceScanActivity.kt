/*
 * Scans a device QR code inside a region and opens DeviceConfigActivity with a DeviceAddBean
 * carrying the region and the device type taken from the launching intent. Camera permission is
 * requested at start and asked again after each denial. A permanent denial shows a dialog that
 * leads to the app settings, and returning from the settings re-checks the permission. Decoded
 * text must pass a format rule before the bean is filled, and the right title button opens the
 * same screen without a scan, with the empty flag set. The activity registers with
 * ActivityStackManager in onCreate and unregisters in onDestroy.
 */
package hik.bussiness.isms.dmphone.capture

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.t
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import hik.bussiness.isms.dmphone.R
import hik.bussiness.isms.dmphone.config.DeviceConfigActivity
import hik.bussiness.isms.dmphone.data.bean.DeviceAddBean
import hik.common.isms.basic.base.ActivityStackManager
import hik.common.isms.basic.widget.IsmsCommonTitleBar
import hik.common.isms.zxing.activity.CaptureActivity
import hik.hui.dialog.CommonDialog

class DeviceScanActivity : CaptureActivity() {
    /**
     * Matched in onActivityResult to recognise the return from the permission settings screen.
     */
    private val settingRequestCode = 1
    private lateinit var regionId: String
    private lateinit var regionPath: String
    //设备类型
    private lateinit var deviceType : String
    private lateinit var regionCode: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dmphone_activity_device_scan)
        ActivityStackManager.getInstance().addActivity(this)

        // The title listeners read the lateinit region fields only when clicked, after onCreate
        // has filled them below.
        initViews()

        // hasCameraPermission is inherited from CaptureActivity and is cleared until the runtime
        // request succeeds.
        if (!AndPermission.hasPermissions(this, Manifest.permission.CAMERA)) {
            hasCameraPermission = false
            requestCameraPermission()
        }
        // The region id, region path and resource type extras are required, and !! throws if any
        // is missing; the region code is optional and defaults to empty.
        regionId = intent.getStringExtra("isms_dm_region_id")!!
        regionPath = intent.getStringExtra("isms_dm_region_path")!!
        deviceType = intent.getStringExtra("isms_dmphone_resource_type")!!
        regionCode = intent.getStringExtra("isms_dm_region_code") ?: ""
    }

    private fun initViews() {
        findViewById<IsmsCommonTitleBar>(R.id.title_bar).setLeftViewOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })
        findViewById<IsmsCommonTitleBar>(R.id.title_bar).setRightViewOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val deviceAddBean = DeviceAddBean()
                deviceAddBean.regionId =regionId
                deviceAddBean.regionCode = regionCode
                deviceAddBean.regionPath = regionPath
                deviceAddBean.deviceType = deviceType
                val intent = Intent(this@DeviceScanActivity, DeviceConfigActivity::class.java)
                intent.putExtra("isms_dm_device_add_info",deviceAddBean)
                intent.putExtra("isms_dm_device_info_empty",true)
                startActivity(intent)
            }
        })
        // The inherited view fields must be assigned here, before initCaptureViews runs.
        mCaptureScanLine = findViewById(R.id.capture_scan_line)
        mPreviewView = findViewById(R.id.capture_preview)
        mCaptureCropView = findViewById<RelativeLayout>(R.id.capture_crop_view)
        mContainer = findViewById<RelativeLayout>(R.id.capture_container)
        initCaptureViews()
    }

    private fun requestCameraPermission() {
        // On a grant callback the permission is checked again; if it is still absent, the request
        // is repeated.
        val listener = object : Action<List<String>> {
            override fun onAction(data: List<String>) {
                if (AndPermission.hasPermissions(this@DeviceScanActivity, Manifest.permission.CAMERA)) {
                    hasCameraPermission = true
                    initMarginTop()
                    initCamera(mPreviewView.holder)
                } else {
                    requestCameraPermission()
                }
            }
        }

        AndPermission.with(this)
            .runtime()
            .permission(Manifest.permission.CAMERA)
            .onGranted(listener)
            .onDenied { data: List<String> ->
                if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA)) {
                    hasCameraPermission = true
                    initMarginTop()
                    initCamera(mPreviewView.holder)
                } else if (AndPermission.hasAlwaysDeniedPermission(this, data)) {
                    showPermissionDialog(this)
                } else {
                    requestCameraPermission()
                }
            }
            .start()
    }

    override fun handleDecode(result: String?): Boolean{
        if (result == null) {
            return false
        }
        // Fields are separated by carriage returns; for example, "X\rABC123456\rDEF123\rY" splits
        // into 4 parts.
        var results = result?.split("\r")
        //二维码识别规则

        if (!(results!!.size > 1 && results[1].length == 9 && (results.size < 4 || results[2].length == 6))) {
            // Passes the not-fit message resource to t.c and rejects the scan.
            t.c(R.string.dmphone_qrcode_is_not_fit)
            return false
        }

        var deviceAddBean = DeviceAddBean()
        //添加
        deviceAddBean.regionId =regionId
        deviceAddBean.regionCode = regionCode
        deviceAddBean.regionPath = regionPath
        deviceAddBean.deviceType = deviceType
        // The 9-character part fills both the serial and the default device name.
        if(results!!.size >= 2){
            deviceAddBean.deviceSerial =results[1]
            deviceAddBean.deviceName =results[1]
        }
        // Part 2 is read as the verification code only when at least 4 parts were present.
        if(results!!.size >= 4){
            deviceAddBean.verificationCode = results[2]
        }


        val intent = Intent(this@DeviceScanActivity, DeviceConfigActivity::class.java)
        intent.putExtra("isms_dm_device_add_info",deviceAddBean)
        intent.putExtra("isms_dm_device_info_empty",false)
        startActivity(intent)
        return true
    }

    private fun showPermissionDialog(context: Context) {
        val dialog = CommonDialog.Builder(context)
                .setTitle(getString(R.string.dmphone_permission_friendly_hint))
                .setContent(getString(R.string.dmphone_permission_no_need))
                .setButtonTexts(arrayOf(getString(R.string.dmphone_permission_exit), getString(R.string.dmphone_permission_set)))
                .build()
        dialog.show()
        // The first button only closes the dialog; the second also opens the settings screen under
        // settingRequestCode.
        dialog.setOnButtonClickListeners(DismissOnClickListener(dialog), object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
                openAppSettings()
            }
        })
    }

    private fun openAppSettings() {
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(settingRequestCode)
    }

    /**
     * After the settings screen returns, a granted permission sets the flag and the margin, and a
     * missing one restarts the runtime request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == settingRequestCode) {
            val hasPermission: Boolean = AndPermission.hasPermissions(this, Manifest.permission.CAMERA)
            if (hasPermission) {
                hasCameraPermission = true
                initMarginTop()
            } else {
                requestCameraPermission()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStackManager.getInstance().removeActivity(this)
    }

    /**
     * Closes the given dialog on click, used for the exit button.
     */
    private class DismissOnClickListener(private val dialog: CommonDialog) : View.OnClickListener {

        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }

}
