/*
 * Looks up menu item flows by string ID in a map, and Child supplies the default lookup.
 */
package presentation.feature.settings

import androidx.annotation.Keep
import kotlinx.coroutines.flow.Flow
import presentation.feature.settings2.MenuItem

interface PreferenceItemHub {
    val map: Map<String, List<Flow<MenuItem>>>
    operator fun get(id: String): List<Flow<MenuItem>>

    @Keep
    interface Child : PreferenceItemHub {
        override fun get(id: String): List<Flow<MenuItem>> = ChildDefaults.resolveItems(this, id)

        override val map: Map<String, List<Flow<MenuItem>>>

        object ChildDefaults {
            fun resolveItems(child: Child, id: String): List<Flow<MenuItem>> {
                // An unknown ID gives an empty list, not null.
                return child.map.get(id).orEmpty()
            }
        }
    }
}
