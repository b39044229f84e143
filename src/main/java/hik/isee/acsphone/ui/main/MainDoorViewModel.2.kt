package hik.isee.acsphone.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.isee.acsphone.model.DoorDetailResult
import hik.isee.acsphone.model.DoorPrivilegeResult
import hik.isee.acsphone.model.DoorStatusResult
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

/**
 * Each request type posts to its own LiveData; the UI sees only the read-only views, and only this
 * class writes the private mutable ones.
 */
class MainDoorViewModel(private val repository: ResourceApi) : ViewModel() {
    private val _message = MutableLiveData<BaseResult<String>>()
    val message: LiveData<BaseResult<String>> = _message
    private val _privilegeWithControl = MutableLiveData<BaseResult<PrivilegeWithControlResult>>()
    val privilegeWithControl: LiveData<BaseResult<PrivilegeWithControlResult>> = _privilegeWithControl
    private val _doorPrivilege = MutableLiveData<BaseResult<DoorPrivilegeResult>>()
    val doorPrivilege: LiveData<BaseResult<DoorPrivilegeResult>> = _doorPrivilege
    private val _doorDetail = MutableLiveData<BaseResult<DoorDetailResult>>()
    val doorDetail: LiveData<BaseResult<DoorDetailResult>> = _doorDetail
    private val _doorStatus = MutableLiveData<BaseResult<DoorStatusResult>>()
    val doorStatus: LiveData<BaseResult<DoorStatusResult>> = _doorStatus
    private val _boolResult = MutableLiveData<BaseResult<Boolean>>()
    val boolResult: LiveData<BaseResult<Boolean>> = _boolResult

    
    fun controlOperation(controlType: Int, doorCode: String) {
        // Every flow below follows one pattern: onStart posts BaseResult.Failure() before any
        // value, catch posts an ErrorResult built from the code and message handleException gives,
        // and collect posts Success.
        launch {
            repository.getDoorCode(controlType, doorCode)
                    .onStart {
                        // controlOperation and controlDoorWithFlag both write _message, so an
                        // observer cannot tell which call produced a result, and overlapping calls
                        // interleave on it.
                        _message.value = BaseResult.Failure()
                    }
                    .catch {
                        // An ErrorResult is posted only if handleException invokes this block; the
                        // inner it is the value it passes, not the throwable.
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
        // Empty or null codes are dropped silently; nothing is posted to any LiveData, here or on
        // success.
        if (acsDoorBean.indexCode.isNullOrEmpty()) return
        launch {
            launchOnIO {
                // orEmpty only satisfies the nullable type; the guard above has already returned
                // on null or empty.
                repository.removeDoor(0, acsDoorBean.indexCode.orEmpty())
            }
        }
    }

    fun deleteRecentResource(doorCode: String?) {
        if (doorCode.isNullOrEmpty()) return
        launch {
            // This removal runs without reporting back; failures never reach an observer.
            launchOnIO {
                repository.removeDoor(1, doorCode)
            }
        }
    }

    fun getDoorDetail(acsDoorBean: DoorBean, isCollect: Boolean) {
        launch {
            repository.getDoorDetail(acsDoorBean.indexCode)
                    .onStart {
                        _doorDetail.value = BaseResult.Failure()
                    }
                    .catch {
                        it.handleException {
                            _doorDetail.value = BaseResult.ErrorResult(it.code, it.msg)
                        }
                    }
                    .collect {
                        // The caller's flag is written onto the result before posting, so
                        // observers get it on the same object.
                        it.isCollect = isCollect
                        _doorDetail.value = BaseResult.Success(it)
                    }

        }

    }

    fun loadDoorPrivilege(acsDoorBean: DoorBean, isCollect: Boolean) {

        launch {
            repository.getDoorPrivilege(acsDoorBean.indexCode)
                    .onStart {
                        _doorPrivilege.value = BaseResult.Failure()
                    }
                    .catch {
                        it.handleException {
                            _doorPrivilege.value = BaseResult.ErrorResult(it.code, it.msg)
                        }
                    }
                    .collect {
                        // Same as in getDoorDetail: the flag travels with the privilege result.
                        it.isCollect = isCollect
                        _doorPrivilege.value = BaseResult.Success(it)
                    }

        }
    }

    fun loadDoorStatus(acsDoorBean: DoorBean) {
        launch {
            repository.getDoorStatus(acsDoorBean.indexCode)
                    .onStart { _doorStatus.value = BaseResult.Failure() }
                    .catch {
                        it.handleException {
                            _doorStatus.value = BaseResult.ErrorResult(it.code, it.msg)
                        }
                    }
                    .collect {
                        _doorStatus.value = BaseResult.Success(it)
                    }
        }
    }

    fun loadPrivilegeWithControl(indexCode: String, type: Int) {
        launch {
            repository.getIsControlAuth(indexCode, type)
                    .onStart {
                        _privilegeWithControl.value = BaseResult.Failure()
                    }.catch {
                        it.handleException {
                            _privilegeWithControl.value =
                                    BaseResult.ErrorResult(it.code, it.msg)
                        }
                    }
                    .collect {
                        _privilegeWithControl.value = BaseResult.Success(it)
                    }
        }

    }


    fun submitDoorCheck(indexCode: String?) {
        launch {
            repository.isCollect(indexCode)
                    .onStart {
                        _boolResult.value = BaseResult.Failure()
                    }
                    .catch {
                        it.handleException {
                            _boolResult.value = BaseResult.ErrorResult(it.code, it.msg)
                        }
                    }
                    .collect {
                        _boolResult.value = BaseResult.Success(it)
                    }
        }
    }

    fun controlDoor(acsDoorBean: DoorBean) {
        if (acsDoorBean.indexCode.isNullOrEmpty()) return
        launch {
            // This save is not observed either; only controlDoorWithFlag reports an outcome,
            // through message.
            launchOnIO {
                repository.saveDoor(acsDoorBean)
            }
        }
    }

    fun controlDoorWithFlag(acsDoorBean: DoorBean, isCollect: Boolean) {
        // Unlike controlDoor, this version reports its outcome through message.
        if (acsDoorBean.indexCode.isNullOrEmpty()) return

        launch {
            repository.saveDoorWithFlag(acsDoorBean, isCollect)
                    .onStart {
                        _message.value = BaseResult.Failure()
                    }
                    .catch {

                        it.handleException {
                            _message.value = BaseResult.ErrorResult(it.code, it.msg)
                        }
                    }
                    .collect {
                        _message.value = BaseResult.Success(it)
                    }
        }
    }

}
