/*
 * Backs the login screen: it runs password login, ticket-based auto-login and captcha requests
 * against the remote data source, unpacks bundled H5 resources to build a page URL, and reads or
 * saves the server line info in the local database. Each operation first sets its LiveData to
 * BaseResult.Failure(), then publishes Success or ErrorResult. The caller must fill lineInfos
 * before login, autoLogin or getVerifyCode; these stop with an error when it is empty. On success,
 * login and autoLogin write menus and account data to SPStaticUtils preferences. They then call
 * saveLocalLineInfo, which turns the first two lines into main and sub addresses.
 */
package hik.isee.auth.ui.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.Utils
import com.common.mellera.unzip.H5ResourceManagerAssets
import com.gxlog.GLog
import com.mellera.utils.ResourceUtils

import hik.isee.auth.R
import hik.isee.auth.error.ErrorHandler.handleException
import hik.isee.auth.model.LocalLineInfo
import hik.isee.auth.repository.AuthDataBase
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launch
import hik.isee.basic.base.launchOnUITryCatch
import hik.isee.core.ext.BusinessLogHelper
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.upm.LineInfo
import hik.isee.upm.LoginResult
import hik.isee.upm.UpmErrorCode
import hik.isee.upm.UpmRemoteDataSource
import hik.isee.upm.UserType
import hik.isee.upm.bean.UpmVerifyCode

import java.io.File
import java.io.IOException
import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

