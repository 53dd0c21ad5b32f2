package app.wheel

import android.app.Application
import android.os.Parcelable
import app.access.AccessManager
import app.background.Background
import app.background.StatefulVisualModel
import app.events3.MessageChannel
import app.flow.EventFlow
import app.flow.LiveValue
import app.flow3.shareInScope
import app.model.Button
import app.model.ButtonContainer
import app.model.SectorId
import domain.resolver.ButtonLinkResolver
import app.presentation.common.VisualHelper
import app.settings.DefaultFalseFlowProvider
import app.template.TemplatePlugin
import app.variable.VariableScope
import app.viewmodel.CoreViewModel
import app.viewmodel.ParcelableState
import arrow.core.Either
import domain.repository.StoreFlows
import domain.usecase.media.IsEmptyFlowProvider
import domain.usecase.media.IsReadyFlowProvider
import domain.usecase.media.PlaylistHiddenIdsUseCase
import domain.usecase.media.PlaylistOrderedIdsProvider
import domain.usecase.sound.SoundEffectWheelSectorSelectedEnabledFlowUseCase
import galtevio.ButtonAssetFlow
import galtevio.ResourcesFlow
import galtevio.VisualModelFlow
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import link.Link
import link.LinkSource
import presentation.feature.navigation.NavigationEvent
import wheel.WheelScene
import wheel.WheelScreenLink
import wheel.WheelSector

/**
 * The selection wheel: the scene's sectors whose conditions hold and whose access category the
 * access state lets through, shown as the playlists' states allow (hidden, disabled, enabled,
 * selected, preselected), over the scene's background and under its title, with its music,
 * navigation buttons and the switch sound when the selection moves. Choosing a sector opens its
 * link. Built by the view model factory (ViewModelCreator) with the wheel link, the saved state and
 * the wheel arguments (a sector to select first).
 */
