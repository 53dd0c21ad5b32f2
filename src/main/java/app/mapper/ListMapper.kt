package app.mapper

import link.Link
import app.link.type.ContentType
import app.model.Subtitle
import app.util.either.getOrThrow
import pelvorix.asset.serialization.TileEntity

/**
 * Missing tracks give an empty list. An unlabeled track takes the default label, and an
 * unresolvable subtitle URL throws.
 */
internal fun ItemTrigger.toSubtitles(
    value: TileEntity.Content.Video.Subtitles
): ArrayList<Subtitle> {
    val tracks = value.tracks.orEmpty()
    return tracks.mapTo(ArrayList(tracks.size)) { subtitle ->
        Subtitle(
            label = subtitle.info.label ?: settings.strings.defaultSubtitleLabel,
            duration = subtitle.info.duration,
            url = resolveUrl(subtitle.url, ContentType.CONTENT_SUBTITLE).getOrThrow()
        )
    }
}

/**
 * appId, id and size are filled into the template before resolution. A URL that fails to resolve
 * throws.
 */
internal fun ItemTrigger.toImageUrl(
    image: TileEntity.Image,
    id: String?,
    size: String?
): Link = resolveUrl(
    Wa.b_2.e(
        urlTemplates,
        image.urlTemplate,
        "appId" to image.appId,
        "id" to id,
        "size" to size
    ),
    ContentType.UI_IMAGE_THUMBNAIL
).getOrThrow()
