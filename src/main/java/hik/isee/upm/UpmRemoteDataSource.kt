/*
 * Runs the client side of user login, auto-login, captcha fetching and password change against an
 * upm service. Each public entry point first probes the given lines in order, HTTPS before HTTP,
 * to find one that answers the user-type query. It then builds that line's base URL and sends a
 * form with a hashed or encrypted password. A successful login is written into the global
 * HiCoreServerClient account, which services, keep-alive and the later modifyPassword call all
 * read. The captcha id is kept in a field between getVerifyCode and login.
 */
package hik.isee.upm

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.mellera.http.ApiResponse
import com.mellera.http.MelleraHttp
import com.mellera.http.HttpError
import hik.common.hi.core.server.client.main.business.HiCoreServerClient
import hik.common.hi.core.server.client.main.entity.HiAccount
import hik.common.hi.framework.manager.HiMenuManager
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.upm.bean.EncryptParam
import hik.isee.upm.bean.LoginInfo
import hik.isee.upm.bean.PlatformMenusList
import hik.isee.upm.bean.SniffingResult
import hik.isee.upm.bean.UpmVerifyCode
import hik.isee.upm.bean.UserAttr
import hik.isee.upm.util.PasswordLevelUtil
import hik.isee.upm.util.UpmEncryptUtils
import java.util.ArrayList
import java.util.HashMap

/**
 * Stateful only through verifyCodeId; everything else about the session lives in
 * HiCoreServerClient and ServiceAccountHelper.
 */
class UpmRemoteDataSource : PasswordModifier {

    /**
     * Written by getVerifyCode and read by login, so a captcha answer passed to login only matches
     * if getVerifyCode ran first for the same user. handleLoginFailed also refreshes it when it
     * fetches a new captcha.
     */
    private var verifyCodeId: String = ""

    /**
     * A multiRouteId of -1 or a missing CAS or core address makes both login paths return
     * unconfigMultiLine instead of saving the account.
     */
    private fun isValidLoginInfo(info: LoginInfo): Boolean =
        !info.casAddr.isNullOrEmpty() && !info.coreAddr.isNullOrEmpty() && info.multiRouteId != -1

    private fun getApi(): UpmService =
        MelleraHttp.getInstance().create(UpmService::class.java)

    private fun buildBaseUrl(info: LineInfo): String =
        "${info.protocol}://${info.ip}:${info.port}/isupm/"

    /**
     * Replaces the whole global account object. modifyPassword later takes platformAddress from
     * it, so a password change needs a prior successful login or the expired or first-login branch
     * of handleLoginFailed.
     */
    private fun saveAccountInfo(info: LoginInfo, userName: String) {
        val account = HiAccount()
        account.platformAddress = info.loginAddress
        account.accountName = userName
        account.userIndexCode = info.userId
        account.setCTGT(info.getCTGT())
        account.casAddress = info.casAddr
        account.coreAddress = info.coreAddr
        account.multiRouteId = info.multiRouteId.toString()
        account.personId = info.personId
        account.personName = info.personName
        HiCoreServerClient.getInstance().accountInfo = account
    }

    /**
     * A response whose isSuccess is false becomes an HttpError carrying the server's code and msg,
     * so callers only ever see data from successful calls.
     */
    private fun <T> unwrapResponse(response: ApiResponse<T>): T {
        if (!response.isSuccess) {
            throw HttpError(response.code, response.msg)
        }
        return response.data
    }

