package hik.isee.acsphone.repository

import com.mellera.http.ApiResponse
import hik.isee.acsphone.model.DoorBeanStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each base URL of the upstream flow to the raw door status response for the channel.
 */
class ResultStatusFlow(
    private val upstream: Flow<String>,
    val repository: AcsDataResourceRepository,
    val channelIndexCode: String
) : Flow<ApiResponse<DoorBeanStatus>> {
    /**
     * Every collect starts the upstream again. The response reaches the collector unconverted, so
     * it can inspect the status itself.
     */
    override suspend fun collect(collector: FlowCollector<ApiResponse<DoorBeanStatus>>) {
        upstream.collect(
            ResultStatusCollector(
                downstream = collector,
                parent = this
            )
        )
    }


}
