/*
 * A function object that returns the value held by the given Bounds.
 */
package app.anchor

import app.model.Bounds

object BoundsAccessor : (Bounds) -> Any ? {

    override fun invoke(bounds: Bounds): Any ? {
        return bounds.value
    }

}