    /**
     * Returns true or throws HttpError; it never returns false. A non-empty modifyId selects reset
     * mode, which is the id handed back by handleLoginFailed. Otherwise the old password must be
     * proved.
     */
    override suspend fun modifyPassword(oldPassword: String, newPassword: String, modifyId: String?): Boolean {
        val accountName = ServiceAccountHelper.getAccountName()
        val passwordLevel = PasswordLevelUtil.computePwLevel(accountName, newPassword)
        val loginAddress = HiCoreServerClient.getInstance().accountInfo.platformAddress
        // Null and empty modifyId both count as normal modify mode.
        val isResetMode = !TextUtils.isEmpty(modifyId)

        var finalKey: String
        var finalIv: String
        var finalCodeId: String
        var finalSaltForNewPwd: String
        val passwordIdentity: String
        val optPasswordStr: String
        val encryptedNewPassword: ByteArray

        if (isResetMode) {
            // 场景2: 重置密码
            // 用 SHA256(SHA256(rawpwd) + validateCode) 取前16位作为 AES key
            val encryptInfo = getEncryptParam(loginAddress, null)
            // The key material comes from modifyId and the server's vCode rather than from any
            // password, so reset needs no old password.
            val hashedPwd = UpmEncryptUtils.encryptSHA256(UpmEncryptUtils.encryptSHA256(modifyId) + encryptInfo.vCode)
            // The first 16 characters of the hash string, taken as UTF-8 bytes, form the cipher
            // key. The IV is the first 16 characters of the key's own hash, so server and client
            // can derive both from the same inputs.
            finalKey = hashedPwd.substring(0, 16)
            finalIv = UpmEncryptUtils.encryptSHA256(finalKey).substring(0, 16)
            val hashedNewPsd = UpmEncryptUtils.encryptSHA256(newPassword + encryptInfo.salt)

            // AES-128-CFB 加密
            encryptedNewPassword = UpmEncryptUtils.encryptAesBase64(
                hashedNewPsd.toByteArray(Charsets.UTF_8),
                finalKey.toByteArray(Charsets.UTF_8),
                "AES/CFB/PKCS5Padding",
                finalIv.toByteArray(Charsets.UTF_8)
            )
            finalCodeId = encryptInfo.codeId
            finalSaltForNewPwd = encryptInfo.salt
            // Non-null here because isResetMode was true only for a non-empty modifyId.
            passwordIdentity = modifyId!!
            optPasswordStr = ""
        } else {
            // 场景1: 修改密码
            // 用 oldPassword 计算 key（底层服务加密逻辑，视底层服务而定，sha256或者md5）
            val verifyEncryptInfo = getEncryptParam(loginAddress, accountName)
            // pwEncrypt == 1 means the stored old password uses an MD5 inner hash; any other value
            // uses SHA-256. Both are then salted-hashed again with vCode, the same shape login
            // uses.
            val oldPwdHash = if (verifyEncryptInfo.pwEncrypt == 1) {
                UpmEncryptUtils.encryptSHA256(UpmEncryptUtils.md5Hex(oldPassword + verifyEncryptInfo.salt) + verifyEncryptInfo.vCode)
            } else {
                UpmEncryptUtils.encryptSHA256(UpmEncryptUtils.encryptSHA256(oldPassword + verifyEncryptInfo.salt) + verifyEncryptInfo.vCode)
            }
            optPasswordStr = oldPwdHash

            finalCodeId = verifyEncryptInfo.codeId

            // The same old-password proof sent as optPassword also supplies the AES key, so the
            // server can only decrypt newPassword if the old password was right.
            finalKey = optPasswordStr.substring(0, 16)
            finalIv = UpmEncryptUtils.encryptSHA256(finalKey).substring(0, 16)

            // 加密 newPassword 也用 salt，但是显然，这里还要重新获取一次
            val newPasswordEncryptInfo = getEncryptParam(loginAddress, null)
            // The new password is hashed with the salt from the second, username-less fetch, and
            // that salt is the one sent. codeId stays from the first fetch.
            val hashedNewPsd = UpmEncryptUtils.encryptSHA256(newPassword + newPasswordEncryptInfo.salt)

            // AES-128-CFB 加密
            encryptedNewPassword = UpmEncryptUtils.encryptAesBase64(
                hashedNewPsd.toByteArray(Charsets.UTF_8),
                finalKey.toByteArray(Charsets.UTF_8),
                "AES/CFB/PKCS5Padding",
                finalIv.toByteArray(Charsets.UTF_8)
            )
            finalSaltForNewPwd = newPasswordEncryptInfo.salt
            // In modify mode the server identifies the account by the logged-in user's index code;
            // in reset mode it uses modifyId.
            passwordIdentity = ServiceAccountHelper.getUserIndexCode()
        }

        val params = HashMap<String, Any?>()
        // Reset requests carry no old-password proof, so optPassword is sent only in modify mode.
        if (!isResetMode) {
            params["optPassword"] = optPasswordStr
        }
        // Type 1 marks a reset and 2 a modify, matching the branch taken above.
        params["type"] = if (isResetMode) 1 else 2
        params["passwordIdentity"] = passwordIdentity
        // encryptAesBase64 returns Base64 bytes, so decoding them as UTF-8 gives the text sent.
        params["newPassword"] = String(encryptedNewPassword, Charsets.UTF_8)
        params["passwordLevel"] = passwordLevel
        params["codeId"] = finalCodeId
        params["salt"] = finalSaltForNewPwd

        val headers = HashMap<String, Any?>()
        headers["token"] = ServiceAccountHelper.getClientToken()
        headers["baseUrl"] = loginAddress

        // Token and base URL go as headers, unlike login, which passes the address directly.
        val response = getApi().modifyPassword(headers, MelleraHttp.getRequestBody(params))
        if (!response.isSuccess) {
            throw HttpError(response.code, response.msg)
        }
        return true
    }

