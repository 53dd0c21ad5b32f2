/*
 * Adapts upstream values into navigation events. Each value is taken as an optional Bundle of
 * extras and forwarded to the wrapped collector as an OfflineModeNavigationAction for the fixed
 * link, or as null when the value is null.
 */
package app.navigation

import android.os.Bundle
import app.model.ButtonNavigation
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import presentation.feature.navigation.NavigationEvent

class NavigationArgsCollector(
    private val collector: FlowCollector<NavigationEvent?>,
    private val navigationLink: Link,
    private val config: ButtonNavigation.NavigationOptions?,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is neither a Bundle nor null throws ClassCastException here.
        val bundle = value as Bundle?
        collector.emit(if (bundle != null) {
            // With no config, the action gets an empty variables list rather than null.
            val navigationAction = NavigationEvent.OfflineModeNavigationAction(
                navigationLink,
                NavigationEvent.NavigationOptions(extras = bundle,
                    variables = config?.variables
                        ?: emptyList()))
            // With replaceRoot set, clearing the back stack goes ahead of the navigation itself
            if (config?.replaceRoot == true) {
                NavigationEvent.Batch(listOf(NavigationEvent.PopAll, navigationAction))
            } else {
                navigationAction
            }
        } else {
            null
        })
    }
}
