/*
 * Turns the fragment's send method into a callback, so navigation events produced elsewhere are
 * delivered to the fragment.
 */
package app.grid.flow

import presentation.feature.grid.GridFragment
import presentation.feature.navigation.NavigationEvent

class NavigationSendFunction(private val fragment: GridFragment) : (NavigationEvent) -> Unit {
    override fun invoke(p1: NavigationEvent) {
        fragment.send(p1)
    }
}
