/*
 * Builds subtitle lists and thumbnail links for a PageResolver, resolving URLs through resolveUrl
 * and throwing on a malformed result.
 */
package app.mapper

import link.Link
import app.link.nav.ImageRequestType as ContentType
import app.model.Subtitle
import app.util.either.getOrThrow
import pelvorix.asset.serialization.ContentTypes
import templating.render

internal fun PageResolver.toSubtitles(
    value: ContentTypes.Subtitles
): ArrayList<Subtitle> {
    // Null tracks become an empty ArrayList, presized to the track count.
    val tracks = value.tracks.orEmpty()
    return tracks.mapTo(ArrayList(tracks.size)) { subtitle ->
        Subtitle(
            language = subtitle.info.label ?: "",
            templateName = subtitle.info.label ?: "",
            link = resolveUrl(subtitle.url, ContentType.CONTENT_VIDEO).getOrThrow()
        )
    }
}

/**
 * The URL template is rendered with appId, id and size (id and size may be null), then resolved as
 * a UI_IMAGE_THUMBNAIL link.
 */
internal fun PageResolver.toImageUrl(
    image: ContentTypes.ContentMetadata,
    id: String?,
    size: String?
): Link = resolveUrl(
    templateEngine.render(
        image.urlTemplate,
        "appId" to image.appId,
        "id" to id,
        "size" to size
    ),
    ContentType.UI_IMAGE_THUMBNAIL
).getOrThrow()
