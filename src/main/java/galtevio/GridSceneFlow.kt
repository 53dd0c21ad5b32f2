package galtevio

import app.background.Background
import app.content2.mapContent
import app.io.asEffect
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
import ub.M
import ub.P

class GridSceneFlow(
    private val linkFlow: Flow<Either<Throwable, ResolvedLink>>,
    private val link: Link,
    private val gridSceneLink: GridSceneLink,
    private val linkMapper: GridSceneLinkMapper,
) : Flow<Either<Throwable, GridSceneModel>> {
    /**
     * Every upstream resolution result produces exactly one emitted value. A resolution failure is
     * forwarded as is, and the repository is never queried for it.
     */
    override suspend fun collect(collector: FlowCollector<Either<Throwable, GridSceneModel>>) {
        linkFlow.collect {
            collector.emit(
                when (it) {
                    is Either.Right ->
                        when (gridSceneLink.convertFromAlbumScreen) {
                            // The album layout is rebuilt as a grid with fixed sizing: 72 density
                            // point width, margins 2 and 3, audio volume 0.1 and full opacity.
                            true ->
                                linkMapper
                                    .assetsRepository
                                    .albumData(link)
                                    .mapContent { albumData ->
                                        GridSceneModel(
                                            access = albumData.accessOptions,
                                            backgroundAudio = albumData.musicLink,
                                            backgroundVisual =
                                                albumData.visualModel
                                                    ?.takeUnless { it is Background.SolidColor }
                                                    ?: albumData.groupItems.firstNotNullOfOrNull { it.visualModels.P() }
                                                    ?: Background.SolidColor(Colour.GREY),
                                            goTo = albumData.subLinks[null] ?: albumData.subLinks.values.M(),
                                            introAnimation = albumData.introAnimation,
                                            scrollDirection = albumData.scrollDirection,
                                            itemWidth = ScaleSpec.Point(DensityPoint(72f)),
                                            itemHeight = ScaleSpec.Point(DensityPoint(0f)),
                                            itemHorizontalMargin = 2,
                                            itemVerticalMargin = 3,
                                            backgroundAudioVolume = 0.1f,
                                            backgroundVisualOpacity = 1f,
                                            screenInsets = albumData.screenInsets,
                                            button = albumData.button,
                                            shuffleLink = albumData.shuffleLink,
                                            buttonContainers = albumData.buttonContainers,
                                        )
                                    }
                            // Scenes not flagged for album conversion are read directly from the
                            // repository.
                            false -> linkMapper.assetsRepository.gridScene(link)
                        }.asEffect().invoke()
                    is Either.Left -> it
                }
            )
        }
    }
}
