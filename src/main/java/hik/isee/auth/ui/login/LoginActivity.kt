/*
 * Runs a login screen that restores a saved user name and auto-login ticket, checks the
 * credentials and one or two server host/port lines, and then asks LoginViewModel to log in,
 * either with the password or with the ticket. Text watchers keep the view model's lineCandidates
 * and the sign-in button's enabled state in step with the fields. They also drop the ticket when
 * the user edits the masked password or changes the user name. LiveData observers turn view-model
 * results into loading dialogs, toasts, verify-code images, a first-login dialog, web pages, or a
 * route to "/main". The agreement and privacy links are clickable spans built on each start and
 * removed on destroy.
 */
package hik.isee.auth.ui.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.MetaDataUtils
import com.common.hatom.templete.StandardActivity
import com.mellera.router.HRouter
import com.mellera.router.core.RouteCallback
import com.mellera.router.core.RouteResult
import com.mellera.router.request.RouteRequest
import com.mellera.utils.ResourceUtils
import hik.common.hui.modal.ModalDialog
import hik.isee.auth.AuthModelFactory
import hik.isee.auth.R
import hik.isee.auth.app.ApplicationManager
import hik.isee.auth.databinding.AuthActivityLoginBinding
import hik.isee.auth.error.AuthErrorDesc
import hik.isee.basic.annotation.PlatformInfo
import hik.isee.basic.base.BaseActivity
import hik.isee.basic.base.BaseH5Activity
import hik.isee.basic.base.BaseResult
import hik.isee.basic.image.MelleraManager
import hik.isee.basic.widget.LoadingUtil
import hik.isee.upm.LineInfo
import hik.isee.upm.UpmErrorCode
import hik.isee.upm.bean.UpmVerifyCode
import java.net.URI

