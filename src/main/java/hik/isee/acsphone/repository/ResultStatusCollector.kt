/*
 * Sends the same CheckDoorControl request as the door status path for every base URL from
 * upstream. It emits the ApiResponse without converting it, so the collector has to handle
 * success, failure and the DoorBeanStatus payload itself. Channel code and repository come from
 * the parent ResultStatusFlow.
 */
package hik.isee.acsphone.repository

import com.mellera.http.ApiResponse
import com.mellera.http.MelleraHttp
import hik.isee.acsphone.model.DoorBeanStatus
import hik.isee.core.ext.ServiceAccountHelper
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

class ResultStatusCollector(
    private val downstream: FlowCollector<ApiResponse<DoorBeanStatus>>,
    private val parent: ResultStatusFlow
) : FlowCollector<String> {

    /**
     * Each URL suspends until its response arrives, so responses reach the downstream collector in
     * upstream order.
     */
    override suspend fun emit(value: String) {
        downstream.emit(
            parent.repository.doorApi()
                .postDoorStatus(
                    headers = hashMapOf(
                        "token" to ServiceAccountHelper.getClientToken(),
                        "baseUrl" to value,
                        "Ability" to "acs",
                        "ChannelIndexCode" to parent.channelIndexCode
                    ), url = "daf/v2/transparentchannel",
                    body = MelleraHttp.createJsonBody(
                        hashMapOf<String, Any>(
                            "params" to JSONObject(
                                mutableMapOf(
                                    "channelIndexCode" to parent.channelIndexCode
                                )
                            ),
                            "method" to "CheckDoorControl"
                        )
                    )
                )
        )

    }
}
