/*
 * Turns a door-status flow failure into a BaseResult.ErrorResult on viewModel.doorStatusData. The
 * result carries the error's code and message, plus the door with a null status.
 */
package hik.isee.acsphone.ui.main

import hik.isee.acsphone.model.DoorBeanStatus
import hik.isee.acsphone.model.DoorStatusResult
import hik.isee.acsphone.util.handleException
import hik.isee.basic.base.BaseResult
import hik.isee.resource.manage.irds.model.DoorBean
import kotlinx.coroutines.flow.FlowCollector

internal class DoorStatusErrorHandler(
    private val viewModel: MainDoorViewModel,
    private val acsDoorBean: DoorBean
) {
    fun createWithCause(collector: FlowCollector<DoorBeanStatus?>, cause: Throwable) {
        cause.handleException { error ->
            viewModel.doorStatusData.value =
                BaseResult.ErrorResult(error.code, error.msg, DoorStatusResult(acsDoorBean, null))
        }
    }
}
