/*
 * Implements a password-change form with masked old, new and confirm fields, a live strength meter
 * for the new password, and on-demand validation. Each new-password edit is checked for
 * unsupported characters, then passed to refreshLevel, which turns PasswordLevelUtil's score into
 * a meter level through mapToLevel and a label colour through setLevelNameColor. Calling
 * hideOldPassword switches the form to a mode without the old field, where checkPasswords compares
 * against a password the caller supplies. Callers should call checkPasswords first and read
 * getNewPassword and getOriginPassword only after it returns true.
 */
package hik.isee.auth.ui.password

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import hik.isee.auth.R
import hik.isee.auth.databinding.AuthLayoutModifyPasswordViewBinding
import hik.isee.auth.widget.PasswordLevelView
import hik.isee.auth.widget.PasswordLevelView.PasswordLevel
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.upm.util.PasswordLevelUtil

class ModifyPasswordView : ConstraintLayout {
    /**
     * Set by initViews, which every constructor calls, so the binding exists before any other
     * member can run.
     */
    private lateinit var viewBinding: AuthLayoutModifyPasswordViewBinding

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    // Levels computed by PasswordLevelUtil: 0 dangerous, 1 low, 2 mid, 3 high
    private fun mapToLevel(level: Int): PasswordLevel = when (level) {
            0 -> PasswordLevel.DANGEROUS
            1 -> PasswordLevel.LOW
            2 -> PasswordLevel.MID
            3 -> PasswordLevel.HIGH
            else -> PasswordLevel.LOW
        }

    private fun initViews() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.hui_white))
        // Passing this as the parent attaches the inflated layout directly to this
        // ConstraintLayout.
        viewBinding =
            AuthLayoutModifyPasswordViewBinding.inflate(LayoutInflater.from(context), this)
        viewBinding.newPwdEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val newPwd = s.toString()
                // Illegal input skips scoring and forces the meter to DANGEROUS. It also keeps
                // focus on this field.
                if (PasswordLevelUtil.isIllegal(newPwd)) {
                    ToastUtils.showLong(R.string.isecurephone_auth_pwd_contain_unsupported_char_msg)
                    viewBinding.newPwdEdit.requestFocus()
                    viewBinding.pwdLevelView.setLevel(PasswordLevel.DANGEROUS)
                } else {
                    viewBinding.newPwdEdit.error = null
                    // Clearing the field resets both the meter and the label, so no stale level
                    // remains.
                    if (newPwd.isEmpty()) {
                        viewBinding.pwdLevelView.setLevel(null)
                        viewBinding.pwdLevelName.text = ""
                    } else {
                        // If getAccountName returns null, refreshLevel returns early and the
                        // previous meter state stays.
                        refreshLevel(ServiceAccountHelper.getAccountName(), newPwd)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        viewBinding.confirmPwdEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val confirmPwd = s.toString()
                if (PasswordLevelUtil.isIllegal(confirmPwd)) {
                    ToastUtils.showLong(R.string.isecurephone_auth_pwd_contain_unsupported_char_msg)
                    viewBinding.confirmPwdEdit.requestFocus()
                } else {
                    viewBinding.confirmPwdEdit.error = null
                }
                // Focus returns to the confirm field whether or not its text was accepted.
                viewBinding.confirmPwdEdit.requestFocus()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // All three fields mask their input, whatever the layout sets.
        viewBinding.oldPwdEdit.transformationMethod = PasswordTransformationMethod.getInstance()
        viewBinding.newPwdEdit.transformationMethod = PasswordTransformationMethod.getInstance()
        viewBinding.confirmPwdEdit.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    private fun refreshLevel(userName: String?, newPwd: String?) {
        if (userName == null || newPwd == null) return
        // The account name is passed to computePwLevel along with the password.
        val level = PasswordLevelUtil.computePwLevel(userName, newPwd)
        val passwordLevel = mapToLevel(level)
        viewBinding.pwdLevelView.setLevel(passwordLevel)
        viewBinding.pwdLevelName.visibility = VISIBLE
        // The label text comes from the mapped PasswordLevel, but its colour comes from the raw
        // score.
        viewBinding.pwdLevelName.text = resources.getString(passwordLevel.mLevelStringId)
        setLevelNameColor(level)
    }

    private fun setLevelNameColor(level: Int) {
        when (level) {
            0 -> viewBinding.pwdLevelName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.auth_password_level_dangerous
                )
            )
            1 -> viewBinding.pwdLevelName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.auth_password_level_low
                )
            )
            2 -> viewBinding.pwdLevelName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.auth_password_level_mid
                )
            )
            3 -> viewBinding.pwdLevelName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.auth_password_level_high
                )
            )
            else -> viewBinding.pwdLevelName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.auth_password_level_default
                )
            )
        }
    }

    /**
     * Starts true. hideOldPassword is the only member that sets it to false, and it is never
     * reset. checkPasswords and getOriginPassword both read it.
     */
    private var hasOldPassword = true

    fun hideOldPassword() {
        hasOldPassword = false
        viewBinding.oldPwdEditLayout.visibility = if (hasOldPassword) VISIBLE else GONE
    }

    /**
     * The checks run in a fixed order, and only the first failure shows its toast. firstLoginPwd
     * is used only when the old field is hidden. For example, with firstLoginPwd "abc" and the new
     * field "abc ", trimming makes the two equal, so the same-password message shows.
     */
    fun checkPasswords(firstLoginPwd: String): Boolean {
        val newPassword = viewBinding.newPwdEdit.text.toString().trim()
        if (newPassword.isEmpty()) {
            ToastUtils.showLong(R.string.isecurephone_auth_change_pswd_change_new_name)
            return false
        }
        val originPassword: String = if (hasOldPassword) {
            viewBinding.oldPwdEdit.text.toString().trim()
        } else {
            firstLoginPwd
        }
        // The empty check applies only to the visible old field. A supplied firstLoginPwd is never
        // rejected for being empty.
        if (hasOldPassword && originPassword.isEmpty()) {
            ToastUtils.showLong(R.string.isecurephone_auth_change_pswd_change_origin_name)
            return false
        }
        if (newPassword == originPassword) {
            ToastUtils.showLong(R.string.isecurephone_auth_change_pswd_old_new_same_msg)
            return false
        }
        val confirmPassword = viewBinding.confirmPwdEdit.text.toString().trim()
        if (confirmPassword.isEmpty()) {
            ToastUtils.showLong(R.string.isecurephone_auth_change_pswd_change_new_repeat_name)
            return false
        }
        if (newPassword != confirmPassword) {
            ToastUtils.showLong(R.string.isecurephone_auth_change_pswd_new_pswd_not_same_msg)
            return false
        }

        // This rejects the password when the meter reports 0, even though the new and confirm
        // entries match.
        if (viewBinding.pwdLevelView.currentLevel == 0) {
            ToastUtils.showLong(R.string.isecurephone_auth_new_password_unsafe_msg)
            return false
        }

        return true
    }

    fun getNewPassword(): String {
        return viewBinding.newPwdEdit.text.toString().trim()
    }

    /**
     * When the old field is hidden this returns an empty string, not the firstLoginPwd given to
     * checkPasswords.
     */
    fun getOriginPassword(): String {
        return if (hasOldPassword) {
            viewBinding.oldPwdEdit.text.toString().trim()
        } else {
            ""
        }
    }
}
