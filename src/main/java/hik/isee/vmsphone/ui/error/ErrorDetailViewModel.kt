/*
 * Loads troubleshooting advice for an error code from the repository off the main thread and
 * exposes each stage as a BaseResult in LiveData. A call posts Failure when collection starts,
 * then either Success with the advice or, after an exception, an ErrorResult.
 */
package hik.isee.vmsphone.ui.error

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launch
import hik.isee.vmsphone.model.LocalAdvice
import hik.isee.vmsphone.repository.VmsPhoneRepository
import hik.isee.vmsphone.text.ErrorMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

internal class ErrorDetailViewModel(private val dataResource: VmsPhoneRepository) :
    ViewModel() {
    /**
     * 故障排查建议
     */
    fun loadAdvice(errorCode: String) {
        launch {
            flow {
                emit(dataResource.getAdvice(errorCode))
            }.onStart {
                mutableAdvice.postValue(BaseResult.Failure())
            }.flowOn(Dispatchers.IO)
                .catch {
                    ErrorMapper.handle(it) {
                        mutableAdvice.postValue(BaseResult.ErrorResult("", ""))
                    }
                }.collect { advice ->
                    mutableAdvice.postValue(BaseResult.Success(advice))
                }
        }
    }

    private val mutableAdvice = MutableLiveData<BaseResult<LocalAdvice?>>()
    /**
     * Read-only view of mutableAdvice, so only this class can post values.
     */
    val advice: LiveData<BaseResult<LocalAdvice?>> = mutableAdvice
}
