/*
 * Runs the launch screen. It drops a duplicate launcher start, shows the agreement dialog on first
 * run and asks for storage permission. It then either opens login or auto-logs in with stored
 * credentials. A successful login broadcasts a local login action and routes to the main page; if
 * that route fails, the view model unzips H5 packages and the resulting string is opened as a URL
 * in a web activity. Both LiveData observers are registered in checkStoragePermission before any
 * login call, and preference flags under fixed keys carry state between launches.
 */
package hik.isee.auth.ui.splash

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.AppUtils
import com.common.hatom.templete.StandardActivity
import com.mellera.router.HRouter
import com.mellera.router.common.RouteRequest
import com.mellera.router.core.RouteCallback
import com.mellera.router.core.RouteResult
import com.mellera.utils.ResourceUtils
import com.permissionx.guolindev.PermissionX
import hik.common.hui.modal.ModalDialog
import hik.isee.auth.AuthModelFactory
import hik.isee.auth.R
import hik.isee.auth.error.AuthErrorDesc
import hik.isee.auth.router.GlobalRouteListener
import hik.isee.basic.annotation.PlatformInfo
import hik.isee.basic.base.BaseActivity
import hik.isee.basic.base.BaseResult
import hik.isee.basic.image.MelleraManager
import hik.isee.basic.widget.LoadingUtil
import me.jessyan.autosize.utils.AutoSizeUtils

class SplashActivity : BaseActivity() {

