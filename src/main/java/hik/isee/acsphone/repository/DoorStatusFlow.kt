package hik.isee.acsphone.repository

import hik.isee.acsphone.model.DoorBeanStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each base URL of the upstream flow to the door status queried for the channel.
 */
class DoorStatusFlow(
    private val upstream: Flow<String>,
    val repository: AcsDataResourceRepository,
    val channelIndexCode: String
) : Flow<DoorBeanStatus> {
    /**
     * Every collect starts the upstream again. Upstream waits for each status request to finish
     * before sending its next base URL.
     */
    override suspend fun collect(collector: FlowCollector<DoorBeanStatus>) {
        upstream.collect(
            DoorStatusCollector(
                downstream = collector,
                parent = this
            )
        )
    }


}
