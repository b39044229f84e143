/*
 * Emits a single empty list into the given collector.
 */
package hik.isee.vmsphone.repository

import kotlinx.coroutines.flow.FlowCollector

internal class EmptyListLambda {
    suspend fun invoke(collector: FlowCollector<List<Any>>) {
        collector.emit(emptyList())
    }
}
