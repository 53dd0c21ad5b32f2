/*
 * A Material CornerSize that returns the same fixed radius for any bounds.
 */
package paywall2

import android.graphics.RectF
import com.google.android.material.shape.CornerSize

class CornerRadiusProvider(val radius: Float) :
    CornerSize {
    override fun getCornerSize(bounds: RectF): Float {
        return radius
    }
}
