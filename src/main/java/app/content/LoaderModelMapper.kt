/*
 * Turns a decoded LoaderModel into the LoaderScreen the app shows, resolving its URLs against
 * parentLink. The slideshow's background type and order are translated into the Slideshow model's
 * own variants. The revision and volume values are copied through unchanged.
 */
package app.content

import app.link.nav.ImageRequestType
import app.animation2.toHolder
import app.mapper.mapMedia
import app.model.LoaderScreen
import app.model.Slideshow
import settings.items.getOrThrow
import link.Link
import pelvorix.asset.serialization.LoaderModel
import pelvorix.asset.serialization.SlideshowBackground
import pelvorix.asset.serialization.SlideshowOrder
import pelvorix.asset.serialization.toMillis

internal class LoaderModelMapper(
    private val loaderModel: LoaderModel,
    private val parentLink: Link
) {
    fun mapLoaderModel(): LoaderScreen {
        // The launch screen URL is required: getOrThrow unwraps its parse, so a bad URL fails the
        // whole mapping. The optional image URLs below become null instead.
        return LoaderScreen(
            link = parentLink,
            launchScreenLink = parentLink.parseUrl(loaderModel.launchScreenUrl).getOrThrow,
            screenTransition = loaderModel.slideshow.run {
                // slideDuration is converted to milliseconds by toMillis before it reaches
                // Slideshow.
                Slideshow(
                    slideDuration = slideDuration.toMillis(),
                    background = when (backgroundType) {
                        // This when is an expression, so it must cover every backgroundType.
                        // Adding a type means adding a branch here.
                        SlideshowBackground.Type.WHITE_TRANSPARENT_SPLASH -> Slideshow.Background.None
                        // BORDER gives a Border with all defaults, while COLOR below fills the
                        // same variant from the model.
                        SlideshowBackground.Type.BORDER -> Slideshow.Background.Border()
                        // The colour goes through toHolder. A null or unparseable image or texture
                        // URL leaves that field null rather than failing. Parsed URLs are tagged
                        // as UI images.
                        SlideshowBackground.Type.COLOR -> Slideshow.Background.Border(
                            colour = colour?.toHolder(),
                            backgroundImage = backgroundImage?.let { parentLink.parseUrl(it) }?.orNull()
                                ?.withType(ImageRequestType.UI_IMAGE, null),
                            bottomShapeTexture = bottomShapeTexture?.let { parentLink.parseUrl(it) }?.orNull()
                                ?.withType(ImageRequestType.UI_IMAGE, null)
                        )
                    },
                    slides = slides.map {
                        // Each slide's media is mapped by mapMedia, which uses the same parentLink
                        // as the other URLs.
                        it.mapMedia(parentLink)
                    },
                    order = when (order) {
                        // SEQUENTIAL and RANDOM map one-to-one, and a new SlideshowOrder.Type
                        // needs a branch here.
                        SlideshowOrder.Type.SEQUENTIAL -> Slideshow.Order.SEQUENTIAL
                        SlideshowOrder.Type.RANDOM -> Slideshow.Order.RANDOM
                    }
                )
            },
            onboardingRevision = loaderModel.onboardingRevision,
            backgroundMusicVolume = loaderModel.backgroundMusicVolume,
            uiVideoVolume = loaderModel.uiVideoVolume,
            uiSoundVolume = loaderModel.uiSoundVolume
        )
    }
}
