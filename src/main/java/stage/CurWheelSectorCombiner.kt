/*
 * Resolves the current sector by passing the selection state and the sector list to
 * SectorLookup.find.
 */
package stage

import app.http.body.SectorLookup

class CurWheelSectorCombiner(
    private val state: SelectedPreSelectedWrapper,
    private val sectors: List<StageItemUi>
) {
    operator fun invoke() = SectorLookup.find(state.value, sectors)
}
