/*
 * Runs logout for the account and security screen and reports its progress through logoutState.
 * logout first posts a Failure with no payload. Then, on the IO dispatcher, it writes an operation
 * log, clears every posted notification and emits the server client's logout result. That result
 * arrives as a Success, while any thrown error is passed to ErrorHandler and becomes an
 * ErrorResult with its code and message.
 */
package hik.isee.auth.ui.account

import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.Utils
import hik.common.hi.core.server.client.main.business.HiCoreServerClient
import hik.isee.auth.error.ErrorHandler
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launch
import hik.isee.core.ext.BusinessLogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * 账号与安全页面ViewModel
 */
class AccountSecureViewModel : ViewModel() {

    /**
     * Every write uses postValue because the work runs off the main thread; if values are posted
     * quickly, LiveData may deliver only the latest one.
     */
    private val mutableLogoutState = MutableLiveData<BaseResult<Boolean>>()
    val logoutState: LiveData<BaseResult<Boolean>> = mutableLogoutState

    /** 登出操作 */
    fun logout() {
        // A Failure without a payload is posted before any work starts, so observers see it as the
        // in-progress state and not as an error.
        mutableLogoutState.postValue(BaseResult.Failure(null))
        launch(this) {
            flow {
                //记录操作日志
                BusinessLogHelper.logPortalAction(
                    "log.action.logout.displayName",
                    SPStaticUtils.getString("user_name", ""),
                    "log.actionMessageId.logout.message",
                    true
                )
                // Notifications are cleared before the server logout, so they are already gone if
                // that call throws.
                Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE)
                    .let { (it as NotificationManager).cancelAll() }
                emit(HiCoreServerClient.getInstance().logout())
            }.flowOn(Dispatchers.IO).catch { e ->
                ErrorHandler.handleException(e) {
                    // The error is first mapped by ErrorHandler, and only its code and msg reach
                    // observers.
                    mutableLogoutState.postValue(
                        BaseResult.ErrorResult(
                            it.code,
                            it.msg
                        )
                    )
                }
            }.collectLatest {
                mutableLogoutState.postValue(BaseResult.Success(it))
            }
        }
    }
}
