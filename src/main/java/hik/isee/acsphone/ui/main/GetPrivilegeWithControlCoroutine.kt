/*
 * Queries the privileges for one resource and publishes the outcome to privilegeWithControlData.
 * On success, the answer is wrapped with the requested operation and index code, so the observer
 * knows which action and resource it belongs to.
 */
package hik.isee.acsphone.ui.main

import hik.isee.acsphone.model.PrivilegeWithControlResult
import hik.isee.acsphone.util.AcsphoneUtils
import hik.isee.basic.base.BaseResult
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart

/**
 * 查询门点的权限
 */
suspend fun GetPrivilegeWithControlCoroutine(model: MainDoorViewModel,indexCode: String, operation: Int) {
    model.repository.getResourcePrivilege(indexCode).onStart {
        // A Failure, not a loading value, is posted when collection starts, replacing any earlier
        // result.
        model.privilegeWithControlData.value = BaseResult.Failure()
    }.catch { e ->
        AcsphoneUtils.handleException(e) {
            model.privilegeWithControlData.value =
                BaseResult.ErrorResult(it.code, it.msg)
        }
    }.collect {
        model.privilegeWithControlData.value = BaseResult.Success(PrivilegeWithControlResult(operation, it, indexCode))
    }
}
