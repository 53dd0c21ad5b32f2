/*
 * Merges several hubs into one. Their factories are copied once at construction, in hub order, so
 * a lookup takes the first factory across all hubs that accepts the model.
 */
package presentation.feature.settings

import kotlinx.coroutines.flow.Flow
import presentation.feature.settings2.ItemProvider
import presentation.feature.settings2.MenuItem

class CompositeComplexHub(
    hubs: List<PreferenceItemComplexHub>
) : PreferenceItemComplexHub {
    override val factories: List<ItemProvider<*>> = ArrayList<ItemProvider<*>>().apply {
        hubs.forEach { it.factories.toCollection(this) }
    }

    override fun get(model: Any): List<Flow<MenuItem>> {
        return PreferenceItemComplexHub.ComplexHubDefaults.resolveItems(this, model)
    }
}
