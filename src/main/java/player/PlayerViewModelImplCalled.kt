package player

import app.domain.SettingsSupplier
import app.events3.MessageChannel
import app.flow.LiveValue
import app.flow3.shareInScope
import app.io.asEffect
import app.model.Button
import app.model.ButtonContainer
import app.model.ContentEntry
import app.model.FrameFit
import app.model.ImageScaleMode
import app.model.MediaFragmentWatched
import app.model.ReleaseState
import app.viewmodel.CoreViewModel
import app.viewmodel.ParcelableState
import arrow.core.Either
import domain.repository.StoreFlows
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import domain.usecase.media.ReleaseStateListFlowUseCase
import galtevio.ResourcesFlow
import galtevio.VisualModelFlow
import app.background.Background
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import link.Link
import player.screen.PlayerScreen
import player.screen.PlayerScreenLink
import presentation.feature.navigation.NavigationEvent
import presentation.widget.video.PlayerAction

/**
 * The player screen's view model: it plays the releases of a playlist ([PlayerArgs.playlist]: a
 * stored playlist, or the queue of release ids that the grid or search opened it with), starting
 * at the saved or requested item. The current item's control state goes to the module that shows
 * it ([videoStateFlow]: start while play-when-ready, else stop); the player screen's decor
 * ([progressFlow]) comes from the screen link. At the end of an item the next one of the same kind
 * follows while the autoplay setting is on; past the last one the screen closes. Watched fragments
 * are recorded as watch history.
 */
