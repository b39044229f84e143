/*
 * Runs the splash screen's two background jobs and reports their outcomes through LiveData.
 * autoLogin reads the stored line addresses from AuthDataBase and turns them into host and port
 * pairs in the shared lineInfos list. It then calls the remote auto-login; on success it writes
 * the menus to shared preferences, reports the login and rewrites the stored addresses from that
 * same list. unzipAllH5Pack unpacks the bundled H5 resources and publishes the URL of the first
 * pack's entry page. Both jobs run inside flows on Dispatchers.IO and turn thrown exceptions into
 * ErrorResult values.
 */
package hik.isee.auth.ui.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.Utils
import com.common.mellera.unzip.H5ResourceManagerAssets
import com.mellera.utils.ResourceUtils
import hik.isee.auth.R
import hik.isee.auth.error.ErrorHandler
import hik.isee.auth.model.LocalLineInfo
import hik.isee.auth.repository.AuthDataBase
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.BaseResult.ErrorResult
import hik.isee.basic.base.BaseResult.Failure
import hik.isee.basic.base.BaseResult.Success
import hik.isee.basic.base.launch
import hik.isee.core.ext.BusinessLogHelper
import hik.isee.upm.LineInfo
import hik.isee.upm.LoginResult
import hik.isee.upm.UpmErrorCode
import hik.isee.upm.UpmRemoteDataSource
import java.io.File
import java.io.IOException
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