class LoginViewModel(
    private val dataSource: UpmRemoteDataSource,
    private val authDataBase: AuthDataBase
) : ViewModel() {

    /**
     * Nothing in this class reads or writes this flag; callers set and check it.
     */
    var agreementAccepted = false
    /**
     * Guards getVerifyCode against overlapping requests: it is set before the request and cleared
     * on an empty line list, on success and inside the handleException callback.
     */
    private var captchaRunning = false

    /**
     * Within this class, needRelogin and autoLoginTicket are only changed by login, which clears
     * them when the server reports an invalid auto-login token.
     */
    var needRelogin: Boolean = false
    var autoLoginTicket: String? = null
    var lineCandidates: MutableList<LineInfo> = ArrayList()
    /**
     * Server lines passed to every remote call; saveLocalLineInfo reads index 0 and, if present,
     * index 1.
     */
    var lineInfos: MutableList<LineInfo> = ArrayList()

    /**
     * Each LiveData below gets Failure() when its operation starts, then Success or ErrorResult.
     */
    val localLineLiveData = MutableLiveData<BaseResult<LocalLineInfo>>()
    val loginResultLiveData = MutableLiveData<BaseResult<LoginResult>>()
    val verifyCodeLiveData = MutableLiveData<BaseResult<UpmVerifyCode>>()
    val h5PackUrlLiveData = MutableLiveData<BaseResult<String?>>()
    val h5UrlLiveData = MutableLiveData<BaseResult<String?>>()

    /**
     * Created on first use by either unzip method.
     */
    private val h5Assets: H5ResourceManagerAssets by lazy { H5ResourceManagerAssets() }

    /**
     * 记录登录成功之后的相关操作
     */
    private fun logLoginAction() {
        // Releases and then re-initializes the business log before uploading; both successful
        // login paths call this.
        BusinessLogHelper.releaseBusinessLog()
        BusinessLogHelper.initBusinessLog()
        val dbPath = Utils.getApp().getExternalFilesDir(null).toString() + File.separator + "dataBase.db"
        // The portal action is logged only when the upload returns true. The user name comes from
        // preferences: login stores it just before, but autoLogin never writes it, so that path
        // logs the name kept from an earlier login.
        if (BusinessLogHelper.uploadBusinessLog(dbPath)) {
            BusinessLogHelper.logPortalAction(
                "log.action.login.displayName",
                SPStaticUtils.getString("user_name", ""),
                "log.actionMessageId.login.message",
                true
            )
        }
    }

    /**
     * Logs in with the ticket passed in, not the autoLoginTicket field, using the current
     * lineInfos.
     */
    fun autoLogin(username: String, autoLoginTicket: String) {
        loginResultLiveData.setValue(BaseResult.Failure())

        // With no lines, no request is made and the error carries code "-1" and a localized
        // message.
        if (lineInfos.isEmpty()) {
            loginResultLiveData.setValue(
                BaseResult.ErrorResult(
                    "-1",
                    ResourceUtils.getString(R.string.isecurephone_auth_line_info_empty_name)
                )
            )
            return
        }

        launch {
            flow {
                // The flow body, including the preference and database writes below, runs on
                // Dispatchers.IO because of flowOn.
                val loginResult = dataSource.autoLogin(username, autoLoginTicket, lineInfos)
                if (loginResult.code == LoginResult.SUCCESS) {
                    SPStaticUtils.put("back_login", false)

                    // Copies each menu list into a set; a null or empty list stores an empty set,
                    // and duplicates collapse, e.g. ["a","b","a"] becomes {"a","b"}.
                    val systemSet = mutableSetOf<String>()
                    if (!loginResult.systemPermissionMenuList.isNullOrEmpty()) {
                        for (menu in loginResult.systemPermissionMenuList!!) {
                            systemSet.add(menu)
                        }
                    }
                    SPStaticUtils.put("system_menu", systemSet)

                    val appSet = mutableSetOf<String>()
                    if (!loginResult.appPermissionMenuList.isNullOrEmpty()) {
                        for (menu in loginResult.appPermissionMenuList!!) {
                            appSet.add(menu)
                        }
                    }
                    SPStaticUtils.put("app_menu", appSet)

                    // Unlike login, this path does not store user_name, server_address, the new
                    // ticket or the user type.
                    logLoginAction()
                    saveLocalLineInfo()
                    emit(loginResult)
                } else {
                    // For these codes the stored ticket is cleared; the in-memory fields are left
                    // as they are, unlike in login.
                    if (loginResult.code == "0x06b00003" ||
                        loginResult.code == UpmErrorCode.autoLoginTokenInvalid
                    ) {
                        SPStaticUtils.put("auto_login_ticket", "")
                    }
                    // Failures are posted from inside the flow and nothing is emitted, so collect
                    // does not run; a null code becomes "-1" and a null message becomes "".
                    loginResultLiveData.postValue(
                        BaseResult.ErrorResult(
                            loginResult.code ?: "-1",
                            loginResult.errorMsg ?: "", loginResult
                        )
                    )
                }
            }.flowOn(Dispatchers.IO)
                .catch {
                    // Exceptions from anywhere upstream, including the remote call and database
                    // writes, go to handleException; its callback receives a code and a message.
                    handleException(it) { apiException ->
                        loginResultLiveData.postValue(
                            BaseResult.ErrorResult(
                                apiException.code,
                                apiException.msg
                            )
                        )
                    }
                }.collect {
                    loginResultLiveData.postValue(BaseResult.Success(it))
                }
        }
    }

    fun unzipAllH5(pageName: String) {
        launch {
            flow {
                val h5PackList = h5Assets.unPackAllH5ResourcesSync("")

                // 从zip 文件获取本地解压的目录
                if (!h5PackList.isNullOrEmpty()) {
                    val h5Pack = h5PackList[0];
                    "file://${h5Pack.localPath}/$pageName.html".apply {
                        emit(this)
                    }
                } else {
                    // A null or empty pack list becomes an IOException, so catch reports
                    // "h5PackList is empty".
                    throw IOException("h5PackList is empty")
                }
            }.onStart {
                h5UrlLiveData.postValue(BaseResult.Failure())
            }.catch {
                // Only IOException messages reach the UI; any other exception is reported as
                // "unknown error".
                if (it is IOException) {
                    h5UrlLiveData.postValue(
                        BaseResult.ErrorResult(
                            "-1",
                            it.message ?: ""
                        )
                    )
                } else {
                    h5UrlLiveData.postValue(
                        BaseResult.ErrorResult(
                            "-1",
                            "unknown error"
                        )
                    )
                }
            }.flowOn(Dispatchers.IO)
                .collect {
                    h5UrlLiveData.setValue(BaseResult.Success(it))
                }
        }
    }

    /**
     * Like unzipAllH5, but takes the URL from the first pack's webAppJson instead of a page name.
     */
    fun unzipAllH5Pack() {
        launch {
            flow {
                val h5PackList = h5Assets.unPackAllH5ResourcesSync("")
                if (!h5PackList.isNullOrEmpty()) {
                    val h5Pack = h5PackList[0];
                    val packageUrl = h5Pack.webAppJson.url ?: ""
                    val h5Url = if (packageUrl.isEmpty()) {
                        "file://${h5Pack.localPath}/index.html"
                    } else {
                        if (packageUrl.startsWith("http://") || packageUrl.startsWith("https://")) {
                            packageUrl
                        } else {
                            "file://${h5Pack.localPath}$packageUrl"
                        }
                    }
                    emit(h5Url)
                } else {
                    throw IOException("h5PackList is empty")
                }
            }.onStart {
                h5PackUrlLiveData.postValue(BaseResult.Failure())
            }.catch {
                if (it is IOException) {
                    h5PackUrlLiveData.postValue(
                        BaseResult.ErrorResult(
                            "-1",
                            it.message ?: ""
                        )
                    )
                } else {
                    h5PackUrlLiveData.postValue(
                        BaseResult.ErrorResult(
                            "-1",
                            "unknown error"
                        )
                    )
                }
            }.flowOn(Dispatchers.IO)
                .collect {
                    h5PackUrlLiveData.setValue(BaseResult.Success(it))
                }
        }
    }

    /**
     * Loads the stored line-info row; a missing row and a thrown exception both produce
     * ErrorResult("-1", "").
     */
    fun getLocalUserAccount() {
        launchOnUITryCatch({
            val lineInfo = authDataBase.lineInfoDao().getLineInfo()
            if (lineInfo == null) {
                localLineLiveData.setValue(BaseResult.ErrorResult("-1", ""))
            } else {
                localLineLiveData.postValue(BaseResult.Success(lineInfo))
            }
        }, {
            it.printStackTrace()
            localLineLiveData.setValue(BaseResult.ErrorResult("-1", ""))
        })
    }

    /**
     * Ignores calls while an earlier captcha request is still marked as running.
     */
    fun getVerifyCode(username: String) {
        if (captchaRunning) {
            GLog.d("LoginViewModel", "getCaptcha request is running, abort this click ")
            return
        }
        captchaRunning = true
        verifyCodeLiveData.setValue(BaseResult.Failure())

        if (lineInfos.isEmpty()) {
            verifyCodeLiveData.setValue(
                BaseResult.ErrorResult(
                    "-1",
                    ResourceUtils.getString(R.string.isecurephone_auth_line_info_empty_name)
                )
            )
            // The flag is reset before returning so later calls are not blocked.
            captchaRunning = false
            return
        }

        launch {
            flow {
                emit(
                    dataSource.getVerifyCode(
                        username,
                        120,
                        40,
                        lineInfos
                    )
                )
            }.flowOn(Dispatchers.IO)
                .catch {
                    handleException(it) { apiException ->
                        verifyCodeLiveData.setValue(
                            BaseResult.ErrorResult(
                                apiException.code,
                                apiException.msg
                            )
                        )
                        captchaRunning = false
                    }
                }.collect {
                    // The flag is cleared only after a result arrives, so a second tap in the
                    // meantime is dropped.
                    verifyCodeLiveData.postValue(BaseResult.Success(it))
                    captchaRunning = false
                }
        }
    }

    /**
     * Password login, with an optional captcha code, against the current lineInfos.
     */
    fun login(username: String, password: String, verifyCode: String?) {
        loginResultLiveData.setValue(BaseResult.Failure())

        if (lineInfos.isEmpty()) {
            loginResultLiveData.setValue(
                BaseResult.ErrorResult(
                    "-1",
                    ResourceUtils.getString(R.string.isecurephone_auth_line_info_empty_name)
                )
            )
            return
        }

        launch {
            flow {
                val loginResult = dataSource.login(username, password, verifyCode, true, lineInfos)
                if (loginResult.code == LoginResult.SUCCESS) {
                    SPStaticUtils.put("back_login", false)
                    val systemSet = mutableSetOf<String>();
                    if (!loginResult.systemPermissionMenuList.isNullOrEmpty()) {
                        for (menu in loginResult.systemPermissionMenuList!!) {
                            systemSet.add(menu);
                        }
                    }
                    SPStaticUtils.put("system_menu", systemSet);

                    val appSet = mutableSetOf<String>();
                    if (!loginResult.appPermissionMenuList.isNullOrEmpty()) {
                        for (menu in loginResult.appPermissionMenuList!!) {
                            appSet.add(menu);
                        }
                    }
                    SPStaticUtils.put("app_menu", appSet);
                    // These values feed later runs: autoLogin depends on the stored ticket, and
                    // logLoginAction reads user_name, which is why it is written before
                    // logLoginAction is called.
                    SPStaticUtils.put("user_name", username)
                    SPStaticUtils.put("server_address", ServiceAccountHelper.loginAddress())
                    SPStaticUtils.put("auto_login_ticket", loginResult.autoLoginTicket)
                    SPStaticUtils.put("user_type_ad", loginResult.userType == UserType.AD)
                    logLoginAction()
                    saveLocalLineInfo()
                    emit(loginResult)
                } else {
                    // A first-login result still stores the user name, server address and lines,
                    // but no menus or ticket, and it then falls through to post an ErrorResult
                    // carrying the full loginResult.
                    if (loginResult.code == UpmErrorCode.firstLogin) {
                        SPStaticUtils.put("user_name", username)
                        SPStaticUtils.put("server_address", ServiceAccountHelper.loginAddress())
                        saveLocalLineInfo()
                    } else if (loginResult.code == "0x06b00003" ||
                        loginResult.code == UpmErrorCode.autoLoginTokenInvalid
                    ) {
                        SPStaticUtils.put("auto_login_ticket", "")
                        autoLoginTicket = ""
                        needRelogin = false
                    }

                    loginResultLiveData.postValue(
                        BaseResult.ErrorResult(
                            loginResult.code ?: "-1",
                            loginResult.errorMsg ?: "", loginResult
                        )
                    )
                }
            }.flowOn(Dispatchers.IO)
                .catch {
                    handleException(it) { apiException ->
                        loginResultLiveData.postValue(
                            BaseResult.ErrorResult(
                                apiException.code,
                                apiException.msg
                            )
                        )
                    }
                }.collect {
                    loginResultLiveData.postValue(BaseResult.Success(it))
                }
        }
    }

    /**
     * Precondition: lineInfos is non-empty, because index 0 is read without a check; the three
     * callers only reach it after their empty-list guard.
     */
    suspend fun saveLocalLineInfo() {
        authDataBase.lineInfoDao().apply {
            // Deleting first and inserting a single row with id 0 leaves at most one saved line
            // record.
            deleteAll()
            val localLineInfo = LocalLineInfo().apply {
                id = 0
                "https://${lineInfos[0].ip}:${lineInfos[0].port}".apply {
                    SPStaticUtils.put("main_address", this)
                    mainAddress = this
                }
                if (lineInfos.size > 1) {
                    "https://${lineInfos[1].ip}:${lineInfos[1].port}".apply {
                        subAddress = this
                        SPStaticUtils.put("sub_address", this)
                    }
                } else {
                    SPStaticUtils.put("sub_address", "")
                }
            }
            insert(localLineInfo)
        }
    }
}
