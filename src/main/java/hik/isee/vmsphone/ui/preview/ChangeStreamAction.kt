/*
 * Resets the view model's player when run, if one is set.
 */
package hik.isee.vmsphone.ui.preview

class ChangeStreamAction(private val viewModel: PlayWindowViewModel) {
    suspend fun run() {
        viewModel.player?.reset()
    }
}
