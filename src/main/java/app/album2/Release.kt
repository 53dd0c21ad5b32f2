/*
 * Carries a release's anchor value and id, its playlist, an optional frame and the release state
 * itself.
 */
package app.album2

import app.media.LayerGroupUiModel
import app.model.Anchor
import app.model.PlaylistId
import app.model.ReleaseState

data class Release(
    override val value: Anchor,
    override val id: String,
    val playlistId: PlaylistId,
    val playlist: List<ReleaseState>,
    val frame: LayerGroupUiModel?,
    val release: ReleaseState
) : IdentifiableValue
