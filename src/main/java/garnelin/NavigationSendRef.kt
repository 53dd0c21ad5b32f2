/*
 * Function object that passes each navigation intent to the fragment's send method.
 */
package garnelin

import presentation.feature.navigation.NavigationEvent as NavigationIntent

class NavigationSendRef(
    private val receiver: GarneLinListFragment,
) : (NavigationIntent) -> Unit {

    override fun invoke(p1: NavigationIntent) {
        receiver.send(p1)
    }
}
