/*
 * Prints the stack trace of a failed PTZ cruise flow and emits nothing.
 */
package hik.isee.vmsphone.ui.preview

import kotlinx.coroutines.flow.FlowCollector

internal class PtzCruiseErrorHandler {
    suspend fun FlowCollector<Boolean>.handle(cause: Throwable) {
        cause.printStackTrace()
    }
}
