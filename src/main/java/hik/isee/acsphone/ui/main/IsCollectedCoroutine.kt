/*
 * Wraps the repository's collected check in a flow so that its exceptions can be caught, then
 * posts the yes-or-no answer to collectedData.
 */
package hik.isee.acsphone.ui.main

import hik.isee.acsphone.util.AcsphoneUtils
import hik.isee.basic.base.BaseResult
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

/**
 * 判断资源是否已收藏
 */
suspend fun IsCollectedCoroutine(model: MainDoorViewModel,doorCode: String) {
    flow {
        emit(model.repository.isCollected(doorCode))
    }.catch { e ->
        AcsphoneUtils.handleException(e) {
            // A handled error is reported as not collected rather than as an error result.
            model.collectedData.value = BaseResult.Success(false)
        }
    }.collect {
        model.collectedData.value = BaseResult.Success(it)
    }
}
