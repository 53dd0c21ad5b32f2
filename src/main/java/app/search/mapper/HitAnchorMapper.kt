package app.search.mapper

import app.asset.geometry.RectangleEntity
import app.background.Rectangle
import app.model.Anchor
import app.model.FloatVector
import app.model.ParallaxFactor

/**
 * A hit's track (the album scene's track spec, pelvorix AlbumSceneData.AlbumTrackSpec: a rectangle in the
 * hits canvas of size [parentSize]) as the Anchor that HitsView lays out: the rectangle as fractions of the
 * canvas (AnchorLayout's bounds), no variant, no rotation, no parallax shift.
 */
fun RectangleEntity.toComponentItem(parentSize: FloatVector<Float>): Anchor = Anchor(
    rectangle = Rectangle(
        x / parentSize.x,
        y / parentSize.y,
        (x + width) / parentSize.x,
        (y + height) / parentSize.y,
    ),
    variant = null,
    rotation = 0f,
    parallaxFactor = ParallaxFactor(1f),
)
