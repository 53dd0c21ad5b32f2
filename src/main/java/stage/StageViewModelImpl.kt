package stage

import android.os.Parcelable
import app.access.AccessManager
import app.background.Background
import app.background.StatefulVisualModel
import app.events3.MessageChannel
import app.flow.EventFlow
import app.flow.LiveValue
import app.flow3.shareInScope
import app.model.ButtonContainer
import app.model.SectorId
import domain.resolver.ButtonLinkResolver
import app.presentation.common.VisualHelper
import app.settings.DefaultFalseFlowProvider
import app.stage.PlayerState
import app.stage.StageScreen
import app.stage.StageScreenLink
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
import galtevio.ResourcesFlow
import galtevio.VisualModelFlow
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import link.Link
import link.LinkSource
import presentation.feature.navigation.NavigationEvent

/**
 * The stage: a row of sectors ([StageScreen.items]) that the access state lets through, over the
 * screen's background and under its title, with its music, navigation buttons and the focused
 * sector's sound effect. Choosing a sector opens its link. Built by the view model factory with
 * the stage link, the saved state and the stage arguments (a sector to select first).
 */
class StageViewModelImpl(
    inputData: StageScreenLink,
    archiveData: StageViewModelState?,
    bookmarkFactory: () -> Link,
    searchFactory: () -> Link,
    settingsFactory: () -> Link,
    messageSender: MessageChannel,
    mediaClickListener: VisualHelper,
    statuses: VisualModelFlow,
    statuses2: AccessManager,
    statuses3: VariableScope,
    resourceCrossPlatformLink: ResourcesFlow,
    crossPlatformLink: LinkSource,
    statuses4: ButtonLinkResolver,
    pictureSource: TemplatePlugin,
    storeFlows: StoreFlows,
    wheelTypeAdder: SoundEffectWheelSectorSelectedEnabledFlowUseCase,
    isPaywallVisible: DefaultFalseFlowProvider,
    statuses7: PlaylistHiddenIdsUseCase,
    statuses8: PlaylistOrderedIdsProvider,
    isReadyUseCase: IsReadyFlowProvider,
    isEmptyUseCase: IsEmptyFlowProvider,
    args: StageArgs,
) : CoreViewModel(messageSender), StageViewModel, ParcelableState<StageViewModelState> {

    /** A sector id with whether the user chose it (true) or it is only the one to start on. */
    data class SelectedPreSelectedWrapper(val value: SectorId, val isSelected: Boolean)

    val variableScope: VariableScope = statuses3

    val visualModelFlowUseCase: VisualModelFlow = statuses

    /** The sector to start on: the saved one, else the one the arguments name. */
    val initialStageState: StageViewModelState =
        archiveData ?: args.selectedItem?.let { StageViewModelState(it.sectorId) } ?: StageViewModelState(SectorId(""))

    private val link: Link = inputData.link

    /** The loaded screen, or the failure of its load. */
    private val results: LiveValue<Either<Throwable, StageScreen>> =
        SwapResultFlow(resourceCrossPlatformLink.linkResolver.resolveFlow(link), link, storeFlows)
            .shareInScope(flowProvider)

    /** The loaded screen. */
    val stageScope: LiveValue<StageScreen> = results.mapNotNull { it.orNull() }.shareInScope(flowProvider)

    private val screenState = flowProvider.async(start = CoroutineStart.LAZY) { stageScope.stateIn(flowProvider) }

    /** [map] applied to the screen's state, once the screen is loaded. */
    private fun <T> fromScreen(map: (StateFlow<StageScreen>) -> Flow<T>): Flow<T> =
        flow { emitAll(map(screenState.await())) }

    override val sectorUi: StateFlow<List<StageItemUi>> =
        combine(stageScope, statuses2.accessStates()) { screen, access ->
            WheelSectorFilter(screen.items, access).filter().map { it.toItemUi() }
        }.stateIn(flowProvider, SharingStarted.Eagerly, emptyList())

    val wheelSectorsFlow: LiveValue<List<StageItemUi>> = sectorUi.shareInScope(flowProvider)

    /** The focused sector (null: none yet). */
    val wheelEffectLinkFlow = MutableStateFlow<SectorId?>(null)

    val selectedSectorState: LiveValue<SelectedPreSelectedWrapper> =
        LiveValue(SelectedPreSelectedWrapper(initialStageState.selectedSectorId, false))

    /** Sectors asked for by going forward or back, or by a sector's navigation. */
    val sectorSelectionRequests = EventFlow<SectorId>()

    val wheelEnabledState: LiveValue<Boolean> = LiveValue(true)

    private val loaded = MutableStateFlow(false)

    private val focusClaims = EventFlow<Parcelable?>()

    /** Where the list scrolls: first to the sector to start on, then to each requested one. */
    override val scrollEvents: Flow<StageScrollEvent> =
        merge(flow { InitialScrollEventFlow(this@StageViewModelImpl)(this) }, EntityFlow(sectorSelectionRequests))
            .onEach { ScrollEventCollector(this)(it) }

    override val navigation: Flow<NavigationEvent> = navigationEvents.filterNotNull()

    override val title: Flow<String> = fromScreen { HeaderFlow(it) }.flatMapLatest { layer ->
        val template = layer?.template
        if (template != null && pictureSource.accepts(template)) pictureSource.process(template, variableScope) else flowOf("")
    }

    override val isTitleVisible: Flow<Boolean> = fromScreen { HeaderFlow(it) }.map { it?.template != null }

    override val failure: Flow<Throwable?> = flow { emitAll(ThrowableFlow(results.stateIn(flowProvider))) }

    override val backgroundVisual: Flow<StatefulVisualModel> = mediaClickListener.process(
        fromScreen { SectorMapFlow(it) }.flatMapLatest { flow<Background> { FlatMapLatestEntryFlow(this@StageViewModelImpl)(this, it) } }
    ).map { StatefulVisualModel(it, null) }

    override val foregroundVisual: Flow<StatefulVisualModel?> = fromScreen { StateMapFlow(it) }
        .flatMapLatest { flow<Background?> { FlatMapLatestNullableFlow(this@StageViewModelImpl)(this, it) } }
        .map { it?.let { background -> StatefulVisualModel(background, null) } }

    override val focusRequests: Flow<Parcelable?> = focusClaims

    override val isListEnabled: Flow<Boolean> = wheelEnabledState

    override val navigationButtons: Flow<List<ButtonContainer>> = fromScreen { ItemListFlow(it) }

    override val isInfoCardVisible: Flow<Boolean> =
        combine(fromScreen { BlockFlow(it) }, sectorUi) { access, items -> access != null && items.isEmpty() }

    override val musicLink: Flow<Link?> = fromScreen { LinkFlow(it) }

    override val effectLink: Flow<Link?> =
        combine(wheelEffectLinkFlow, sectorUi, wheelTypeAdder()) { focused, items, enabled ->
            if (!enabled) null else items.firstOrNull { it.value.id == focused }?.value?.sectorDetails?.effectLink
        }

    override val isActive: Flow<Boolean> = loaded

    init {
        // A requested sector becomes the focused, chosen one.
        flowProvider.launch {
            sectorSelectionRequests.collect { select(it) }
        }
    }

    private fun PlayerState.toItemUi(): StageItemUi = StageItemUi(
        value = this,
        visible = true,
        enabled = true,
        navigation = sectorDetails.link?.let { StageItemUi.Navigation(it, emptyList()) },
    )

    private fun select(sectorId: SectorId) {
        wheelEffectLinkFlow.value = sectorId
        selectedSectorState.value = SelectedPreSelectedWrapper(sectorId, true)
    }

    override fun getState(): StageViewModelState = StageViewModelState(selectedSectorState.value.value)

    override fun onStart() {
        wheelEnabledState.value = true
    }

    override fun markAsLoaded() {
        loaded.value = true
    }

    override fun onFocusWheelSector(item: StageItemUi) {
        select(item.value.id)
    }

    /** Opens the sector's link; a sector that is not interactive or has no link does nothing. */
    override fun onClickWheelSector(item: StageItemUi) {
        val navigation = item.navigation ?: return
        if (!item.interactive) return
        navigationEvents.emit(NavigationEvent.OfflineModeNavigationAction(navigation.navigationLink))
    }

    override fun onFocusRequest() {
        focusClaims.emit(SingletonArgs)
    }

    override fun onGoForward() {
        flowProvider.launch { SelectWheelSectorAction(this@StageViewModelImpl, 1)() }
    }

    override fun onGoPrevious() {
        flowProvider.launch { SelectWheelSectorAction(this@StageViewModelImpl, -1)() }
    }

    override fun onGoSelect() {
        flowProvider.launch { ClickWheelSectorAction(this@StageViewModelImpl)() }
    }
}
