package deeplink2

import app.model.ContentEntry
import app.model.DeeplinkPatterns
import app.model.ReleaseState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import link.Link
import player.openReleaseEvent
import presentation.feature.navigation.NavigationEvent

/**
 * What the navigation host opens for a detected deep link ([DeeplinkManager.deeplinks]): the screens of the
 * deep-linking index's section named by the link's stack id, in order, then, for a [Deeplink.Release], that release
 * as a tapped release opens it (the player when it is accessible, else the paywall). A release is matched by id, or
 * its internal name by slug, once the content's releases are in. Null when there is nothing to open (no such section
 * and no such release).
 */
class DeeplinkNavigation(
    private val index: suspend () -> DeeplinkPatterns,
    private val releases: Flow<List<Pair<ContentEntry, Flow<ReleaseState>>>>,
    private val getPlayerScreenLink: () -> Link,
    private val getPaywallScreenLink: () -> Link,
) : suspend (Deeplink) -> NavigationEvent? {

    override suspend fun invoke(deeplink: Deeplink): NavigationEvent? {
        val events = ArrayList<NavigationEvent>()
        deeplink.stackId?.let { stackId ->
            index().sections.firstOrNull { it.name == stackId }?.links?.forEach {
                events.add(NavigationEvent.OfflineModeNavigationAction(it))
            }
        }
        if (deeplink is Deeplink.Release) {
            // No releases loaded yet means the release cannot be matched: the first list that holds any is read.
            val match = releases.first { it.isNotEmpty() }.firstOrNull { (release, _) ->
                when (val identifier = deeplink.identifier) {
                    is Deeplink.Release.Identifier.Id -> release.id == identifier.id
                    is Deeplink.Release.Identifier.Title -> release.slug == identifier.internalTitle
                }
            }
            if (match != null) {
                val (release, state) = match
                events.add(openReleaseEvent(state.first(), null, { listOf(release.id) }, getPlayerScreenLink, getPaywallScreenLink))
            }
        }
        // An empty list becomes null: nothing is opened.
        return if (events.isNotEmpty()) NavigationEvent.Batch(events) else null
    }
}
