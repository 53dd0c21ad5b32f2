/*
 * Hubs that map a model object to menu item flows by its type. Each factory declares a state
 * class, and a lookup returns the items of the first factory whose class accepts the model.
 */
package presentation.feature.settings

import androidx.annotation.Keep
import kotlinx.coroutines.flow.Flow
import presentation.feature.settings2.ItemProvider
import presentation.feature.settings2.MenuItem

interface PreferenceItemComplexHub {
    val factories: List<ItemProvider<*>>

    operator fun get(model: Any): List<Flow<MenuItem>>

    @Keep
    interface Child : PreferenceItemComplexHub {
        // Child gets this lookup by default, and @Keep stops shrinking from removing or renaming
        // the interface.
        override fun get(model: Any): List<Flow<MenuItem>> = ComplexHubDefaults.resolveItems(this, model)

        override val factories: List<ItemProvider<*>>
    }

    object ComplexHubDefaults {
        // Items of the first factory that accepts the model; empty when none does.
        fun resolveItems(hub: PreferenceItemComplexHub, model: Any): List<Flow<MenuItem>> {
            // The cast holds because isInstance has just matched. With factories for A and then B
            // and a model of type B, the lookup returns B's items.
            @Suppress("UNCHECKED_CAST")
            return (hub.factories.firstOrNull { factory ->
                factory.state.isInstance(model)
            } as ItemProvider<Any>?)
                ?.items(model)
                .orEmpty()
        }
    }
}
