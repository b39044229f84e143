/*
 * Acts as a flow collector for door status values. It wraps each emitted value, null included, as
 * a Success paired with the fixed door and writes it to viewModel.doorStatusData.
 */
package hik.isee.acsphone.ui.main

import hik.isee.acsphone.model.DoorBeanStatus
import hik.isee.acsphone.model.DoorStatusResult
import hik.isee.basic.base.BaseResult
import hik.isee.resource.manage.irds.model.DoorBean
import kotlinx.coroutines.flow.FlowCollector

internal class DoorStatusCollector(
    private val viewModel: MainDoorViewModel,
    private val acsDoorBean: DoorBean
) : FlowCollector<DoorBeanStatus?> {
    override suspend fun emit(value: DoorBeanStatus?) {
        viewModel.doorStatusData.value =
            BaseResult.Success(DoorStatusResult(acsDoorBean, value))
    }
}
