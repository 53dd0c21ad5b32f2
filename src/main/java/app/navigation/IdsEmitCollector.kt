/*
 * Emits a single null id list into the given flow collector.
 */
package app.navigation

import kotlinx.coroutines.flow.FlowCollector

private suspend fun idsEmitCollector(it: FlowCollector<List<String>?>) {
    it.emit(null)
}
