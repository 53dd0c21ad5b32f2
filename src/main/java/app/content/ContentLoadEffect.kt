/*
 * Builds a Content value from a parsed content response. It renders the source metadata's template
 * with the app id and parses the result against the parent link to get a base artefact. It then
 * walks each release, creating a PageResolver per release that resolves payload URLs, license
 * versions and image URLs relative to that base. A release is dropped without error when its type
 * ordinal is 5, its payload is Unknown, or a required URL or thumbnail is absent. Failures that go
 * through getOrThrow propagate out of load and abort the whole result. Entries keep the order of
 * source.releases.
 */
package app.content

import app.link.nav.ImageRequestType
import app.mapper.toImageUrl
import app.mapper.toSubtitles
import app.mapper.PageResolver
import app.model.AccessCategory
import app.model.ContentConfigLanguage
import app.model.ContentEntry
import app.model.Content
import app.model.MirrorConfig
import app.model.Point2d
import app.flow3.AppUtils
import app.util.either.getOrThrow
import link.Link
import templating.render
import pelvorix.asset.serialization.ContentTypes
import java.util.Date

/** Resolves link fields on a parsed [ContentTypes] into artefact-resolved [Content]. */
class ContentLoadEffect(
    private val contentResponse: ContentTypes,
    private val context: RawContentRepository,
    private val parentNode: Link,
    private val session: ContentConfigLanguage?,
    private val metadata: MirrorConfig?,
) {

    fun load(): Content {
        val templateEngine = context.templateEngine
        val platform = context.platform
        val parent = parentNode
        val source = contentResponse

        val sourceMetadata = source.metadata
        // A template that does not parse against the parent link throws here, before any release
        // is looked at, so no partial Content is ever returned.
        val baseArtefact =
            parent.parseUrl(
                templateEngine.render(
                    sourceMetadata.templateId,
                    "appId" to sourceMetadata.appId,
                ),
            ).getOrThrow()
        // The session and mirror config from the constructor pass through unchanged, and the
        // source creation instant becomes a java.util.Date through its epoch milliseconds.
        val resolvedMetadata =
            Content.Metadata(
                session,
                metadata,
                "",
                Date(sourceMetadata.creationDate.toEpochMilliseconds()),
                sourceMetadata.sharedLink,
                sourceMetadata.appId,
                null,
                0,
            )
        val entries = mutableListOf<ContentEntry>()

        for (release in source.releases) {
            // A fresh resolver per release, because it carries that release; every URL, version
            // and image lookup below for this release goes through it.
            val resolver = PageResolver(templateEngine, platform, release, baseArtefact, metadata)

            // Source type order: video, music, web archive, game, audio, unsupported.
            val contentType =
                when (release.info.type.ordinal) {
                    0 -> ContentEntry.Type.VIDEO
                    1 -> ContentEntry.Type.MUSIC
                    2 -> ContentEntry.Type.WEB_ARCHIVE
                    3 -> ContentEntry.Type.GAME
                    4 -> ContentEntry.Type.AUDIO
                    // Ordinal 5 maps to null, so the let block below never runs and the release
                    // adds no entry. Any ordinal above 5 throws instead of being skipped.
                    5 -> null
                    else -> throw NoWhenBranchMatchedException()
                }

            // The entry@ label lets any payload branch give up on this release with return@entry
            // null rather than throwing.
            val entry = contentType?.let entry@{ type ->
                val builtPayload = when (val payload = release.payload) {
                    is ContentTypes.Release.Payload.Video -> {
                        val segments = payload.tracks.orEmpty()
                        // Segments whose URL does not resolve are dropped silently. For example,
                        // three segments with one unresolvable URL give two tracks.
                        val tracks = segments.mapNotNull { segment ->
                            val uri = resolver.resolveUrl(segment.url, ImageRequestType.CONTENT_VIDEO)
                                .orNull() ?: return@mapNotNull null
                            ContentEntry.Payload.Video.Track(
                                size = Point2d(segment.size.width, segment.size.height),
                                duration = segment.size.duration,
                                name = segment.size.label,
                                link = uri,
                            )
                        }
                        val poster = payload.poster?.let { src ->
                            resolver.resolveUrl(src, ImageRequestType.CONTENT_VIDEO).orNull()
                        }
                        // If the thumbnail is missing or fails to resolve, the first resolved
                        // track's link is used. With neither, the next line skips the whole video
                        // release. A poster that fails to resolve only leaves posterUrl null.
                        val thumb = payload.thumbnail?.let { src ->
                            resolver.resolveUrl(src, ImageRequestType.CONTENT_VIDEO).orNull()
                        } ?: tracks.firstOrNull()?.link
                        thumb ?: return@entry null
                        val subtitles = resolver.toSubtitles(payload.subtitles)
                        ContentEntry.Payload.Video(
                            id = payload.id,
                            subtitles = subtitles,
                            tracks = tracks,
                            posterUrl = poster,
                            thumbnailUrl = thumb,
                        )
                    }
                    is ContentTypes.Release.Payload.Audio -> {
                        val segments = payload.tracks.orEmpty()
                        val tracks = segments.mapNotNull { segment ->
                            val uri = resolver.resolveUrl(segment.url, ImageRequestType.CONTENT_AUDIO)
                                .orNull() ?: return@mapNotNull null
                            ContentEntry.Payload.Audio.Track(
                                duration = segment.info.duration,
                                title = segment.info.title,
                                link = uri,
                            )
                        }
                        val firstTrack = tracks.firstOrNull()
                        // An audio entry needs at least one resolved track with a link, because
                        // that first link becomes primaryUrl.
                        if (firstTrack == null || firstTrack.link == null) return@entry null
                        // Unlike video, the audio thumbnail is resolved as a UI thumbnail and may
                        // stay null without skipping the entry.
                        val thumb = payload.thumbnail?.let { src ->
                            resolver.resolveUrl(src, ImageRequestType.UI_IMAGE_THUMBNAIL).orNull()
                        }
                        val subtitles = resolver.toSubtitles(payload.subtitles)
                        ContentEntry.Payload.Audio(
                            id = payload.id,
                            subtitles = subtitles,
                            tracks = tracks,
                            primaryUrl = firstTrack.link,
                            thumbnailUrl = thumb,
                        )
                    }
                    is ContentTypes.Release.Payload.WebPage -> {
                        // The URL is picked from url and alternate by mode, then fallbackUrl. Only
                        // when all of these are null is the entry skipped. Once a URL is chosen, a
                        // resolve failure on the next line throws and aborts the whole load.
                        val targetUrl =
                            resolver.selectByMode(payload.url, payload.mode, payload.alternate)
                                ?: payload.fallbackUrl
                                ?: return@entry null
                        val page = resolver.resolveUrl(targetUrl, ImageRequestType.CONTENT_WEB_PAGE)
                            .getOrThrow()
                        // A web page needs a thumbnail. When it is absent the entry is skipped,
                        // but a thumbnail that fails to resolve throws.
                        val thumbnail = payload.thumbnail ?: return@entry null
                        val thumb =
                            resolver.resolveUrl(thumbnail, ImageRequestType.UI_IMAGE_THUMBNAIL)
                                .getOrThrow()
                        ContentEntry.Payload.WebPage(
                            id = payload.id,
                            thumbnailUrl = thumb,
                            contentUrl = page,
                        )
                    }
                    is ContentTypes.Release.Payload.Game -> {
                        // Same selection and failure rules as the web page branch, but resolved as
                        // game content.
                        val targetUrl =
                            resolver.selectByMode(payload.url, payload.mode, payload.alternate)
                                ?: payload.fallbackUrl
                                ?: return@entry null
                        val page = resolver.resolveUrl(targetUrl, ImageRequestType.CONTENT_GAME)
                            .getOrThrow()
                        val thumbnail = payload.thumbnail ?: return@entry null
                        val thumb =
                            resolver.resolveUrl(thumbnail, ImageRequestType.UI_IMAGE_THUMBNAIL)
                                .getOrThrow()
                        ContentEntry.Payload.Game(
                            id = payload.id,
                            thumbnailUrl = thumb,
                            contentUrl = page,
                        )
                    }
                    is ContentTypes.Release.Payload.Unknown -> return@entry null
                }

                val licenseInfo = release.info.license
                // When no license value is selected, minVersion becomes Long.MIN_VALUE, so the
                // entry has no lower bound.
                val minVersion = resolver.selectByMode(
                    licenseInfo?.url,
                    licenseInfo?.id,
                    licenseInfo?.mode,
                )
                    ?.let { AppUtils.parseVersion(it) }
                    ?: Long.MIN_VALUE
                val endLicenseInfo = release.info.endLicense
                // In the same way, a missing end license yields Long.MAX_VALUE, meaning no upper
                // bound.
                val maxVersion = resolver.selectByMode(
                    endLicenseInfo?.url,
                    endLicenseInfo?.id,
                    endLicenseInfo?.mode,
                )
                    ?.let { AppUtils.parseVersion(it) }
                    ?: Long.MAX_VALUE

                val artworkId = release.info.artworkId
                // Images exist only when an artwork id is present. Each of the three sizes is
                // built from the same id with the size keys "s", "m" and "l".
                val images = artworkId?.let {
                    ContentEntry.Images(
                        small = resolver.toImageUrl(sourceMetadata, it, "s"),
                        medium = resolver.toImageUrl(sourceMetadata, it, "m"),
                        large = resolver.toImageUrl(sourceMetadata, it, "l"),
                    )
                }
                // Each track's index becomes its order field.
                val tracks = release.info.tracks.map { track ->
                    ContentEntry.Track(
                        id = track.id,
                        order = track.index,
                    )
                }

                // Both dates go through epoch milliseconds. publishedDate stays null for an
                // unpublished release, and missing extras become empty.
                ContentEntry(
                    id = release.info.id,
                    name = release.info.name,
                    slug = release.info.slug,
                    type = type,
                    minVersion = minVersion,
                    maxVersion = maxVersion,
                    tags = release.info.tags,
                    title = release.info.title,
                    language = release.info.language,
                    blurb = "",
                    busy = release.info.isPublic,
                    labels = release.info.labels,
                    tracks = tracks,
                    extras = release.info.extras.orEmpty(),
                    creationDate = Date(release.info.created.toEpochMilliseconds()),
                    publishedDate = release.info.published?.let { Date(it.toEpochMilliseconds()) },
                    accessCategory = AccessCategory(release.info.accessCategory),
                    images = images,
                    payload = builtPayload,
                    activities = emptyList(),
                )
            }

            // Only non-null entries are appended, so skipped releases leave no gap.
            entry?.let(entries::add)
        }

        return Content(resolvedMetadata, entries)
    }
}
