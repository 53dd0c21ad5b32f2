/*
 * Drives a player screen as chains of flows. A playlist or release source supplies items, a
 * MutableStateFlow selection picks one, and that item's link is resolved into results whose latest
 * non-null state (playbackState) feeds the buttons, visibility flags, metadata and related links.
 * LiveValue flags restored from PlayerViewModelState are combined with cast and error state to
 * decide what is shown. The public methods mostly launch coroutines in scope that write those
 * flags or emit navigation events. getPlayerState writes the flags back into a copy of the initial
 * state so that a later instance can restore them.
 */
package player

import app.access.AccessManager
import android.app.Application
import arrow.core.getOrElse
import async.firstAsync
import button.createButtonActionHandler
import app.cast.CastFlowProvider
import common.PlaylistMetadata
import common.Signal
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import domain.usecase.media.ReleaseStateListFlowUseCase
import callback.EventCallback
import episode.combineWithMetadata
import extensions.flatMap
import extensions.runIn
import extensions.timeout
import app.background.Rectangle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.withIndex
import kotlinx.coroutines.launch
import link.Link
import link.LinkSource
import app.events3.MessageChannel
import app.model.ContentEntry
import app.model.FrameFit
import model.LinkDestination
import app.model.MediaFragmentWatched
import app.model.ScreenFit
import player.screen.AutoPlayMode
import playback.PlayerError
import app.domain.SettingsSupplier
import presentation.feature.navigation.MessageHub
import presentation.feature.navigation.NavigationCommand
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.navigationActor
import presentation.widget.video.VideoState
import app.flow.EventFlow
import app.flow.LiveValue
import domain.repository.EventBus
import repository.FlowProvider
import domain.repository.StoreFlows
import domain.resolver.ButtonLinkResolver as PermissionChecker
import result.ResultKey
import settings.ActionGuard
import app.settings.SettingProviderF
import task.attempt
import app.template.TemplatePlugin
import domain.usecase.watchtime.TrackWatchTimeFactory
import release.buttonFlowOf
import usecase.ButtonFlow
import galtevio.EpisodeMetadataFlow
import galtevio.ResourcesFlow
import galtevio.VisualModelFlow
import app.flow3.DeviceClassifier
import util.allOf
import util.liveValueOf
import util.safeSend
import util.stateFlowOf
import util.toLiveValue
import util.valueOrNull
import app.variable.VariableScope
import app.viewmodel.CoreViewModel
import viewmodel.StateSaver
import java.util.LinkedList
import java.util.UUID

/**
 * Dependencies declared with val stay as fields for methods to use later, while the plain
 * parameters are used only while the fields initialize. A non-null playerState takes precedence
 * over playerArgs.initialState.
 */
