package app.wheel

import app.model.PlaylistId
import app.scene.AlbumData
import wheel.WheelSector

/**
 * Maps each sector to a [WheelItemUi]. A sector flagged in the state's map, or every sector
 * when the state's flag is set, becomes a visible and enabled item; otherwise the sector's
 * playback decides, and hidden sectors are left out.
 */
class WheelSectorMapper constructor(
    private val items: List<WheelSector>,
    private val state: Pair<Map<PlaylistId, Boolean>, Boolean>,
) : Function0<List<WheelItemUi>> {
    override fun invoke(): List<WheelItemUi> {
        val force = state.first
        val unavailable = state.second
        val result = ArrayList<WheelItemUi>()
        for (sector in items) {
            // A missing id and a false entry both count as not forced.
            val isForced = force[sector.playlistId] == true
            // This override ignores playback entirely, so even Hidden sectors show and a Preselected
            // sector's link is dropped.
            val item: WheelItemUi? = if (isForced || unavailable) {
                WheelItemUi(sector, true, true, null)
            } else {
                when (val pb = sector.playback) {
                    is AlbumData.SectorPlayback.Hidden -> null
                    is AlbumData.SectorPlayback.Disabled -> WheelItemUi(sector, false, false, null)
                    is AlbumData.SectorPlayback.Selected -> WheelItemUi(sector, true, true, null)
                    is AlbumData.SectorPlayback.Enabled -> WheelItemUi(sector, true, false, null)
                    is AlbumData.SectorPlayback.Preselected -> WheelItemUi(
                        sector,
                        true,
                        true,
                        WheelItemUi.Navigation(pb.link, emptyList()),
                    )
                }
            }
            // Hidden sectors give null and are skipped, so the result can be shorter than items;
            // order is kept.
            if (item != null) result.add(item)
        }
        return result
    }
}
