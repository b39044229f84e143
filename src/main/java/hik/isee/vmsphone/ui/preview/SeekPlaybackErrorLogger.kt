/*
 * Logs a seek playback failure by printing its stack trace.
 */
package hik.isee.vmsphone.ui.preview

class SeekPlaybackErrorLogger {
    fun handle(error: Throwable) {
        error.printStackTrace()
    }
}
