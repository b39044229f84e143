package hik.isee.auth.error

import com.blankj.utilcode.util.Utils
import hik.isee.auth.R

/**
 * The text shown for an error code of the login, auto-login and keep-alive answers.
 */
object AuthErrorDesc {

    @JvmStatic
    fun getErrorDesc(code: String?): String = getDesc(code, "", 0, 0L)

    /** numToLock: failed attempts left before the lock; timeToUnlock: seconds until the lock ends. */
    @JvmStatic
    fun getDesc(code: String?, msg: String?, numToLock: Int, timeToUnlock: Long): String {
        val res = Utils.getApp().resources
        val id = when (code) {
            "-2" -> R.string.isecurephone_auth_error_timeout_msg
            "-3" -> R.string.isecurephone_auth_error_connect_msg
            "-4" -> R.string.isecurephone_auth_error_ssl_msg
            "0x06b00003", "0x06b01020" -> R.string.isecurephone_auth_error_ticket_invalid_msg
            "0x0390002" -> R.string.isecurephone_auth_error_not_login_msg
            "0x06b01002" -> R.string.isecurephone_auth_error_ip_limit_msg
            "0x06b01006" -> R.string.isecurephone_auth_error_user_not_exist_msg
            "0x06b01007" -> if (numToLock > 0) {
                return res.getString(R.string.isecurephone_auth_error_password_lock_msg, numToLock)
            } else R.string.isecurephone_auth_error_password_msg
            "0x06b01008" -> R.string.isecurephone_auth_error_ad_fail_msg
            "0x06b0100c" -> R.string.isecurephone_auth_error_user_forbidden_msg
            "0x06b0100d" -> R.string.isecurephone_auth_error_weak_password_msg
            "0x06b0100f" -> R.string.isecurephone_auth_error_password_expired_msg
            "0x06b01017" -> R.string.isecurephone_auth_error_old_password_msg
            "0x06b0101e" -> R.string.isecurephone_auth_error_captcha_msg
            "0x06b0101f" -> R.string.isecurephone_auth_error_captcha_empty_msg
            "0x06b0101a" -> R.string.isecurephone_auth_error_first_login_msg
            "0x06b0101b" -> return res.getString(
                R.string.isecurephone_auth_error_locked_msg, ((timeToUnlock + 59) / 60).coerceAtLeast(1L).toInt()
            )
            "0x06b01021" -> R.string.isecurephone_auth_error_multi_line_msg
            "0x06b01022" -> R.string.isecurephone_auth_error_online_exceeded_msg
            "0x06b01023" -> R.string.isecurephone_auth_error_phone_msg
            "0x06b01024" -> R.string.isecurephone_auth_error_captcha_expired_msg
            "0x06b01025" -> R.string.isecurephone_auth_error_phone_multi_msg
            else -> return if (msg.isNullOrEmpty()) {
                res.getString(R.string.isecurephone_auth_error_unknown_msg, code ?: "-1")
            } else msg
        }
        return res.getString(id)
    }
}
