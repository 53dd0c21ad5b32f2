/*
 * Merges several hubs into one map, joining the item flows that each hub lists under the same key,
 * in hub order.
 */
package presentation.feature.settings2

import kotlinx.coroutines.flow.Flow
import presentation.feature.settings.PreferenceItemHub

internal class PreferenceItemHubImpl(
    hubs: List<PreferenceItemHub>
) : PreferenceItemHub {
    /**
     * Built once at construction; hubs A {x: [f1]} and B {x: [f2], y: [f3]} give x → [f1, f2] and
     * y → [f3], and an unknown id gets an empty list.
     */
    private val itemsByKey: Map<String, List<Flow<MenuItem>>> = hubs.flatMap { hub ->
        hub.map.entries
    }.groupBy { entry ->
        entry.key
    }.map { entry ->
        entry.key to entry.value.map {
            it.value
        }.flatten()
    }.toMap()

    override operator fun get(id: String) =
        itemsByKey[id] ?: emptyList()

    override val map get() = itemsByKey
}
