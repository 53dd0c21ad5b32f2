/*
 * Builds a fresh one-entry back stack on each map call, taking the model from the suspend source
 * and leaving extras null.
 */
package presentation.feature.navigation

import app.model.LinkHolder
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import navigation.NavigationBackStackEntry

class SplashBackStackMapper(
    val source: suspend () -> LinkHolder
) {
    suspend fun map(): PersistentList<NavigationBackStackEntry> {
        return persistentListOf(
            NavigationBackStackEntry(
                model = source(),
                extras = null
            )
        )
    }
}
