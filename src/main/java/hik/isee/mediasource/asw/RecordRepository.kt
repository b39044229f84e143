package hik.isee.mediasource.asw

import android.net.Uri
import hik.isee.mediasource.asw.model.AswUrl
import hik.isee.mediasource.asw.model.RecordContent
import kotlinx.coroutines.flow.Flow

/**
 * Each network call takes the base URL and token explicitly.
 */
interface RecordRepository {
    suspend fun getDeviceInfo(baseUrl: String, token: String): Flow<AswUrl>
    suspend fun getPlaybackUri(baseUrl: String, token: String, key: String): Flow<String>
    suspend fun getStreamUrl(baseUrl: String, token: String): Flow<String>

    /**
     * Both return null when no RecordContent is produced, so callers must handle null.
     */
    suspend fun readRecordContent(uri: Uri): RecordContent?
    suspend fun parseRecordContent(uri: Uri): RecordContent?
}
