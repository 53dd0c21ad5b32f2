/*
 * Pairs a selected sector id with a flag marking the intro.
 */
package stage

import app.model.SectorId

public data class StageScrollEvent(
    public val selectedSectorId: SectorId,
    public val isIntro: Boolean
)
