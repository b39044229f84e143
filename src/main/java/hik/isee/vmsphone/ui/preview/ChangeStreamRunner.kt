package hik.isee.vmsphone.ui.preview

import hik.isee.basic.base.ViewModelKt2

class ChangeStreamRunner(private val viewModel: PlayWindowViewModel) {
    suspend fun run() {
        // ChangeStreamAction runs through ViewModelKt2.launchOnIO with this view model.
        ViewModelKt2.launchOnIO(viewModel) { ChangeStreamAction(viewModel).run() }
    }
}
