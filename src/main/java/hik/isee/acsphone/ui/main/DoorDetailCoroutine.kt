/*
 * Fetches one door's resource details through the view model's repository and publishes the
 * outcome to viewModel.doorDetailData. When collection starts, a BaseResult.Failure() is posted
 * first, so observers see it before any result arrives. After that comes either a Success holding
 * the first returned door or an ErrorResult built from the caught exception. Each result carries
 * the index code and the caller's isToast flag.
 */
package hik.isee.acsphone.ui.main

import hik.isee.acsphone.model.DoorDetailResult
import hik.isee.acsphone.util.handleException
import hik.isee.basic.base.BaseResult
import hik.isee.resource.manage.irds.model.DoorBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart

internal class DoorDetailCoroutine(
    private val viewModel: MainDoorViewModel,
    private val acsDoorBean: DoorBean,
    private val isToast: Boolean
) {
    suspend operator fun invoke() {
        // A null index code is sent as an empty string, and that same value is echoed in every
        // result.
        val indexCode = acsDoorBean.indexCode ?: ""
        viewModel.repository.getDoorResourceDetails(
            indexCode
        ).onStart {
            viewModel.doorDetailData.value = BaseResult.Failure()
        }.catch {
            // An exception ends the flow; the result keeps the index code but no door, so
            // observers can still tell which request failed.
            it.handleException { error ->
                viewModel.doorDetailData.value =
                    BaseResult.ErrorResult(
                        error.code,
                        error.msg,
                        DoorDetailResult(null, indexCode, isToast)
                    )
            }
        }.collect { doorList ->
            // Only the first returned door is used; none or a missing list gives null
            viewModel.doorDetailData.value = BaseResult.Success(
                DoorDetailResult(
                    if (!doorList.isNullOrEmpty()) {
                        doorList[0]
                    } else {
                        null
                    },
                    indexCode,
                    isToast
                )
            )
        }
    }
}
