/*
 * Turns a failure during a Bitmap flow into one emitted Result.Error with code "-1", so collectors
 * get an error value instead of the exception.
 */
package hik.isee.elsphone.repository

import android.graphics.Bitmap
import kotlinx.coroutines.flow.FlowCollector

class DownloadFacePhotoErrorFlow {

    /**
     * A null exception message becomes an empty string in the error.
     */
    suspend fun create(collector: FlowCollector<Result<Bitmap>>, e: Throwable) {
        collector.emit(Result.Error("-1", e.message ?: ""))
    }

}
