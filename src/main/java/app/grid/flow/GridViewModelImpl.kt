package app.grid.flow

import android.os.Parcelable
import app.background.Background
import app.events3.MessageChannel
import app.flow.LiveValue
import app.flow3.shareInScope
import app.media.LayerGroupUiModel
import app.media.ReleaseUiModel
import app.model.ButtonContainer
import app.model.PlaylistId
import app.model.ReleaseState
import app.navigation.BookmarkClickComponentImpl
import app.presentation.common.NavigationIntent
import app.presentation.common.VisualHelper
import app.viewmodel.CoreViewModel
import app.viewmodel.ParcelableState
import arrow.core.Either
import arrow.optics.Lens
import bookmark.usecase.BookmarkAddUseCase
import bookmark.usecase.BookmarkRemoveUseCase
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import galtevio.EpisodeMetadataFlow
import galtevio.VisualModelFlow
import grid.scene.GridSceneLink
import grid.scene.GridSceneModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import link.Link
import player.openReleaseEvent
import search.ui.MetadataNotNullFlow
import search.ui.ReleaseItemMapper

/**
 * The grid screen's view model (GridFragment's form, [GridViewModel]). The scene comes from the grid
 * scene link; the playlist (the argument, else the link's default playlist) gives the releases, drawn
 * with the scene's episode metadata. Tapping a release opens the player on it with the grid's releases
 * as its queue (the paywall when it is not accessible), or, in bookmark mode, toggles its bookmark; the
 * play button toggles bookmark mode, as the search screen's does.
 */
internal class GridViewModelImpl(
    messageInSink: MessageChannel,
    private val gridSceneLink: GridSceneLink,
    private val gridSceneFlow: (GridSceneLink) -> Flow<Either<Throwable, GridSceneModel>>,
    private val episodeMetadataFlowUseCase: EpisodeMetadataFlow,
    internal val visualHelper: VisualHelper,
    internal val visualModelFlow: VisualModelFlow,
    playlistItemListByIdFlowUseCase: PlaylistItemListByIdFlowUseCase,
    playlistId: PlaylistId?,
    private val getPlayerScreenLink: () -> Link,
    private val getPaywallScreenLink: () -> Link,
    bookmarkAddUseCase: BookmarkAddUseCase,
    bookmarkRemoveUseCase: BookmarkRemoveUseCase,
    initialState: GridViewModelState?,
) : CoreViewModel(messageInSink), ParcelableState<GridViewModelState>, GridViewModel {

    private val playlistId: PlaylistId? = playlistId ?: gridSceneLink.defaultPlaylistId

    private var focusState: GridFocus = initialState?.focus ?: GridFocus.FocusEnd

    private var firstVisibleReleaseId: String = initialState?.firstVisibleReleaseId.orEmpty()

    private var firstVisibleReleaseScrollOffset: Int = initialState?.firstVisibleReleaseScrollOffset ?: 0

    /** Each retry loads the scene again. */
    private val attempts = MutableStateFlow(0)

    /** True from a load's start to its first result. */
    private val loading = MutableStateFlow(true)

    private val bookmarkMode = MutableStateFlow(false)

    private val bookmarkController =
        BookmarkClickComponentImpl(flowProvider, bookmarkAddUseCase, bookmarkRemoveUseCase, bookmarkMode)

    private val sceneSource: LiveValue<Either<Throwable, GridSceneModel>> =
        attempts.flatMapLatest { gridSceneFlow(gridSceneLink) }
            .onEach { loading.value = false }
            .shareInScope(flowProvider)

    private val scene: Flow<GridSceneModel> = sceneSource.mapNotNull { it.getOrNull() }

    /** The playlist's release states, with the bookmark toggles of this screen shown at once. */
    private val releaseStates: Flow<List<ReleaseState>> = bookmarkController.injectLocalStateInto(
        this.playlistId?.let { id -> playlistItemListByIdFlowUseCase(id).map { it.evaluate() } } ?: flowOf(emptyList()),
        Lens(get = { state: ReleaseState -> state }, set = { _: ReleaseState, state: ReleaseState -> state }),
    )

    private val metadata: Flow<LayerGroupUiModel> =
        scene.map { it.episodeMetadataLink }.distinctUntilChanged()
            .flatMapLatest { MetadataNotNullFlow(episodeMetadataFlowUseCase(it)) }

    override val grid: LiveValue<List<ReleaseUiModel>> =
        combine(releaseStates, metadata) { states, metadata -> ReleaseItemMapper()(states, metadata) }
            .shareInScope(flowProvider)

    override val failure: Flow<Throwable> = sceneSource.mapNotNull { it.leftOrNull() }

    override val countFlow: Flow<Int> = grid.map { it.size }.distinctUntilChanged()

    override val backgroundFlow: Flow<Background> =
        scene.map { it.visualModel }.distinctUntilChanged().transformLatest { FlatMapLatestSwitchTransform(this@GridViewModelImpl).transform(this, it) }

    override val focus: Flow<List<ButtonContainer>> =
        scene.map { it.navigationButtonContainers }.distinctUntilChanged()

    /** The remembered first visible release's position, once, when the grid first holds it. */
    override val markForDeatchFlow: Flow<Int> =
        grid.map { list -> list.indexOfFirst { it.id == initialState?.firstVisibleReleaseId } }.filter { it >= 0 }.take(1)

    override val releasesFlow: Flow<Boolean> = grid.map { it.isEmpty() }.distinctUntilChanged()

    override val keepRetryShow: Flow<Boolean> = sceneSource.map { it.isLeft() }.distinctUntilChanged()

    override val retryEnabled: Flow<Boolean> = loading.map { !it }

    override val playFlow: Flow<Boolean> =
        scene.map { it.bookmarkModeButton != null || it.bookmarkModeButtonLink != null }.distinctUntilChanged()

    override val bookmarkModeFlow: Flow<Boolean> = bookmarkMode

    override val play: Flow<Link?> = scene.map { it.musicLink }.distinctUntilChanged()

    override val scaleFlow: Flow<Float> = scene.map { it.itemSpacingFactor }.distinctUntilChanged()

    override val mainGrowthFlow: Flow<Float> = scene.map { it.itemScaleFactor }.distinctUntilChanged()

    override fun onReleaseClick(release: ReleaseUiModel) {
        val state = release.releaseState
        if (bookmarkController.onRelease(state) != NavigationIntent.Dismiss) return
        val queue = { grid.getValueOrNull().orEmpty().map { it.id } }
        navigationEvents.emit(openReleaseEvent(state, playlistId, queue, getPlayerScreenLink, getPaywallScreenLink))
    }

    override fun play() {
        bookmarkMode.value = !bookmarkMode.value
    }

    override fun retry() {
        if (loading.value) return
        loading.value = true
        attempts.value += 1
    }

    /** The scene and the releases load as soon as the view model is built: nothing waits for the start. */
    override fun onScreenStart() = Unit

    override fun focusStateChanged(focus: Parcelable?) {
        if (focus is GridFocus) focusState = focus
    }

    override fun scrollTo(releaseId: String, offset: Int) {
        firstVisibleReleaseId = releaseId
        firstVisibleReleaseScrollOffset = offset
    }

    override fun fabsVisible(): Flow<Boolean> = playFlow

    override fun getState(): GridViewModelState =
        GridViewModelState(focusState, firstVisibleReleaseId, firstVisibleReleaseScrollOffset)
}
