/*
 * Reads the mode out of a Bounds, as a reusable function.
 */
package player

import app.model.Bounds

object BoundsExtractor: (Bounds) -> Bounds.BoundsMode {
    override fun invoke(bounds: Bounds): Bounds.BoundsMode = bounds.mode
}
