/*
 * Turns a decoded error entity into error-screen decor, converting colors to holders, artwork
 * relative to the parent link, and optional URLs into links.
 */
package app.content

import app.animation2.toHolder
import app.link.nav.ImageRequestType
import app.mapper.mapMedia
import app.model.DensityPoint
import app.model.ErrorScreen
import link.Link
import pelvorix.asset.serialization.ErrorEntity

class LoadErrorModelContinuation(private val parent: Link) {
    /**
     * A missing URL, or one for which parsing gives no link, leaves that link null; the font link
     * is also tagged as a UI font request.
     */
    suspend operator fun invoke(value: ErrorEntity) = ErrorScreen.Decor(
        backgroundColor = value.backgroundColor.toHolder(),
        visualModel = value.artwork.mapMedia(parent),
        closeButtonLink = value.closeButtonUrl?.let { parent.parseUrl(it)?.orNull() },
        textColor = value.textColor.toHolder(),
        fontLink = value.fontUrl?.let { parent.parseUrl(it)?.orNull() }?.withType(ImageRequestType.UI_FONT, null),
        cornerRadius = DensityPoint(value.cornerRadius)
    )
}
