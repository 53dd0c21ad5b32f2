/*
 * GridViewModelImpl wires the grid screen's data in its init block, starting from a single load of
 * the grid scene link. The shared scene feeds the error flow, the scene state and, through that
 * state, the buttons, the mode and bookmark-mode toggles, the backdrop, overlay, header and
 * layout. The grid items come from the scene's releases combined with the playlist's items (when
 * there is a playlistId), with bookmarks and the mode's changes applied, then cached and mapped
 * into the content flow. The init order matters: sceneState, modeToggle and bookmarkModeToggle are
 * read by later steps, so each must be assigned before the line that uses it. The first visible
 * release and its offset are tracked by onFirstVisibleChanged and written out by saveState.
 */
package app.grid.flow

import app.access.AccessManager
import android.app.Application
import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.h0_2
import arrow.optics.Lens
import domain.repository.StoreFlows as AssetsRepository
import backdrop.Backdrop
import bookmarking.BookmarkHandlers
import bookmark.usecase.BookmarkAddUseCase
import bookmark.usecase.BookmarkRemoveUseCase
import buttonstate.SceneButtonStates
import callbacks.ClickFilter
import callbacks.ItemsMapper
import cast.Chromecast
import common.ClickResult
import common.ItemsEmitter
import common.ItemsTransform
import common.PlaylistItemsAccumulator
import common.PlaylistItemsFlow
import common.PlaylistReadiness
import common.PlaylistReadinessSource
import app.presentation.common.VisualHelper
import conditions.ItemsCondition
import controls.BookmarkHandler
import controls.BookmarkModeToggle
import controls.BookmarkModeToggles
import controls.ButtonHandler
import controls.ButtonHandlers
import controls.DefaultButtonPolicy
import controls.ModeEffectPlayer
import controls.ModeEffectSource
import controls.ModeItemsCombiner
import controls.ModeItemsStart
import controls.ModeItemsTransform
import controls.ModeStateSource
import controls.ModeToggle
import controls.ReleaseClickContext
import controls.ReleaseNavigator
import effect.player.EffectPlayer
import flowstate.CachedFlow
import flowstate.EventSink
import flowsupport.FlowSharing
import flowsupport.Screens
import griditems.GridContent
import griditems.GridItem
import griditems.GridItemStateGetter
import griditems.GridItemStateSetter
import id.Y_2
import id.Z_2
import id.t_2
import id.z_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest
import linking.ButtonLinkResolver
import link.Link
import links.LinkFactory
import mappers.ModeButtonSelector
import mapscope.MapVariableScope
import messages.MessageInSink
import app.model.ButtonState
import model.GridAppearance
import model.GridOverlay
import app.model.Padding
import app.model.PlaylistId
import model.PlaylistItemsState
import app.model.ReleaseState
import model.Size
import model.VisibleItem
import navigating.ReleaseNavigators
import paywall.PaywallHandler
import playlists.PlaylistIsReadyFlowUseCase
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import predicates.ModeButtonMapper
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationMts
import grid.scene.GridSceneLink
import scene.GridSceneState
import scopes.VariableScopeFactory
import selectors.SceneSelector
import app.template2.TemplateResolver
import usecases.ButtonFlow
import usecases.ButtonStateMapper
import usecases.EpisodeMetadataFlowUseCase
import galtevio.GridSceneFlow
import usecases.GridSceneLoadFlow
import usecases.VisualModelFlowUseCase
import valueflow.ValueFlows
import app.variable.VariableScope
import viewmodel.BaseViewModel
import viewmodel.SavesState

