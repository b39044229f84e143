/*
 * Fetches one door's open state from the repository and mirrors the request's progress into
 * doorStatusLiveData: loading when collection starts, failure on any exception, otherwise open or
 * closed.
 */
package hik.isee.acsphone.ui.main

import hik.isee.resource.manage.irds.model.DoorBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart

/**
 * 门点的状态
 */
suspend fun GetDoorStatusCoroutine(model: MainDoorViewModel,acsDoorBean: DoorBean) {
    // A null index code is still sent as an empty string; the request is not skipped.
    model.repository.getDoorStatus(acsDoorBean.indexCode ?: "").onStart {
        AcsLogUtil.i(MainDoorViewModel.TAG, "doorStatusLiveData loading")
        model.doorStatusLiveData.value = GlobalConstant.STATUS_LOADING
    }.catch {
        model.doorStatusLiveData.value = GlobalConstant.STATUS_FAILURE
        AcsLogUtil.e(MainDoorViewModel.TAG, "doorStatusLiveData error，${it.message}")
    }.collect {
        // Only a definite true for isOpen counts as open; a null result, null data or false all
        // give closed.
        val status = if (it?.data?.isOpen == true) GlobalConstant.STATUS_OPEN_DOOR else GlobalConstant.STATUS_CLOSE_DOOR
        AcsLogUtil.i(MainDoorViewModel.TAG, "doorStatusLiveData success, $status")
        model.doorStatusLiveData.value = status
    }
}
