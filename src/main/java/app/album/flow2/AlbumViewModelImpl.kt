/*
 * Builds the album screen's presentation state from one scene-content stream. The scene link is
 * resolved, its content is shared on the view model scope, and the header, background, items,
 * buttons, pages, visuals and scroll state are all derived from it in the constructor. A few
 * mutable holders carry user input back in: viewState holds the focus anchor, viewportSize the
 * measured size, currentPage the selected page and firstVisibleId that page's first anchor.
 * Previous and next page calls emit requests relative to currentPage on pageRequests. saveState
 * snapshots focus and firstVisibleId, so a restored instance can start where it left off.
 */
package app.album.flow2

import android.app.Application
import android.os.Parcelable
import app.access.AccessManager
import app.album.AlbumViewModel
import app.album.AlbumViewModelState
import app.album.AnchorTarget
import app.album.SceneVariable
import app.album.mapping.AlbumMappers
import app.album.mapping.ButtonMappers
import app.album.page.AlbumForegroundPage
import app.album.page.ForegroundFactory
import app.album.pages.NextButtonMapper
import app.album.pages.NextButtonSelector
import app.album.pages.PageComparator
import app.album.pages.PageKeySelector
import app.album2.AlbumExplicitItem
import app.album2.AlbumScreenLayoutParams
import app.album2.AlbumScreenState
import app.album2.ExplicitItemsGetter
import app.album2.ExplicitItemsSetter
import app.album2.GroupAnchor
import app.album2.ItemAnchor
import app.album2.PageAnchor
import app.album2.ReleaseValueGetter
import app.album2.ReleaseValueUpdater
import app.button.ButtonLinkResolver
import app.buttons.buttonState
import app.cache.ForegroundCache
import app.cast.CastFlowProvider
import effect.player.EffectPlayer
import app.events3.MessageChannel
import app.flow.EventFlow
import app.flow.LiveValue
import app.flow3.Size
import app.flow3.asLiveValue
import app.flow3.mergeAll
import app.flow3.share
import app.mappers.PreviousButtonMapper
import app.media.LayerGroupUiModel
import app.model.AlbumState
import app.model.EpisodeMetadata
import app.model.PlaylistId
import app.model.PlaylistItems
import app.model.PlaylistSummary
import app.navigation.BookmarkButtonComponent
import app.navigation.NavigationButtonDefaults
import app.navigation.NavigationButtonsComponent
import app.navigation.PlayClickComponent
import app.navigation.ShuffleClickComponent
import app.navigation.createBookmarkButton
import app.navigation.createNavigationButtons
import app.navigation.createShuffleClick
import app.paywall.PaywallGate
import app.playback.createPlayClick
import app.presentation.common.FlowProvider
import app.presentation.common.LoadPagesBlock
import app.presentation.common.PageContentTransform
import app.presentation.common.PlaylistReadyProvider
import app.presentation.common.ScrollTarget
import app.presentation.common.VisualCombiner
import app.presentation.common.VisualHelper
import app.scene.AlbumScene
import app.selectors.PreviousButtonSelector
import app.settings.DefaultFalseFlowProviderK
import app.template2.TemplateResolver
import app.variable.MetadataKeySelector
import app.variable.MutableVariableScope
import app.variable.VariableFactory
import app.variable.VariableScope
import app.background.VisualModel
import arrow.core.memoize
import arrow.optics.m_2
import arrow.optics.s_2
import bookmark.usecase.BookmarkAddUseCase
import bookmark.usecase.BookmarkRemoveUseCase
import domain.repository.StoreFlows
import domain.usecase.media.IsEmptyFlowProvider
import domain.usecase.media.IsReadyFlowProvider
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import link.Link
import link.LinkFactory
import presentation.feature.navigation.MessageHub
import presentation.feature.navigation.NavigationEvent
import galtevio.ButtonFlow
import galtevio.EpisodeMetadataFlowUseCase
import galtevio.PageIndicatorDataFlowUseCase
import galtevio.ResourcesFlow
import galtevio.VisualModelFlow

/**
 * All flows and components are wired once in init. Most interface methods then return one of those
 * fields, while the rest write a holder or delegate to a component.
 */
