/*
 * Prints the stack trace of any failure it receives, then returns.
 */
package hik.isee.vmsphone.ui.preview

internal class PtzControlFlowErrorHandler :
    ((Throwable) -> Unit) {
    override fun invoke(cause: Throwable) {
        cause.printStackTrace()
    }
}
