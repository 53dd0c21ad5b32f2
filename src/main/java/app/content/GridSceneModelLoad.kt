package app.content

import link.Link
import app.link.nav.ImageRequestType
import app.mapper.AccessMapper
import app.mapper.BounceAnimation
import app.mapper.ColorMapper
import app.mapper.MediaMapper
import app.mapper.ScreenMapper
import app.mapper.TransitionMapper
import app.model.DensityPoint
import app.model.ScaleSpec
import settings.items.getOrThrow
import grid.scene.GridSceneModel
import util.MathUtils
import pelvorix.asset.serialization.Grid

/** Resolves URL fields on a parsed grid scene into a presentation [GridSceneModel]. */
class GridSceneModelLoad(
    private val value: Any?,
    private val parent: Link,
) {
    fun load(): GridSceneModel {
        // Throws ClassCastException unless value is a Grid.
        val source = value as Grid
        val parentLink = parent

        val accessOptions = source.accessSettings?.let { AccessMapper.toAccessOptions(it, parentLink) }
        val backgroundMedia = MediaMapper.mapMedia(source.background, parentLink)
        val scrollDirection = BounceAnimation.toOrientation(source.scrollDirection)
        // A title URL that fails to parse throws. The music and button URLs below fall back to
        // null instead.
        val titleImageUrl = parentLink.parseUrl(source.templateId).getOrThrow()
        // Without a factor, the start inset is a fixed 72 density points. The end inset is always
        // 0.
        val contentInsetStart =
            source.contentInsetStartFactor
                ?.let { ScaleSpec.Factor(it) }
                ?: ScaleSpec.Point(DensityPoint(72.0f))
        val contentInsetEnd = ScaleSpec.Point(DensityPoint(0.0f))
        // maxRowCount is raised to minRowCount when smaller; for example, min 3 and max 2 give max
        // 3. heroTrailerButtonUrl is always null.
        return GridSceneModel(
            accessOptions = accessOptions,
            backgroundMusic = source.backgroundMusicUrl?.let(parentLink::parseUrl)?.orNull()?.withType(ImageRequestType.UI_MUSIC, null),
            backgroundMedia = backgroundMedia,
            titleImageUrl = titleImageUrl,
            scrollDirection = scrollDirection,
            introAnimation = source.introAnimation?.let(TransitionMapper::toAnimationSpec),
            contentInsetStart = contentInsetStart,
            contentInsetEnd = contentInsetEnd,
            minRowCount = source.minRowCount,
            maxRowCount = source.maxRowCount.coerceAtLeast(source.minRowCount),
            itemSpacingFactor = MathUtils.toFactor(source.itemSpacingFactor),
            itemScaleFactor = source.itemScaleFactor,
            screenInsets = ColorMapper.mapColors(source.layoutOptions.padding),
            heroTrailerButtonUrl = null,
            bookmarkModeButtonUrl = source.bookmarkModeButtonUrl?.let(parentLink::parseUrl)?.orNull(),
            shuffleModeButtonUrl = source.shuffleModeButtonUrl?.let(parentLink::parseUrl)?.orNull(),
            navigationScreens = source.navigationButtonContainers.map { container ->
                ScreenMapper.toScreen(container, parentLink)
            },
        )
    }
}