    /**
     * Ticket-based login that follows the same path as login but sends autoLoginTicket instead of
     * a password. It needs no encrypt parameters or captcha.
     */
    @SuppressLint("MissingPermission")
    suspend fun autoLogin(
        username: String,
        autoLoginTicket: String,
        lineInfoList: List<LineInfo>
    ): LoginResult {
        if (lineInfoList.isEmpty()) {
            throw HttpError("-1", "lineList is empty")
        }

        // A line whose probe succeeds is used even if it returned no user attributes; only a
        // missing line aborts with "-3".
        val sniffingLoginLine = sniffingLoginLine(lineInfoList, username)
        val loginLineInfo = sniffingLoginLine.loginLineInfo
            ?: throw HttpError("-3", "connect server failed")

        val loginAddress = buildBaseUrl(loginLineInfo)
        val params = HashMap<String, Any?>()
        // Colons in the MAC are replaced by dashes, and the same value fills both deviceIdentify
        // and clientMAC.
        val macAddress = DeviceUtils.getMacAddress().replace(":", "-")

        params["userName"] = username
        params["autoLoginTicket"] = autoLoginTicket
        params["serviceAddress"] = loginLineInfo.ip
        params["servicePort"] = loginLineInfo.port
        params["deviceIdentify"] = macAddress
        params["clientMAC"] = macAddress
        params["clientIP"] = NetworkUtils.getIPAddress(true)

        val response = getApi().autoLogin(loginAddress, MelleraHttp.getRequestBody(params))
        // A response flagged isCached goes to handleLoginFailed, which maps server error codes to
        // captcha, lock or modify-password data.
        if (response.isCached) {
            return handleLoginFailed(response, loginAddress, username, loginLineInfo)
        }

        val loginInfo = unwrapResponse(response)
        // Checked before any global state is touched, so an invalid response leaves the current
        // account as it was.
        if (!isValidLoginInfo(loginInfo)) {
            return LoginResult().apply {
                code = UpmErrorCode.unconfigMultiLine
                errorMsg = "Multi line unconfigured or configured error"
            }
        }

        // Order matters: the account must be saved before refreshServices, keep-alive and the menu
        // queries, which read its token and address.
        loginInfo.loginAddress = loginAddress
        saveAccountInfo(loginInfo, username)
        ServiceAccountHelper.refreshServices()
        HiCoreServerClient.getInstance().startKeepAlive()
        HiCoreServerClient.getInstance().queryProducts()

        val userId = loginInfo.userId
        // Resources ("3") are fetched and applied to the menu manager before the system menus
        // ("1"). They become appPermissionMenuList and systemPermissionMenuList respectively.
        val resources = queryPermissionMenus(loginAddress, userId, "3")
        HiMenuManager.getInstance().filterMenusWithOrderedMenuKeys(resources)
        val menus = queryPermissionMenus(loginAddress, userId, "1")

        // With no sniffed attributes the type defaults to 0, which maps to COMMON unless AD's
        // value is 0.
        val responseUserType = sniffingLoginLine.userAttr?.userType ?: 0
        val userType = if (responseUserType == UserType.AD.value())
            UserType.AD else UserType.COMMON

        return LoginResult().apply {
            code = LoginResult.SUCCESS
            this.autoLoginTicket = loginInfo.autoLoginTicket
            this.systemPermissionMenuList = menus
            this.appPermissionMenuList = resources
            this.userType = userType
        }
    }

