/*
 * Cold flow that maps upstream values to navigation events: every collect subscribes to upstream
 * anew through a fresh NavigationArgsCollector bound to this link and config.
 */
package app.navigation

import app.model.ButtonNavigation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import presentation.feature.navigation.NavigationEvent

class NavigationArgsFlow(
    private val upstream: Flow<Any?>,
    private val navigationLink: Link,
    private val config: ButtonNavigation.NavigationOptions?,
) : Flow<NavigationEvent?> {
    override suspend fun collect(collector: FlowCollector<NavigationEvent?>) {
        upstream.collect(NavigationArgsCollector(collector, navigationLink, config))
    }
}
