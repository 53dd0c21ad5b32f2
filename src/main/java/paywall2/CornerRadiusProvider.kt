package paywall2

import android.graphics.RectF

class CornerRadiusProvider(val radius: Float) :
    g5.c_2 {
    /**
     * The same radius is returned for any bounds, and the rect is ignored.
     */
    override fun c(bounds: RectF): Float {
        return radius
    }
}