    /**
     * A null username fetches parameters not bound to a user; modifyPassword uses this for the
     * new-password salt and for reset.
     */
    private suspend fun getEncryptParam(address: String, username: String?): EncryptParam {
        val response = getApi().fetchEncryptParam(address, username)
        return unwrapResponse(response)
    }

    /**
     * Besides returning the image, it stores the returned verifyCodeId for the next login. It
     * probes lines again on every call.
     */
    @SuppressLint("MissingPermission")
    suspend fun getVerifyCode(
        username: String, width: Int, height: Int, lineInfoList: List<LineInfo>
    ): UpmVerifyCode {
        if (lineInfoList.isEmpty()) {
            throw HttpError("-1", "lineList is empty")
        }

        val sniffingLoginLine = sniffingLoginLine(lineInfoList, username)
        val loginLineInfo = sniffingLoginLine.loginLineInfo
            ?: throw HttpError("-3", "connect server failed")

        val loginAddress = buildBaseUrl(loginLineInfo)
        val params = HashMap<String, Any?>()
        val macAddress = DeviceUtils.getMacAddress().replace(":", "-")

        params["userName"] = username
        // The dash-separated MAC is sent under the key "ip".
        params["ip"] = macAddress
        params["width"] = width
        params["height"] = height

        val response = getApi().fetchVerifyCodeImage(loginAddress, params)
        val verifyCode = unwrapResponse(response)
        verifyCodeId = verifyCode.verifyCodeId
        return verifyCode
    }

