/*
 * Converts screen insets to Padding, mapping left to start and right to end, each as a fixed
 * density-point size.
 */
package app.mapper

import app.model.DensityPoint
import app.model.Dimension
import app.model.Padding
import pelvorix.asset.serialization.ScreenInsetsEntity

fun ScreenInsetsEntity.mapColors(): Padding {
    return Padding(
        start = Dimension.Fixed(DensityPoint(left)),
        top = Dimension.Fixed(DensityPoint(top)),
        end = Dimension.Fixed(DensityPoint(right)),
        bottom = Dimension.Fixed(DensityPoint(bottom)),
    )
}
