/*
 * Maps a surface button entity to a SurfaceButton, converting colors to holders and the corner
 * radius and outline width to fixed density points.
 */
package app.mapper

import app.animation2.toHolder
import app.link.nav.ImageRequestType
import app.model.DensityPoint
import app.model.Dimension
import app.model.SurfaceButton
import app.model.TextStyle
import link.Link
import pelvorix.asset.serialization.SurfaceButtonEntity
import pelvorix.asset.serialization.SurfaceOutlineEntity

fun SurfaceButtonEntity.mapText(
    link: Link,
): SurfaceButton {
    // An unparsable font URL becomes a null font rather than an error.
    return SurfaceButton(
        backgroundColor = backgroundColor.toHolder(),
        contentColor = contentColor.toHolder(),
        cornerRadius = DensityPoint(cornerRadius),
        fontUrl = fontUrl?.let(link::parseUrl)?.orNull()?.withType(ImageRequestType.UI_FONT, null),
        outline = outline?.mapTextStyle(link),
    )
}

/**
 * The outline width is a fixed density-point size, not a scale factor as for text style outlines.
 */
fun SurfaceOutlineEntity.mapTextStyle(
    link: Link,
): TextStyle.Outline {
    return TextStyle.Outline(
        color = color.toHolder(),
        width = Dimension.Fixed(DensityPoint(width)),
    )
}
