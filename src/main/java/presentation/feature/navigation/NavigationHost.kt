/*
 * A navigation view that also exposes its current state as a flow and accepts a position id.
 */
package presentation.feature.navigation

import kotlinx.coroutines.flow.Flow as k_2

interface NavigationHost : NavigationView {

    val currentState: k_2<*>

    fun setPosition(id: Long)
}
