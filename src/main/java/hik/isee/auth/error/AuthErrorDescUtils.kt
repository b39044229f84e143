/*
 * Picks the text for a refused password change. Both wrong-password codes give the old-password
 * text, and a weak password gets its own text. "-1" or null gives a general failure text, and any
 * other code gets the login error text from AuthErrorDesc.
 */
package hik.isee.auth.error

import com.blankj.utilcode.util.Utils
import hik.isee.auth.R
import hik.isee.upm.UpmErrorCode

/** The text shown when the server refuses a password change. */
object AuthErrorDescUtils {

    @JvmStatic
    fun getModifyPasswordDescWithErrorCode(code: String?): String = when (code) {
        UpmErrorCode.passwordError, UpmErrorCode.oldPasswordWrong -> Utils.getApp().getString(R.string.isecurephone_auth_error_old_password_msg)
        UpmErrorCode.weakPassword -> Utils.getApp().getString(R.string.isecurephone_auth_new_password_unsafe_msg)
        "-1", null -> Utils.getApp().getString(R.string.isecurephone_auth_modify_password_fail_msg)
        else -> AuthErrorDesc.getErrorDesc(code)
    }
}