    /**
     * Login with a raw password. AD users get public-key encryption, ordinary users a salted
     * double hash tied to a server codeId. Any other user type sends an empty password and no
     * codeId.
     */
    @SuppressLint("MissingPermission")
    suspend fun login(
        username: String,
        rawPassword: String,
        verifyCode: String?,
        isRememberPwd: Boolean,
        lineInfoList: List<LineInfo>
    ): LoginResult {
        if (lineInfoList.isEmpty()) {
            throw HttpError("-1", "lineList is empty")
        }

        val sniffingLoginLine = sniffingLoginLine(lineInfoList, username)
        val loginLineInfo = sniffingLoginLine.loginLineInfo
            ?: throw HttpError("-3", "connect server failed")
        // Unlike autoLogin, a probe with no user attributes is fatal here because the password
        // format depends on the user type.
        val userInfo = sniffingLoginLine.userAttr
            ?: throw HttpError("-3", "connect server failed")

        val loginAddress = buildBaseUrl(loginLineInfo)

        var password = ""
        var codeId = ""

        // For an ordinary user, e.g. salt s and vCode v, the password sent is SHA256(SHA256(raw +
        // s) + v), and codeId tells the server which s/v pair was used.
        if (userInfo.userType == UserAttr.USERTYPE_AD) {
            password = UpmEncryptUtils.encryptByPublicKey(userInfo.publicKey, rawPassword)
        } else if (userInfo.userType == UserAttr.USERTYPE_ORDINARY) {
            val encryptParam = getEncryptParam(loginAddress, username)
            codeId = encryptParam.codeId
            password = UpmEncryptUtils.encryptSHA256(
                UpmEncryptUtils.encryptSHA256(rawPassword + encryptParam.salt) + encryptParam.vCode
            )
        }

        val params = HashMap<String, Any?>()
        if (userInfo.userType == UserAttr.USERTYPE_ORDINARY) {
            params["codeId"] = codeId
        }
        // The stored verifyCodeId is sent only when a captcha answer is given; an empty answer
        // sends neither field.
        if (!verifyCode.isNullOrEmpty()) {
            params["verifyCodeId"] = verifyCodeId
            params["verifyCodeValue"] = verifyCode
        }

        val macAddress = DeviceUtils.getMacAddress().replace(":", "-")
        params["userName"] = username
        params["password"] = password
        params["serviceAddress"] = loginLineInfo.ip
        params["servicePort"] = loginLineInfo.port
        params["rememberPassword"] = if (isRememberPwd) 1 else 0
        // The sniffed user type is echoed as authType so the server knows which password format to
        // expect.
        params["authType"] = userInfo.userType
        params["deviceIdentify"] = macAddress
        params["clientMAC"] = macAddress
        params["clientIP"] = NetworkUtils.getIPAddress(true)

        val response = getApi().clientLogin(loginAddress, MelleraHttp.getRequestBody(params))
        if (response.isCached) {
            return handleLoginFailed(response, loginAddress, username, loginLineInfo)
        }

        val loginInfo = unwrapResponse(response)
        if (!isValidLoginInfo(loginInfo)) {
            return LoginResult().apply {
                code = UpmErrorCode.unconfigMultiLine
                errorMsg = "Multi line unconfigured or configured error"
            }
        }

        loginInfo.loginAddress = loginAddress
        saveAccountInfo(loginInfo, username)
        ServiceAccountHelper.refreshServices()
        HiCoreServerClient.getInstance().startKeepAlive()
        HiCoreServerClient.getInstance().queryProducts()

        val userId = loginInfo.userId
        // 查询资源
        val resources = queryPermissionMenus(loginAddress, userId, "3")
        // 刷新一级目录菜单
        HiMenuManager.getInstance().filterMenusWithOrderedMenuKeys(resources)
        // 查询菜单
        val menus = queryPermissionMenus(loginAddress, userId, "1")
        val userType = if (userInfo.userType == UserType.AD.value())
            UserType.AD else UserType.COMMON

        return LoginResult().apply {
            code = LoginResult.SUCCESS
            autoLoginTicket = loginInfo.autoLoginTicket
            this.systemPermissionMenuList = menus
            this.appPermissionMenuList = resources
            this.userType = userType
        }
    }

    /**
     * Headers carry the client token and base URL, and the body carries userId and the resource
     * type. A null body yields an empty list rather than an error.
     */
    private suspend fun queryPermissionMenus(
        loginAddress: String, userId: String, resourceType: String
    ): List<String> {
        val headers = HashMap<String, Any?>().apply {
            put("token", ServiceAccountHelper.getClientToken())
            put("baseUrl", loginAddress)
        }
        val params = HashMap<String, Any?>().apply {
            put("userId", userId)
            put("type", resourceType)
        }

        val response = getApi().fetchPlatformMenus(headers, params)
        val body = unwrapResponse(response)
        return body?.menus ?: emptyList()
    }