class AlbumViewModelImpl(
    context: Application,
    scene: AlbumScene,
    val playlistId: PlaylistId?,
    val assetsRepository: StoreFlows,
    val getPlayerScreenLink: () -> Link,
    val getPaywallScreenLink: () -> Link,
    val messageInSink: MessageChannel,
    val visualHelper: VisualHelper,
    val visualModelFlowUseCase: VisualModelFlow,
    val episodeMetadataFlowUseCase: EpisodeMetadataFlowUseCase,
    val pageIndicatorDataFlowUseCase: PageIndicatorDataFlowUseCase,
    val forceFillAlbumScreenFlowUseCase: DefaultFalseFlowProviderK,
    val chromecast: CastFlowProvider,
    val accessManager: AccessManager,
    val linkFactory: LinkFactory,
    val buttonLinkResolver: ButtonLinkResolver,
    val templateResolver: TemplateResolver,
    val navigationMts: MessageHub,
    resourcesFlow: ResourcesFlow,
    val buttonFlow: ButtonFlow,
    effectPlayer: EffectPlayer,
    bookmarkAddUseCase: BookmarkAddUseCase,
    bookmarkRemoveUseCase: BookmarkRemoveUseCase,
    playlistIsReadyFlowUseCase: IsReadyFlowProvider,
    val playlistItemListByIdFlowUseCase: PlaylistItemListByIdFlowUseCase,
    val playlistIsEmptyFlowUseCase: IsEmptyFlowProvider,
    variableScope: VariableScope,
    variableScopeFactory: VariableFactory,
    savedState: AlbumViewModelState?,
) : CoreViewModel(messageInSink), ParcelableState, FlowProvider, AlbumViewModel {

    val playlistReady: PlaylistReadyProvider
    val state: AlbumViewModelState
    /**
     * Current focus anchor. setFocus writes it, playlistItemsFlow combines it with the loaded
     * items, and saveState reads it back.
     */
    val viewState: MutableStateFlow<AnchorTarget>
    /**
     * Id of the first anchor on the selected page, or an empty string when that page has none.
     * Here it is only read by saveState.
     */
    var firstVisibleId: String
    /**
     * Starts at 0 by 0 until onViewportSizeChanged reports the real size. The layout combine drops
     * repeated equal sizes.
     */
    val viewportSize: LiveValue<Size>
    val errorFlow: SceneErrorFlow
    val albumState: Flow<AlbumState>
    val headerFlow: HeaderFlow
    val backgroundFlow: BackgroundFlow
    val playlistItemsFlow: Flow<PlaylistItems>
    val summaryFlow: Flow<PlaylistSummary>
    val navigationButtonsComponent: NavigationButtonsComponent
    val bookmarkButton: BookmarkButtonComponent
    val explicitItems: LiveValue<List<AlbumExplicitItem>>
    val shuffleAvailable: Flow<Boolean>
    val shuffleClick: ShuffleClickComponent
    val playClick: PlayClickComponent
    val paywall: PaywallGate.Controller
    val episodeMetadataMapper: (EpisodeMetadata) -> LayerGroupUiModel
    val episodeMetadataMap: LiveValue<Map<String, LayerGroupUiModel>>
    val navigationFlow: Flow<NavigationEvent>
    val foregrounds: ForegroundCache
    val pages: LiveValue<AlbumScreenLayoutParams>
    /**
     * Selected page index, starting at 0 and set only by onPageSelected. The page requests, both
     * page buttons and the scroll state derive from it.
     */
    val currentPage: LiveValue<Int>
    val sceneLinkFlow: SceneLinkMapFlow
    val titleLayerFlow: TitleLayerMapFlow
    val screenStateFlow: Flow<AlbumScreenState>
    val previousButtonFlow: Flow<*>
    val nextButtonFlow: Flow<*>
    val linksFlow: LinksFlow
    val headerVisualFlow: Flow<VisualModel>
    val contentVisualFlow: Flow<VisualModel>
    val scrollStateFlow: Flow<*>
    /**
     * Carries requested page indexes to the view. Emitting a request does not change currentPage;
     * that only happens when the view reports the selection back.
     */
    val pageRequests: EventFlow<Int>

    init {
        playlistReady = PlaylistReadyProvider(playlistIsReadyFlowUseCase)
        // Without saved state, the screen starts focused on the last item with no remembered first
        // visible id.
        state = savedState ?: AlbumViewModelState(AnchorTarget.AnchorLastItem.instance, "")
        viewState = MutableStateFlow(state.focus)
        firstVisibleId = state.firstVisibleId
        // Local navigation stream written by the navigation buttons and the play click, then
        // merged into navigationFlow.
        val navigationRequests = EventFlow<NavigationEvent>()
        viewportSize = LiveValue<Size>(Size(0, 0))
        val linkResolver = resourcesFlow.resolver
        val sceneLink = scene.link
        val resolvedScene = linkResolver.resolve(sceneLink)
        val sceneContentSource = SceneContentFlow(resolvedScene, sceneLink, assetsRepository)
        // Shared once on the view model scope. errorFlow reads this shared stream directly, while
        // the other derived flows go through sceneContent.
        val sharedSceneContent = share(scope, sceneContentSource)
        errorFlow = SceneErrorFlow(sharedSceneContent)
        val sceneContent = androidx.lifecycle.h0_2.c(sharedSceneContent, this)
        // distinctUntilChanged stops downstream combines from recomputing when the mapped state
        // equals the previous one.
        albumState = AlbumStateMapFlow(sceneContent).distinctUntilChanged()
        headerFlow = HeaderFlow(sceneContent)
        backgroundFlow = BackgroundFlow(sceneContent)
        // The layout is recomputed whenever the viewport size, album state or background changes.
        // combine emits nothing until each of the three has produced a value.
        val layout = asLiveValue(
            combine(viewportSize.distinctUntilChanged(), albumState, backgroundFlow, LayoutCombiner(4, null)),
            false,
        )
        // mapLatest cancels an unfinished item load when the item source changes, so only the
        // newest source's items reach the LiveValue.
        val items = asLiveValue(
            ItemSourceFlow(sceneContent).distinctUntilChanged().mapLatest(ItemsLoader(null, this)),
            false,
        )
        val itemsCombiner = PlaylistItemsCombiner(3, null)
        // Items are re-emitted with the current focus whenever either of them changes, and equal
        // results are dropped.
        playlistItemsFlow = combine(viewState, items, itemsCombiner).distinctUntilChanged()
        summaryFlow = SummaryFlow(sceneContent).distinctUntilChanged()
        val variables = variableScopeFactory.create(variableScope)
        val sceneVariable = SceneVariable(playlistId)
        // Exposes the playlist to templates as the "scene" variable.
        (variables as MutableVariableScope)["scene"].value = sceneVariable
        // The navigation buttons get the scene's button source, access checks, the template
        // variables that hold the scene variable, and the local request stream for their clicks.
        val buttonsSource = NavigationButtonsSource(sceneContent)
        navigationButtonsComponent = createNavigationButtons(
            scope,
            navigationRequests,
            NavigationButtonDefaults,
            accessManager,
            variables,
            buttonFlow,
            buttonsSource,
        )
        // The same flag is passed to both the bookmark button and the shuffle click, so they share
        // one bookmark state.
        val bookmarked = MutableStateFlow(false)
        bookmarkButton = createBookmarkButton(scope, bookmarkAddUseCase, bookmarkRemoveUseCase, bookmarked)
        // The loaded items pass through the bookmark button together with the composed getter and
        // setter pair, and are exposed as a LiveValue.
        explicitItems = asLiveValue(
            bookmarkButton.withBookmarks(
                items,
                s_2(ReleaseValueGetter, ReleaseValueUpdater) + m_2(ExplicitItemsGetter, ExplicitItemsSetter),
            ),
            false,
        )
        val explicitItemsSignal = ExplicitItemsSignalFlow(explicitItems)
        context.resources.getDimensionPixelSize(2131165269)
        val shuffleSource = ShuffleSourceFlow(sceneContent)
        shuffleAvailable = ShuffleAvailabilityFlow(shuffleSource).distinctUntilChanged()
        // Shuffle depends on the shared bookmark flag, the scene's button state and a merged
        // signal of explicit-item and availability changes.
        shuffleClick = createShuffleClick(
            scope,
            context,
            bookmarked,
            buttonState(sceneContent, buttonFlow, AlbumMappers(3), ButtonMappers(4)),
            mergeAll(listOf(explicitItemsSignal, shuffleAvailable)),
            effectPlayer,
        )
        // The play click sends its navigation through the same local request stream as the
        // navigation buttons.
        playClick = createPlayClick(
            scope,
            navigationRequests,
            getPlayerScreenLink,
            getPaywallScreenLink,
            accessManager,
            navigationMts,
        )
        paywall = PaywallGate.Controller(scope, accessManager, getPaywallScreenLink, PaywallSourceFlow(sceneContent))
        // Arrow's memoize caches results per input, so a repeated metadata value maps to the
        // cached UI model without rerunning the mapping.
        episodeMetadataMapper = EpisodeMetadataToUi.memoize()
        val metadataSource = EpisodeMetadataSource(sceneContent)
        // Metadata is deduplicated first by its selected key and then by full equality. Only then
        // is the latest value loaded into the per-episode map, with any earlier unfinished load
        // cancelled.
        episodeMetadataMap = asLiveValue(
            metadataSource.distinctUntilChangedBy(MetadataKeySelector(3))
                .distinctUntilChanged()
                .mapLatest(EpisodeMetadataMapLoader(null, this)),
            false,
        )
        // One navigation stream, made from the base view model's events, the local requests and
        // the paywall's navigation.
        navigationFlow = merge(navigationEvents, navigationRequests, paywall.navigation)
        // Foreground creation is memoized, so the cache reuses results for equal inputs.
        val foregroundFactory = ForegroundFactory(context).memoize()
        foregrounds = ForegroundCache(foregroundFactory, 2)
        val pageLayout = sceneContent.mapLatest(PageLayoutLoader(null, this))
        val layoutCombiner = PageLayoutCombiner(3, null)
        // Page layout state updates when either the scene's page layout or the screen layout
        // changes.
        val pageLayoutState = combine(pageLayout, layout, layoutCombiner)
        val pagesRequest = PagesRequest(this)
        val pageKeySelector = PageKeySelector(28)
        val pageComparator = PageComparator(4)
        val loadPages = LoadPagesBlock(pagesRequest, null)
        // Pages come from the load block and are transformed with the latest layout state, key
        // selector and comparator. A new upstream value cancels a transform still in progress.
        val pageContent = flow(loadPages)
            .mapLatest(PageContentTransform(null, pageKeySelector, pageLayoutState, pageComparator))
        // Page building runs on Dispatchers.Default, keeping layout work off the collector's
        // thread.
        val dispatcher = Dispatchers.Default
        val pagesOnDefault = pageContent.flowOn(dispatcher)
        pages = asLiveValue(PagesFlow(pagesOnDefault).flowOn(dispatcher), false)
        currentPage = LiveValue(0)
        sceneLinkFlow = SceneLinkMapFlow(sceneContent)
        titleLayerFlow = TitleLayerMapFlow(sceneContent)
        screenStateFlow = ScreenStateMapFlow(sceneContent).distinctUntilChanged()
        // The previous button joins its scene-configured state with a signal derived from the
        // current page.
        val previousButtonState = buttonState(sceneContent, buttonFlow, PreviousButtonSelector(4), PreviousButtonMapper(2))
        val previousPage = PreviousPageFlow(currentPage)
        val previousCombiner = PreviousButtonCombiner(3, null)
        previousButtonFlow = combine(previousButtonState, previousPage, previousCombiner)
        // The next button needs both the current page and the page count, so it updates when
        // either changes.
        val nextButtonState = buttonState(sceneContent, buttonFlow, NextButtonSelector(24), NextButtonMapper(29))
        val pageCount = PageCountFlow(pages)
        val nextPageCombiner = NextPageCombiner(3, null)
        val nextPage = combine(currentPage, pageCount, nextPageCombiner)
        val nextCombiner = NextButtonCombiner(3, null)
        nextButtonFlow = combine(nextButtonState, nextPage, nextCombiner)
        linksFlow = LinksFlow(sceneContent, this)
        // Scroll configuration is deduplicated, and only the newest value is loaded.
        val scrollSource = ScrollSourceFlow(sceneContent).distinctUntilChanged().mapLatest(ScrollLoader(null, this))
        headerVisualFlow = visualHelper.withVisuals(
            HeaderVisualSource(sceneContent).distinctUntilChanged().mapLatest(HeaderVisualLoader(null, this))
        )
        // The content visual is loaded from deduplicated sources and then combined with the visual
        // helper's context, with equal results dropped.
        val contentVisual = ContentVisualSource(sceneContent).distinctUntilChanged()
            .mapLatest(ContentVisualLoader(null, this))
        val visualContext = visualHelper.contextProvider()
        val visualCombiner = VisualCombiner(3, null)
        contentVisualFlow = combine(visualContext, contentVisual, visualCombiner).distinctUntilChanged()
        // The scroll state is recomputed whenever the scroll configuration, the current page or
        // the size taken from pages changes.
        scrollStateFlow = combine(scrollSource, currentPage, PagesSizeFlow(pages), ScrollStateCombiner(4, null))
        pageRequests = EventFlow()
    }

    override fun contentVisual() = contentVisualFlow

    /**
     * Writing the StateFlow re-emits playlistItemsFlow with the new focus. An equal anchor causes
     * no emission, because StateFlow skips values equal to the current one.
     */
    override fun setFocus(focus: AnchorTarget) {
        viewState.value = focus
    }

    override fun scrollState() = scrollStateFlow

    override fun onShuffleClick() {
        shuffleClick.onShuffleClick()
    }

    /**
     * Only requests the page. The value is not clamped, so on page 0 this emits -1.
     */
    override fun previousPage() {
        pageRequests.emit(currentPage.value - 1)
    }

    override fun pageContent() = pages

    override fun titleLayer() = titleLayerFlow

    override fun background() = backgroundFlow

    /**
     * Copies the saved state with the live focus and first visible id. Its other fields keep the
     * values from creation or restoration.
     */
    override fun saveState(): Parcelable = state.copy(focus = viewState.value, firstVisibleId = firstVisibleId)

    override fun navigation() = navigationFlow

    override fun errors() = errorFlow

    override fun pageRequested() = pageRequests

    override fun effects() = shuffleClick.effects

    override fun sceneLink() = sceneLinkFlow

    override fun headerVisual() = headerVisualFlow

    override fun nextButton() = nextButtonFlow

    /**
     * Feeds the layout combine. Resizing to the same size causes no recomputation.
     */
    override fun onViewportSizeChanged(width: Int, height: Int) {
        viewportSize.value = Size(width, height)
    }

    override fun navigationButtons() = navigationButtonsComponent

    override fun links() = linksFlow

    override fun header() = headerFlow

    override fun screenState() = screenStateFlow

    /**
     * Not bounded by the page count. For example, on page 2 this emits 3 even if only three pages
     * exist.
     */
    override fun nextPage() {
        pageRequests.emit(currentPage.value + 1)
    }

    override fun previousButton() = previousButtonFlow

    override fun onStart() {
        paywall.onStart()
    }

    override fun playlistReadiness() = playlistReady.playlistReadiness()

    /**
     * Searches lazily, so the sequence stops at the first match and later candidates are never
     * produced. Item anchors and group anchors use different searches.
     */
    override fun scrollTargetFor(anchor: PageAnchor): ScrollTarget {
        val fallback = ScrollTarget.None
        // Takes the first position the anchor resolves to, if any.
        val target = when (anchor) {
            is ItemAnchor -> sequence(ItemAnchorSearch(this, anchor, null))
                .mapNotNull(AlbumMappers(4))
                .firstOrNull() as ScrollTarget?
            is GroupAnchor -> sequence(GroupAnchorSearch(anchor, this, null))
                .mapNotNull(AnchorMatchers(0))
                .firstOrNull() as ScrollTarget?
        }
        return target ?: fallback
    }

    override fun playlistItems() = playlistItemsFlow

    /**
     * Records the selected page, which drives the page buttons and scroll state. It also remembers
     * the id of the page's first anchor for saveState.
     */
    override fun onPageSelected(page: Int, pageForeground: AlbumForegroundPage) {
        currentPage.value = page
        val anchorId = pageForeground.anchors.firstOrNull()?.id as String?
        firstVisibleId = anchorId ?: ""
    }

    override fun summary() = summaryFlow

    override fun isShuffleActive() = shuffleClick.isActive
}
