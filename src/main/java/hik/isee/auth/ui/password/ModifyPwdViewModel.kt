/*
 * Changes the user's password through PasswordModifier off the main thread and publishes the
 * outcome as LiveData of BaseResult. It also writes a portal action log about the change.
 * modifyPassword first resets the result, then runs the modifier on IO. Thrown errors become
 * ErrorResult through ErrorHandler, and a returned value becomes Success. writeModifyLog picks its
 * action key from the UPM version that getUpmVersion returns.
 */
package hik.isee.auth.ui.password

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.SPStaticUtils
import com.mellera.http.HttpError
import com.mellera.utils.StringUtils
import hik.isee.auth.error.ErrorHandler
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launch
import hik.isee.core.ext.BusinessLogHelper
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.upm.PasswordModifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ModifyPwdViewModel(private val upmDataSource: PasswordModifier) : ViewModel() {

    private val mutableResult = MutableLiveData<BaseResult<Boolean>>()
    val result: LiveData<BaseResult<Boolean>> = mutableResult

    fun modifyPassword(oldPassword: String, newPassword: String, modifyId: String?) {
        // Set synchronously with value, which LiveData allows only on the main thread, so
        // observers see any earlier outcome cleared before the request starts. Later updates use
        // postValue instead.
        mutableResult.value = BaseResult.Failure(null)
        launch {
            flow {
                emit(upmDataSource.modifyPassword(oldPassword, newPassword, modifyId))
            }.flowOn(Dispatchers.IO)
                .catch { ex ->
                    ErrorHandler.handleException(ex) { error: HttpError ->
                        mutableResult.postValue(BaseResult.ErrorResult(code = error.code, message = error.msg))
                    }
                }
                .collectLatest { verifyResult ->
                    mutableResult.postValue(BaseResult.Success(verifyResult))
                }
        }
    }

    fun writeModifyLog(result: Boolean) {
        launch {
            withContext(Dispatchers.IO) {
                getUpmVersion()?.let {
                    // The log action key depends on the UPM service version
                    val actionName = if (StringUtils.compareVersions(it, "1.3.0") >= 0) {
                        "log.action.modify.displayName"
                    } else {
                        "log.action.modifyPwd.displayName"
                    }
                    // Only versions from 1.3.0 up to below 1.4.0 keep the modify key. For example,
                    // 1.3.5 gives the modify key, while 1.2.0 and 1.4.0 both give the modifyPwd
                    // key.
                    val actionNameNew = if (StringUtils.compareVersions(it, "1.4.0") >= 0) {
                        "log.action.modifyPwd.displayName"
                    } else {
                        actionName
                    }
                    BusinessLogHelper.logPortalAction(
                        actionNameNew,
                        SPStaticUtils.getString("user_name", ""),
                        "log.actionMessageId.modifyPwd.message",
                        result
                    )
                }
            }
        }
    }

    /**
     * Returns null when the service info or its version is missing, and writeModifyLog then logs
     * nothing.
     */
    suspend fun getUpmVersion(): String? = withContext(Dispatchers.IO) {
        ServiceAccountHelper.getUpmServiceInfo()?.version
    }
}
