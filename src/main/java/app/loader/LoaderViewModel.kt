/*
 * Declares the single source of navigation events for the loader screen.
 */
package app.loader

import kotlinx.coroutines.flow.Flow
import presentation.feature.navigation.NavigationEvent

interface LoaderViewModel {
    fun navigationIntents(): Flow<NavigationEvent>;
}
