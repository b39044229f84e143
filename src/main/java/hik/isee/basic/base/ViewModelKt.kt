package hik.isee.basic.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as scopeLaunch

/** Runs the block in the view model's scope on the main thread; it ends when the view model is cleared. */
fun ViewModel.launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.scopeLaunch { block() }

fun ViewModel.launchOnUI(block: suspend CoroutineScope.() -> Unit): Job =
    viewModelScope.scopeLaunch(Dispatchers.Main) { block() }

fun ViewModel.launchOnIO(block: suspend CoroutineScope.() -> Unit): Job =
    viewModelScope.scopeLaunch(Dispatchers.IO) { block() }

/** As launchOnIO; an exception of the block goes to onError (on the same thread) instead of the scope. */
fun ViewModel.launchOnIOTryCatch(
    block: suspend CoroutineScope.() -> Unit,
    onError: suspend CoroutineScope.(Throwable) -> Unit
): Job = launchOnIO { tryCatch(block, onError) }

fun ViewModel.launchOnUITryCatch(
    block: suspend CoroutineScope.() -> Unit,
    onError: suspend CoroutineScope.(Throwable) -> Unit
): Job = launchOnUI { tryCatch(block, onError) }

private suspend fun CoroutineScope.tryCatch(
    block: suspend CoroutineScope.() -> Unit,
    onError: suspend CoroutineScope.(Throwable) -> Unit
) {
    try {
        block()
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Throwable) {
        onError(e)
    }
}

/** The same helpers called with the view model as the first argument. */
@JvmName("launchWith")
fun launch(viewModel: ViewModel, block: suspend CoroutineScope.() -> Unit): Job = viewModel.launch(block)

@JvmName("launchOnUIWith")
fun launchOnUI(viewModel: ViewModel, block: suspend CoroutineScope.() -> Unit): Job = viewModel.launchOnUI(block)

@JvmName("launchOnIOWith")
fun launchOnIO(viewModel: ViewModel, block: suspend CoroutineScope.() -> Unit): Job = viewModel.launchOnIO(block)
