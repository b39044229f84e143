/*
 * Sets viewModel.doorStatusData to BaseResult.Failure() when invoked, replacing any earlier status
 * result.
 */
package hik.isee.acsphone.ui.main

import hik.isee.basic.base.BaseResult

internal class DoorStatusLoadingState(
    private val viewModel: MainDoorViewModel
) {
    operator fun invoke() {
        viewModel.doorStatusData.value = BaseResult.Failure()
    }
}
