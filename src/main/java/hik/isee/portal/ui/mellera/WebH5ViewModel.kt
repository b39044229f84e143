/*
 * Fetches a help base URL and publishes it through LiveData. getHelpInfo runs a flow on the IO
 * dispatcher inside the base launch helper. The flow reads the latest version info from HiVersion
 * and emits a prefix of its help URL, or an empty string. A collected value is published as
 * Success, an exception as ErrorResult, and a flow that completes with no emission as Failure.
 */
package hik.isee.portal.ui.mellera

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.common.hi.core.function.version.HiVersion
import hik.common.hi.core.function.version.distribution.HiMobileDistributionPlatformDelegate
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEmpty

class WebH5ViewModel : ViewModel() {
    private val mutableResult = MutableLiveData<BaseResult<String>>()
    val result: LiveData<BaseResult<String>>
        get() = mutableResult

    fun getHelpInfo() {
        launch {
            flow {
                val mobileDelegate = HiMobileDistributionPlatformDelegate()
                // Sets the delegate on the shared HiVersion instance before latestVersionInfo is
                // read.
                HiVersion.getInstance().setVersionDelegate(mobileDelegate)
                val info = HiVersion.getInstance().latestVersionInfo
                // Missing info, a null or empty help URL, or a first entry with no slash each emit
                // an empty string, so observers get Success with an empty value rather than
                // Failure.
                if (info == null) {
                    emit("");
                    return@flow
                }
                val helpUrl: String = info.helpUrl ?: ""

                if (helpUrl.isEmpty()) {
                    emit("");
                    return@flow
                }
                val helpUrlList = helpUrl.split(",")
                if (helpUrlList.isEmpty()) {
                    emit(""); return@flow
                }
                val helpFirstUrl = helpUrlList[0]
                val splitIndex = helpFirstUrl.lastIndexOf("/")
                if (splitIndex < 0) {
                    emit("");
                    return@flow
                }
                // Keeps the first comma-separated entry up to its last slash, e.g. "a/b/c,d/e"
                // gives "a/b".
                emit(helpFirstUrl.substring(0, splitIndex))
            }.onEmpty {
                mutableResult.postValue(BaseResult.Failure())
            }.flowOn(Dispatchers.IO)
                .catch {
                    mutableResult.postValue(BaseResult.ErrorResult("-1", ""))
                }.collect {
                    // value is assigned synchronously, which LiveData allows only on the main
                    // thread.
                    mutableResult.value = (BaseResult.Success(it))
                }

        }
    }
}
