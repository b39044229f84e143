/*
 * Restarts the owner's player for each upstream value, ignoring the value itself, and forwards the
 * result, or null when there is no player.
 */
package hik.isee.vmsphone.ui.preview

import com.hikvision.hatomplayer.Player2
import kotlinx.coroutines.flow.FlowCollector

internal class MappedPreviewCollector(
    private val downstream: FlowCollector<Unit?>,
    private val flow: MappedPreviewFlow,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        downstream.emit(flow.owner.model.player?.let(Player2::restart))
    }
}
