package hik.isee.vmsphone.ui.preview

import hik.isee.basic.base.launchOnIO

class ChangeStreamRunner(private val viewModel: PlayWindowViewModel) {
    suspend fun run() {
        // ChangeStreamAction runs through launchOnIO with this view model.
        launchOnIO(viewModel) { ChangeStreamAction(viewModel).run() }
    }
}
