/*
 * Lets the user change the login password in one of two modes chosen by the intent. With a modify
 * id, the screen shows its own title and confirm button; without one, it shows the title bar,
 * whose right action submits and whose left action closes the screen. An old password passed in
 * the intent hides the old-password field and is sent in place of typed input. changePassword
 * validates the input and hands old, new and id to the ViewModel, whose result drives the loading
 * dialog, success cleanup and error toasts.
 */
package hik.isee.auth.ui.password

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.Utils
import com.mellera.router.Router
import hik.isee.auth.AuthModelFactory
import hik.isee.auth.R
import hik.isee.auth.databinding.AuthActivityModifyPwdBinding
import hik.isee.auth.error.AuthErrorDescUtils
import hik.isee.basic.base.BaseActivity
import hik.isee.basic.base.BaseResult
import hik.isee.basic.widget.LoadingUtil

/**
 * 修改登录密码界面。
 * 当前密码可以通过跳转的 intent 传入，
 * 如果没有传入当前密码需要用户手动输入。
 */
class ModifyPasswordActivity : BaseActivity() {

    private lateinit var viewBinding: AuthActivityModifyPwdBinding

    /** ViewModel */
    private val viewModel: ModifyPwdViewModel by viewModels { AuthModelFactory() }
    /**
     * Empty when the intent carries no id; an empty id selects title-bar mode and makes the screen
     * write an operation log for each outcome.
     */
    private val modifyId : String by lazy {
        intent.getStringExtra("portal_pwd_modify_id") ?: ""
    }

    /**
     * Empty means the user must type the current password in the visible field.
     */
    private val oldPassword : String by lazy {
        intent.getStringExtra("portal_old_pwd") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = AuthActivityModifyPwdBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initViews()
        observeResult()
    }

    /** 修改密码 */
    private fun changePassword() {
        KeyboardUtils.hideSoftInput(this)
        // checkPasswords receives the intent's old password, which may be empty; when it fails,
        // nothing is sent to the ViewModel.
        if (!viewBinding.modifyPwdView.checkPasswords(oldPassword)) {
            return
        }
        // Example: opened with portal_old_pwd set, the intent value is sent and the hidden field
        // is ignored; without it, the typed value is used.
        val originPassword = if (oldPassword.isNotEmpty()) oldPassword else viewBinding.modifyPwdView.getOriginPassword()
        val newPassword = viewBinding.modifyPwdView.getNewPassword()
        viewModel.modifyPassword(originPassword, newPassword, modifyId)
    }

    private fun initViews() {
        if (oldPassword.isNotEmpty()) {
            viewBinding.modifyPwdView.hideOldPassword()
        }
        // The two branches show opposite sets of views, so exactly one submit control, either the
        // title bar or the confirm button, is visible.
        if (modifyId.isNotEmpty()) {
            viewBinding.titlebar.visibility = View.GONE
            viewBinding.divideLine.visibility = View.GONE
            viewBinding.changePwdTitle.visibility = View.VISIBLE
            viewBinding.confirmButton.visibility = View.VISIBLE
        } else {
            viewBinding.titlebar.visibility = View.VISIBLE
            viewBinding.divideLine.visibility = View.VISIBLE
            viewBinding.changePwdTitle.visibility = View.GONE
            viewBinding.confirmButton.visibility = View.GONE
        }
        viewBinding.titlebar.getLeftRegion().getLeftTextButton().setOnClickListener {
            finish()
        }
        viewBinding.titlebar.getRightRegion().getLeftTextButton().setOnClickListener {
            changePassword()
        }
        viewBinding.confirmButton.setOnClickListener {
            changePassword()
        }
    }

    private fun observeResult() {
        viewModel.result.observe(this) {
            when (it) {
                is BaseResult.Failure -> {
                    LoadingUtil.showWithMessage(this, R.string.isecurephone_auth_changing_password_msg)
                }
                is BaseResult.Success -> {
                    LoadingUtil.dismiss()
                    // Clears the stored auto-login ticket and success flag so login state saved
                    // under the old password is not left behind.
                    SPStaticUtils.put("auto_login_ticket", "")
                    SPStaticUtils.put("login_success", false)
                    // Only a change made without a modify id is logged, and this holds for both
                    // success and error.
                    if (modifyId.isEmpty()) {
                        viewModel.writeModifyLog(true)
                    }
                    ToastUtils.showShort(R.string.isecurephone_auth_change_password_success_msg)
                    Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE).let { manager ->(manager as NotificationManager).cancelAll() }
                    // Opens the login route, then finishes every activity and this one, so no
                    // earlier screen stays in the back stack.
                    Router.navigate(this, "/login")
                    com.blankj.utilcode.util.ActivityUtils.finishAllActivities()
                    finish()
                }
                is BaseResult.ErrorResult -> {
                    LoadingUtil.dismiss()
                    if (modifyId.isEmpty()) {
                        viewModel.writeModifyLog(false)
                    }
                    // The server error code is mapped to a readable description and shown in a
                    // long toast; the screen stays open for another attempt.
                    ToastUtils.showLong(AuthErrorDescUtils.getModifyPasswordDescWithErrorCode(it.code))
                }
                else -> {}
            }
        }
    }
}
