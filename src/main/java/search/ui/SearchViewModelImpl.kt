/*
 * The view model turns a resolved search screen into UI flows. The screen link is mapped once and
 * shared, then split into an error flow and a success StateFlow that feeds layout, player state,
 * buttons, episode metadata and release lists. Release states are narrowed by the selected
 * suggestion, joined with episode metadata, given bookmark flags and diffed into list models keyed
 * by release id. Query text, a progress flag, recent hits and playlist items combine into search
 * results. Clicks go through the play, bookmark and navigation components built in init, and the
 * query and scroll position are saved through state.
 */
package search.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.successState
import app.access.AccessManager
import app.bookmark.bookmarkClickComponent
import bookmark.usecase.BookmarkAddUseCase
import bookmark.usecase.BookmarkRemoveUseCase
import app.model.ButtonState
import app.buttons.buttonStateFlow
import app.cast.CastFlowProvider
import app.flow.EventFlow
import app.flow.LiveValue
import app.coroutines.asFlow
import callback.EventCallback
import app.grid.flow.GridLayoutSpec
import app.grid.flow.gridLayoutFlow
import app.keyword.SearchScreen
import app.keyword.SearchSuggestion
import link.Link
import app.media.ListModel
import app.media.ReleaseUiModel
import app.message.MessageInSink
import app.model.Padding
import app.model.PlayerState
import app.model.ReleaseEffect
import app.model.ReleaseState
import app.model.Size
import app.model.VisibleItem
import app.navigation.BookmarkClickComponentImpl
import app.navigation.NavigationButtonsComponent
import app.navigation.NavigationHandler
import app.navigation.PlayClickComponent
import app.navigation.handler.navigationHandler
import app.navigation.navigationButtonsComponent
import app.navigation.playClickComponent
import app.presentation.common.ClickResult
import app.presentation.common.VisualHelper
import app.presentation.common.releaseListFlow
import app.release.findReleaseState
import app.search2.SearchScreenLink
import app.search.action.SuggestionAction
import app.search.recents.AddRecentSearchHitUseCase
import app.search.recents.AddRecentSearchSuggestionUseCase
import app.search.recents.RecentSearchHitsProvider
import app.search.suggest.LinkReleaseMapper
import app.search.suggest.SearchSuggestionFlow
import app.state.StateProvider
import app.util.Utils
import app.util.currentValue
import app.util.shareState
import app.util.toLiveValue
import app.variable.VariableScope
import app.viewmodel.CoreViewModel
import app.viewmodel.ParcelableState
import app.visual.Visual
import arrow.optics.Lens
import domain.repository.StoreFlows
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import domain.usecase.media.ReleaseStateListFlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import presentation.feature.navigation.MessageHub
import presentation.feature.navigation.NavigationEvent
import galtevio.ButtonFlow
import app.model.EpisodeMetadata
import galtevio.EpisodeMetadataFlow
import galtevio.VisualModelFlow

/**
 * Search view model implementation.
 */
