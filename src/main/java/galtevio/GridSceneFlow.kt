/*
 * Builds a grid scene model from a link each time that link's resolution emits. GridSceneFlow is a
 * cold flow: collecting it collects the resolution flow, and every successful resolution loads a
 * scene through the mapper's repository. That scene is either a grid scene loaded directly or an
 * album scene rebuilt as a grid scene. A failed resolution is emitted as it came, so the collector
 * sees one result per resolution and must handle both sides.
 */
package galtevio

import app.background.Background
import app.io.asEffect
import app.io.map
import app.model.Colour
import app.model.DensityPoint
import app.model.ScaleSpec
import arrow.core.Either
import grid.scene.GridSceneLink
import grid.scene.GridSceneModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink

class GridSceneFlow(
    private val linkFlow: Flow<Either<Throwable, ResolvedLink>>,
    private val link: Link,
    private val gridSceneLink: GridSceneLink,
    private val linkMapper: GridSceneLinkMapper,
) : Flow<Either<Throwable, GridSceneModel>> {
    /**
     * Nothing is loaded until this is collected, and each new collector starts its own collection
     * of the resolution flow and its own loads.
     */
    override suspend fun collect(collector: FlowCollector<Either<Throwable, GridSceneModel>>) {
        linkFlow.collect {
            // Both branches load the link given to the constructor, not the resolved value. In the
            // album branch a solid colour background is replaced by grey and any other background
            // is kept. The music link is null when the album has no track list or an empty one,
            // and first() on the links throws when the album has none. Bookmark and shuffle
            // controls are left null.
            collector.emit(
                when (it) {
                    is Either.Right ->
                        when (gridSceneLink.convertFromAlbumScreen) {
                            // The album layout is rebuilt as a grid with the grid scene's defaults: start padding
                            // 72 density points, end padding 0, 2 to 3 rows, item spacing 0.1 and scale 1. The
                            // album's first track is its music, its first labelled link the episode metadata.
                            true ->
                                linkMapper
                                    .assetsRepository
                                    .loadAlbumScene(link)
                                    .map { albumData ->
                                        GridSceneModel(
                                            accessOptions = albumData.accessOptions,
                                            musicLink = albumData.tracks?.firstOrNull()?.link,
                                            visualModel =
                                                albumData.visualModel
                                                    .takeUnless { it is Background.SolidColor }
                                                    ?: Background.SolidColor(Colour.GREY),
                                            episodeMetadataLink = albumData.links.values.first(),
                                            scrollDirection = albumData.fontSpec,
                                            introAnimation = albumData.state,
                                            contentPaddingStart = ScaleSpec.Point(DensityPoint(72f)),
                                            contentPaddingEnd = ScaleSpec.Point(DensityPoint(0f)),
                                            minRowCount = 2,
                                            maxRowCount = 3,
                                            itemSpacingFactor = 0.1f,
                                            itemScaleFactor = 1f,
                                            screenInsets = albumData.screenInsets,
                                            bookmarkModeButton = null,
                                            bookmarkModeButtonLink = null,
                                            shuffleModeButtonLink = null,
                                            navigationButtonContainers = albumData.containers,
                                        )
                                    }
                            false -> linkMapper.assetsRepository.loadGridScene(link)
                        }.asEffect().invoke()
                    is Either.Left -> it
                }
            )
        }
    }
}