    /**
     * Each line expands to an HTTPS and then an HTTP candidate. For lines A and B the order is
     * A-https, A-http, B-https, B-http, and the first candidate whose response is not cached wins.
     */
    private suspend fun sniffingLoginLine(lineInfoList: List<LineInfo>, userName: String): SniffingResult {
        var sniffUserAttr: UserAttr? = null
        var sniffLineInfo: LineInfo? = null
        var candidateLines = ArrayList<LineInfo>()
        for (lineInfo in lineInfoList) {
            candidateLines.add(LineInfo(lineInfo.ip, lineInfo.port, LineInfo.HTTPS_PROTOCOL))
            candidateLines.add(LineInfo(lineInfo.ip, lineInfo.port, LineInfo.HTTP_PROTOCOL))
        }

        // 尝试使用 HTTPS / HTTP 去请求
        for (candidateLine in candidateLines) {
            var requestSuccess = false
            var requestException: Exception? = null
            try {
                val response = getApi().fetchUserType(buildBaseUrl(candidateLine), userName)
                // A cached response counts as a failed probe without an exception, so the loop
                // moves on silently.
                if (!response.isCached) {
                    sniffUserAttr = response.data
                    requestSuccess = true
                }
            } catch (e: Exception) {
                requestException = e
            }
            if (requestSuccess) {
                sniffLineInfo = candidateLine
                return SniffingResult(sniffLineInfo, sniffUserAttr)
            }

            if (requestException != null) {
                requestException.printStackTrace()
                Log.e("UPMDataSource", "sniffingLoginLine error,try next")
            }
        }
        // Reached only when every candidate failed, so both fields are null and callers throw
        // "-3".
        return SniffingResult(sniffLineInfo, sniffUserAttr)
    }

    /**
     * Copies the server code and message into the result, then adds data by code. Some codes fetch
     * a fresh 120x40 captcha from the same line, which also updates verifyCodeId.
     */
    private suspend fun handleLoginFailed(
        response: ApiResponse<LoginInfo>,
        loginAddress: String,
        username: String,
        loginLineInfo: LineInfo
    ): LoginResult {
        val code = response.code
        val loginInfo = response.data
        val result = LoginResult().apply {
            this.code = code
            errorMsg = response.msg
        }

        // With no code there is nothing to branch on, so only the message is returned.
        code ?: return result

        when (code) {
            UpmErrorCode.passwordError -> {
                // Missing counters default to 0. With no loginInfo, 0 >= 0 holds and a captcha is
                // fetched. With 2 failures and a threshold of 3, none is fetched.
                val verifyCodeThreshold = loginInfo?.verifyCodeThreshold ?: 0
                val loginFailTimes = loginInfo?.loginFailTimes ?: 0
                val numToLock = loginInfo?.numToLock ?: 0
                val timeToUnlock = loginInfo?.timeToUnlock ?: 0L
                if (loginFailTimes >= verifyCodeThreshold) {
                    val verifyCode = getVerifyCode(username, 120, 40, listOf(loginLineInfo))
                    result.verifyCode = verifyCode.base64Image
                    result.numToLock = numToLock
                    result.timeToUnlock = timeToUnlock
                    return result
                }
                result.numToLock = numToLock
                result.timeToUnlock = timeToUnlock
                return result
            }

            // Any captcha problem replaces the old image with a new one.
            UpmErrorCode.captchaError, UpmErrorCode.captchaEmpty, UpmErrorCode.verifyCodeExpiredOrIncorrect -> {
                val verifyCode = getVerifyCode(username, 120, 40, listOf(loginLineInfo))
                result.verifyCode = verifyCode.base64Image
                return result
            }

            UpmErrorCode.userLocked -> {
                result.numToLock = loginInfo?.numToLock ?: 0
                result.timeToUnlock = loginInfo?.timeToUnlock ?: 0L
                return result
            }

            UpmErrorCode.weakPassword -> {
                // The modifyId returned here is what modifyPassword treats as reset mode.
                result.modifyId = loginInfo?.modifyPswId ?: ""
                return result
            }

            // These codes save the account first, so modifyPassword can read platformAddress
            // without a full login. If loginInfo is null, nothing is saved and modifyId stays
            // unset.
            UpmErrorCode.passwordExpired, UpmErrorCode.firstLogin -> {
                loginInfo?.apply {
                    this.loginAddress = loginAddress
                    saveAccountInfo(this, username)
                    result.modifyId = modifyPswId
                }
                return result
            }

            else -> return result
        }
    }
}