    /**
     * Created through AuthModelFactory and scoped to this activity, so loginResult and unzipResult
     * survive configuration changes.
     */
    private val splashViewModel by viewModels<SplashViewModel> { AuthModelFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity is not the root of its task but was started by a MAIN/LAUNCHER intent,
        // the app is already running underneath. Finishing here returns the user to that existing
        // task, and the return skips the dialog and login steps.
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return
                }
            }
        }

        // The flag defaults to true, so a fresh install shows the agreement dialog. Only the agree
        // handler sets it to false, and after that later launches go straight to the permission
        // check.
        if (SPStaticUtils.getBoolean("show_private_dialog", true)) {
            showAgreementDialog()
        } else {
            checkStoragePermission()
        }

    }

    /**
     * Opens StandardActivity with the URL, needLoading and allowBack both false, then finishes so
     * the splash does not stay in the back stack.
     */
    private fun startWebActivity(url: String) {
        val intent = Intent(this, StandardActivity::class.java).apply {
            putExtra("URL", url)
            putExtra("needLoading", false)
            putExtra("allowBack", false)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Every login error and every missing-credential path ends here, removing the splash after
     * routing.
     */
    private fun navigateToLogin() {
        HRouter.startUri(this, "/login")
        finish()
    }



    /** 检查存储权限，无论是否授予都继续登录流程 */
    private fun checkStoragePermission() {
        // Observers are attached before any login call, so results from autoLogin and the later
        // unzip reach this screen.
        observeLoginState()
        val writeStorageGranted =
            PermissionX.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (writeStorageGranted) {
            proceedWithLogin()
        } else {
            // The request callback ignores the granted flag and permission lists, so login
            // continues whether the user allows or denies the permission.
            PermissionX.init(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request { _, _, _ -> proceedWithLogin() }
        }
    }

    /** 需要返回登录页时跳转登录页，有自动登录凭证时自动登录，否则跳转登录页 */
    private fun proceedWithLogin() {
        // The back_login flag forces the login page even when credentials exist. Navigation is
        // posted 50 ms later on the decor view rather than done inside this call.
        if (SPStaticUtils.getBoolean("back_login", false)) {
            window.decorView.postDelayed({ navigateToLogin() }, 50)
            return
        }
        val ticket = SPStaticUtils.getString("auto_login_ticket", "")
        val userName = SPStaticUtils.getString("user_name", "")
        // Both values must be non-empty; with a ticket but an empty user name, for example, the
        // user goes to manual login.
        if (!ticket.isNullOrEmpty() && !userName.isNullOrEmpty()) {
            splashViewModel.autoLogin(userName, ticket)
        } else {
            navigateToLogin()
        }
    }

    /** 观察登录结果和解压结果 */
    private fun observeLoginState() {
        splashViewModel.loginResult.observe(this, Observer { result ->
            when (result) {
                is BaseResult.Success -> {
                    // Records the outcome and notifies local receivers of the login action before
                    // routing away.
                    SPStaticUtils.put("login_success", true)
                    LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(Intent("com.isee.action.LOGIN_ACTION"))
                    goToMain()
                }
                is BaseResult.ErrorResult -> {
                    SPStaticUtils.put("login_success", false)
                    val data = result.data
                    val code = result.code
                    val message = result.message
                    // AuthErrorDesc builds the toast text from the code and message plus lock
                    // data. When data is absent, numToLock falls back to 0 and timeToUnlock to 0L.
                    ToastUtils.showLong(
                        AuthErrorDesc.getDesc(
                            code,
                            message,
                            data?.numToLock ?: 0,
                            data?.timeToUnlock ?: 0L
                        )
                    )
                    navigateToLogin()
                }
                else -> {}
            }
        })
        // Driven by unzipAllH5Pack, which goToMain triggers only when routing to /main fails.
        splashViewModel.unzipResult.observe(this, Observer { result ->
            when (result) {
                is BaseResult.Loading -> {
                    LoadingUtil.show(this)
                }
                is BaseResult.Success -> {
                    // MelleraManager is initialised before the web page opens; the check skips a
                    // repeated init.
                    if (!MelleraManager.isInitialized()) {
                        MelleraManager.init()
                    }
                    LoadingUtil.dismiss()
                    // A null result becomes an empty string. Empty is treated as an unknown error:
                    // a toast is shown and the splash stays open with no navigation.
                    val data = result.data ?: ""
                    if (data.isEmpty()) {
                        ToastUtils.showShort(R.string.isecurephone_auth_unknown_error_msg)
                        return@Observer
                    }
                    startWebActivity(data)
                }
                is BaseResult.ErrorResult -> {
                    // Errors dismiss the loading overlay and show the message, or a generic text
                    // when the message is empty; the splash stays open.
                    LoadingUtil.dismiss()
                    val errMsg = result.message
                    if (errMsg.isNotEmpty()) {
                        ToastUtils.showShort(errMsg)
                    } else {
                        ToastUtils.showShort(R.string.isecurephone_auth_unknown_error_msg)
                    }
                }
                else -> {}
            }
        })
    }

    /** 协议弹框 */
    private fun showAgreementDialog() {
        // The dialog text is built in order: hint one, a clickable license link, a joining word, a
        // clickable privacy link, then hint two.
        val agreementText = SpannableStringBuilder(
            ResourceUtils.getString(R.string.isecurephone_auth_splash_agreement_hint_one_name)
        )

        // 用户协议
        val licenseText = SpannableStringBuilder(
            ResourceUtils.getString(R.string.isecurephone_auth_software_license_agreement_name)
        )
        val licenseAgreement: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Both links use the same /portal/web route and differ only in load_web_mode: 0
                // here, 1 for the privacy link.
                val routeRequest = RouteRequest(this@SplashActivity, "/portal/web")
                routeRequest.putExtra("load_web_mode", 0)
                routeRequest.start()
            }

            // Draws the link in hui_link without the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ResourceUtils.getColor(R.color.hui_link)
                ds.isUnderlineText = false
            }
        }
        // The span covers the whole license text. Appending a Spanned to the builder keeps its
        // spans, so the link stays clickable in the combined text.
        licenseText.setSpan(licenseAgreement, 0, licenseText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        agreementText.append(licenseText)

        // 连接词
        agreementText.append(ResourceUtils.getString(R.string.isecurephone_auth_and_name))

        // 隐私政策
        val privacyText = SpannableStringBuilder(
            ResourceUtils.getString(R.string.isecurephone_auth_privacy_policy_name)
        )
        val privacyPolicy: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val routeRequest = RouteRequest(this@SplashActivity, "/portal/web")
                routeRequest.putExtra("load_web_mode", 1)
                routeRequest.start()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ResourceUtils.getColor(R.color.hui_link)
                ds.isUnderlineText = false
            }
        }
        privacyText.setSpan(privacyPolicy, 0, privacyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        agreementText.append(privacyText)
        agreementText.append(
            ResourceUtils.getString(R.string.isecurephone_auth_splash_agreement_hint_two_name)
        )
        val tv = TextView(this)
        tv.setPadding(
            AutoSizeUtils.dp2px(this, 16f),
            AutoSizeUtils.dp2px(this, 8f),
            AutoSizeUtils.dp2px(this, 16f),
            0
        )
        tv.textSize = 14f
        // LinkMovementMethod is required for ClickableSpan.onClick to fire on taps; the
        // transparent highlight below hides the tap background.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.text = agreementText
        tv.gravity = Gravity.CENTER
        tv.highlightColor = ResourceUtils.getColor(android.R.color.transparent)
        tv.setTextColor(ResourceUtils.getColor(R.color.hui_neutral3))
        val builder =
            ModalDialog.ModalDialogBuilder(this)
                .setTitle(ResourceUtils.getString(R.string.isecurephone_auth_service_agreement_privacy_policy_name))
                .setContentView(tv)
                .setButtonText(
                    ResourceUtils.getString(R.string.isecurephone_auth_disagree_button),
                    ResourceUtils.getString(R.string.isecurephone_auth_agree_continue_button)
                )
        val modalDialog = builder.build()
        // Caps the dialog's own contentTextView at five lines with a trailing ellipsis.
        modalDialog.contentTextView.maxLines = 5
        modalDialog.contentTextView.ellipsize = TextUtils.TruncateAt.END
        modalDialog.show()
        // The first handler closes the dialog and exits the app. The second clears
        // show_private_dialog so the dialog does not appear on later launches, stores
        // allow_private as false, and resumes the flow at the permission check.
        modalDialog.setOnButtonClickListener(
            { modalDialog.dismiss(); AppUtils.exitApp() },
            {
                modalDialog.dismiss()
                SPStaticUtils.put("show_private_dialog", false)
                SPStaticUtils.put("allow_private", false)
                checkStoragePermission()
            }
        )
    }

    @PlatformInfo
    private fun goToMain() {
        // The global route listener is set on the root handler before the /main request starts.
        val routeHandler = HRouter.getRootHandler()
        routeHandler.setGlobalListener(GlobalRouteListener)
        val mainRequest = RouteRequest(this, "/main")
            .setCallback(object : RouteCallback {
                override fun onSuccess(result: RouteResult) {
                    // Routing to /main succeeded, so the splash is finished.
                    finish()
                }

                override fun onError(result: RouteResult, resultCode: Int) {
                    // If /main cannot be opened, H5 packages are unzipped instead. The outcome
                    // arrives through the unzipResult observer, which opens the web activity on
                    // success.
                    splashViewModel.unzipAllH5Pack()
                }
            })
        mainRequest.start()
    }
}