/** Реализация GridViewModel */
class GridViewModelImpl(
    context: Application,
    val assetsRepository: AssetsRepository,
    val getPlayerScreenLink: () -> Link,
    val getPaywallScreenLink: () -> Link,
    val messageInSink: MessageInSink,
    val visualHelper: VisualHelper,
    val visualModelFlowUseCase: VisualModelFlowUseCase,
    val episodeMetadataFlowUseCase: EpisodeMetadataFlowUseCase,
    val chromecast: Chromecast,
    val accessManager: AccessManager,
    val navigationMts: NavigationMts,
    gridSceneFlow: GridSceneFlow,
    buttonFlow: ButtonFlow,
    val linkFactory: LinkFactory,
    val buttonLinkResolver: ButtonLinkResolver,
    val templateResolver: TemplateResolver,
    val getTalmeNoScreenLink: () -> Link,
    effectPlayer: EffectPlayer,
    bookmarkAddUseCase: BookmarkAddUseCase,
    bookmarkRemoveUseCase: BookmarkRemoveUseCase,
    playlistIsReadyFlowUseCase: PlaylistIsReadyFlowUseCase,
    playlistItemListByIdFlowUseCase: PlaylistItemListByIdFlowUseCase,
    val playlistId: PlaylistId?,
    variableScope: VariableScope,
    variableScopeFactory: VariableScopeFactory,
    gridSceneLink: GridSceneLink,
    savedState: GridViewModelState?,
) : BaseViewModel(messageInSink),
    SavesState,
    PlaylistReadinessSource by PlaylistReadiness(playlistIsReadyFlowUseCase),
    GridViewModel {

    /**
     * The Application passed in, kept as a Context; getLayoutFlow and the large-screen check read
     * it.
     */
    val context: Context
    /**
     * Never null: the constructor's null savedState is replaced by a default in init.
     */
    val savedState: GridViewModelState
    val focus: GridFocus
    /**
     * The id of the first visible release, restored from the saved state and overwritten by
     * onFirstVisibleChanged.
     */
    var prevPosition: String
    /**
     * Holds the first visible release's scroll offset, not a list index: it is restored from
     * firstVisibleReleaseScrollOffset and saved back into that slot.
     */
    var prevIndex: Int
    val errorFlow: ErrorFlow
    val sceneState: SharedFlow<GridSceneState>
    val gridVariableScope: VariableScope
    val buttons: ButtonHandler
    val modeToggle: ModeToggle
    val bookmarkModeToggle: BookmarkModeToggle
    val bookmarkHandler: BookmarkHandler
    val releaseNavigator: ReleaseNavigator
    /**
     * The grid's items, cached so clickRelease can read the current list synchronously through
     * current().
     */
    val items: CachedFlow<List<GridItem>>
    val paywallHandler: PaywallHandler.Default
    val navigationFlow: Flow<NavigationEvent>
    val contentFlow: Flow<GridContent<GridItem>>
    val sceneLinkFlow: SceneLinkFlow
    val appearanceFlow: AppearanceFlow
    val itemRatioFlow: ItemRatioFlow
    val headerFlow: HeaderFlow
    val backdropFlow: Flow<Backdrop>
    val overlayFlow: OverlayFlow
    val preloadLinksFlow: PreloadLinksFlow

    init {
        this.context = context
        // With no saved state the screen starts at the default focus, an empty release id and a
        // zero offset.
        this.savedState = savedState ?: GridViewModelState(GridFocus.Default, "", 0)
        focus = this.savedState.focus
        prevPosition = this.savedState.firstVisibleReleaseId
        prevIndex = this.savedState.firstVisibleReleaseScrollOffset

        // A single sink is handed to both the button handlers and the release navigator;
        // navigationFlow merges it with the other sources, so events from either reach the screen.
        val navigationEvents = EventSink<NavigationEvent>()
        val linkLoader = gridSceneFlow.source.linkLoader
        val sceneLink = gridSceneLink.link
        val loadResults = linkLoader.load(sceneLink)
        val sceneLoadFlow = GridSceneLoadFlow(loadResults, sceneLink, gridSceneLink, gridSceneFlow)
        // The load is shared in the view model's scope, so errorFlow and sceneState observe one
        // load instead of each starting its own.
        val sharedScene = FlowSharing.share(scope, sceneLoadFlow)
        errorFlow = ErrorFlow(sharedScene)
        sceneState = h0_2.c(sharedScene, this)
        // The grid's own child scope; it holds the "isBookmarkModeEnabled" variable written below.
        gridVariableScope = variableScopeFactory.createChild(variableScope)

        // A second, separate child scope of the same parent, used only by the button handlers; its
        // "scene" variable holds the playlist scene. The cast assumes the factory returns a
        // MapVariableScope and throws ClassCastException otherwise.
        val sceneScope = variableScopeFactory.createChild(variableScope)
        val playlistScene = PlaylistScene(playlistId)
        (sceneScope as MapVariableScope).get("scene").value = playlistScene
        val sceneButtons = SceneButtonsFlow(sceneState)
        val bookmarkScope = gridVariableScope
        val scene = sceneState
        buttons = ButtonHandlers.create(
            scope,
            navigationEvents,
            DefaultButtonPolicy,
            accessManager,
            sceneScope,
            buttonFlow,
            sceneButtons
        )

        val modeButtonStates = SceneButtonStates.create(scene, buttonFlow, SceneSelector(7), ButtonStateMapper)
        // Starts inactive. The same MutableStateFlow goes to ModeToggle and to ModeStateSource, so
        // toggling the mode changes modeState, which the item pipeline reads.
        val modeActive = MutableStateFlow(false)
        // The mode is offered as always available; availability never changes for this screen.
        val modeAvailable = flowOf(true)
        val modeValues = ValueFlows.from(modeButtonStates)
        val modeEffectSource = ModeEffectSource(modeValues, null)
        val modeEffects = ModeEffectPlayer(modeEffectSource, effectPlayer, null)
        modeToggle = ModeToggle(scope, modeActive, modeButtonStates, modeAvailable, modeEffects)
        val modeState = FlowSharing.shareState(scope, ModeStateSource(modeActive))

        val bookmarkButtonStates =
            SceneButtonStates.create(scene, buttonFlow, ModeButtonSelector(1), ModeButtonMapper(2))
        // Read from modeToggle, so modeToggle must already be assigned at this point.
        val modeButtonState = modeToggle.buttonState
        bookmarkModeToggle = BookmarkModeToggles.create(
            scope,
            context,
            bookmarkButtonStates,
            ModeButtonStateFlow(modeButtonState),
            effectPlayer,
            2
        )
        // Uses the bookmark-mode toggle's selection, so it must come after bookmarkModeToggle.
        bookmarkHandler = BookmarkHandlers.create(
            scope,
            bookmarkAddUseCase,
            bookmarkRemoveUseCase,
            bookmarkModeToggle.selection
        )
        releaseNavigator = ReleaseNavigators.create(
            scope,
            navigationEvents,
            getPlayerScreenLink,
            getPaywallScreenLink,
            accessManager,
            navigationMts
        )

        // Режим закладок отражается в переменной сцены
        val bookmarkModeVariable = (bookmarkScope as MapVariableScope).get("isBookmarkModeEnabled")
        // The variable lives in the grid's scope, not in the scope handed to the button handlers.
        val updateBookmarkMode = UpdateBookmarkModeVariable(bookmarkModeVariable, null)
        val bookmarkModeEnabled = bookmarkModeToggle.isEnabled
        R7.m_2.G(scope, Y_2(updateBookmarkMode, bookmarkModeEnabled))

        // Each new distinct release list from the scene cancels the transform still running for
        // the previous one (transformLatest).
        val releases = FlowSharing.cache(
            SceneReleasesFlow(scene).distinctUntilChanged().transformLatest(ReleasesTransform(null, this)),
            false
        )
        // Without a playlistId, a single empty list is used. flowOf emits once, so the combine
        // below still runs and follows the releases alone.
        val playlistItems = if (playlistId != null) {
            val itemsById = playlistItemListByIdFlowUseCase(playlistId)
            val accumulated = Z_2(PlaylistItemsState.Initial, PlaylistItemsAccumulator(3, null), itemsById)
            val present = z_2(accumulated)
            // The playlist items are accumulated on Dispatchers.Default rather than the
            // collector's dispatcher.
            PlaylistItemsFlow(present).flowOn(Dispatchers.Default)
        } else {
            flowOf(emptyList())
        }
        // combine emits only after both sources have given a value, then again on each new value
        // from either.
        val mergedItems = combine(playlistItems, releases, MergePlaylistItems(3, null))
        val bookmarkedItems = bookmarkHandler.withBookmarks(
            mergedItems,
            Lens(GridItemStateGetter, GridItemStateSetter)
        )
        // A new lens built from the same getter and setter as the one passed to withBookmarks.
        val lens = Lens(GridItemStateGetter, GridItemStateSetter)
        val modeItems = R7.m_2.H(ModeItemsTransform(bookmarkedItems, lens, null), modeState)
        val startedModeItems = t_2(ModeItemsStart(2, null), modeItems)
        // The bookmarked items are combined with the mode-transformed items, so a change in
        // either, including a mode toggle, produces a new list.
        val combinedItems = combine(bookmarkedItems, startedModeItems, ModeItemsCombiner(lens, null))
        // Only large screens get the extra LargeScreenItemsFlow step before caching; the check
        // runs once, at construction.
        items = if (!Screens.isLarge(context)) {
            FlowSharing.cache(combinedItems, false)
        } else {
            FlowSharing.cache(LargeScreenItemsFlow(combinedItems, variableScopeFactory, this), false)
        }

        paywallHandler = PaywallHandler.Default(scope, accessManager, getPaywallScreenLink, SceneAccessFlow(scene))
        // Three sources feed one stream: the view model's commonNavigation, the button and release
        // events sent to navigationEvents, and the paywall handler's events.
        navigationFlow = merge(commonNavigation, navigationEvents, paywallHandler.navigationEvents)

        val itemsSupplier = CurrentItemsSupplier(this)
        val itemsCondition = ItemsCondition(6)
        val itemsMapper = ItemsMapper(6)
        val itemsEmitter = ItemsEmitter(itemsSupplier, null)
        // Each value from the emitter cancels the item transform still running for the previous
        // value.
        val latestItems = flow(itemsEmitter).transformLatest(ItemsTransform(null, itemsCondition, items, itemsMapper))
        val dispatcher = Dispatchers.Default
        val itemsOnDispatcher = latestItems.flowOn(dispatcher)
        // The mapping into grid content runs on the same Default dispatcher as the items feeding
        // it.
        contentFlow = GridContentFlow(itemsOnDispatcher).flowOn(dispatcher)

        sceneLinkFlow = SceneLinkFlow(scene)
        appearanceFlow = AppearanceFlow(scene)
        itemRatioFlow = ItemRatioFlow(scene)
        headerFlow = HeaderFlow(scene)
        // Only a changed backdrop source starts the transform, and a newer one cancels a transform
        // still running.
        backdropFlow = BackdropSourceFlow(scene).distinctUntilChanged().transformLatest(BackdropTransform(null, this))
        overlayFlow = OverlayFlow(scene)
        preloadLinksFlow = PreloadLinksFlow(scene, this)
    }

    /**
     * Keeps only the latest values; nothing is saved until saveState is called.
     */
    override fun onFirstVisibleChanged(firstVisibleModel: VisibleItem, i: Int) {
        prevPosition = firstVisibleModel.releaseId
        prevIndex = i
    }

    override fun header(): HeaderFlow = headerFlow

    /**
     * Each scene property is reduced to its own distinct flow, so a scene change that leaves
     * padding, orientation and span range alone does not run LayoutTransform again. Nothing is
     * emitted until viewSizeFlow has given a first size.
     */
    override fun getLayoutFlow(viewSizeFlow: Flow<Size<Int>>): Flow<GridLayout> {
        val scene = sceneState
        val paddingFlow = scene.map { Padding(it.horizontalPadding, it.verticalPadding) }.distinctUntilChanged()
        val orientationFlow = scene.map { it.orientation }.distinctUntilChanged()
        val spanRangeFlow = scene.map { IntRange(it.minSpan, it.maxSpan) }.distinctUntilChanged()
        return combine(
            paddingFlow,
            orientationFlow,
            spanRangeFlow,
            viewSizeFlow,
            LayoutTransform(context, null)
        ).distinctUntilChanged()
    }

    override fun isModeEnabled(): Flow<Boolean> = modeToggle.isEnabled

    override fun toggleBookmarkMode() {
        bookmarkModeToggle.toggle()
    }

    override fun itemRatio(): Flow<Float> = itemRatioFlow

    override fun overlay(): Flow<GridOverlay> = overlayFlow

    /**
     * The focus saved is the one restored at construction; only the release id and offset change
     * while the screen runs.
     */
    override fun saveState(): Parcelable = GridViewModelState(focus, prevPosition, prevIndex)

    override fun navigation(): Flow<NavigationEvent> = navigationFlow

    override fun errors(): Flow<Throwable> = errorFlow

    override fun bookmarkModeButton(): Flow<ButtonState> = bookmarkModeToggle.buttonState

    override fun sceneLink(): Flow<Link> = sceneLinkFlow

    override fun backdrop(): Flow<Backdrop> = backdropFlow

    override fun modeButton(): Flow<ButtonState> = modeToggle.buttonState

    override fun buttonHandler(): ButtonHandler = buttons

    /**
     * The sequence is lazy: the release navigator is called, and the items read, only when the
     * bookmark handler's result is rejected by ClickFilter(26). firstOrNull stops at the first
     * result that passes.
     */
    override fun clickRelease(releaseState: ReleaseState): ClickResult {
        // Сначала клик предлагается закладкам, затем навигации по релизу
        val result = sequence {
            yield(bookmarkHandler.onReleaseClick(releaseState))
            // Before the item cache holds a list, the navigator gets an empty playlist context.
            val releaseItems = items.current() ?: emptyList()
            yield(
                releaseNavigator.onReleaseClick(
                    releaseState,
                    ReleaseClickContext.Playlist(playlistId, releaseItems.map { it.releaseState })
                )
            )
        }.filter(ClickFilter(26)).firstOrNull()
        // A click that neither the bookmark handler nor the navigator handles is reported as
        // NotHandled.
        return result ?: ClickResult.NotHandled
    }

    override fun preloadLinks(): Flow<List<Link>> = preloadLinksFlow

    override fun appearance(): Flow<GridAppearance> = appearanceFlow

    override fun toggleMode() {
        modeToggle.toggle()
    }

    override fun openPaywall() {
        paywallHandler.openPaywall()
    }

    override fun content(): Flow<GridContent<GridItem>> = contentFlow

    override fun isBookmarkModeEnabled(): Flow<Boolean> = bookmarkModeToggle.isEnabled
}
