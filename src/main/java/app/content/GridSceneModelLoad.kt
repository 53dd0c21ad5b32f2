package app.content

import link.Link
import app.link.nav.ImageRequestType
import app.mapper.BounceAnimation.Companion.toOrientation
import app.mapper.TransitionMapper
import app.mapper.mapColors
import app.mapper.mapMedia
import app.mapper.toPlay
import app.mapper.toScreen
import app.model.DensityPoint
import app.model.ScaleSpec
import settings.items.getOrThrow
import grid.scene.GridSceneModel
import pelvorix.asset.serialization.GridSceneUniversalEntity as Grid

/** Resolves URL fields on a parsed grid scene into a presentation [GridSceneModel]. */
class GridSceneModelLoad(
    private val value: Any?,
    private val parent: Link,
) {
    fun load(): GridSceneModel {
        // Throws ClassCastException unless value is a Grid.
        val source = value as Grid
        val parentLink = parent

        val accessOptions = source.accessSettings?.toPlay(parentLink)
        val backgroundMedia = source.background.mapMedia(parentLink)
        val scrollDirection = source.scrollDirection.toOrientation()
        // An episode metadata URL that fails to parse throws. The music and button URLs below fall back to
        // null instead.
        val titleImageUrl = parentLink.parseUrl(source.episodeLinkModelUrl).getOrThrow
        // Without a factor, the start inset is a fixed 72 density points. The end inset is always
        // 0.
        val contentInsetStart =
            source.contentInsetStartFactor
                ?.let { ScaleSpec.Factor(it) }
                ?: ScaleSpec.Point(DensityPoint(72.0f))
        val contentInsetEnd = ScaleSpec.Point(DensityPoint(0.0f))
        // maxRowCount is raised to minRowCount when smaller; for example, min 3 and max 2 give max
        // 3. The bookmark mode button itself is always null: the scene carries only its link.
        return GridSceneModel(
            accessOptions = accessOptions,
            musicLink = source.backgroundMusicUrl?.let(parentLink::parseUrl)?.orNull()?.withType(ImageRequestType.UI_MUSIC, null),
            visualModel = backgroundMedia,
            episodeMetadataLink = titleImageUrl,
            scrollDirection = scrollDirection,
            introAnimation = source.introAnimation?.let { with(TransitionMapper) { it.toAnimationSpec() } },
            contentPaddingStart = contentInsetStart,
            contentPaddingEnd = contentInsetEnd,
            minRowCount = source.minRowCount,
            maxRowCount = source.maxRowCount.coerceAtLeast(source.minRowCount),
            itemSpacingFactor = source.itemSpacingFactor,
            itemScaleFactor = source.itemScaleFactor,
            screenInsets = source.layoutOptions.screenInsets.mapColors(),
            bookmarkModeButton = null,
            bookmarkModeButtonLink = source.bookmarkModeButtonUrl?.let(parentLink::parseUrl)?.orNull(),
            shuffleModeButtonLink = source.shuffleModeButtonUrl?.let(parentLink::parseUrl)?.orNull(),
            navigationButtonContainers = source.navigationButtonContainers.map { container ->
                container.toScreen(parentLink)
            },
        )
    }
}