class PlayerViewModelImpl(
    screenLink: PlayerScreenLink,
    private val playerArgs: PlayerArgs,
    savedState: PlayerViewModelState?,
    messageChannel: MessageChannel,
    private val assetsRepository: StoreFlows,
    resourcesFlow: ResourcesFlow,
    playlistItemListByIdFlowUseCase: PlaylistItemListByIdFlowUseCase,
    releaseStateListFlowUseCase: ReleaseStateListFlowUseCase,
    private val playerAutoplayEnabledFlowUseCase: SettingsSupplier,
    private val trackWatchTimeUseCase: () -> (ContentEntry, MediaFragmentWatched) -> (suspend () -> Unit),
) : CoreViewModel(messageChannel), PlayerViewModel, ParcelableState<PlayerViewModelState> {

    /** The saved state wins over the launch arguments. */
    private val initialState: PlayerViewModelState = savedState ?: playerArgs.initialState

    /** The loaded player screen, or the failure of its load. */
    private val screenResults: LiveValue<Either<Throwable, PlayerScreen>> =
        PlayerScreenFlow(resourcesFlow.linkResolver.resolveFlow(screenLink.link), screenLink.link, assetsRepository)
            .shareInScope(flowProvider)

    /** The loaded player screen. */
    val screenSource: LiveValue<PlayerScreen> = screenResults.mapNotNull { it.orNull() }.shareInScope(flowProvider)

    /** The playlist's accessible releases, in play order. */
    private val items: LiveValue<List<ReleaseState>> = when (val playlist = playerArgs.playlist) {
        is PlayerArgs.Playlist.ById -> playlistItemListByIdFlowUseCase(playlist.playlistId)
            .map { list -> list.evaluate().filter { it.isAccessible } }
        // The release states come in the catalogue's order: the queue's order is put back.
        is PlayerArgs.Playlist.ByReleaseIdList -> releaseStateListFlowUseCase(playlist.releaseIdList)
            .map { states ->
                states.filter { it.isAccessible }.sortedBy { playlist.releaseIdList.indexOf(it.release.id) }
            }
    }.shareInScope(flowProvider)

    /** The item to play: the saved or requested one, then each item that next/previous moves to. */
    private val playerItemId = MutableStateFlow(initialState.playerItemId)

    private val isPlayWhenReady = MutableStateFlow(initialState.isPlayWhenReady)

    /** True once the module has let go of its media ([release]); play() takes it up again. */
    private val isReleased = MutableStateFlow(false)

    private val isMuted = MutableStateFlow(false)

    /** The frame that the current module shows its media in. */
    private val responsiveFrame = MutableStateFlow<FrameFit?>(null)

    /**
     * The current item's control state. An id that matches no item (a release gone from the
     * playlist) plays the first one.
     */
    private val controlState: Flow<PlayerItemController> = combine(items, playerItemId) { list, itemId ->
        itemId.selectRelease(list) ?: list.takeIf { it.isNotEmpty() }?.let { PlayerItemController(0, it) }
    }.filterNotNull()

    private val currentController = controlState.stateIn(flowProvider, SharingStarted.Eagerly, null)

    override val navigation: Flow<NavigationEvent> = navigationEvents.filterNotNull()

    override val navigationButtons: Flow<List<ButtonContainer>> = screenSource.map { it.navigationButtonContainers }

    override val playPauseButtons: Flow<Pair<Button?, Button?>> = screenSource.map { screen ->
        PlayPauseFlowCombiner()(buttonOf(screen.playButtonLink, screen.playButton), buttonOf(screen.pauseButtonLink, screen.pauseButton))
    }

    override val isPlaying: Flow<Boolean> = isPlayWhenReady

    override val backwardButton: Flow<Button?> =
        combine(screenSource.map { buttonOf(it.backwardButtonLink, it.backwardButton) }, BooleanFlow(controlState)) { button, hasPrevious ->
            button.takeIf { hasPrevious }
        }

    override val forwardButton: Flow<Button?> =
        combine(screenSource.map { buttonOf(it.forwardButtonLink, it.forwardButton) }, PlayingBooleanFlow(controlState)) { button, hasNext ->
            button.takeIf { hasNext }
        }

    override val progressFlow: Flow<PlayerScreen> = screenSource

    /** The screen's background: its visual model, a state machine's once its link is loaded. */
    override val visualModel: Flow<Background> = PlayerStateMapFlow(screenSource).distinctUntilChanged()
        .flatMapLatest(VisualModelFlow(assetsRepository, resourcesFlow))

    override val mutedFlow: Flow<Boolean> = isMuted

    override val videoStateFlow: Flow<PlayerAction<PlayerControlState>> =
        combine(isPlayWhenReady, controlState, isReleased) { playWhenReady, state, released ->
            if (released) PlayerAction.Clear.create() else ActionFlowLambda()(playWhenReady, state, state.isPlayable())
        }.distinctUntilChanged()

    override val itemsFlow: Flow<ImageScaleMode> = screenSource.map { it.launchImageScaleMode }

    /** The module loads (the game launches) once the screen's load has answered and the playlist has an item to play. */
    override val loadingFlow: Flow<Boolean> =
        combine(screenResults.map { true }.onStart { emit(false) }, currentController) { answered, controller ->
            answered && controller != null
        }.distinctUntilChanged()

    override fun togglePlayPause() {
        isPlayWhenReady.value = !isPlayWhenReady.value
    }

    override fun stopPlayback() {
        isPlayWhenReady.value = false
    }

    override fun setMuted(muted: Boolean?) {
        // Null leaves the sound as it is.
        if (muted != null) isMuted.value = muted
    }

    override fun pause() {
        isPlayWhenReady.value = false
    }

    override fun play() {
        isReleased.value = false
        isPlayWhenReady.value = true
    }

    override fun next(force: Boolean) {
        flowProvider.launch {
            val controller = controlState.first()
            // An item that ended plays on only while the autoplay setting is on; else it stops there.
            @Suppress("UNCHECKED_CAST")
            if (!force && !(playerAutoplayEnabledFlowUseCase() as Flow<Boolean>).first()) {
                isPlayWhenReady.value = false
                return@launch
            }
            // Forced (the next key): the next item of any kind; at the end of an item: the next of
            // its own kind (video and audio count as one).
            val next = if (force) controller.getNavigationComponentFor(false, true) else controller.getNavigationComponent()
            when {
                next != null -> moveTo(next)
                // Past the last item of the release list the screen closes.
                !force -> closeScreen()
            }
        }
    }

    override fun previous() {
        flowProvider.launch {
            val controller = controlState.first()
            if (controller.index > 0) moveTo(PlayerItemIdReleaseById(controller.playlist[controller.index - 1].release.id))
        }
    }

    /** A control button: the button asset its link names, else (no link, or the load failed) the inline one. */
    private suspend fun buttonOf(link: Link?, button: Button?): Button? =
        link?.let { assetsRepository.loadButton(it).asEffect()().orNull() } ?: button

    private fun moveTo(itemId: ReleaseItemId) {
        playerItemId.value = itemId
        isReleased.value = false
        isPlayWhenReady.value = true
    }

    fun closeScreen() {
        navigationEvents.emit(NavigationEvent.Close)
    }

    override fun selectItem(responsiveFrame: FrameFit) {
        this.responsiveFrame.value = responsiveFrame
    }

    override fun updateProgress(media: ContentEntry, event: MediaFragmentWatched) {
        flowProvider.launch { trackWatchTimeUseCase()(media, event)() }
    }

    override fun release() {
        isReleased.value = true
    }

    override fun onPlayerError() {
        flowProvider.launch {
            // The error page (the screen's errorLink) replaces the player, so leaving it leaves the player too.
            val errorLink = screenResults.first().orNull()?.errorLink
            navigationEvents.emit(
                if (errorLink == null) NavigationEvent.Close
                else NavigationEvent.Batch(listOf(NavigationEvent.Close, NavigationEvent.OfflineModeNavigationAction(errorLink)))
            )
        }
    }

    override fun getState(): PlayerViewModelState = initialState.copy(
        isPlayWhenReady = isPlayWhenReady.value,
        playerItemId = currentController.value?.let { PlayerItemIdReleaseById(it.currentRelease().release.id) }
            ?: playerItemId.value,
    )
}
