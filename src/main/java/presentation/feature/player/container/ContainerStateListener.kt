/*
 * Callback for views that follow player container state changes.
 */
package presentation.feature.player.container

interface ContainerStateListener {
    fun onContainerStateChanged(state: PlayerContainerView.ContainerState)
}
