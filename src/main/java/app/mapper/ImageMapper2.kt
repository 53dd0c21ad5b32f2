/*
 * Builds a TextStyle from a paywall text style entity; an unparsable font URL gives a null font,
 * and no outline is set.
 */
package app.mapper

import app.animation2.toHolder
import app.link.nav.ImageRequestType
import app.model.TextStyle
import link.Link
import pelvorix.asset.serialization.PaywallEntityV2

fun PaywallEntityV2.TextStyleEntity.mapImage(
    link: Link,
): TextStyle {
    return TextStyle(
        fontLink = fontUrl?.let(link::parseUrl)?.orNull()?.withType(ImageRequestType.UI_FONT, null),
        color = color.toHolder(),
        outline = null,
    )
}
