/*
 * About screen that shows the app version and a QR code for the download page, with the app icon
 * passed as its logo. onCreate inflates the binding before calling initListeners and initQrCode,
 * because both read the lateinit viewBinding. Each entry either opens the /portal/web route with
 * its own load_web_mode value, starts a version check behind a loading dialog, or opens an app
 * market. A back press dismisses that dialog before it closes the screen.
 */
package hik.isee.portal.ui.about

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ImageUtils
import com.mellera.router.request.RouteRequest
import hik.common.isms.zxing.encode.QrCodeEncoder
import hik.isee.basic.base.BaseActivity
import hik.isee.basic.widget.LoadingUtil
import hik.isee.portal.R
import hik.isee.portal.databinding.PortalActivityAboutBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.utils.AutoSizeUtils
import java.text.MessageFormat

/**
 * 关于页面
 *
 */
class AboutActivity : BaseActivity() {
    /**
     * 获取ViewBinding
     */
    private lateinit var viewBinding: PortalActivityAboutBinding

    /**
     * Android生命周期函数
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置布局
        viewBinding = PortalActivityAboutBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        //初始化事件监听
        initListeners()
        //初始化二维码图片
        initQrCode()
    }

    /**
     * 初始化二维码图片.
     */
    private fun initQrCode() {
        //将界面当做资源的屏幕宽度按比例转换为像素，144dp对应的像素
        val heightPx: Int = AutoSizeUtils.dp2px(this, 144F)
        // The icon-to-bitmap conversion and the QR encoding run on the IO dispatcher to keep the
        // main thread free, and lifecycleScope cancels the work if the activity is destroyed
        // first.
        lifecycleScope.launch(Dispatchers.IO) {
            val logoBitmap: Bitmap? = ImageUtils.drawable2Bitmap(AppUtils.getAppIcon())
            //获取二维码Bitmap
            val qrBitmap: Bitmap? = QrCodeEncoder.createQrCode(
                "https://portal-app.example/download",
                heightPx,
                heightPx,
                false,
                logoBitmap
            )
            // Views may only be touched on the main thread, so the code switches back before
            // display; a null bitmap just leaves the ImageView empty.
            withContext(Dispatchers.Main) {
                //设置二维码Bitmap到ImageView用于显示
                viewBinding.qrcodeImage.setImageBitmap(qrBitmap)
            }
        }
    }

    /**
     * 初始化事件监听
     */
    private fun initListeners() {
        viewBinding.titlebar.leftRegion.leftIconButton.setOnClickListener {
            finish()
        }
        // Each web entry starts the same route and differs only in the load_web_mode value it
        // passes.
        viewBinding.functionEntry.setClickListener {
            val request = RouteRequest(this, "/portal/web")
            request.withInt("load_web_mode", 6)
            request.start()
        }
        viewBinding.updateEntry.setClickListener {
            // The loading dialog stays up while the version check runs, and onBackPressed lets the
            // user dismiss it.
            LoadingUtil.showWithMessage(
                this@AboutActivity,
                R.string.isecurephone_portal_getting_version_info_msg
            )
            CheckVersionService.startCheckVersion(this, true, true, true)
        }
        viewBinding.starEntry.setClickListener {
            openAppMarket()
        }
        viewBinding.softwareEntry.setClickListener {
            val request = RouteRequest(this, "/portal/web")
            request.withInt("load_web_mode", 0)
            request.start()
        }
        viewBinding.privacyEntry.setClickListener {
            val request = RouteRequest(this, "/portal/web")
            request.withInt("load_web_mode", 1)
            request.start()
        }
        viewBinding.openSourceEntry.setClickListener {
            val request = RouteRequest(this, "/portal/web")
            request.withInt("load_web_mode", 2)
            request.start()
        }
        viewBinding.thirdServiceEntry.setClickListener {
            val request = RouteRequest(this, "/portal/web")
            request.withInt("load_web_mode", 4)
            request.start()
        }
        viewBinding.permissionExplainEntry.setClickListener {
            val request = RouteRequest(this, "/portal/web")
            request.withInt("load_web_mode", 5)
            request.start()
        }
        // MessageFormat fills argument 0 of the string resource with the version name and argument
        // 1 with the version code, converted to text.
        val version: String = MessageFormat.format(
            getString(R.string.isecurephone_portal_app_version_msg),
            AppUtils.getAppVersionName(),
            AppUtils.getAppVersionCode().toString()
        )
        viewBinding.versionText.text = version
    }

    /**
     * 打开App市场.
     */
    private fun openAppMarket() {
        val uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName())
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val packageManager = Utils.getApp().packageManager
        //判断手机上是否安装应用市场服务
        val data: List<ResolveInfo> =
            packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        // If no activity matches, startActivity would throw ActivityNotFoundException, so the user
        // gets a toast instead.
        if (data.isEmpty()) {
            //没有安装则提示用户也安装应用市场
            ToastUtils.showLong(R.string.isecurephone_portal_app_market_not_install_msg)
            return
        }
        startActivity(intent)
    }

    override fun onBackPressed() {
        // A back press while the loading dialog is showing only closes the dialog, and the next
        // press leaves the screen.
        if (LoadingUtil.isShowing()) {
            LoadingUtil.dismiss()
        } else {
            super.onBackPressed()
        }
    }
}
