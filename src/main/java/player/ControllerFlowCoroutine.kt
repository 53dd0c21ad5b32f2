/*
 * Resolves the player item against the playlist; when nothing matches, it selects the first
 * release by id instead.
 */
package player

import app.model.ReleaseState

private suspend fun PlayerViewModelImpl.controllerFlow(
    playlist: List<ReleaseState>,
    playerItemId: ReleaseItemId
) = playerItemId.selectRelease(playlist) ?: playlist.firstOrNull()?.release?.id.orEmpty()
    .let {
        // The fallback publishes a new selection and yields null, so no controller is returned
        // here.
        playerItemIdFlow.value = ContextPlayerItemId(PlayerItemIdReleaseById(it), true)
        null
    }