class SplashViewModel(
    private val dataSource: UpmRemoteDataSource,
    private val authDataBase: AuthDataBase
) : ViewModel() {

    /**
     * autoLogin fills this list and saveLocalLineInfo reads it. Index 0 is the main line and index
     * 1, when present, is the sub line, so saveLocalLineInfo must run only after the list is
     * filled.
     */
    private val lineInfos = ArrayList<LineInfo>()

    /**
     * 自动登录结果
     */
    private val loginResultLiveData = MutableLiveData<BaseResult<LoginResult>>()

    /**
     * h5解压结果
     */
    private val unzipResultLiveData = MutableLiveData<BaseResult<String>>()

    /**
     * Both getters hand out the mutable holder itself, not a read-only view.
     */
    val loginResult: MutableLiveData<BaseResult<LoginResult>>
        get() = loginResultLiveData

    val unzipResult: MutableLiveData<BaseResult<String>>
        get() = unzipResultLiveData

    /**
     * 自动登录
     */
    fun autoLogin(username: String, autoLoginTicket: String) {
        launch {
            flow<LoginResult> {
                // A missing row or an empty main address ends the flow without emitting, so
                // observers receive only the ErrorResult.
                val localLineInfo = authDataBase.lineInfoDao().getLineInfo()
                if (localLineInfo == null) {
                    loginResult.postValue(
                        ErrorResult(
                            "-1",
                            ResourceUtils.getString(R.string.isecurephone_auth_line_info_empty_name)
                        )
                    )
                    return@flow
                }
                var address = localLineInfo.mainAddress
                if (address.isNullOrEmpty()) {
                    loginResult.postValue(
                        ErrorResult(
                            "-1",
                            ResourceUtils.getString(R.string.isecurephone_auth_line_info_empty_name)
                        )
                    )
                    return@flow
                }
                lineInfos.clear()
                var uri = URI.create(address)
                lineInfos.add(LineInfo(uri.host, uri.port.toString()))

                address = localLineInfo.subAddress
                if (!address.isNullOrEmpty()) {
                    uri = URI.create(address)
                    lineInfos.add(LineInfo(uri.host, uri.port.toString()))
                }
                if (lineInfos.isEmpty()) {
                    loginResult.postValue(
                        ErrorResult(
                            "-1",
                            ResourceUtils.getString(R.string.isecurephone_auth_line_info_empty_name)
                        )
                    )
                    return@flow
                }
                // The remote call receives the main line first, then the sub line if one exists.
                val autoLoginResult = dataSource.autoLogin(username, autoLoginTicket, lineInfos)
                if (autoLoginResult.code != LoginResult.SUCCESS) {
                    // For the two listed codes, the stored auto_login_ticket preference is
                    // overwritten before the error is posted; any other failure code leaves it as
                    // it is. The whole result is attached to the ErrorResult.
                    when (autoLoginResult.code) {
                        "0x06b00003", UpmErrorCode.autoLoginTokenInvalid -> {
                            SPStaticUtils.put("auto_login_ticket", "")
                        }
                    }
                    loginResult.postValue(ErrorResult(autoLoginResult.code ?: "-1", autoLoginResult.errorMsg ?: "", autoLoginResult))
                    return@flow
                }

                SPStaticUtils.put("back_login", false)
                // LinkedHashSet keeps first-seen order and drops repeats, so a list of A, B, A is
                // stored as A, B. A null or empty list stores an empty set.
                val systemMenu = LinkedHashSet<String>()
                if (!autoLoginResult.systemPermissionMenuList.isNullOrEmpty()) {
                    for (title in autoLoginResult.systemPermissionMenuList!!) {
                        systemMenu.add(title)
                    }
                }
                SPStaticUtils.put("system_menu", systemMenu)

                val appMenu = LinkedHashSet<String>()
                if (!autoLoginResult.appPermissionMenuList.isNullOrEmpty()) {
                    for (title in autoLoginResult.appPermissionMenuList!!) {
                        appMenu.add(title)
                    }
                }
                SPStaticUtils.put("app_menu", appMenu)


                // Preferences are written first, then the login is reported, then the addresses
                // are saved, and only after all of these is the result emitted. An exception in
                // any step skips the emit and posts an error instead.
                reportLogin()

                saveLocalLineInfo()

                emit(autoLoginResult)
            }.flowOn(Dispatchers.IO)
                .catch { e ->
                    ErrorHandler.handleException(e) {
                        loginResult.postValue(
                            ErrorResult(it.code, it.msg)
                        )
                    }
                }
                .collect {
                    loginResult.postValue(Success(it))
                }
        }
    }

    /**
     * 解压所有的H5包
     */
    fun unzipAllH5Pack() {
        launch {
            flow<String> {
                val h5PackList = assets.unPackAllH5ResourcesSync("")
                if (h5PackList.isNullOrEmpty()) {
                    throw IOException("h5PackList is empty")
                }

                // Only the first unpacked pack is used, even when several are returned.
                val h5Pack = h5PackList[0]
                val url = h5Pack.webAppJson.url ?: ""
                if (url.isEmpty()) {
                    emit("file://${h5Pack.localPath}/index.html")
                } else {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        emit(url)
                    } else {
                        emit("file://${h5Pack.localPath}$url")
                    }
                }
            }.onStart {
                // Failure is posted before the unpack begins, ahead of any success or error value.
                unzipResult.postValue(Failure())
            }.catch {
                // Only an IOException keeps its own message, including the empty-list case thrown
                // above; any other exception is reported as "unknown error".
                if (it is IOException) {
                    unzipResult.postValue(ErrorResult("-1", it.message ?: ""))
                } else {
                    unzipResult.postValue(ErrorResult("-1", "unknown error"))
                }
            }.flowOn(Dispatchers.IO)
                .collect {
                    unzipResult.value = Success(it)
                }
        }
    }

    private suspend fun saveLocalLineInfo() {
        authDataBase.lineInfoDao().deleteAll()
        val lineInfo = LocalLineInfo()
        lineInfo.id = 0
        lineInfo.mainAddress = "https://${lineInfos[0].ip}:${lineInfos[0].port}"

        if (lineInfos.size > 1) {
            lineInfo.subAddress = "https://${lineInfos[1].ip}:${lineInfos[1].port}"
        }
        authDataBase.lineInfoDao().insert(lineInfo)
    }

    /**
     * The instance is created on the first unzipAllH5Pack call and reused after that.
     */
    private val assets: H5ResourceManagerAssets by lazy {
        H5ResourceManagerAssets()
    }

    /**
     * 上报登录
     */
    private fun reportLogin() {
        // The business log is released and initialized again before the upload. If
        // uploadBusinessLog returns false for the dataBase.db file in the app's external files
        // directory, the login action is not logged. The user name comes from the "user_name"
        // preference.
        BusinessLogHelper.releaseBusinessLog()
        BusinessLogHelper.initBusinessLog()
        val isDataBaseExist = BusinessLogHelper.uploadBusinessLog(
            "${Utils.getApp().getExternalFilesDir(null)}${File.separator}dataBase.db"
        )
        if (!isDataBaseExist) {
            return
        }
        BusinessLogHelper.logPortalAction(
            "log.action.login.displayName", SPStaticUtils.getString("user_name", ""),
            "log.actionMessageId.login.message", true
        )
    }
}
