package hik.isee.elsphone.repository

import com.gxlog.GLog
import com.mellera.http.HttpError
import hik.isee.elsphone.model.EventLogDetail
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class EventLogDetailRetryPredicate {

    // Retries fewer than four times, one second apart, while the server answers with error 0x02b0144f.
    suspend fun create(
        collector: FlowCollector<Result<EventLogDetail>>,
        e: Throwable,
        attempt: Long
    ): Boolean {
        // Attempts 0 to 3 qualify; from attempt 4, or for another code or a non-HTTP exception, no
        // retry.
        return if (attempt < 4 && e is HttpError && e.code == "0x02b0144f") {
            GLog.e("ElsRepository", "ErrorCode: 0x02b0144f , 1000毫秒后重试")
            delay(1000L)
            true
        } else false
    }
}
