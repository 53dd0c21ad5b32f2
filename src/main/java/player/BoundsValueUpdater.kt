/*
 * Returns a copy of the Bounds with its mode replaced by the given value.
 */
package player

import app.model.Bounds

object BoundsValueUpdater : (Bounds, Bounds.BoundsMode) -> Bounds {
    override fun invoke(bounds: Bounds, value: Bounds.BoundsMode): Bounds {
        return bounds.copy(mode = value)
    }
}
