/*
 * Parcelable scale given either as an absolute density point or as a non-negative factor, with
 * ZERO as a zero-point preset.
 */
package app.model

import android.os.Parcelable
import app.core.value.Valued
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class ScaleSpec : Parcelable {

    @Parcelize
    data class Point(override val value: DensityPoint) : ScaleSpec(), Valued<DensityPoint>

    @Parcelize
    data class Factor(val value: Float) : ScaleSpec() {
        init {
            // A negative factor throws IllegalArgumentException; 0 is allowed.
            require(value >= 0)
        }
    }

    companion object {
        val ZERO = Point(DensityPoint(0f))
    }
}
