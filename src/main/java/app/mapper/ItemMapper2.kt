/*
 * Turns paywall window settings into a screen style: fullscreen keeps only the background color,
 * while a dialog also takes its corner radius in density points.
 */
package app.mapper

import app.animation2.toHolder
import app.model.DensityPoint
import app.model.ScreenStyle
import link.Link
import pelvorix.asset.serialization.PaywallEntity

fun PaywallEntity.WindowSettings.mapItem(
    link: Link,
): ScreenStyle {
    return when (this) {
        is PaywallEntity.WindowSettings.Fullscreen -> {
            ScreenStyle.Fullscreen(backgroundColor.toHolder())
        }
        is PaywallEntity.WindowSettings.Dialog -> {
            ScreenStyle.Dialog(backgroundColor.toHolder(), DensityPoint(cornerRadius))
        }
    }
}