class SearchViewModelImpl internal constructor(
    context: Application,
    messageInSink: MessageInSink,
    visualHelper: VisualHelper,
    visualModelFlowUseCase: VisualModelFlow,
    searchScreenLink: SearchScreenLink,
    searchScreenFlow: LinkReleaseMapper,
    searchSuggestionFlow: SearchSuggestionFlow,
    chromecast: CastFlowProvider,
    navigationMts: MessageHub,
    accessManager: AccessManager,
    getPlayerScreenLink: () -> Link,
    getPaywallScreenLink: () -> Link,
    recentSearchSuggestionAddUseCase: AddRecentSearchSuggestionUseCase,
    recentSearchHitAddUseCase: AddRecentSearchHitUseCase,
    recentSearchHitFlowUseCase: RecentSearchHitsProvider,
    releaseStateListFlowUseCase: ReleaseStateListFlowUseCase,
    playlistItemListByIdFlowUseCase: PlaylistItemListByIdFlowUseCase,
    assetsRepository: StoreFlows,
    episodeMetadataFlowUseCase: EpisodeMetadataFlow,
    buttonFlow: ButtonFlow,
    variableScope: VariableScope,
    effectPlayer: EventCallback,
    bookmarkAddUseCase: BookmarkAddUseCase,
    bookmarkRemoveUseCase: BookmarkRemoveUseCase,
    initialSearchState: SearchState?,
) : CoreViewModel(messageInSink), ParcelableState<SearchState>, SearchViewModel {

    /** Reported together with a recent search hit. */
    var releaseId: String? = null

    private val app: Context = context

    private val messageSink = messageInSink

    private val visualHelper = visualHelper

    private val visualModelFlow = visualModelFlowUseCase

    private val searchSuggestionResolver = searchSuggestionFlow

    private val chromecast = chromecast

    private val navigationMts = navigationMts

    private val accessManager = accessManager

    private val getPlayerScreenLink = getPlayerScreenLink

    private val getPaywallScreenLink = getPaywallScreenLink

    private val recentSearchSuggestionAddUseCase =
        recentSearchSuggestionAddUseCase

    private val recentSearchHitAddUseCase =
        recentSearchHitAddUseCase

    private val recentSearchHitFlowUseCase =
        recentSearchHitFlowUseCase

    private val releaseStateListFlowUseCase =
        releaseStateListFlowUseCase

    private val playlistItemListByIdFlowUseCase =
        playlistItemListByIdFlowUseCase

    private val assetsRepository = assetsRepository
    private val episodeMetadataFlowUseCase = episodeMetadataFlowUseCase
    /**
     * With no saved state, the model starts with an empty query, a scroll offset of 0 and an empty
     * first visible release id.
     */
    private val initialSearchState: SearchState = initialSearchState ?: SearchState("", 0, "")

    /**
     * Updated by rememberScrollOffset, read by state when saving and by releaseListFlow on each
     * diff.
     */
    var firstVisibleReleaseId: String = this.initialSearchState.firstVisibleReleaseId

    /**
     * Holds the offset passed to rememberScrollOffset and is saved as
     * firstVisibleReleaseScrollOffset.
     */
    var firstVisibleIndex: Int = this.initialSearchState.firstVisibleReleaseScrollOffset

    val isTablet: Boolean

    override val errorFlowHolder: Flow<Throwable>

    override val screenFlow: StateFlow<SearchScreen>

    override val playerStateFlow: Flow<PlayerState>

    override val layoutFlowHolder: Flow<Float>

    val searchResultsFlow: StateFlow<Map<String, EpisodeMetadata>>

    /**
     * Null means no suggestion is selected, so every release state is listed and the query text is
     * empty.
     */
    val selectedSearchFlow: MutableStateFlow<ResolvedQueryResults?>

    override val queryFlowHolder: Flow<String>

    val releaseStatesFlow: LiveValue<List<ReleaseState>>

    override val playlistController: NavigationButtonsComponent

    val chromecastController: PlayClickComponent

    val bookmarkController: BookmarkClickComponentImpl

    val navigationController: NavigationHandler

    val suggestionsFlow: LiveValue<List<ReleaseUiModel>>

    override val navigationFlow: Flow<NavigationEvent>

    override val playFlow: Flow<Visual>

    override val infoFlow: Flow<Link>

    val progressVisible: LiveValue<Boolean>

    override val searchFlow: LiveValue<String>

    override val resultsFlow: Flow<ListModel<ReleaseUiModel>>

    override val searchResultFlow: Flow<SearchResult>

    override val actionsFlow: Flow<ButtonState?>

    override val enabledFlow: Flow<Boolean>

    /**
     * Each layout property is mapped and deduplicated on its own, so the grid spec is only
     * recomputed when padding, orientation or span range changes. For example, minSpanCount 2 and
     * maxSpanCount 4 give the range 2..4.
     */
    override fun getLayoutFlow(viewSizeFlow: Flow<Size<Int>>): Flow<GridLayoutSpec> {
        val screen = screenFlow
        return gridLayoutFlow(
            context = app,
            paddingFlow = screen.map { Padding(it.layout.horizontalPadding, it.layout.verticalPadding) }
                .distinctUntilChanged(),
            orientationFlow = screen.map { it.layout.orientation }.distinctUntilChanged(),
            spanRangeFlow = screen.map { it.layout.minSpanCount..it.layout.maxSpanCount }
                .distinctUntilChanged(),
            viewSizeFlow = viewSizeFlow,
        )
    }

    init {
        // This single event flow is handed to both the navigation buttons component and the
        // navigation handler, and navigationFlow reads from it too.
        val navigationEvents = EventFlow<NavigationEvent>()
        // The value comes from Utils.isTelevision and later decides whether the search buttons are
        // hidden while recents are shown.
        isTablet = Utils.isTelevision(context)
        // The resolved screen link either fails or yields the screen; both sides are exposed separately
        val screenSource = shareState(scope, searchScreenFlow(searchScreenLink.link))
        // Only the left side of each shared result is passed on as an error, while successState
        // exposes only successful screens.
        errorFlowHolder = screenSource.mapNotNull { it.leftOrNull() }
        screenFlow = screenSource.successState(this)
        playerStateFlow = screenFlow.map { it.playerState }
        layoutFlowHolder = screenFlow.map { it.headerRatio }
        // The selector picks episode ids, and the metadata is keyed by id so release items can
        // look it up.
        val episodeMetadata = createStateFlow(screenFlow) { it.episodeIds }
        searchResultsFlow = createStateFlow(screenFlow) { it.trailerIds }
        selectedSearchFlow = MutableStateFlow(null)
        queryFlowHolder = selectedSearchFlow.map { it?.title.orEmpty() }
        // flatMapLatest drops the previous release state query as soon as the screen lists new
        // release ids.
        releaseStatesFlow = toLiveValue(
            screenFlow.map { it.releaseIds }.flatMapLatest { this.releaseStateListFlowUseCase(it) },
            false,
        )
        // The order of the states is kept. For example, with states [a, c, b] and selected
        // releaseIds {a, b}, the result is [a, b].
        val selectedReleaseStates = combine(releaseStatesFlow, selectedSearchFlow) { states, selected ->
            if (selected == null) states else states.filter { it.id in selected.releaseIds }
        }
        // metadata[it.id] is null for a release that has no episode metadata entry, and the item
        // is still built.
        val releaseItems = toLiveValue(
            combine(selectedReleaseStates, episodeMetadata) { states, metadata ->
                states.map { ReleaseUiModel(it, metadata[it.id]) }
            },
            false,
        )
        // The init order matters here: the bookmark component consumes
        // chromecastController.clickEffects, so the play component must be built before it.
        playlistController = navigationButtonsComponent(
            scope,
            navigationEvents,
            StateProvider { state },
            accessManager,
            variableScope,
            buttonFlow,
            screenFlow.map { it.navigationButtons },
        )
        chromecastController = playClickComponent(
            scope,
            context,
            buttonStateFlow(screenFlow, buttonFlow, { it.playButton }, { it.playButtonVisible }),
            effectPlayer = effectPlayer,
        )
        bookmarkController = bookmarkClickComponent(
            scope,
            bookmarkAddUseCase,
            bookmarkRemoveUseCase,
            chromecastController.clickEffects,
        )
        // The handler receives the same navigationEvents instance as the navigation buttons
        // component, together with the player and paywall link providers.
        navigationController = navigationHandler(
            scope,
            navigationEvents,
            getPlayerScreenLink,
            getPaywallScreenLink,
            accessManager,
            navigationMts,
        )
        // The lens lets the bookmark component read and update the bookmark flag of each item
        suggestionsFlow = toLiveValue(
            bookmarkController.withBookmarks(
                releaseItems,
                Lens(
                    get = { item: ReleaseUiModel -> item.bookmarked },
                    set = { item, bookmarked -> item.copy(bookmarked = bookmarked) },
                ),
            ),
            false,
        )
        // The UI reads navigation events here from the shared event flow.
        navigationFlow = navigationEvents.receiveAsFlow()
        // Because of distinctUntilChanged, the visual model flow is not restarted when a new
        // screen keeps the same visualLink.
        playFlow = screenFlow.map { it.visualLink }.distinctUntilChanged()
            .flatMapLatest { visualModelFlow(it) }
        infoFlow = screenFlow.map { it.link }
        // The progress flag starts hidden and is hidden again once results appear.
        progressVisible = LiveValue(false)
        searchFlow = LiveValue(this.initialSearchState.query)
        // The recent hits query restarts only when recentSearchesId actually changes.
        val recentSearchHits = toLiveValue(
            screenFlow.map { it.recentSearchesId }.distinctUntilChanged()
                .flatMapLatest { this.recentSearchHitFlowUseCase(it) },
            false,
        )
        // The firstVisibleId lambda reads the field at diff time, so the latest scroll position is
        // used. Items are matched by id and counted as unchanged when they are equal.
        resultsFlow = releaseListFlow(
            firstVisibleId = { firstVisibleReleaseId },
            key = { it.id },
            items = suggestionsFlow,
            areContentsTheSame = { old, new -> old == new },
        ).flowOn(Dispatchers.Default)
            .map { ListModel(it) }
            .flowOn(Dispatchers.Default)
        // The playlist items query restarts whenever the screen emits, since playlistId is not
        // deduplicated.
        val playlistItems = screenFlow.map { it.playlistId }
            .flatMapLatest { this.playlistItemListByIdFlowUseCase(it) }
        val recentsTitle = screenFlow.map { it.recentSearchesTitle }.distinctUntilChanged()
        val recents = combine(recentsTitle, recentSearchHits) { title, hits -> title to hits }
        // While progress is visible the suggestions are empty. Otherwise the resolver is asked for
        // suggestions on the current query, for example "" gives whatever the resolver returns for
        // an empty query.
        val suggestions = combine(searchFlow, progressVisible) { query, progress ->
            if (progress) emptyList() else searchSuggestionResolver.suggestions(query)
        }
        // Only a changed result is emitted. A new recents or playlist value is emitted even
        // while the suggestions stay equal.
        searchResultFlow = combine(suggestions, recents, playlistItems) { suggestionList, recentList, playlist ->
            SearchResult(suggestionList, recentList, playlist)
        }.distinctUntilChanged()
        // Recents count as shown only with an empty query and at least one recent hit. For
        // example, query "" with hits [x] gives true, and query "a" gives false.
        val showRecents = combine(recents, searchFlow) { recentList, query ->
            query.isEmpty() && recentList.second.isNotEmpty()
        }
        val searchButtons = buttonStateFlow(screenFlow, buttonFlow, { it.searchButton }, { it.searchButtonVisible })
        // On devices where isTablet is false, the buttons become null while recents are shown.
        // When isTablet is true, the buttons always pass through.
        actionsFlow = combine(searchButtons, showRecents) { buttons, recentsShown ->
            if (recentsShown && !isTablet) null else buttons
        }
        // enabledFlow turns true when the release item list stops being empty.
        enabledFlow = releaseItems.map { it.isNotEmpty() }.distinctUntilChanged()
        // Since enabledFlow is deduplicated, the progress flag is cleared and the cast provider
        // refreshed once each time results go from empty to non-empty, not on every list update.
        enabledFlow
            .onEach { hasResults -> if (hasResults) progressVisible.value = false }
            .filter { it }
            .onEach { this.chromecast.refresh() }
            .launchIn(scope)
    }

    /**
     * Called by the view while scrolling, so that the saved state and the list diffing keep the
     * current position.
     */
    override fun rememberScrollOffset(firstVisibleModel: VisibleItem, offset: Int) {
        firstVisibleReleaseId = firstVisibleModel.id
        firstVisibleIndex = offset
    }

    /**
     * While visible, this flag also empties the suggestions in searchResultFlow.
     */
    override fun setProgressVisible(visible: Boolean) {
        progressVisible.value = visible
    }

    /**
     * The call is forwarded to the play click component, which owns the shuffle behaviour.
     */
    override fun onShuffleClick() {
        chromecastController.onShuffleClick()
    }

    /** Shares the metadata of the episodes that [selector] picks from the screen. */
    fun createStateFlow(
        source: StateFlow<SearchScreen>,
        selector: (SearchScreen) -> List<String>,
    ): StateFlow<Map<String, EpisodeMetadata>> {
        // The ids are deduplicated before the metadata query, and flatMapLatest drops the previous
        // query. associateBy keeps the last entry when two items share an id.
        val metadata = source.map(selector).distinctUntilChanged()
            .flatMapLatest { episodeMetadataFlowUseCase(it) }
            .map { list -> list.associateBy { it.id } }
        return shareState(scope, metadata)
    }

    /**
     * Setting the selection refilters the release list at once. The terms are recorded as a recent
     * suggestion only when both the selection and its terms are non-null, in a fire-and-forget
     * flow on scope.
     */
    fun submitSuggestion(selected: ResolvedQueryResults?) {
        selectedSearchFlow.value = selected
        if (selected != null) {
            val terms = selected.terms
            if (terms != null) {
                recentSearchSuggestionAddUseCase(terms).asFlow().launchIn(scope)
            }
        }
    }

    /**
     * The initial state is copied, replacing only the query, the offset and the first visible id,
     * so any other SearchState fields keep their initial values.
     */
    override val state: SearchState
        get() = initialSearchState.copy(
            query = searchFlow.value,
            firstVisibleReleaseScrollOffset = firstVisibleIndex,
            firstVisibleReleaseId = firstVisibleReleaseId,
        )

    /**
     * Release effects come from the play click component.
     */
    override val effectFlow: Flow<ReleaseEffect>
        get() = chromecastController.effects

    /**
     * The sequence holds one helper result, so the outcome is that result, or Ignored when the
     * helper ignores the click.
     */
    override fun onReleaseClick(releaseState: ReleaseState, autoPlay: Boolean): ClickResult {
        val result = sequence {
            yield(visualHelper.clickResult(releaseState, autoPlay, accessManager))
        }.filter { it !is ClickResult.Ignored }.firstOrNull() ?: ClickResult.Ignored
        // Only navigation to a release is recorded as a recent search hit, with the clicked
        // release id and the current releaseId field.
        if (result is ClickResult.Navigate.Release) {
            recentSearchHitAddUseCase(result.item.release.id, releaseId).launchIn(scope)
        }
        return result
    }

    override fun setQuery(query: String) {
        searchFlow.value = query
    }

    override fun onSuggestionAction(action: SuggestionAction.Click) {
        val suggestion = action.item.suggestion
        var selected: ResolvedQueryResults? = null
        val terms = suggestion.terms
        val releaseIds = suggestion.releaseIds
        if (!releaseIds.isNullOrEmpty()) {
            // This is false when the screen has no current value or no behavior, so such a
            // suggestion falls through to a normal selection.
            val openExactMatch = currentValue(screenFlow)?.behavior?.openExactEpisodeMatch == true
            // A single release matching an episode title exactly is opened right away
            if (openExactMatch &&
                suggestion.matchType == SearchSuggestion.MatchType.EPISODE_TITLE_EXACT_MATCH &&
                releaseIds.size == 1
            ) {
                val matchedReleaseId = releaseIds.first()
                // If release states have not loaded yet, or the id is not found, nothing opens,
                // and the return still skips the selection.
                val states = releaseStatesFlow.valueOrNull()
                if (states != null) {
                    findReleaseState(matchedReleaseId, states)?.let { onReleaseClick(it, false) }
                }
                // This return skips submitSuggestion, so the current selection and recent
                // suggestions stay unchanged.
                return
            }
            // The title is the terms joined by spaces. For example, ["star", "wars"] gives "star
            // wars", and null terms give "".
            selected = ResolvedQueryResults(terms?.joinToString(" ") ?: "", terms, releaseIds.toSet())
        } else {
            // With no release ids, the suggestion only sets the query text. selected stays null,
            // so the following call clears any earlier selection.
            setQuery(terms?.joinToString(" ") ?: "")
        }
        submitSuggestion(selected)
    }

    /**
     * The loading state comes from the play click component.
     */
    override val loadingFlow: Flow<Boolean>
        get() = chromecastController.loading
}
