/*
 * Builds a transition from the item controller's current release to the release its navigation
 * component would pick from the playlist.
 */
package player

import domain.repository.ReleaseTransitions

class ControlsStateCombiner  {
    suspend fun combine(
        itemController: PlayerItemController,
        areControlsShowing: Boolean,
        isFullScreen: Boolean,
    ): ReleaseTransitions.ReleaseTransition? {
        val release = itemController.currentRelease()
        // The second flag is true when the controls are hidden.
        val navigation = itemController.getNavigationComponentFor(isFullScreen, !areControlsShowing)

        // When there is no navigation component, the transition has a null next release.
        val next = navigation?.let { it.selectRelease(itemController.playlist) }?.currentRelease()

        return ReleaseTransitions.ReleaseTransition(release, next)
    }
}
