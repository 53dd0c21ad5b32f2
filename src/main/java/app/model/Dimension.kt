package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A length in a layout: density points, a factor of a reference size, or absolute pixels. */
sealed class Dimension : Parcelable {
    @Parcelize
    data class Fixed(val value: DensityPoint) : Dimension()

    @Parcelize
    data class Factor(val factor: Float) : Dimension()

    @Parcelize
    data class Absolute(val value: Float) : Dimension()
}

val ZERO_DP: Dimension = Dimension.Fixed(DensityPoint(0f))
