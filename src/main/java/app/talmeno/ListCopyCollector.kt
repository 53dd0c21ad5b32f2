/*
 * Hands each emitted list downstream as a new list built by toList, not the emitted instance.
 */
package app.talmeno

import kotlinx.coroutines.flow.FlowCollector

internal class ListCopyCollector<T>(private val downstream: FlowCollector<List<T>>) : FlowCollector<List<T>> {
    override suspend fun emit(value: List<T>) {
        downstream.emit(value.toList())
    }
}