class WheelViewModelImpl(
    application: Application,
    link: WheelScreenLink,
    state: WheelState?,
    settingsLink: () -> Link,
    searchLink: () -> Link,
    paywallLink: () -> Link,
    messageChannel: MessageChannel,
    visualHelper: VisualHelper,
    resourcesFlow: ResourcesFlow,
    val variableScope: VariableScope,
    linkSource: LinkSource,
    accessManager: AccessManager,
    permissionChecker: ButtonLinkResolver,
    templatePlugin: TemplatePlugin,
    storeFlows: StoreFlows,
    val visualModelFlow: VisualModelFlow,
    soundEffectEnabled: SoundEffectWheelSectorSelectedEnabledFlowUseCase,
    defaultFalseFlowProvider: DefaultFalseFlowProvider,
    playlistHiddenIds: PlaylistHiddenIdsUseCase,
    playlistOrderedIds: PlaylistOrderedIdsProvider,
    isReady: IsReadyFlowProvider,
    isEmpty: IsEmptyFlowProvider,
    args: WheelArgs,
) : CoreViewModel(messageChannel), ParcelableState<WheelState> {

    /** A sector id (null: none) with whether the user chose it (true) or it is only where the wheel starts. */
    data class SelectedWrapper(val value: SectorId?, val selected: Boolean)

    /** The sector to start on: the saved one, else the one the arguments name (an empty key: none). */
    val selectedSectorState: WheelState =
        state ?: args.selectedItem?.let { WheelState(it.sectorId) } ?: WheelState(SectorId(""))

    private val sceneLink: Link = link.link

    /** The loaded scene, or the failure of its load. */
    private val results: LiveValue<Either<Throwable, WheelScene>> =
        InvokeFlow(resourcesFlow.linkResolver.resolveFlow(sceneLink), sceneLink, storeFlows).shareInScope(flowProvider)

    /** The loaded scene. */
    val scope2: LiveValue<WheelScene> = results.mapNotNull { it.orNull() }.shareInScope(flowProvider)

    val configState: LiveValue<WheelScene> get() = scope2

    private val sceneState = flowProvider.async(start = CoroutineStart.LAZY) { scope2.stateIn(flowProvider) }

    /** [map] applied to the scene's state, once the scene is loaded. */
    private fun <T> fromScene(map: (StateFlow<WheelScene>) -> Flow<T>): Flow<T> =
        flow { emitAll(map(sceneState.await())) }

    /** The scene's sectors whose conditions hold, as the scene and the variables change. */
    @Suppress("UNCHECKED_CAST")
    private val visibleSectors: Flow<List<WheelSector>> =
        scope2.flatMapLatest { scene -> flow<Any?> { FlatMapLatestLambda(this@WheelViewModelImpl)(this, scene) } }.map { it as List<WheelSector> }

    /** The playlists' states: those hidden, those to show whatever their playback, and whether to show all. */
    private val playlistStates = combine(playlistHiddenIds(), isEmpty(), defaultFalseFlowProvider()) { hidden, empty, showAll ->
        WheelSectorCombiner(hidden, empty, showAll)()
    }

    /** The sectors shown, in the parent's order of their playlists (the playlist manager's). */
    val sectorsFlow: StateFlow<List<WheelItemUi>> =
        combine(visibleSectors, accessManager.accessStates(), playlistStates, playlistOrderedIds()) { sectors, access, playlists, order ->
            WheelSectorsCombiner(WheelSectorMapper(WheelSectorFilterSuspend(sectors) { it == null || access(it) }(), playlists)(), order).combine()
        }.stateIn(flowProvider, SharingStarted.Eagerly, emptyList())

    val wheelItems: Flow<List<WheelItemUi>> get() = sectorsFlow

    /** The selected (or the starting) sector. */
    val selectedSector: LiveValue<SelectedWrapper> =
        LiveValue(SelectedWrapper(selectedSectorState.sectorId.takeIf { it.key.isNotEmpty() }, false))

    /** Sectors asked for by going forward or back. */
    val sectorClicks = EventFlow<SectorId>()

    /** The sounds to play as the selection moves. */
    val selectedLinks = EventFlow<Link>()

    /** Scroll events wait for the scene. */
    val resetEvents: Flow<WheelScene> get() = scope2

    private val focusClaims = EventFlow<Parcelable?>()

    /** Where the wheel scrolls: first to the sector to start on, then to each requested one. */
    val scrollEvents: Flow<WheelScrollEvent> =
        merge(flow { InitialScrollEventFlowLambda(this@WheelViewModelImpl)(this) }, MappedSectorFlow(sectorClicks))
            .onEach { ScrollEventFlowLambda(this)(it) }

    val navigation: Flow<NavigationEvent> = navigationEvents.filterNotNull()

    /** The title text (empty when the scene has none). */
    val title: Flow<String> = fromScene { ResultFlow(it) }.flatMapLatest { template ->
        if (template != null && templatePlugin.accepts(template)) templatePlugin.process(template, variableScope) else flowOf("")
    }

    val background: Flow<StatefulVisualModel> = visualHelper.process(
        fromScene { CardFlow(it) }.flatMapLatest { model -> flow<Any?> { FlatMapLatestSourceLambda(this@WheelViewModelImpl)(this, model) } }
            .map { it as Background }
    ).map { StatefulVisualModel(it, null) }

    /** The scene's music (null: none). */
    val navigationLinks: Flow<Link?> = fromScene { WheelStateFlow(it) }

    /** The sound effects: the scene's entry sound, then the switch sound as the selection moves. */
    val linkFlow: Flow<Link?> = merge(scope2.map { it.effectEnterScreen }, selectedLinks)

    val navigationButtons: Flow<List<ButtonContainer>> = fromScene { ListFlow(it) }

    /** The button asset that a scene's button link names (ButtonFlow's loader), else (no link, or the load failed) its inline button. */
    private val buttonFlow = ButtonAssetFlow(storeFlows, resourcesFlow)
    private fun buttonOf(button: (WheelScene) -> Button?, link: (WheelScene) -> Link?): Flow<Button?> =
        scope2.flatMapLatest { scene ->
            link(scene)?.let { buttonFlow(it).map { loaded -> loaded.fold({ button(scene) }, { it }) } } ?: flowOf(button(scene))
        }

    /** The scene's buttons that move the selection back, open the selected sector and move it forward (null: none). */
    val prevSectorButton: Flow<Button?> = buttonOf({ it.prevSectorButton }, { it.prevSectorButtonLink })
    val selectSectorButton: Flow<Button?> = buttonOf({ it.selectSectorButton }, { it.selectSectorButtonLink })
    val nextSectorButton: Flow<Button?> = buttonOf({ it.nextSectorButton }, { it.nextSectorButtonLink })

    val errors: Flow<Throwable?> = ErrorFlow(results)

    val focusRequests: Flow<Parcelable?> = focusClaims

    init {
        // A requested sector becomes the chosen one.
        flowProvider.launch {
            sectorClicks.collect { selectedSector.value = SelectedWrapper(it, true) }
        }
        // Each chosen sector plays the switch sound after the scene's delay, while sound effects are on.
        flowProvider.launch {
            @Suppress("UNCHECKED_CAST")
            val selections = soundEffectEnabled().flatMapLatest { enabled ->
                WheelEffectLinkFunction(this@WheelViewModelImpl)(Unit, enabled) as Flow<SelectedWrapper>
            }
            NotNullSectorFlow(selections).mapLatest { awaitSectorDelay(it) }
                .collect { ClickingSoundSetupLambda(this@WheelViewModelImpl)(it) }
        }
    }

    override fun getState(): WheelState = WheelState(selectedSector.value.value ?: SectorId(""))

    fun onSectorFocused(item: WheelItemUi) {
        selectedSector.value = SelectedWrapper(item.value.id, true)
    }

    /** Opens the sector's link (a preselected sector's own) with its playlist; a sector that is not active does nothing. */
    fun onSectorSelected(item: WheelItemUi) {
        if (!item.active) return
        val target = item.navigation?.navigationLink ?: item.value.link
        // The sector's playlist goes with it: the screen it opens (a grid) lists that playlist.
        navigationEvents.emit(NavigationEvent.OfflineModeNavigationAction(target, NavigationEvent.NavigationOptions(extras = item.value.playlistId)))
    }

    fun onFocusRequested() {
        focusClaims.emit(EmptyArgs)
    }

    fun onGoForward() {
        flowProvider.launch { SelectWheelSectorLambda(this@WheelViewModelImpl, 1)(this) }
    }

    fun onGoPrevious() {
        flowProvider.launch { SelectWheelSectorLambda(this@WheelViewModelImpl, -1)(this) }
    }

    /** Opens the selected sector. */
    fun onGoSelect() {
        val selected = selectedSector.value.value ?: return
        sectorsFlow.value.firstOrNull { it.value.id == selected }?.let(::onSectorSelected)
    }
}
