/*
 * Contract for VNSC queries: month record listing, playback, preview and talk parameters. Each
 * takes its request param object and returns a Flow of the result model; VnscRepositoryFactory
 * picks the implementation by server version.
 */
package hik.isee.mediasource.vnsc

import hik.isee.mediasource.MonthRecordRequestParam
import hik.isee.mediasource.PreviewRequestParam
import hik.isee.mediasource.RecordRequestParam
import hik.isee.mediasource.TalkRequestParam
import hik.isee.mediasource.vnsc.model.MonthRecordResult
import hik.isee.mediasource.vnsc.model.PreviewParam
import hik.isee.mediasource.vnsc.model.RecordParam
import hik.isee.mediasource.vnsc.model.TalkParam
import kotlinx.coroutines.flow.Flow

interface VnscRepository {
    suspend fun queryMonthRecord(param: MonthRecordRequestParam): Flow<MonthRecordResult>
    suspend fun queryRecord(param: RecordRequestParam): Flow<RecordParam>
    suspend fun queryPreview(param: PreviewRequestParam): Flow<PreviewParam>
    suspend fun queryTalk(param: TalkRequestParam): Flow<TalkParam>
}
