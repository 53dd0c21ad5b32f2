/*
 * Maps each captured type to its own projection, except that a star projection becomes an
 * out-projection of its type; any key that is not a captured type maps to null.
 */
package app.types2

import captured.CapturedType
import types.TypeKey
import types.TypeProjection
import types.TypeProjectionImpl
import types.TypeSubstitution
import types.Variance

internal class CapturedTypeSubstitution : TypeSubstitution() {
    override fun get(key: TypeKey): TypeProjection? {
        return (key as? CapturedType)?.let {
            if (it.projection.isStarProjection) {
                TypeProjectionImpl(it.projection.type, Variance.OUT_VARIANCE)
            } else {
                it.projection
            }
        }
    }
}
