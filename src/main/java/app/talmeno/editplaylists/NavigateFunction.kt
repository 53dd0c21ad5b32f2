/*
 * Hands each navigation event to the fragment's send method, so the fragment can be passed where a
 * plain function is expected.
 */
package app.talmeno.editplaylists

import presentation.feature.navigation.NavigationEvent

class NavigateFunction(private val receiver: EditPlaylistsFragment) : (NavigationEvent) -> Unit {
    override fun invoke(p: NavigationEvent) {
        receiver.send(p)
    }
}
