/*
 * Mutable login outcome: ticket, permission menus, error, verify-code and lock details, and user
 * type, all nullable with defaults.
 */
package hik.isee.upm

import androidx.annotation.Keep

@Keep
data class LoginResult(
    var autoLoginTicket: String? = null,
    var systemPermissionMenuList: List<String>? = null,
    var appPermissionMenuList: List<String>? = null,
    var code: String? = null,
    var errorMsg: String? = null,
    var verifyCode: String? = null,
    var numToLock: Int? = null,
    var timeToUnlock: Long? = null,
    var modifyId: String? = null,
    var userType: UserType? = UserType.COMMON
) {
    companion object {
        /**
         * String constant to compare with the string field code.
         */
        const val SUCCESS = "0"
    }
}
