/*
 * Picks a background model for a visual entity from its declared media type, or else from a type
 * guessed from the URL. Checks run in order: solid color, then image, then video, then
 * state-machine video; anything else becomes solid black.
 */
package app.mapper

import app.background.Background
import app.background.VisualModel
import app.content2.CoroutineUtils
import app.link.nav.ImageRequestType
import app.model.Colour
import link.Link
import app.util.either.getOrThrow
import settings.items.mediaTypeFor
import pelvorix.asset.serialization.VisualEntity

fun VisualEntity.mapMedia(
    parent:Link,
): VisualModel {
    // A failed guess leaves the type null, so only the file-extension checks can then match.
    val mediaType:String? = this.mediaType ?: runCatching { url.mediaTypeFor() }.getOrNull()
    return when {
        // For solid colors the url field holds the ARGB color text itself, not a link.
        mediaType == "image/solidcolor" -> {
            Background.SolidColor(Colour(CoroutineUtils.parseArgb(url)))
        }
        url.endsWith(".png") ||
                url.endsWith(".apng") ||
                url.endsWith(".webp") ||
                url.endsWith(".heic") ||
                url.endsWith(".heif") ||
                url.endsWith(".jpg") ||
                url.endsWith(".jpeg") ||
                mediaType?.startsWith("image/") == true -> {
            // getOrThrow makes an unparsable URL throw out of the mapping instead of falling back.
            Background.Image(
                backgroundColor = Colour.BLACK,
                imageLink = url
                    .let(parent::parseUrl)
                    .getOrThrow()
                    .withType(ImageRequestType.UI_IMAGE, null),
            )
        }
        url.endsWith(".mp4") ||
                url.endsWith(".mpeg") ||
                mediaType?.startsWith("video/") == true -> {
            Background.Video(
                backgroundColor = Colour.BLACK,
                videoLink = url
                    .let(parent::parseUrl)
                    .getOrThrow()
                    .withType(ImageRequestType.UI_VIDEO, null),
            )
        }
        mediaType == "application/statemachinevideo" || mediaType == "application/json" -> {
            VisualModel.Vsm(
                vsmLink = url
                    .let(parent::parseUrl)
                    .getOrThrow(),
            )
        }
        else -> {
            // Unknown types fall back to black rather than failing.
            Background.SolidColor(Colour.BLACK)
        }
    }

}