class PlayerViewModelImpl(
        context: Application,
        private val assetsRepository: StoreFlows,
        private val linkRepository: FlowProvider,
        private val iaeRepository: EventBus,
        private val navigationMts: MessageHub,
        private val getGartaLioScreenLink: () -> Link?,
        private val getPlayerScreenLink: () -> Link?,
        private val getPaywallScreenLink: () -> Link?,
        private val buttonFlow: ButtonFlow,
        private val resourcesFlow: ResourcesFlow,
        private val linkFactory: LinkSource,
        private val buttonLinkResolver: PermissionChecker,
        private val templateResolver: TemplatePlugin,
        playlistItemListByIdFlowUseCase: PlaylistItemListByIdFlowUseCase,
        contentFlowUseCase: ReleaseStateListFlowUseCase,
        private val trackWatchTimeUseCase: TrackWatchTimeFactory,
        private val episodeMetadataFlowUseCase: EpisodeMetadataFlow,
        private val visualModelFlowUseCase: VisualModelFlow,
        private val messageInSink: MessageChannel,
        private val accessManager: AccessManager,
        private val chromecast: CastFlowProvider,
        chromecastEnabledFlowUseCase: SettingProviderF,
        playerAutoplayEnabledFlowUseCase: SettingsSupplier,
        private val effectPlayer: EventCallback,
        private val playerItemIdTransformer: Transformer,
        private val playerArgs: PlayerArgs,
        private val variableScope: VariableScope,
        playerState: PlayerViewModelState?,
) : CoreViewModel(messageInSink), StateSaver<PlayerViewModelState>, PlayerScreenViewModel {

    // True on a television-class device according to DeviceClassifier. babyModeSupported is its
    // negation, so baby mode is never allowed on such a device.
    private val isChromecastAvailable = DeviceClassifier.isTelevision(context)

    // A saved state from a recreated instance wins over the launch arguments, and every restored
    // flag below reads from this value.
    private val initialState = playerState ?: playerArgs.initialState

    // Copied into each PlayingItem that currentItem builds, and written back by getPlayerState.
    override var focus: ReleaseItemId = initialState.focus

    private val navigationEvents = EventFlow<NavigationEvent>()

    // Command channel bound to scope; loadMedia registers a result observer through it before it
    // opens an error link.
    private val navigationChannel = navigationActor(scope, navigationMts)

    // Starts false. release() sets it to true, and each false emission of isFullscreen resets it.
    // videoState reads it.
    private val isInteractive = LiveValue(false)

    init {
        LinkedList<Any>()
    }

    // Serves as the baby-mode switch: toggleBabyMode flips it, babyModeActive requires it, next()
    // passes it to seekForward, and the ActionGuard in buttonActions reads it.
    private val isMuted = LiveValue(initialState.isMuted)

    private val isFullscreen = LiveValue(initialState.isFullscreen)

    // Holds the play-when-ready flag. It is restored from isPlayWhenReady, written by
    // setPlayWhenReady, toggleBabyMode and next(), and combined into isPlaying.
    private val controlsVisible = LiveValue(initialState.isPlayWhenReady)

    // Maps each saved ModuleFlag onto the AutoPlayMode of the same name. getPlayerState applies
    // the reverse mapping, so both whens must list the same four cases. Null means not yet known,
    // and init then fills it from the playback defaults.
    private val autoPlayMode = LiveValue<AutoPlayMode?>(
        when (initialState.autoPlay) {
            null -> null
            is ModuleFlag.AutoPlayNext -> AutoPlayMode.AutoPlayNext
            is ModuleFlag.AutoPlayAlways -> AutoPlayMode.AutoPlayAlways
            is ModuleFlag.AutoPlayOn -> AutoPlayMode.AutoPlayOn
            is ModuleFlag.AutoPlayOff -> AutoPlayMode.AutoPlayOff
        })

    // Resolves what happens after the current item, giving up after one second
    private val autoPlayDecision = run {
        val autoPlay = autoPlayMode.filterNotNull().firstAsync()
        val autoplayEnabled = playerAutoplayEnabledFlowUseCase.preferences.autoplayEnabled().firstAsync()
        // The mode and the enabled setting are requested separately and then joined with flatMap.
        // next() runs this through attempt() and uses PlayNext when no decision is available.
        autoPlay.flatMap { mode -> autoplayEnabled.map { enabled -> AutoPlayDecision.of(mode, enabled) } }
                .timeout(1000L)
    }

    override val restartSignal = LiveValue<Signal<Unit>>(Signal(0))

    // Restored from isBabyModeHidden. When it is null, init fills it from defaults.isFullscreen;
    // apart from that, setControlsVisible is its only writer.
    private val titleHidden = LiveValue(initialState.isBabyModeHidden)

    // Drops nulls so that withIndex in fullscreenHintVisible counts only real values.
    private val titleHiddenValues = titleHidden.filterNotNull()

    // Stays true until the first change after the initial (item, controls, baby mode) triple, so
    // metadataVisible can only be true at the very start.
    private val autoStart = LiveValue(true)

    override val navigation = merge(coreNavigationEvents, navigationEvents)

    // The cast connection is watched only while the setting is on, because flatMapLatest swaps in
    // flowOf(false) when the setting turns off. The onStart emission of false lets the combines
    // that use castState produce values before the setting reports.
    private val castState = chromecastEnabledFlowUseCase.provider.enabled().toLiveValue(false)
            .flatMapLatest { enabled -> if (enabled) chromecast.isConnected() else flowOf(false) }
            .onStart { emit(false) }

    // Null until known. Consumers test error != true, so null and false both count as no error.
    private val playerError = LiveValue<Boolean?>(null)

    // Starts as a frame whose height is 9/16 of its width, fitted into a unit screen rectangle;
    // selectItem replaces it.
    override val responsiveFrame = LiveValue<FrameFit>(
            FrameFit.FixedAspectRatio(Rectangle(1f, 9f / 16f), ScreenFit.FitIntoScreen(Rectangle.UNIT))
    )

    // A playlist argument lists that playlist's items. A release argument keeps only the items
    // whose releaseId matches, so an unknown id gives an empty list and currentItem then emits
    // nothing.
    private val playlistItems = when (val content = playerArgs.content) {
        is PlayerArgs.Content.Playlist -> playlistItemListByIdFlowUseCase(content.playlistId).map { it.items }
        is PlayerArgs.Content.Release -> contentFlowUseCase.items.map { items ->
            items.filter { it.releaseId == content.releaseId }
        }
    }.toLiveValue(false)

    // Holds the item to play and whether it was restored. It is seeded from the saved state,
    // rewritten in init whenever the playing id changes, and read by getPlayerState.
    private val selection = MutableStateFlow(PlayerItemSelection(initialState.playerItemId, initialState.isRestored))

    // The stored id goes through playerItemIdTransformer before lookup, so items are matched
    // against the transformed id.
    private val selectedPlayerItemId = scope.liveValueOf(selection.map { playerItemIdTransformer(it.playerItemId) })

    // filterNotNull drops a selected id that is not in the list, so no PlayingItem is emitted
    // until the id appears.
    override val currentItem = scope.stateFlowOf(combine(playlistItems, selectedPlayerItemId) { items, playerItemId ->
        items.firstOrNull { it.playerItemId == playerItemId }?.let { PlayingItem(it, focus) }
    }.filterNotNull())

    // Consumers destructure this pair and ignore the item, but they still wait until the first
    // item arrives.
    private val itemState = combine(currentItem, playerError) { item, error -> item to error }

    override val playlistItem = currentItem.map { it.playlistItem }.distinctUntilChanged()

    override val subtitleList = flowOf(null)

    // Each distinct playlist item gets a link from linkFactory. flatMapLatest cancels the previous
    // resolution when the item changes, so results for an old item stop arriving after a switch.
    private val playbackResult = scope.stateFlowOf(
            playlistItem.map { item -> linkFactory.linkFor(item) }.distinctUntilChanged()
                    .flatMapLatest { link -> linkRepository.resolve(link) })

    // Only the results that carry an error; init turns each one into playerError = true.
    override val errors = playbackResult.mapNotNull { it.error }

    // scan keeps the last non-null state, so a result carrying only an error leaves the previous
    // state in place. For results [state A, error only, state B] the output is A, A, B; the null
    // seed is filtered out.
    override val playbackState = scope.stateFlowOf(
            playbackResult.scan(null as PlaybackState?) { previous, result -> result.state ?: previous }
                    .filterNotNull())

    private val babyModeSupported = flowOf(!isChromecastAvailable)

    private val canEnableBabyMode = playbackState.map { it.babyModeEnabled }

    private val isFullscreenAvailable = playbackState.map { it.fullscreenEnabled }

    // The defaults flow is built lazily, so it exists only when at least one of the two flags is
    // still null. Each launch takes just the first defaults value.
    init {
        val defaults = lazy { playbackState.map { it.defaults }.toLiveValue(false) }
        if (titleHidden.value == null) {
            scope.launch { titleHidden.value = defaults.value.first().isFullscreen }
        }
        if (autoPlayMode.value == null) {
            scope.launch { autoPlayMode.value = defaults.value.first().autoPlayMode }
        }
        // Writes the playing id back into selection, marked as restored, so that getPlayerState
        // saves the item actually shown. distinctUntilChanged stops repeats of the same id from
        // rewriting it.
        currentItem.map { it.playerItemId }.filterNotNull().distinctUntilChanged()
                .onEach { playerItemId -> selection.value = PlayerItemSelection(playerItemId, true) }
                .launchIn(scope)
    }

    // The guard reads isMuted at the moment an action runs, and the available buttons come from
    // the latest playbackState.
    override val buttonActions = createButtonActionHandler(scope, navigationEvents, ActionGuard { isMuted.value },
            accessManager, variableScope, buttonFlow, playbackState.map { it.buttons })

    // For example, play-when-ready true with playerError null gives true, while the same with
    // playerError true gives false.
    override val isPlaying: Flow<Boolean> = combine(controlsVisible, itemState) { playWhenReady, (_, error) ->
        playWhenReady && error != true
    }

    override val isPlaybackActive: Flow<Boolean>
        get() = isPlaying

    // Rebuilt whenever interactivity, the item or isPlaying changes, using the current item's
    // controller.
    override val videoState = combine(isInteractive, currentItem, isPlaying) { interactive, item, playing ->
        VideoState(item.controller, playing, interactive)
    }

    override val progress = playbackState.map { it.progress }

    override val duration = playbackState.map { it.duration }

    override val currentTitle = currentItem.map { it.title }

    override val currentSubtitle = currentItem.map { it.subtitle }

    // Requires all four conditions at once: no error, not casting, permitted by the playback
    // state, and supported by the device.
    private val babyModeAllowed = allOf(listOf(
            itemState.map { (_, error) -> error != true },
            castState.map { casting -> !casting },
            canEnableBabyMode,
            babyModeSupported,
    )).distinctUntilChanged().toLiveValue(false)

    // Needs both isMuted and babyModeAllowed, so an error or a cast connection turns it off
    // without changing isMuted.
    override val babyModeActive = allOf(listOf(isMuted, babyModeAllowed))

    // Controls are hidden only when the screen is not fullscreen and baby mode is both allowed and
    // active. For example, false, true and true give false, and changing any one of them gives
    // true.
    override val showControls = combine(isFullscreen, babyModeAllowed, babyModeActive) { fullscreen, allowed, active ->
        fullscreen || !allowed || !active
    }

    // index > 0 skips the first non-null titleHidden value. A start of true followed by false
    // shows the hint, but an initial false does not.
    override val fullscreenHintVisible = combine(titleHiddenValues.withIndex(), babyModeActive) { hidden, active ->
        hidden.index > 0 && !hidden.value && !active
    }

    // All five conditions must hold: the item has controls, fullscreen is available, the title is
    // not hidden, baby mode is off and nothing is casting.
    override val fullscreenControlsVisible = combine(currentItem, titleHiddenValues, isFullscreenAvailable, babyModeActive,
            castState) { item, hidden, available, active, casting ->
        item.hasControls && available && !hidden && !active && !casting
    }

    // Emits a (play, pause) pair, rebuilt when either button's flow emits.
    override val playPauseButtons = combine(
            buttonFlowOf(playbackState, buttonFlow, { it.playButtonId }, { it.playButton }),
            buttonFlowOf(playbackState, buttonFlow, { it.pauseButtonId }, { it.pauseButton }),
    ) { play, pause -> play to pause }

    override val backwardButton = buttonFlowOf(playbackState, buttonFlow, { it.backwardButtonId }, { it.backwardButton })

    override val forwardButton = buttonFlowOf(playbackState, buttonFlow, { it.forwardButtonId }, { it.forwardButton })

    override val babyModeButton = buttonFlowOf(playbackState, buttonFlow, { it.babyModeButtonId }, { it.babyModeButton })

    // Reloads the visual model only when the id changes, and flatMapLatest drops the previous
    // model's flow.
    override val visualModel = playbackState.map { it.visualModelId }.distinctUntilChanged()
            .flatMapLatest { visualModelFlowUseCase(it) }

    // Gives null while fullscreen is unavailable or isMuted is on, which removes the button in
    // baby mode.
    override val fullscreenButton = combine(
            buttonFlowOf(playbackState, buttonFlow, { it.fullscreenButtonId }, { it.fullscreenButton }),
            isFullscreenAvailable,
            isMuted,
    ) { button, available, muted -> button.takeIf { available && !muted } }

    override val closeButton = buttonFlowOf(playbackState, buttonFlow, { it.closeButtonId }, { it.closeButton })

    // Hidden whenever playerError is true, even if fullscreenControlsVisible is true.
    override val controlsState = combine(fullscreenControlsVisible, itemState) { visible, (_, error) ->
        visible && error != true
    }

    // Each new episodeId switches to that episode's metadata flow and cancels the previous one.
    private val episodeMetadata = playbackState.map { it.episodeId }.distinctUntilChanged()
            .flatMapLatest { episodeMetadataFlowUseCase(it) }.toLiveValue(false)

    /**
     * Observes episode metadata and converts it to [PlaylistMetadata]
     */
    private val metadata = episodeMetadata.filterNotNull()
            .map { PlaylistMetadata(title = it.title, subtitle = it.subtitle) }
            .flowOn(Dispatchers.Default)

    // The metadata value is ignored, but this flow emits nothing until the first metadata arrives.
    // It is true only when the state asks for metadata, autoStart is still true and the item is
    // first.
    override val metadataVisible = combine(
            playbackState.map { it.showMetadata },
            metadata,
            combine(currentItem, autoStart) { item, start -> start && item.isFirst },
    ) { show, _, atStart -> show && atStart }

    override val hasNext = playbackState.map { it.hasNext }.distinctUntilChanged()

    // Built from the latest state and episode together, and mapped on Dispatchers.Default.
    override val relatedLinks = combineWithMetadata(playbackState, episodeMetadata)
            .map { (state, episode) -> templateResolver.links(state, episode) }
            .flowOn(Dispatchers.Default)

    init {
        // Forwards each incoming message to iaeRepository for as long as scope lives.
        scope.launch { messageInSink.messages.collect { iaeRepository.post(it) } }
        scope.launch { isFullscreen.collect { fullscreen -> if (!fullscreen) isInteractive.value = false } }
        // Nothing in this block resets playerError; outside init, setMuted is its only other
        // writer.
        scope.launch { errors.collect { playerError.value = true } }
        // Every distinct triple after the first one emitted sets autoStart to false.
        combine(currentItem.map { it.playerItemId }, fullscreenControlsVisible, babyModeActive) { id, visible, active ->
            Triple(id, visible, active)
        }.distinctUntilChanged()
                .drop(1)
                .onEach { autoStart.value = false }
                .launchIn(scope)
    }

    // Turns baby mode off, or on when playback and the device allow it
    private suspend fun toggleBabyMode() {
        // firstOrNull means an empty flow counts as not allowed. Turning baby mode off always
        // gives newValue false, because !enabled is false.
        val enabled = isMuted.value
        val newValue = !enabled &&
                canEnableBabyMode.firstOrNull() == true &&
                babyModeSupported.firstOrNull() == true
        // No change means no side effects, for example when enabling is attempted while
        // canEnableBabyMode is false.
        if (enabled == newValue) return
        isMuted.value = newValue
        // Enabling forces play-when-ready and fullscreen on. Disabling only writes titleHidden
        // through setControlsVisible(false).
        if (newValue) {
            controlsVisible.value = true
            isFullscreen.value = true
        } else {
            setControlsVisible(false)
        }
    }

    override fun clickExitFullscreen() {
        // Writes false to titleHidden, unless baby mode is active, in which case fullscreen is
        // turned off instead.
        withCheckIfUserInputBlockedByBabyMode { setControlsVisible(false) }
    }

    override fun clickBabyMode() {
        scope.launch {
            toggleBabyMode()
            // The sound is chosen after the toggle, from the new isMuted value. A missing button,
            // sound set or sound ends the coroutine silently.
            val sounds = babyModeButton.firstOrNull()?.sounds ?: return@launch
            val sound = (if (isMuted.value) sounds.enabledSound else sounds.disabledSound) ?: return@launch
            effectPlayer.play(sound)
        }
    }

    // Writes to titleHidden whether fullscreen is currently available; no value counts as false.
    private suspend fun enableFullscreen() {
        setControlsVisible(isFullscreenAvailable.firstOrNull() == true)
    }

    override fun stopPlayback() {
        // Same effect as pause(): play-when-ready becomes false.
        setPlayWhenReady(false)
    }

    override fun togglePlayPause() {
        // Passing null makes setPlayWhenReady flip the flag.
        setPlayWhenReady(null)
    }

    fun closeScreen() {
        navigationEvents.emit(NavigationEvent.Close)
    }

    // The result always has isRestored true. Focus, auto-play, the flags and the selected item
    // come from live values, and every other field keeps initialState's value.
    override fun getPlayerState(): PlayerViewModelState {
        val currentFocus = focus
        val playerItemId = selection.value.playerItemId
        val autoPlay = when (autoPlayMode.value) {
            null -> null
            is AutoPlayMode.AutoPlayNext -> ModuleFlag.AutoPlayNext
            is AutoPlayMode.AutoPlayAlways -> ModuleFlag.AutoPlayAlways
            is AutoPlayMode.AutoPlayOn -> ModuleFlag.AutoPlayOn
            is AutoPlayMode.AutoPlayOff -> ModuleFlag.AutoPlayOff
        }
        return initialState.copy(
                focus = currentFocus,
                autoPlay = autoPlay,
                isBabyModeHidden = titleHidden.value,
                isPlayWhenReady = controlsVisible.value,
                isMuted = isMuted.value,
                isFullscreen = isFullscreen.value,
                isRestored = true,
                playerItemId = playerItemId,
        )
    }

    override fun clickEnterFullscreen() {
        withCheckIfUserInputBlockedByBabyMode { enableFullscreen() }
    }

    override fun pause() {
        setPlayWhenReady(false)
    }

    fun setControlsVisible(visible: Boolean) {
        // Skips the write when titleHidden already holds this value.
        if (titleHidden.value != visible) titleHidden.value = visible
    }

    // While baby mode is active, the block is dropped and fullscreen is turned off instead.
    private fun withCheckIfUserInputBlockedByBabyMode(block: suspend () -> Unit) {
        scope.launch {
            if (babyModeActive.first()) {
                isFullscreen.value = false
            } else {
                block()
            }
        }
    }

    override fun next(force: Boolean) {
        scope.launch {
            // force or baby mode skips the auto-play decision and goes straight to seekForward.
            val babyMode = isMuted.first()
            if (!force && !babyMode) {
                // If attempt yields no decision, getOrElse falls back to PlayNext, so the player
                // moves on.
                val decision = autoPlayDecision.attempt().invoke()
                        .getOrElse { AutoPlayDecision.PlayNext }
                when (decision) {
                    is AutoPlayDecision.PlayNext -> Unit
                    is AutoPlayDecision.Stop -> {
                        // Stop and Exit both clear play-when-ready and titleHidden; Exit also
                        // closes the screen.
                        controlsVisible.value = false
                        setControlsVisible(false)
                        return@launch
                    }
                    is AutoPlayDecision.Exit -> {
                        controlsVisible.value = false
                        setControlsVisible(false)
                        closeScreen()
                        return@launch
                    }
                }
            }
            withPlayerController { it.seekForward(babyMode, force) }
        }
    }

    override fun selectItem(responsiveFrame: FrameFit) {
        // Assigns the passed frame to responsiveFrame, which observers of the frame see.
        this.responsiveFrame.value = responsiveFrame
    }

    override fun loadMedia(playerError: PlayerError) {
        // With an error link, an observer is registered under a new random key, and the link then
        // opens carrying that key and the error, so that a result for the key closes this screen.
        // Without an error link, the screen closes at once.
        val errorLink = playbackState.valueOrNull()?.errorLink
        if (errorLink != null) {
            val resultKey = ResultKey(UUID.randomUUID().toString())
            navigationChannel.safeSend(NavigationCommand.ObserveResult(resultKey) { closeScreen() })
            navigationEvents.emit(NavigationEvent.OpenLink(LinkDestination(errorLink),
                    NavigationEvent.Options(resultKey = resultKey, playerError = playerError)))
            return
        }
        closeScreen()
    }

    override fun clickClose() {
        withCheckIfUserInputBlockedByBabyMode { closeScreen() }
    }

    override fun previous() {
        withPlayerController { it.seekBackward() }
    }

    private fun withPlayerController(action: suspend (PlayerControlState) -> Any?) {
        scope.launch {
            // Reads the current value of currentItem; an item without a controller means the
            // action is skipped.
            val controller = currentItem.value.controller ?: return@launch
            action(controller)
        }
    }

    private fun setPlayWhenReady(playWhenReady: Boolean?) {
        scope.launch {
            // Null flips the current value; this is how togglePlayPause toggles.
            controlsVisible.value = playWhenReady ?: !controlsVisible.value
        }
    }

    override fun selectRelease(url: String) {
        navigationEvents.emit(NavigationEvent.OpenUrl(url))
    }

    override fun updateProgress(media: ContentEntry, event: MediaFragmentWatched) {
        // Launched in GlobalScope, so cancelling this view model's scope does not stop it; the
        // work is wrapped in attempt.
        trackWatchTimeUseCase(media, event).attempt().runIn(GlobalScope)
    }

    override fun play() {
        setPlayWhenReady(true)
    }

    override fun release() {
        // This is the only place that sets isInteractive to true; a false emission of isFullscreen
        // clears it again.
        isInteractive.value = true
    }

    override fun setMuted(muted: Boolean?) {
        // The argument goes straight into playerError, and downstream both null and false count as
        // no error.
        playerError.value = muted
    }

    private data class PlayerItemControllerMixin(
            val controller: PlayerControlState,
            val interactive: Boolean
    )
}
