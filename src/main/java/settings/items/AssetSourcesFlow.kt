/*
 * Maps each emitted set of resolved links to the list of their schemes, in the set's iteration
 * order, keeping repeated schemes.
 */
package settings.items

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.ResolvedLink

class AssetSourcesFlow(
    private val pointerFlow: Flow<Set<ResolvedLink>>
) : Flow<List<String>?> {
    override suspend fun collect(collector: FlowCollector<List<String>?>) {
        pointerFlow.collect { links ->
            val schemes = links.map { it.scheme }
            // An empty set yields null rather than an empty list.
            collector.emit(if (schemes.isEmpty()) null else schemes)
        }
    }
}
