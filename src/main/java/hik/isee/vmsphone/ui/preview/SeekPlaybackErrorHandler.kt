package hik.isee.vmsphone.ui.preview

class SeekPlaybackErrorHandler {
    fun createWithFailure(error: Throwable) {
        // Only logs the error; play status is left unchanged, unlike a failed start.
        error.printStackTrace()
    }
}
