/*
 * Emits one new empty ArrayList into the given collector.
 */
package hik.isee.vmsphone.repository

import kotlinx.coroutines.flow.FlowCollector

internal class EmptyZipFlowLambda {
    suspend fun invoke(collector: FlowCollector<ArrayList<Any>>) =
        collector.emit(arrayListOf())
}
