/*
 * Immutable snapshot of carousel state; the defaults describe an idle, app-owned carousel with no
 * selection and no focus.
 */
package app.gesture

import app.gesture.Carousel.ScrollOwner
import app.gesture.Carousel.ScrollState
import app.model.SectorId

data class StageState(
    val scrollState: ScrollState = ScrollState.IDLE,
    val scrollOwner: ScrollOwner = ScrollOwner.APP,
    val selectedSectorId: SectorId? = null,
    val focused: Boolean = false
)
