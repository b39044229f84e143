/*
 * Turns an error code from a login, auto-login or keep-alive answer into a display string read
 * from the app's resources. getDesc maps each known code to a string resource id in one when
 * expression and reads that id at the end. The wrong-password and user-locked cases instead format
 * a number into their text and return at once. Unknown codes fall back to the server's message or
 * a generic text. getErrorDesc is the same lookup with no message and zero lock values.
 */
package hik.isee.auth.error

import com.blankj.utilcode.util.Utils
import hik.isee.auth.R
import hik.isee.upm.UpmErrorCode

/**
 * The text shown for an error code of the login, auto-login and keep-alive answers.
 */
object AuthErrorDesc {

    /**
     * Passes an empty message and zero lock values. A password error then gives the plain password
     * text, and a locked user is shown a one-minute wait.
     */
    @JvmStatic
    fun getErrorDesc(code: String?): String = getDesc(code, "", 0, 0L)

    /** numToLock: failed attempts left before the lock; timeToUnlock: seconds until the lock ends. */
    @JvmStatic
    fun getDesc(code: String?, msg: String?, numToLock: Int, timeToUnlock: Long): String {
        val res = Utils.getApp().resources
        // Branches that call return give their own formatted text; every other branch only picks
        // the resource id that is read at the end.
        val id = when (code) {
            "-2" -> R.string.isecurephone_auth_error_timeout_msg
            "-3" -> R.string.isecurephone_auth_error_connect_msg
            "-4" -> R.string.isecurephone_auth_error_ssl_msg
            "0x06b00003", UpmErrorCode.autoLoginTokenInvalid -> R.string.isecurephone_auth_error_ticket_invalid_msg
            UpmErrorCode.notLogin -> R.string.isecurephone_auth_error_not_login_msg
            UpmErrorCode.ipOrMacLimit -> R.string.isecurephone_auth_error_ip_limit_msg
            UpmErrorCode.userNotExit -> R.string.isecurephone_auth_error_user_not_exist_msg
            // While attempts remain, the count goes into the lock-warning text; at zero or below
            // the plain wrong-password text is used.
            UpmErrorCode.passwordError -> if (numToLock > 0) {
                return res.getString(R.string.isecurephone_auth_error_password_lock_msg, numToLock)
            } else R.string.isecurephone_auth_error_password_msg
            UpmErrorCode.adAuthFail -> R.string.isecurephone_auth_error_ad_fail_msg
            UpmErrorCode.userForbidden -> R.string.isecurephone_auth_error_user_forbidden_msg
            UpmErrorCode.weakPassword -> R.string.isecurephone_auth_error_weak_password_msg
            UpmErrorCode.passwordExpired -> R.string.isecurephone_auth_error_password_expired_msg
            UpmErrorCode.oldPasswordWrong -> R.string.isecurephone_auth_error_old_password_msg
            UpmErrorCode.captchaError -> R.string.isecurephone_auth_error_captcha_msg
            UpmErrorCode.captchaEmpty -> R.string.isecurephone_auth_error_captcha_empty_msg
            UpmErrorCode.firstLogin -> R.string.isecurephone_auth_error_first_login_msg
            // Seconds are rounded up to whole minutes and never shown as less than 1: 61 s gives
            // (61 + 59) / 60 = 2, and 0 s gives 0, raised to 1.
            UpmErrorCode.userLocked -> return res.getString(
                R.string.isecurephone_auth_error_locked_msg, ((timeToUnlock + 59) / 60).coerceAtLeast(1L).toInt()
            )
            UpmErrorCode.unconfigMultiLine -> R.string.isecurephone_auth_error_multi_line_msg
            UpmErrorCode.onlineUsersExceeded -> R.string.isecurephone_auth_error_online_exceeded_msg
            UpmErrorCode.phoneNotInBasicInfo -> R.string.isecurephone_auth_error_phone_msg
            UpmErrorCode.verifyCodeExpiredOrIncorrect -> R.string.isecurephone_auth_error_captcha_expired_msg
            UpmErrorCode.phoneCorrespondsMultiplePersons -> R.string.isecurephone_auth_error_phone_multi_msg
            else -> return if (msg.isNullOrEmpty()) {
                res.getString(R.string.isecurephone_auth_error_unknown_msg, code ?: "-1")
            } else msg
        }
        return res.getString(id)
    }
}
