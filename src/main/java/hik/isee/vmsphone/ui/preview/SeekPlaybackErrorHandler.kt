/*
 * Handles a seek playback failure only by printing its stack trace.
 */
package hik.isee.vmsphone.ui.preview

class SeekPlaybackErrorHandler {
    fun handle(error: Throwable) {
        error.printStackTrace()
    }
}