class LoginActivity : BaseActivity() {
    /**
     * Clickable span for the privacy-policy link. A click routes to "/portal/web" with
     * load_web_mode 1. If routing reports an error, the click falls back to unzipAllH5("privacy")
     * on the view model.
     */
    inner class PrivacySpan : ClickableSpan() {
        override fun onClick(widget: View) {
            val routeHandler = HRouter.getRootHandler()
            // The root handler is registered with the application context before each request
            // built here; goToMain and both spans repeat this pair of calls, while portalWebEntry
            // and showFirstLoginDialog navigate without it.
            routeHandler.register(ApplicationManager.context)
            val request = RouteRequest(widget.context, "/portal/web")
            request.putInt("load_web_mode", 1)
            request.withCallback(object : RouteCallback {
                override fun onError(result: RouteResult, errorCode: Int) {
                    getViewModel().unzipAllH5("privacy")
                }

                override fun onSuccess(result: RouteResult) {
                }
            }).navigate()
        }

        /**
         * Overrides ClickableSpan's default look without calling super, so the text uses only the
         * link colour and has no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ResourceUtils.getColor(R.color.hui_link)
            ds.isUnderlineText = false //设置是否线
        }
    }

    /**
     * Same flow as PrivacySpan, but with load_web_mode 0 and the "agreement" key for the fallback.
     * The h5UrlLiveData observer picks the page title by checking whether the URL contains
     * "agreement".
     */
    inner class AgreementSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            val routeHandler = HRouter.getRootHandler()
            routeHandler.register(ApplicationManager.context)
            val request = RouteRequest(widget.context, "/portal/web")
            request.putInt("load_web_mode", 0)
            request.withCallback(object : RouteCallback {
                override fun onError(result: RouteResult, errorCode: Int) {
                    getViewModel().unzipAllH5("agreement")
                }

                override fun onSuccess(result: RouteResult) {
                }
            }).navigate()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ResourceUtils.getColor(R.color.hui_link)
            ds.isUnderlineText = false//设置是否有下划线
        }
    }

    /**
     * Set in onCreate before any watcher or observer is attached; all of them read fields through
     * it, so none may be registered before inflation.
     */
    private lateinit var viewBinding: AuthActivityLoginBinding
    /**
     * Activity-scoped view model built by AuthModelFactory; the viewModels delegate keeps the same
     * instance across configuration changes, so ticket and line state survive rotation.
     */
    private val loginViewModel: LoginViewModel by viewModels { AuthModelFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = AuthActivityLoginBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Order matters: restoreSavedLogin must set needRelogin before setupViews reads it to
        // decide whether to show the password mask. observeViewModel then fills the server fields.
        restoreSavedLogin()
        setupViews()
        observeViewModel()
    }

    /**
     * The span classes are inner classes and so hold this activity. Detaching them from the cached
     * builders drops those references when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        licenseText.removeSpan(agreementSpan)
        privacyText.removeSpan(privacySpan)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start. Calling setSpan again with the same span object moves the existing
        // span instead of adding a second one.
        setupAgreementText()
    }

    /**
     * Routes to "/main". On success the login screen is finished, so Back does not return to it.
     * On a routing error, control passes to the view model's unzipAllH5Pack instead.
     */
    @PlatformInfo
    private fun goToMain() {
        val routeHandler = HRouter.getRootHandler()
        routeHandler.register(ApplicationManager.context)
        val request = RouteRequest(this, "/main")
        request.withCallback(object : RouteCallback {
            override fun onSuccess(result: RouteResult) {
                this@LoginActivity.finish()
            }

            override fun onError(result: RouteResult, errorCode: Int) {
                getViewModel().unzipAllH5Pack()
            }
        }).navigate()
    }

    /**
     * Cached so that the same builder carries agreementSpan across repeated onStart calls and can
     * have it removed in onDestroy.
     */
    private val licenseText: SpannableStringBuilder by lazy {
        SpannableStringBuilder(this.getString(R.string.isecurephone_auth_software_license_agreement_name))
    }

    private val agreementSpan: AgreementSpan by lazy { AgreementSpan() }
    private val privacySpan: PrivacySpan by lazy { PrivacySpan() }

    private val privacyText: SpannableStringBuilder by lazy {
        SpannableStringBuilder(this.getString(R.string.isecurephone_auth_privacy_policy_name))
    }

    /**
     * Accessor used by the inner span and watcher classes to reach loginViewModel.
     */
    private fun getViewModel(): LoginViewModel {
        return loginViewModel
    }

    /**
     * Validates in a fixed order and stops at the first failure, marking and focusing the
     * offending field. The order is password, verify code (only when shown), main port, optional
     * sub port, line list, main host, optional sub host. Only when every check passes does it
     * either use the auto-login ticket or log in with the password.
     */
    private fun attemptLogin() {
        val userName = viewBinding.userNameEdit.text.toString().trim()
        val password = viewBinding.passwordEdit.text.toString()
        var verifyCode = ""
        var mainPort = viewBinding.mainServerPortEdit.text.toString().trim()
        // The password is not trimmed. Length 4 or less is rejected: "abcd" fails and "abcde"
        // passes. The eight-character mask shown for auto-login also passes this check.
        if (password.length <= 4) {
            ToastUtils.showLong(R.string.isecurephone_auth_login_error_invalid_password_msg)
            viewBinding.passwordEdit.requestFocus()
            return
        }
        if (viewBinding.verifyCodeLayout.visibility == View.VISIBLE) {
            verifyCode = viewBinding.verifyCodeEdit.text.toString().trim()
            // The code must be exactly 4 characters, so "123" and "12345" are both rejected; this
            // runs only while the verify-code row is visible.
            if (verifyCode.isEmpty() || verifyCode.length != 4) {
                viewBinding.verifyCodeEdit.error = ResourceUtils.getString(R.string.isecurephone_auth_login_error_invalid_verify_code_msg)
                viewBinding.verifyCodeEdit.requestFocus()
                return
            }
        }
        // Non-numeric or empty text becomes 0 through the fallback, so "", "abc", "0" and "70000"
        // all fail, while "443" passes.
        if ((mainPort.toIntOrNull() ?: 0) !in 1..65535) {
            viewBinding.mainServerPortEdit.error = ResourceUtils.getString(R.string.isecurephone_auth_server_port_format_error_msg)
            viewBinding.mainServerPortEdit.requestFocus()
            return
        }
        val subPort = viewBinding.subServerPortEdit.text.toString().trim()
        // The sub port is optional. Empty text skips the check; any other text must parse into
        // 1..65535.
        if (subPort.isNotEmpty() && (subPort.toIntOrNull() ?: 0) !in 1..65535) {
            viewBinding.subServerPortEdit.error = ResourceUtils.getString(R.string.isecurephone_auth_server_port_format_error_msg)
            viewBinding.subServerPortEdit.requestFocus()
            return
        }
        // Returns silently, with no message, when the watchers have not produced any candidate
        // line.
        if (getViewModel().lineCandidates.isNullOrEmpty()) {
            return
        }
        val mainIp = viewBinding.mainServerHostEdit.text.toString().trim()
        val isMainIpValid = isValidHost(mainIp)
        if (!isMainIpValid) {
            viewBinding.mainServerHostEdit.error = ResourceUtils.getString(R.string.isecurephone_auth_login_error_invalid_address_msg)
            viewBinding.mainServerHostEdit.requestFocus()
            return
        }
        val subIp = viewBinding.subServerHostEdit.text.toString().trim()
        if (subIp.isNotEmpty()) {
            val isSubIpValid = isValidHost(subIp)
            if (!isSubIpValid) {
                viewBinding.subServerHostEdit.error = ResourceUtils.getString(R.string.isecurephone_auth_login_error_invalid_address_msg)
                viewBinding.subServerHostEdit.requestFocus()
                return
            }
        }
        // The validated candidates become the lines used for the login call made just below.
        getViewModel().lineInfos = getViewModel().lineCandidates

        // In relogin mode the typed password and verify code are ignored. The saved ticket is sent
        // instead, together with the user name.
        if (getViewModel().needRelogin) {
            getViewModel().autoLogin(userName, getViewModel().autoLoginTicket!!)
            return
        }
        getViewModel().login(userName, password, verifyCode)
    }

    private fun isValidHost(host: String): Boolean {
        if (host.isEmpty()) {
            return false
        }
        return try {
            val uri = URI.create("https://$host:443")
            !(uri.host.isNullOrEmpty() || uri.port <= 0 || uri.port > 65535)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Attached to the two sub-server fields. It rebuilds lineCandidates but does not touch the
     * sign-in button, because updateSignInButton looks only at the main server fields.
     */
    private inner class ServerListWatcher : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            val list = ArrayList<LineInfo>()
            var mainIp = viewBinding.mainServerHostEdit.text.toString().trim()
            var mainPort = viewBinding.mainServerPortEdit.text.toString().trim()
            list.add(LineInfo(mainIp, mainPort))
            var subIp = viewBinding.subServerHostEdit.text.toString().trim()
            var subPort = viewBinding.subServerPortEdit.text.toString().trim()
            if (subIp.isNotEmpty() && subPort.isNotEmpty()) {
                list.add(LineInfo(subIp, subPort))
            }
            getViewModel().lineCandidates = list
        }
    }

    /**
     * Attached to the two main-server fields. It builds the same list as ServerListWatcher, then
     * re-evaluates the sign-in button, since the main host and port gate it.
     */
    private inner class ServerFieldWatcher : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            val list = ArrayList<LineInfo>()
            var mainIp = viewBinding.mainServerHostEdit.text.toString().trim()
            var mainPort = viewBinding.mainServerPortEdit.text.toString().trim()
            list.add(LineInfo(mainIp, mainPort))
            var subIp = viewBinding.subServerHostEdit.text.toString().trim()
            var subPort = viewBinding.subServerPortEdit.text.toString().trim()
            if (subIp.isNotEmpty() && subPort.isNotEmpty()) {
                list.add(LineInfo(subIp, subPort))
            }
            getViewModel().lineCandidates = list
            updateSignInButton()
        }
    }

    /**
     * Only re-evaluates the sign-in button, because an empty verify code disables it while the row
     * is visible.
     */
    private inner class VerifyCodeWatcher : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            updateSignInButton()
        }
    }

    /**
     * Manages the "********" mask shown when a saved ticket exists. Any edit to the mask ends
     * relogin mode. Only the view model's ticket is cleared here; the stored "auto_login_ticket"
     * preference keeps its value.
     */
    private inner class PasswordWatcher : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            if (text == null) return
            // Acts only while a ticket is held, which is while the mask is shown. Clearing the
            // ticket before calling setText matters: setText re-enters this watcher, and the empty
            // ticket makes that nested call return here.
            if (getViewModel().autoLoginTicket.isNullOrEmpty()) return
            // 删除字符时放弃自动登录
            if (before > count) {
                getViewModel().autoLoginTicket = ""
                getViewModel().needRelogin = false
                viewBinding.passwordEdit.setText("")
                return
            }
            // Typing one character after the mask gives "********a", length 9. Removing the mask
            // leaves "a", and the cursor is moved to its end.
            if (text.length > 8) {
                getViewModel().autoLoginTicket = ""
                getViewModel().needRelogin = false
                val typedText = text.toString().replace("********", "")
                viewBinding.passwordEdit.setText(typedText)
                viewBinding.passwordEdit.setSelection(typedText.length)
            }
        }

        override fun afterTextChanged(editable: Editable?) {
            updateSignInButton()
        }

    }

    /**
     * While a ticket is held, any user name that differs from the stored one clears the ticket in
     * memory and in preferences, and also empties the masked password. Typing the original name
     * back afterwards does not restore the ticket.
     */
    private inner class UserNameWatcher : TextWatcher {
        /**
         * Read once, when the watcher is created in setupViews, which happens before the stored
         * name is written into the field.
         */
        private val savedUserName = SPStaticUtils.getString("user_name", "")

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            if (getViewModel().autoLoginTicket.isNullOrEmpty()) return
            if (text.toString() != savedUserName) {
                getViewModel().autoLoginTicket = ""
                SPStaticUtils.put("auto_login_ticket", "")
                getViewModel().needRelogin = false
                viewBinding.passwordEdit.setText("")
            }
        }

        override fun afterTextChanged(editable: Editable?) {
            updateSignInButton()
        }
    }

    /**
     * Opens the web URL in StandardActivity with loading and back disabled through extras. It then
     * finishes the login screen, so it leaves the back stack.
     */
    private fun openWebPage(webUrl: String) {
        val intent = Intent(this, StandardActivity::class.java)
        intent.putExtra("URL", webUrl)
        intent.putExtra("needLoading", false)
        intent.putExtra("allowBack", false)
        startActivity(intent)
        finish()
    }

    /**
     * needRelogin becomes true exactly when a non-empty ticket is stored.
     */
    private fun restoreSavedLogin() {
        getViewModel().getLocalUserAccount()
        getViewModel().autoLoginTicket = SPStaticUtils.getString("auto_login_ticket", "")
        getViewModel().needRelogin = getViewModel().autoLoginTicket.isNullOrEmpty().not()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        // The add-sub-server button is hidden only when this manifest meta-data equals "true"; any
        // other value leaves it visible.
        val subHide = MetaDataUtils.getMetaDataInApp("SUB_SERVER_HIDE")
        if (subHide.isNotEmpty() && subHide == "true") {
            viewBinding.addServerInfo.visibility = View.GONE
        }

        viewBinding.userNameEdit.addTextChangedListener(UserNameWatcher())
        // The watcher is attached before setText, so this initial fill passes through it. The text
        // equals savedUserName, so the ticket survives.
        viewBinding.userNameEdit.setText(SPStaticUtils.getString("user_name", ""))
        viewBinding.passwordEdit.addTextChangedListener(PasswordWatcher())
        // Writing the mask reaches PasswordWatcher with before 0 and count 8 at length 8. That is
        // neither a deletion nor longer than 8, so the ticket is kept.
        viewBinding.passwordEdit.setText(if (getViewModel().needRelogin) "********" else "")
        viewBinding.verifyCodeEdit.addTextChangedListener(VerifyCodeWatcher())
        viewBinding.verifyCodeImage.setOnClickListener {
            getViewModel().getVerifyCode(viewBinding.userNameEdit.text.toString().trim())
        }
        // Each field gets its own watcher instance. The main fields also refresh the button; the
        // sub fields only rebuild the line list.
        viewBinding.mainServerHostEdit.addTextChangedListener(ServerFieldWatcher())
        viewBinding.subServerHostEdit.addTextChangedListener(ServerListWatcher())
        viewBinding.mainServerPortEdit.addTextChangedListener(ServerFieldWatcher())
        viewBinding.subServerPortEdit.addTextChangedListener(ServerListWatcher())
        // Toggles the server settings panel and flips the arrow icon to match its state.
        viewBinding.serverInfoSetToggle.setOnClickListener {
            if (viewBinding.serverInfoSetLayout.visibility == View.VISIBLE) {
                viewBinding.serverInfoSetLayout.visibility = View.GONE
                viewBinding.serverInfoSetArrow.setImageResource(R.drawable.auth_ic_common_arrow_sm_down_black_24)
            } else {
                viewBinding.serverInfoSetLayout.visibility = View.VISIBLE
                viewBinding.serverInfoSetArrow.setImageResource(R.drawable.auth_ic_common_arrow_sm_up_black_24)
            }
        }
        // Clearing the sub fields runs ServerListWatcher, which already rebuilds lineCandidates
        // with only the main line. The removals below then drop a leftover second line from either
        // list when exactly two are present.
        viewBinding.deleteSubServer.setOnClickListener {
            viewBinding.subServerLayout.visibility = View.GONE
            viewBinding.subServerHostEdit.setText("")
            viewBinding.subServerPortEdit.setText("")
            viewBinding.addServerInfo.visibility = View.VISIBLE
            val lists = getViewModel().lineInfos
            if (!lists.isNullOrEmpty() && lists.size == 2) {
                lists.removeAt(1)
            }
            val lineLists = getViewModel().lineCandidates
            if (!lineLists.isNullOrEmpty() && lineLists.size == 2) {
                lineLists.removeAt(1)
            }
        }
        viewBinding.addServerInfo.setOnClickListener {
            viewBinding.subServerLayout.visibility = View.VISIBLE
            viewBinding.addServerInfo.visibility = View.GONE
        }
        // Opens the portal web route with load_web_mode 9, with no callback and without
        // registering the root handler first.
        viewBinding.portalWebEntry.setOnClickListener {
            val request = RouteRequest(this, "/portal/web")
            request.putInt("load_web_mode", 9)
            request.navigate()
        }
        // The setText calls above have already run updateSignInButton. This line forces the button
        // off until a later field change, such as the server fields filled by the
        // localLineLiveData observer, or a checkbox change re-evaluates it.
        viewBinding.signInButton.isEnabled = false
        viewBinding.signInButton.setOnClickListener {
            attemptLogin()
        }
        // agreementAccepted mirrors the persisted "allow_private" checkbox. While it is false,
        // sign-in stays disabled.
        getViewModel().agreementAccepted = SPStaticUtils.getBoolean("allow_private", false)
        // The checkbox is set before its listener is attached, so restoring the saved state does
        // not write the preference back or trigger a re-evaluation.
        viewBinding.agreeCheckBox.isChecked = getViewModel().agreementAccepted
        viewBinding.agreeCheckBox.setOnCheckedChangeListener { _, isChecked ->
            SPStaticUtils.put("allow_private", isChecked)
            getViewModel().agreementAccepted = isChecked
            updateSignInButton()
        }

        // A touch on the root view hides the keyboard. Returning false leaves the touch
        // unconsumed.
        viewBinding.root.setOnTouchListener { _, _ ->
            KeyboardUtils.hideSoftInput(this)
            false
        }
    }

    /**
     * Each observer is tied to this activity's lifecycle, so results arrive only while it is at
     * least started.
     */
    private fun observeViewModel() {
        getViewModel().localLineLiveData.observe(this@LoginActivity) { loginResult ->
            if (loginResult is BaseResult.ErrorResult) {
                loadDefaultLineInfo()
            } else if (loginResult is BaseResult.Success) {
                val lineInfo = loginResult.data ?: run {
                    loadDefaultLineInfo()
                    return@observe
                }
                val mainAddress = lineInfo.mainAddress
                if (mainAddress.isNullOrEmpty()) {
                    loadDefaultLineInfo()
                    return@observe
                } else {
                    val uri = URI.create(mainAddress)
                    viewBinding.mainServerHostEdit.setText(uri.host)
                    viewBinding.mainServerPortEdit.setText(uri.port.toString())
                }
                val subAddress = lineInfo.subAddress
                // A saved sub address reveals the sub-server row, hides the add button, and fills
                // the sub fields.
                if (!subAddress.isNullOrEmpty()) {
                    val uri = URI.create(subAddress)
                    viewBinding.subServerLayout.visibility = View.VISIBLE
                    viewBinding.addServerInfo.visibility = View.GONE
                    viewBinding.subServerHostEdit.setText(uri.host)
                    viewBinding.subServerPortEdit.setText(uri.port.toString())
                }
            }
        }
        // Loading shows a dialog. Success stores login_success, sends the local login broadcast,
        // and routes to main. An error stores login_success as false, builds a message from the
        // code, the remaining tries before lock and the unlock time (each defaulting to 0), and
        // reacts to the specific response code.
        getViewModel().loginResultLiveData.observe(this@LoginActivity) { loginResult ->
            if (loginResult is BaseResult.Loading) {
                LoadingUtil.showWithMessage(this@LoginActivity, R.string.isecurephone_auth_is_login_msg)
            } else if (loginResult is BaseResult.Success) {
                LoadingUtil.dismiss()
                SPStaticUtils.put("login_success", true)
                // 发送登录成功广播
                val intent = Intent("com.isee.action.LOGIN_ACTION")
                LocalBroadcastManager.getInstance(this@LoginActivity).sendBroadcast(intent)
                goToMain()
            } else if (loginResult is BaseResult.ErrorResult) {
                LoadingUtil.dismiss()
                SPStaticUtils.put("login_success", false)

                val loginResponse = loginResult.data
                val errorCode = loginResult.code
                val message = loginResult.message
                val numberToLock = loginResponse?.numToLock ?: 0
                val timeToUnlock = loginResponse?.timeToUnlock ?: 0L
                val desc = AuthErrorDesc.getDesc(errorCode, message, numberToLock, timeToUnlock)
                // The toast is skipped only for the first-login code, because that message becomes
                // the dialog title instead.
                if (loginResponse?.code != UpmErrorCode.firstLogin) {
                    // 登录出现错误，吐司提示
                    ToastUtils.showLong(desc)
                }

                // Any response carrying a verify-code image reveals the code row, which clears the
                // code and disables sign-in, and shows the decoded image.
                val verifyBitmap = loginResponse?.verifyCode
                verifyBitmap?.run {
                    setVerifyCodeVisible(true)
                    viewBinding.verifyCodeImage.setImageBitmap(UpmVerifyCode.getBitmap(this))
                }
                // Clearing a masked password also runs PasswordWatcher as a deletion. For example,
                // "********" becoming "" clears the ticket and needRelogin, so the next sign-in
                // uses the typed password.
                when (loginResponse?.code) {
                    // 清空密码
                    "0x06b00003", UpmErrorCode.autoLoginTokenInvalid -> {
                        viewBinding.passwordEdit.setText("")
                    }
                    // 首次登录，密码需修改
                    UpmErrorCode.firstLogin -> {
                        setVerifyCodeVisible(false)
                        showFirstLoginDialog(desc, loginResponse?.modifyId)
                    }
                }
            }
        }

        // Fed by taps on the verify-code image. A successful result with null data only dismisses
        // the loading dialog.
        getViewModel().verifyCodeLiveData.observe(this@LoginActivity) { loginResult ->
            if (loginResult is BaseResult.Loading) {
                LoadingUtil.showWithMessage(this@LoginActivity, R.string.isecurephone_auth_loading_msg)
            } else if (loginResult is BaseResult.Success) {
                LoadingUtil.dismiss()
                val verifyCode = loginResult.data ?: return@observe
                setVerifyCodeVisible(true)
                viewBinding.verifyCodeImage.setImageBitmap(UpmVerifyCode.getBitmap(verifyCode.base64Image))
            } else if (loginResult is BaseResult.ErrorResult) {
                LoadingUtil.dismiss()
                val desc = AuthErrorDesc.getDesc(loginResult.code, loginResult.message, 0, 0L)
                ToastUtils.showLong(desc)
            }
        }
        // Handles results from the view model's H5 pack flow. Success opens the page and finishes
        // this screen. Null or empty URLs, and errors without a message, fall back to the generic
        // unknown-error toast.
        getViewModel().h5PackUrlLiveData.observe(this@LoginActivity) { loginResult ->
            if (loginResult is BaseResult.Loading) {
                LoadingUtil.show(this@LoginActivity)
            } else if (loginResult is BaseResult.Success) {
                // Mellera is initialised once, before the web page opens.
                if (!MelleraManager.isInitialized()) {
                    MelleraManager.init()
                }
                LoadingUtil.dismiss()
                val webUrl = loginResult.data ?: ""
                if (webUrl.isEmpty()) {
                    ToastUtils.showShort(R.string.isecurephone_auth_unknown_error_msg)
                    return@observe
                }
                openWebPage(webUrl)
            } else if (loginResult is BaseResult.ErrorResult) {
                LoadingUtil.dismiss()
                val errorMsg = loginResult.message
                if (errorMsg.isNotEmpty()) {
                    ToastUtils.showShort(errorMsg)
                } else {
                    ToastUtils.showShort(R.string.isecurephone_auth_unknown_error_msg)
                }
            }
        }
        // Opens BaseH5Activity without finishing this screen, so Back returns to login. A URL
        // containing "agreement" gets the licence title; every other URL gets the privacy-policy
        // title.
        getViewModel().h5UrlLiveData.observe(this@LoginActivity) { loginResult ->
            if (loginResult is BaseResult.Loading) {
                LoadingUtil.show(this@LoginActivity)
            } else if (loginResult is BaseResult.Success) {
                if (!MelleraManager.isInitialized()) {
                    MelleraManager.init()
                }
                LoadingUtil.dismiss()
                val intent = Intent(this@LoginActivity, BaseH5Activity::class.java)
                val webUrl = loginResult.data ?: ""
                if (webUrl.contains("agreement")) {
                    intent.putExtra("web_url", webUrl)
                    intent.putExtra("title_name", this@LoginActivity.getString(R.string.isecurephone_auth_software_license_agreement))
                } else {
                    intent.putExtra("web_url", webUrl)
                    intent.putExtra("title_name", this@LoginActivity.getString(R.string.isecurephone_auth_privacy_policy))
                }
                startActivity(intent)
            } else if (loginResult is BaseResult.ErrorResult) {
                LoadingUtil.dismiss()
                val errorMsg = loginResult.message
                if (errorMsg.isNotEmpty()) {
                    ToastUtils.showShort(errorMsg)
                } else {
                    ToastUtils.showShort(R.string.isecurephone_auth_unknown_error_msg)
                }
            }
        }
    }

    /**
     * Builds the hint text, the licence link, the "and" text and the privacy link into one string.
     * Each span covers its whole cached builder, and appending a Spanned copies its spans into the
     * builder. LinkMovementMethod is what lets the ClickableSpans receive taps, and the
     * transparent highlight hides the tap colour.
     */
    private fun setupAgreementText() {
        val builder =
            SpannableStringBuilder(this.getString(R.string.isecurephone_auth_login_agreement_hint_name))
        licenseText.setSpan(agreementSpan, 0, licenseText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(licenseText)
        builder.append(this.getString(R.string.isecurephone_auth_and_name))
        privacyText.setSpan(privacySpan, 0, privacyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(privacyText)

        viewBinding.loginAgreementText.text = builder
        viewBinding.loginAgreementText.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.loginAgreementText.highlightColor = ResourceUtils.getColor(android.R.color.transparent)
    }

    /**
     * Only checks that fields are present: agreement accepted, and user name, password, main host
     * and main port non-empty, plus a verify code while its row is visible. Formats and lengths
     * are checked later by attemptLogin. The eight-character mask counts as a non-empty password.
     */
    private fun updateSignInButton() {
        if (!getViewModel().agreementAccepted) {
            viewBinding.signInButton.isEnabled = false
            return
        }
        val userName = viewBinding.userNameEdit.text.toString().trim()
        val password = viewBinding.passwordEdit.text.toString()
        val mainIp = viewBinding.mainServerHostEdit.text.toString().trim()
        val mainPort = viewBinding.mainServerPortEdit.text.toString().trim()
        if (userName.isEmpty() || password.isEmpty()
            || mainIp.isEmpty() || mainPort.isEmpty()) {
            viewBinding.signInButton.isEnabled = false
        } else {
            if (viewBinding.verifyCodeLayout.visibility == View.VISIBLE) {
                val verifyCode = viewBinding.verifyCodeEdit.text.toString().trim()
                if (verifyCode.isEmpty()) {
                    viewBinding.signInButton.isEnabled = false
                    return
                }
            }
            viewBinding.signInButton.isEnabled = true
        }
    }

    private fun loadDefaultLineInfo() {
        var defaultLineInfo = MetaDataUtils.getMetaDataInApp("ISEE_DEFAULT_LINE_INFO")
        if (defaultLineInfo.isNullOrEmpty().not()) {
            val uri = URI.create(defaultLineInfo)
            viewBinding.mainServerHostEdit.setText(uri.host)
            viewBinding.mainServerPortEdit.setText(uri.port.toString())
            viewBinding.serverInfoSetLayout.visibility = View.GONE
            viewBinding.serverInfoSetArrow.setImageResource(R.drawable.auth_ic_common_arrow_sm_down_black_24)
        } else {
            viewBinding.serverInfoSetLayout.visibility = View.VISIBLE
            viewBinding.serverInfoSetArrow.setImageResource(R.drawable.auth_ic_common_arrow_sm_up_black_24)
        }
    }

    /**
     * Shown for the first-login code. Cancel re-evaluates the button and closes the dialog.
     * Confirm routes to "/modifyPassword" with request code 2, passing modifyId and the current
     * password text as the old password.
     */
    private fun showFirstLoginDialog(errorDesc: String, modifyId: String?) {
        val dialogBuilder = ModalDialog.ModalDialogBuilder(this)
        dialogBuilder.setTitle(errorDesc)
        dialogBuilder.setContent(ResourceUtils.getString(R.string.isecurephone_auth_error_first_login_content_msg))
        dialogBuilder.setButtonTexts(ResourceUtils.getString(R.string.isecurephone_auth_cancel_button), ResourceUtils.getString(R.string.isecurephone_auth_confirm_button))
        val dialog = dialogBuilder.build()
        dialog.show()
        dialog.setButtonListeners(View.OnClickListener {
            updateSignInButton()
            dialog.dismiss()
        }, View.OnClickListener {
            dialog.dismiss()
            val password = viewBinding.passwordEdit.text.toString()
            val request = RouteRequest(this@LoginActivity, "/modifyPassword")
            request.setRequestCode(2)
            request.putString("portal_pwd_modify_id", modifyId)
            request.putString("portal_old_pwd", password)
            request.navigate()
        })
    }

    /**
     * Showing the row clears any old code and disables sign-in, since an empty code must be filled
     * first. Hiding it clears the code before the row goes away.
     */
    private fun setVerifyCodeVisible(visible: Boolean) {
        if (visible) {
            viewBinding.verifyCodeLayout.visibility = View.VISIBLE
            viewBinding.verifyCodeEdit.setText("")
            viewBinding.signInButton.isEnabled = false
        } else {
            viewBinding.verifyCodeEdit.setText("")
            viewBinding.verifyCodeLayout.visibility = View.GONE
        }
    }
}
