/*
 * Shows the signed-in account name and the stored main and sub server addresses reduced to
 * host:port, and offers a password change and a logout. Logout is confirmed in a dialog. If push
 * receiving is available and the network is up, the push channel is closed first and
 * messagePushClose triggers viewModel.logout(); otherwise viewModel.logout() runs at once. The
 * view model's logoutState then drives the screen: Failure shows the loading indicator, and
 * Success or ErrorResult run logout(), which finishes every activity and routes to /login.
 */
package hik.isee.auth.ui.account

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ActivityUtils
import com.mellera.router.Router
import com.mellera.utils.ResourceUtils
import hik.common.hi.core.function.msg.business.HiMessagePushManager
import hik.common.hi.core.function.msg.callback.OnHiMessagePushManagerCallback
import hik.common.hi.core.function.msg.entity.HiPushType
import hik.common.hui.modal.ModalDialog
import hik.isee.auth.AuthModelFactory
import hik.isee.auth.R
import hik.isee.auth.databinding.AuthActivityAuthSecureBinding
import hik.isee.basic.base.BaseActivity
import hik.isee.basic.base.BaseResult
import hik.isee.basic.widget.LoadingUtil
import hik.isee.core.ext.ServiceAccountHelper
import java.net.URI

class AccountSecureActivity : BaseActivity() {

    private lateinit var viewBinding: AuthActivityAuthSecureBinding
    /**
     * Created on first access through AuthModelFactory and scoped to this activity.
     */
    private val viewModel: AccountSecureViewModel by viewModels { AuthModelFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = AuthActivityAuthSecureBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        val navBar = viewBinding.titlebar
        val leftRegion = navBar.leftRegion
        leftRegion.leftView.setOnClickListener {
            finish()
        }
        val accountName = ServiceAccountHelper.getAccountName()
        viewBinding.accountText.text = accountName
        // Both addresses come from preferences with an empty default, and an empty main address
        // shows as blank text.
        val mainAddress = SPStaticUtils.getString("main_address", "")
        val subAddress = SPStaticUtils.getString("sub_address", "");
        viewBinding.mainAddressText.text = formatAddress(mainAddress)
        // The sub row is hidden when no sub address is stored, but its text is still set.
        viewBinding.subAddressText.visibility = if (subAddress.isNotEmpty()) View.VISIBLE else View.GONE
        // A stored URI with host h and port 8443 shows as "h:8443" followed by the sub address
        // label.
        viewBinding.subAddressText.text = "${formatAddress(subAddress)}${ResourceUtils.getString(R.string.isecurephone_auth_sub_address_name)}"
        val isAd = SPStaticUtils.getBoolean("user_type_ad", false)
        // The password change entry is hidden when the user_type_ad preference is true.
        viewBinding.modifySetting.visibility = if (isAd) View.GONE else View.VISIBLE
        viewBinding.modifySetting.setOnClickListener {
            Router.navigate(this, "/modifyPassword")
        }
        viewBinding.logoutButton.setOnClickListener {
            showLogoutDialog()
        }
        // Both Success and ErrorResult lead to the local logout, so a server-side error still
        // signs the user out; any other result is ignored.
        viewModel.logoutState.observe(this) {
            if (it is BaseResult.Failure) {
                LoadingUtil.show(this)
            } else if (it is BaseResult.Success || it is BaseResult.ErrorResult) {
                logout()
            }
        }
    }

    /**
     * Keeps the loading indicator from staying up once the screen is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        if (LoadingUtil.isShowing()) {
            LoadingUtil.dismiss()
        }
    }

    private fun logout() {
        // Removes the push callback registered in showLogoutDialog before the app moves to the
        // login screen.
        HiMessagePushManager.getInstance().setHiMessagePushManagerCallback(null)
        LoadingUtil.dismiss()
        ActivityUtils.finishAllActivities()
        // The back_login flag is stored before navigating to /login.
        SPStaticUtils.put("back_login", true)
        Router.navigate(this, "/login")
        finish()
    }

    private fun formatAddress(loginAddress: String): String {
        if (loginAddress.isEmpty()) {
            return ""
        }
        // URI.create throws on malformed input; with no explicit port getPort() is -1, giving
        // "host:-1", and with no host the text starts with "null".
        val uri = URI.create(loginAddress)
        return "${uri.host}:${uri.port}"
    }

    /**
     * 显示退出登录弹框
     */
    @SuppressLint("MissingPermission")
    private fun showLogoutDialog() {
        val builder = ModalDialog.ModalDialogBuilder(this)
            .setContent(getString(R.string.isecurephone_auth_logout_tip_msg))
            .setTitle("")
            .setButtonText(
                getString(R.string.isecurephone_auth_cancel_button),
                getString(R.string.isecurephone_auth_confirm_button))
            .setButtonTextColor(
                ContextCompat.getColor(this, R.color.hui_neutral2),
                ContextCompat.getColor(this, R.color.hui_brand))
        val dialog = builder.build()
        dialog.show()
        // The first lambda handles the left (cancel) button; the second handles confirm.
        dialog.setOnClickListeners({ //left
            dialog.dismiss()
        }, {

            dialog.dismiss()
            val instance = HiMessagePushManager.getInstance()
            // Without push receiving or a network connection, logout does not wait for the push
            // channel to close.
            if (!instance.isReceivedAvaliable() || !NetworkUtils.isConnected()) {//消息推送不可用
                viewModel.logout()
            } else {
                // The callback is registered before close() so that messagePushClose can start the
                // logout; messagePushOpen only logs.
                HiMessagePushManager.getInstance().setHiMessagePushManagerCallback(object :
                    OnHiMessagePushManagerCallback {
                    override fun messagePushOpen(type: HiPushType?) {
                        Log.e("Account",  "messagePushOpen()")
                    }

                    override fun messagePushClose() {
                        Log.e("Account", "messagePushClose()")
                        viewModel.logout()
                    }
                })
                // The loading indicator stays up while waiting for the push close; logout() or
                // onStop dismisses it.
                LoadingUtil.show(this@AccountSecureActivity)
                HiMessagePushManager.getInstance().close()
            }

        })
    }
}
