/*
 * Returns a copy of the given Bounds with value replaced by the Rectangle, leaving the input
 * Bounds unchanged.
 */
package app.anchor

import app.background.Rectangle
import app.model.Bounds

object BoundsWithValueFunction : (Bounds, Rectangle) -> Bounds {

    override fun invoke(bounds: Bounds, value: Rectangle) : Bounds {
        return bounds.copy(value = value)
    }

}
