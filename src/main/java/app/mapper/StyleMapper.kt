package app.mapper

import app.animation2.toHolder
import app.link.nav.ImageRequestType
import app.model.ScaleSpec
import app.model.TextStyle
import link.Link
import pelvorix.asset.serialization.TextStyleEntity

fun TextStyleEntity.mapLabel(
    parent:Link,
):TextStyle{
    // Outline width is a ScaleSpec.Factor here, not fixed points, and an unparsable font URL gives
    // a null font.
    return TextStyle(
        fontLink = fontUrl?.let(parent::parseUrl)?.orNull()?.withType(ImageRequestType.UI_FONT, null),
        color = color.toHolder(),
        outline = outline?.let { outline ->
            TextStyle.Outline(
                color = outline.color.toHolder(),
                width = ScaleSpec.Factor(outline.widthFactor),
            )
        },
    )
}
