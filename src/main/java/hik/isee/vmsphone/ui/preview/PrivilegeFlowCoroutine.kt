/*
 * Supplies a privilege flow that emits one default-constructed ResourcePrivilege and then
 * completes.
 */
package hik.isee.vmsphone.ui.preview

import hik.isee.resource.manage.vms.model.ResourcePrivilege
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun PlayWindowViewModel.privilegeFlowCoroutine(): Flow<ResourcePrivilege> =
    flow {
        emit(ResourcePrivilege())
    }
