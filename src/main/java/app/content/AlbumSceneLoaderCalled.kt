/*
 * Turns a parsed album scene entity into the app's AlbumData in one call. Every URL is resolved
 * against the parent link, each enum case maps one-to-one, and nested entities go to the shared
 * mapper extensions (mapAction, toScreen, mapColors, mapMedia, toPlay, toStyleModel,
 * TransitionMapper). The page indicator and frame style are built before the model, so their
 * errors are thrown before any part of AlbumData exists.
 */
package app.content

import app.link.nav.ImageRequestType
import app.mapper.HeartbeatAnimation.Companion.toAlignment
import app.mapper.TransitionMapper
import app.mapper.mapAction
import app.mapper.mapColors
import app.mapper.mapMedia
import app.mapper.toPlay
import app.mapper.toScreen
import app.mapper.toSurface
import app.model.DensityPoint
import app.model.Dimension
import app.model.FontSpec
import app.model.PageIndicator
import app.model.ScaleSpec
import app.scene.AlbumData
import app.util3.toStyleModel
import link.Link
import pelvorix.asset.serialization.AlbumSceneData
import pelvorix.asset.serialization.RecordModeEntity
import pelvorix.asset.serialization.RepetitionModeEntity
import pelvorix.asset.serialization.ScrollDirection
import settings.items.getOrThrow

/**
 * Builds the album screen's model from the scene entity; the other version of this loader stands,
 * out of the build, in AlbumSceneLoaderInternals.kt. The page indicator and frame URLs must parse
 * or the load throws; a track or label link that fails to parse is left out.
 */
class AlbumSceneLoader(
    private val source: AlbumSceneData,
    private val parentLink: Link,
) {
    /**
     * Nothing is cached: each call maps source again and returns a new AlbumData.
     */
    fun load(): AlbumData {
        // A fixed height wins over a factor. With height 48 the indicator is 48 density points
        // tall whatever heightFactor holds; with neither set, the load fails with
        // IllegalStateException.
        val pageIndicator = source.pageIndicator.let {
            PageIndicator(
                dataLink = parentLink.parseUrl(it.url).getOrThrow,
                height = if (it.height != null) Dimension.Fixed(DensityPoint(it.height))
                else Dimension.Factor(it.heightFactor ?: throw IllegalStateException("The page indicator has no height.")),
            )
        }
        // No frame gives a null frame style. A present frame follows the same height rule as the
        // page indicator, and each of its frame and overlay URLs, when given, is tagged as an
        // interface image.
        val frameStyle = source.frame?.let { frame ->
            AlbumData.AlbumFrameStyle(
                height = if (frame.height != null) ScaleSpec.Point(DensityPoint(frame.height))
                else ScaleSpec.Factor(frame.heightFactor ?: throw IllegalStateException("The album frame has no height.")),
                horizontalArrangement = frame.alignment.toAlignment(),
                tilt = frame.tilt,
                link = frame.frameUrl?.let { parentLink.parseUrl(it).getOrThrow }?.withType(ImageRequestType.UI_IMAGE, null),
                overlayImage = frame.overlayUrl?.let { parentLink.parseUrl(it).getOrThrow }?.withType(ImageRequestType.UI_IMAGE, null),
            )
        }
        // Items keep their source order and ids. Explicit and Content items carry their no-content
        // action mapped against the parent link, and only Content items get a height, as a factor.
        // A null trackUrls gives null tracks, not an empty list. Of two links with one key, toMap
        // keeps the later one.
        return AlbumData(
            link = parentLink,
            items = source.items.map { item ->
                when (item) {
                    is AlbumSceneData.Item.Explicit ->
                        AlbumData.AlbumGroupItem.Explicit(item.id, item.playlistId, item.noContent.mapAction(parentLink))
                    is AlbumSceneData.Item.Content ->
                        AlbumData.AlbumGroupItem.Content(item.id, item.playlistId, item.noContent.mapAction(parentLink), ScaleSpec.Factor(item.heightFactor))
                    is AlbumSceneData.Item.Placeholder -> AlbumData.AlbumGroupItem.Placeholder(item.id)
                }
            },
            containers = source.navigation.map { it.toScreen(parentLink) },
            repetitionMode = when (source.repetitionMode) {
                // These when expressions have no else branch, so a new entity case will not
                // compile until it is mapped here.
                RepetitionModeEntity.PROPORTIONAL -> AlbumData.RepetitionMode.PROPORTIONAL
                RepetitionModeEntity.BALANCED -> AlbumData.RepetitionMode.BALANCED
                RepetitionModeEntity.CYCLE -> AlbumData.RepetitionMode.CYCLE
                RepetitionModeEntity.LOOP -> AlbumData.RepetitionMode.LOOP
            },
            record = when (source.playback) {
                // REWIND selects AlbumRecord.NEVER and SCRUB selects ALWAYS.
                RecordModeEntity.REWIND -> AlbumData.AlbumRecord.NEVER
                RecordModeEntity.SCRUB -> AlbumData.AlbumRecord.ALWAYS
            },
            frameFit = source.backdrop.image.toSurface,
            frameStyle = frameStyle,
            screenInsets = source.backdrop.colors.mapColors(),
            padding = source.padding.mapColors(),
            accessOptions = source.accessOptions.toPlay(parentLink),
            visualModel = source.visual.mapMedia(parentLink),
            thumbnail = source.thumbnail.mapMedia(parentLink),
            pageIndicator = pageIndicator,
            fontSpec = when (source.scrollDirection) {
                // The scroll direction picks the font spec by matching name.
                ScrollDirection.HORIZONTAL -> FontSpec.HORIZONTAL
                ScrollDirection.VERTICAL -> FontSpec.VERTICAL
            },
            titleLayer = source.titleText.toStyleModel(parentLink),
            state = with(TransitionMapper) { source.intro.toAnimationSpec() },
            tracks = source.trackUrls?.mapNotNull { url ->
                parentLink.parseUrl(url).orNull()?.withType(ImageRequestType.UI_MUSIC, null)?.let { AlbumData.Track(it) }
            },
            links = source.links.mapNotNull { (key, url) -> parentLink.parseUrl(url).orNull()?.let { key to it } }.toMap(),
        )
    }
}
