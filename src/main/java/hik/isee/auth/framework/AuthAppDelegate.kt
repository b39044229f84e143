/*
 * Hooks the auth module into the framework lifecycle: onCreate registers an item view action, a
 * local broadcast receiver for keep-failed notices and a heartbeat listener. When a heartbeat
 * fails after a successful login, autoLogin reads the saved ticket and user name from
 * SharedPreferences and the stored line info from AuthDataBase, builds a main and optional backup
 * line list and calls UpmRemoteDataSource.autoLogin on the IO dispatcher. The outcome is written
 * back to the "login_success" flag, and every failure path broadcasts an error code to the
 * receiver registered in onCreate. onTerminate must follow onCreate, since it unregisters that
 * receiver.
 */
package hik.isee.auth.framework

import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.SPStaticUtils
import com.gxlog.GLog
import hik.common.hi.core.server.client.main.business.HiCoreServerClient
import hik.common.hi.core.server.client.main.protocol.IHiHeartbeatListener
import hik.common.hi.framework.manager.HiFrameworkApplication
import hik.common.hi.framework.manager.HiItemViewManager
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation
import hik.isee.auth.error.ErrorHandler.handleException
import hik.isee.auth.model.LocalLineInfo
import hik.isee.auth.repository.AuthDataBase
import hik.isee.upm.LineInfo
import hik.isee.upm.LoginResult
import hik.isee.upm.UpmRemoteDataSource
import java.net.URI
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 模块应用级生命周期管理类
 */
@HiApplicationDelegateAnnotation
@HiModuleAnnotation(moduleName = "b-auth")
class AuthAppDelegate : IHiApplicationDelegate {

    companion object {
        private const val TAG = "PortalAppDelegate"
    }

    /**
     * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var portalReceiver: PortalReceiver

    init {
        //延迟创建单线程执行器，结果未被使用
        lazy(SingleThreadExecutorSupplier)
    }

    /**
     * The receiver is registered before the heartbeat listener, so notices sent by autoLogin
     * already have a registered receiver.
     */
    override fun onCreate() {
        HiItemViewManager.getInstance().addItemViewAction(AuthItemDelegate())
        val intentFilter = IntentFilter().apply {
            addAction("portal_show_keep_failed_notice")
        }
        portalReceiver = PortalReceiver()
        LocalBroadcastManager.getInstance(HiFrameworkApplication.getInstance())
            .registerReceiver(portalReceiver, intentFilter)
        //注册Api心跳监听
        HiCoreServerClient.getInstance()
            .registerCoreServerClientEventListener(object : IHiHeartbeatListener {
                override fun heartbeatFailed() {
                    //如果已经登录成功才处理
                    if (SPStaticUtils.getBoolean("login_success")) {
                        GLog.e(TAG, "keep alive failed")
                        //发起自动登录
                        autoLogin()
                    }
                }
            })
    }

    /**
     * 心跳失败后使用保存的票据和本地线路信息自动登录
     */
    private fun autoLogin() {
        val upmRemoteDataSource = UpmRemoteDataSource()
        val autoTicket: String? = SPStaticUtils.getString("auto_login_ticket", "")
        val userName: String? = SPStaticUtils.getString("user_name", "")
        // Missing credentials end the attempt with code "-1" before any database or network work.
        if (autoTicket.isNullOrEmpty() || userName.isNullOrEmpty()) {
            sendKeepFailedNotice("-1")
        } else {
            val authDataBase = AuthDataBase.getInstance()
            // Returning from the flow block below completes the flow without emitting, so the
            // collector never runs and "login_success" keeps its old value.
            GlobalScope.launch {
                flow {
                    val localLineInfo: LocalLineInfo? = authDataBase.lineInfoDao()
                        .getLineInfo()
                    if (localLineInfo == null) {
                        sendKeepFailedNotice("-1")
                        return@flow
                    }
                    //主线路
                    localLineInfo.mainAddress?.let {
                        if (it.isEmpty()) {
                            sendKeepFailedNotice("-1")
                            return@flow
                        }
                    } ?: run {
                        sendKeepFailedNotice("-1")
                        return@flow
                    }
                    val uri = URI.create(localLineInfo.mainAddress!!)
                    val host = uri.host
                    val port = uri.port.toString()
                    val lineInfoList = ArrayList<LineInfo>()
                    lineInfoList.add(LineInfo(host, port))
                    //备线路
                    localLineInfo.subAddress?.let {
                        if (it.isNotEmpty()) {
                            val subUri = URI.create(localLineInfo.subAddress!!)
                            lineInfoList.add(LineInfo(subUri.host, subUri.port.toString()))
                        }
                    }

                    if (lineInfoList.isNullOrEmpty()) {
                        sendKeepFailedNotice("-1")
                        return@flow
                    }

                    // userName and autoTicket are smart-cast to non-null after the earlier
                    // emptiness check.
                    val result: LoginResult = upmRemoteDataSource
                        .autoLogin(userName, autoTicket, lineInfoList)
                    if (result.code == LoginResult.SUCCESS) {
                        emit(true)
                    } else {
                        // A null result code is reported as "-1"; emitting false then records the
                        // failed login in the flag.
                        sendKeepFailedNotice(result.code ?: "-1")
                        emit(false)
                    }
                }.flowOn(Dispatchers.IO)
                    .catch { exception: Throwable ->
                        handleException(exception) { error ->
                            //心跳登录失败
                            sendKeepFailedNotice(error.code)
                        }
                    }.collectLatest { result: Boolean ->
                        //保存自动登录结果
                        SPStaticUtils.put("login_success", result)
                    }
            }
        }
    }

    /**
     * 发生心跳登录失败提示
     */
    private fun sendKeepFailedNotice(value: String) {
        // Uses the same action string the receiver was registered for in onCreate, carrying the
        // code under "intent_key_keep_failed_errorcode".
        val intent = Intent("portal_show_keep_failed_notice")
        intent.putExtra(
            "intent_key_keep_failed_errorcode",
            value
        )
        LocalBroadcastManager.getInstance(HiFrameworkApplication.getInstance())
            .sendBroadcast(intent)
    }

    override fun onTerminate() {
        LocalBroadcastManager.getInstance(HiFrameworkApplication.getInstance())
            .unregisterReceiver(portalReceiver)
    }

    /**
     * This and the following lifecycle and notification callbacks have no handling in this module.
     */
    override fun onConfigurationChanged(configuration: Configuration) {

    }

    override fun onLowMemory() {

    }

    override fun onTrimMemory(level: Int) {

    }

    override fun enterForeground() {

    }

    override fun enterBackground() {

    }

    override fun receiveRemoteNotification(businessOnly: Boolean, map: Map<String, Any>) {

    }

    /**
     * An object implementing the function type, so it can be passed straight to lazy as an
     * initializer; each invoke creates a new single-thread executor.
     */
    private object SingleThreadExecutorSupplier : () -> ExecutorService {
        override fun invoke(): ExecutorService {
            return Executors.newSingleThreadExecutor()
        }
    }
}
