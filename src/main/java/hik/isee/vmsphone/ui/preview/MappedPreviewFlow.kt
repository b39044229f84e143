/*
 * Adapts a Boolean flow into a Unit? flow by wrapping each collector in MappedPreviewCollector,
 * which reaches the player through owner.
 */
package hik.isee.vmsphone.ui.preview

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappedPreviewFlow(
    private val upstream: Flow<Boolean>,
    val owner: StartPreviewCoroutine,
) : Flow<Unit?> {
    override suspend fun collect(collector: FlowCollector<Unit?>) {
        upstream.collect(MappedPreviewCollector(collector, this))
    }
}
