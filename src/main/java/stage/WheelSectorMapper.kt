/*
 * Converts player states into stage items, choosing focus, album selection and navigation from
 * each state's playback kind. A state marked preselected in the map becomes a focusable,
 * selectable item whatever its playback. When the show-all flag is set, every state is treated
 * this way.
 */
package stage

import app.model.PlaylistId
import app.scene.AlbumData
import app.stage.PlayerState

class WheelSectorMapper(
    private val items: List<PlayerState>,
    private val state: Pair<Map<PlaylistId, Boolean>, Boolean>,
) {
    fun map(): List<StageItemUi> {
        val (sectorMap, showAll) = state

        // Hidden playback yields null, which mapNotNull drops. Disabled is unfocusable. Only
        // Preselected carries navigation data, built from the playback's link and label. Enabled
        // is focusable but not marked for album selection.
        fun PlayerState.toStageItem(isPreSelected: Boolean): StageItemUi? {
            return if (isPreSelected || showAll) StageItemUi(
                item = this,
                navigation = null,
                focusable = true,
                forAlbumSelection = true,
            ) else when (val playback = this.playback) {
                is AlbumData.SectorPlayback.Selected -> StageItemUi(
                    item = this,
                    navigation = null,
                    focusable = true,
                    forAlbumSelection = true,
                )

                is AlbumData.SectorPlayback.Hidden -> null

                is AlbumData.SectorPlayback.Disabled -> StageItemUi(
                    item = this,
                    navigation = null,
                    focusable = false,
                    forAlbumSelection = false,
                )

                is AlbumData.SectorPlayback.Preselected -> StageItemUi(
                    item = this,
                    navigation = StageItemUi.NavigationData(link = playback.link, label = playback.label),
                    focusable = true,
                    forAlbumSelection = true,
                )

                is AlbumData.SectorPlayback.Enabled -> StageItemUi(
                    item = this,
                    navigation = null,
                    focusable = true,
                    forAlbumSelection = false,
                )
            }
        }
        // A sector id missing from the map counts as false. For example, an absent id with showAll
        // false falls through to its playback kind.
        return items.mapNotNull { it.toStageItem(sectorMap[it.sectorId] ?: false) }
    }
}
