/*
 * Handles a failure by printing its stack trace, without rethrowing it.
 */
package hik.isee.vmsphone.ui.preview

internal class Ptz3DZoomErrorHandler :
    ((Throwable) -> Unit) {
    override fun invoke(cause: Throwable) {
        cause.printStackTrace()
    }
}
