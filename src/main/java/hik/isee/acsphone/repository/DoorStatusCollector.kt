/*
 * For each base URL the upstream flow emits, posts a CheckDoorControl request for the parent's
 * channel to the transparent channel path, turns the reply into a DoorBeanStatus and emits that
 * downstream. The parent flow supplies the repository, the channel code and the downstream
 * collector.
 */
package hik.isee.acsphone.repository

import com.mellera.http.MelleraHttp
import hik.isee.acsphone.model.DoorBeanStatus
import hik.isee.core.ext.ServiceAccountHelper
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

class DoorStatusCollector(
    private val downstream: FlowCollector<DoorBeanStatus>,
    private val parent: DoorStatusFlow
) : FlowCollector<String> {

    /**
     * The client token is read again for every URL, and the result is emitted only after the
     * request returns, so URLs are handled one at a time, in order.
     */
    override suspend fun emit(value: String) {
        downstream.emit(
            with(parent.repository) {
                // The reply is converted with the repository as receiver. params is wrapped in a
                // JSONObject, so the body sends channelIndexCode as a nested object next to the
                // method name.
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
                    ).toDoorBeanStatus()
            }
        )

    }
}
