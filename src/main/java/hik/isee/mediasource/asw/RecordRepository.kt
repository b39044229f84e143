package hik.isee.mediasource.asw

import android.net.Uri
import hik.isee.mediasource.asw.model.AswUrl
import hik.isee.mediasource.asw.model.RecordContent
import kotlinx.coroutines.flow.Flow

/**
 * Each network call takes the record URL and the index code of its storage server explicitly.
 */
interface RecordRepository {
    suspend fun getDeviceInfo(recordUrl: String, svrIndexCode: String): Flow<AswUrl>
    suspend fun getPlaybackUri(recordUrl: String, svrIndexCode: String, path: String): Flow<String>
    suspend fun getStreamUrl(recordUrl: String, svrIndexCode: String): Flow<String>

    /**
     * Both return null when no RecordContent is produced, so callers must handle null.
     */
    suspend fun readRecordContent(uri: Uri): RecordContent?
    suspend fun parseRecordContent(uri: Uri): RecordContent?
}
