/*
 * Requests the access privilege of one door from the view model's repository and writes the
 * outcome to viewModel.doorPrivilegeData. BaseResult.Failure() is posted when collection starts,
 * followed by either a Success or an ErrorResult. Both carry the original DoorBean and isToast,
 * but only Success holds the fetched value.
 */
package hik.isee.acsphone.ui.main

import hik.isee.acsphone.model.DoorPrivilegeResult
import hik.isee.acsphone.util.handleException
import hik.isee.basic.base.BaseResult
import hik.isee.resource.manage.irds.model.DoorBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart

internal class DoorPrivilegeCoroutine(
    private val viewModel: MainDoorViewModel,
    private val acsDoorBean: DoorBean,
    private val isToast: Boolean
) {
    suspend operator fun invoke() {
        // A missing index code becomes an empty string before the request.
        val indexCode = acsDoorBean.indexCode ?: ""
        viewModel.repository.getResourcePrivilege(
            indexCode
        ).onStart {
            viewModel.doorPrivilegeData.value = BaseResult.Failure()
        }.catch {
            // The door is kept on error so the observer still knows which door the failure belongs
            // to.
            it.handleException { error ->
                viewModel.doorPrivilegeData.value =
                    BaseResult.ErrorResult(
                        error.code,
                        error.msg,
                        DoorPrivilegeResult(acsDoorBean, null, isToast)
                    )
            }
        }.collect { result ->
            viewModel.doorPrivilegeData.value =
                BaseResult.Success(DoorPrivilegeResult(acsDoorBean, result, isToast))
        }
    }
}
