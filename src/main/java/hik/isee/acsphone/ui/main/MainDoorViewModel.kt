/*
 * Exposes door actions and door data for the main screen as LiveData of BaseResult, each backed by
 * a MutableLiveData it writes. Remote calls come from the repository as flows collected inside
 * launch. The state becomes BaseResult.Failure on start, ErrorResult with code and msg when the
 * flow throws, and Success for each emitted value. Local saves and deletes of collected and recent
 * doors run in launchOnIO nested in launch and publish nothing. Loading of detail, privilege,
 * status and related checks is handed to helper objects that receive this view model.
 */
package hik.isee.acsphone.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.isee.acsphone.model.DoorDetailResult
import hik.isee.acsphone.model.DoorPrivilegeResult
import hik.isee.acsphone.model.DoorStatusResult
import hik.isee.acsphone.model.LocalResourceType
import hik.isee.acsphone.model.PrivilegeWithControlResult
import hik.isee.acsphone.repository.ResourceApi
import hik.isee.acsphone.util.handleException
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launch
import hik.isee.basic.base.launchOnIO
import hik.isee.resource.manage.irds.model.DoorBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart

class MainDoorViewModel(internal val repository: ResourceApi) : ViewModel() {
    private val _message = MutableLiveData<BaseResult<String>>()
    val message: LiveData<BaseResult<String>> = _message
    /**
     * The writable holders are internal, so any code in the same module can reach them, including
     * the helper objects given this view model; the paired LiveData are the read-only views for
     * observers.
     */
    internal val privilegeWithControlData = MutableLiveData<BaseResult<PrivilegeWithControlResult>>()
    val privilegeWithControl: LiveData<BaseResult<PrivilegeWithControlResult>> = privilegeWithControlData
    internal val doorPrivilegeData = MutableLiveData<BaseResult<DoorPrivilegeResult>>()
    val doorPrivilege: LiveData<BaseResult<DoorPrivilegeResult>> = doorPrivilegeData
    internal val doorDetailData = MutableLiveData<BaseResult<DoorDetailResult>>()
    val doorDetail: LiveData<BaseResult<DoorDetailResult>> = doorDetailData
    internal val doorStatusData = MutableLiveData<BaseResult<DoorStatusResult>>()
    val doorStatus: LiveData<BaseResult<DoorStatusResult>> = doorStatusData
    internal val collectedData = MutableLiveData<BaseResult<Boolean>>()
    val collected: LiveData<BaseResult<Boolean>> = collectedData

    
    fun controlOperation(controlType: Int, doorCode: String) {
        launch {
            repository.doControlOperation(controlType, doorCode)
                    .onStart {
                        // Failure is set before the flow emits, so an observer sees it first and
                        // then either ErrorResult or Success.
                        _message.value = BaseResult.Failure()
                    }
                    .catch {
                        // Inside the block, it is the handled error, and its code and msg become
                        // the ErrorResult.
                        it.handleException {
                            _message.value = BaseResult.ErrorResult(it.code, it.msg)
                        }
                    }
                    .collect {
                        _message.value = BaseResult.Success(it)
                    }
        }
    }

    fun deleteCollectResource(acsDoorBean: DoorBean) {
        // Doors without an index code are skipped. The orEmpty below only satisfies the nullable
        // type, since null and empty have already returned here.
        if (acsDoorBean.indexCode.isNullOrEmpty()) return
        launch {
            launchOnIO {
                repository.deleteResource(LocalResourceType.COLLECT, acsDoorBean.indexCode.orEmpty())
            }
        }
    }

    fun deleteRecentResource(doorCode: String?) {
        if (doorCode.isNullOrEmpty()) return
        launch {
            launchOnIO {
                repository.deleteResource(LocalResourceType.RECENT, doorCode)
            }
        }
    }

    fun loadDoorDetail(acsDoorBean: DoorBean, isToast: Boolean) {
        // The helper is built with this view model, the door and the toast flag, then invoked at
        // once inside the launched coroutine.
        launch { DoorDetailCoroutine(this@MainDoorViewModel, acsDoorBean, isToast)() }
    }

    fun loadDoorPrivilege(acsDoorBean: DoorBean, isToast: Boolean) {
        launch { DoorPrivilegeCoroutine(this@MainDoorViewModel, acsDoorBean, isToast)() }
    }

    fun loadDoorStatus(acsDoorBean: DoorBean) {
        launch {
            // A null index code is queried as an empty string rather than skipped as in the delete
            // methods. The loading state, any error and each emitted status are handled by the
            // three helper objects.
            repository.queryDoorsStatus(acsDoorBean.indexCode ?: "")
                    .onStart { DoorStatusLoadingState(this@MainDoorViewModel)() }
                    .catch { DoorStatusErrorHandler(this@MainDoorViewModel, acsDoorBean).createWithCause(this, it) }
                    .collect(DoorStatusCollector(this@MainDoorViewModel, acsDoorBean))
        }
    }

    fun loadPrivilegeWithControl(indexCode: String, type: Int) {
        launch { GetPrivilegeWithControlCoroutine(this@MainDoorViewModel, indexCode, type) }
    }

    fun checkCollected(indexCode: String?) {
        launch { IsCollectedCoroutine(this@MainDoorViewModel, indexCode ?: "") }
    }

    fun saveCollectResource(acsDoorBean: DoorBean) {
        if (acsDoorBean.indexCode.isNullOrEmpty()) return
        launch {
            // This save is not observed; the star shows the new state at once.
            SaveCollectResourceCoroutine(this@MainDoorViewModel, acsDoorBean)
        }
    }

    fun saveDoor(acsDoorBean: DoorBean, needNet: Boolean) {
        // This is the same guard as in the delete methods. saveResourceForAllType itself does not
        // check and falls back to an empty code.
        if (acsDoorBean.indexCode.isNullOrEmpty()) return
        saveResourceForAllType(acsDoorBean, needNet)
    }

    /**
     * 保存所有信息
     */
    fun saveResourceForAllType(acsDoorBean: DoorBean, needNet: Boolean) {
        launch {
            launchOnIO {
                // A door already collected is saved again as COLLECT with needNet fixed to true. A
                // door not yet in the recent list is saved as RECENT with the caller's needNet.
                // For example, a collected door that is already recent only gets the COLLECT save,
                // and a new uncollected door only gets the RECENT save.
                if (repository.isCollected(acsDoorBean.indexCode ?: ""))
                    repository.saveResource(LocalResourceType.COLLECT, acsDoorBean, true)
                if (!repository.isRecentSaved(acsDoorBean.indexCode ?: ""))
                    repository.saveResource(LocalResourceType.RECENT, acsDoorBean, needNet)
            }
        }
    }
}
