/*
 * Function object that forwards each navigation event to the fragment's send method.
 */
package app.talmeno.manageplaylists

import presentation.feature.navigation.NavigationEvent

class NavigationSender(
    private val receiver: ManagePlaylistsFragment
) : (NavigationEvent) -> Unit {

    override fun invoke(event: NavigationEvent) {
        receiver.send(event)
    }
}
