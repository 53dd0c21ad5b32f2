package search.ui

import android.app.Application
import app.access.AccessManager
import app.background.Background
import app.cast.CastFlowProvider
import app.events3.MessageChannel
import app.flow.LiveValue
import app.flow3.DeviceClassifier
import app.flow3.shareInScope
import app.keyword.SearchResult
import app.keyword.SearchScreen
import app.keyword.SearchSuggestion
import app.keyword.SuggestionDecor
import app.media.Consumable
import app.media.LayerGroupUiModel
import app.media.ListModel
import app.media.ReleaseUiModel
import app.model.Anchor
import app.model.Button
import app.model.ButtonContainer
import app.model.Padding
import app.model.ReleaseState
import app.navigation.BookmarkClickComponentImpl
import app.presentation.common.NavigationIntent
import app.presentation.common.VisualHelper
import app.search.recents.AddRecentSearchHitUseCase
import app.search.recents.AddRecentSearchSuggestionUseCase
import app.search.recents.RecentSearchHitsProvider
import app.search.suggest.LinkReleaseMapper
import app.search.suggest.SearchSuggestionFlow
import app.search2.SearchScreenLink
import app.variable.VariableScope
import app.viewmodel.CoreViewModel
import app.viewmodel.ParcelableState
import arrow.core.Either
import arrow.optics.Lens
import bookmark.usecase.BookmarkAddUseCase
import bookmark.usecase.BookmarkRemoveUseCase
import callback.EventCallback
import domain.repository.StoreFlows
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import domain.usecase.media.ReleaseStateListFlowUseCase
import galtevio.ButtonFlow
import galtevio.EpisodeMetadataFlow
import galtevio.VisualModelFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.transformLatest
import link.Link
import player.openReleaseEvent
import presentation.feature.navigation.MessageHub
import presentation.feature.navigation.NavigationEvent

/**
 * The search screen's view model (SearchFragment's form; the constructor is the one that
 * app.di.viewmodel.ScreenViewModelFactory calls, by position). The screen comes from its link; the query
 * typed gives the suggestions (SearchSuggestionFlow over the screen's keyword samplers); a suggestion or the
 * search button selects releases, which the results grid shows; tapping a release records it as a recent
 * hit and opens the player on it (the paywall when it is not accessible), or, in bookmark mode, toggles its
 * bookmark (BookmarkClickComponentImpl).
 */
class SearchViewModelImpl internal constructor(
    context: Application,
    messageInSink: MessageChannel,
    internal val visualHelper: VisualHelper,
    internal val visualModelFlowUseCase: VisualModelFlow,
    searchScreenLink: SearchScreenLink,
    searchScreenFlow: LinkReleaseMapper,
    internal val searchSuggestionFlow: SearchSuggestionFlow,
    chromecast: CastFlowProvider,
    navigationMts: MessageHub,
    accessManager: AccessManager,
    private val getPlayerScreenLink: () -> Link,
    private val getPaywallScreenLink: () -> Link,
    private val recentSearchSuggestionAddUseCase: AddRecentSearchSuggestionUseCase,
    private val recentSearchHitAddUseCase: AddRecentSearchHitUseCase,
    internal val recentSearchHitFlowUseCase: RecentSearchHitsProvider,
    internal val releaseStateListFlowUseCase: ReleaseStateListFlowUseCase,
    internal val playlistItemListByIdFlowUseCase: PlaylistItemListByIdFlowUseCase,
    assetsRepository: StoreFlows,
    private val episodeMetadataFlowUseCase: EpisodeMetadataFlow,
    private val buttonFlow: ButtonFlow,
    variableScope: VariableScope,
    effectPlayer: EventCallback,
    bookmarkAddUseCase: BookmarkAddUseCase,
    bookmarkRemoveUseCase: BookmarkRemoveUseCase,
    initialSearchState: SearchState?,
) : CoreViewModel(messageInSink), ParcelableState<SearchState>, SearchViewModel {

    /** Without saved state the screen starts with an empty query and no remembered position. */
    private val initialState: SearchState = initialSearchState ?: SearchState("", 0, "")

    /** On a television the search field stays open (InputEmptyCheck). */
    internal val isTablet: Boolean = DeviceClassifier.isTelevision(context)

    private val query = MutableStateFlow(initialState.query)

    private var firstVisibleReleaseId: String = initialState.firstVisibleReleaseId

    private var firstVisibleReleaseScrollOffset: Int = initialState.firstVisibleReleaseScrollOffset

    /** The releases selected by a suggestion or the search button; null while none is. */
    private val selected = MutableStateFlow<ResolvedQueryResults?>(null)

    private val bookmarkMode = MutableStateFlow(false)

    internal val bookmarkController =
        BookmarkClickComponentImpl(flowProvider, bookmarkAddUseCase, bookmarkRemoveUseCase, bookmarkMode)

    private val screenSource: LiveValue<Either<Throwable, SearchScreen>> =
        searchScreenFlow(searchScreenLink.link).shareInScope(flowProvider)

    private val screen: Flow<SearchScreen> = screenSource.mapNotNull { it.getOrNull() }

    override val screenFlow: Flow<SearchScreen> get() = screen

    /** The release states, with the bookmark toggles of this screen shown at once. */
    private val releaseStates: Flow<List<ReleaseState>> = bookmarkController.injectLocalStateInto(
        releaseStateListFlowUseCase.releaseStateListFlow,
        Lens(get = { state: ReleaseState -> state }, set = { _: ReleaseState, state: ReleaseState -> state }),
    )

    private val resultsMetadata: Flow<LayerGroupUiModel> =
        screen.map { it.results.episodeMetadataLink }.distinctUntilChanged()
            .flatMapLatest { MetadataNotNullFlow(episodeMetadataFlowUseCase(it)) }

    private val hitsMetadata: Flow<LayerGroupUiModel> =
        screen.map { it.hits.episodeMetadataLink }.distinctUntilChanged()
            .flatMapLatest { MetadataNotNullFlow(episodeMetadataFlowUseCase(it)) }

    /** The selected releases, in the order of the release list. */
    internal val suggestionsFlow: LiveValue<List<ReleaseUiModel>> =
        combine(releaseStates, selected, resultsMetadata) { states, results, metadata ->
            ReleaseItemMapper()(ReleaseListFilter()(states, results), metadata)
        }.shareInScope(flowProvider)

    private val suggestionResults: Flow<List<SearchResult>> =
        screen.map { it.suggestions.keywordSamplers }.distinctUntilChanged()
            .flatMapLatest { searchSuggestionFlow(query, it) }

    override val failureFlow: Flow<Throwable> = screenSource.mapNotNull { it.leftOrNull() }

    override val navigationFlow: Flow<NavigationEvent> = navigationEvents.filterNotNull()

    override val infoFlow: Flow<List<Pair<Anchor, ReleaseUiModel>>> =
        combine(screen, recentSearchHitFlowUseCase(), releaseStates, hitsMetadata) { screen, ids, states, metadata ->
            HitsFlowTransform(screen.hits.bounds)(ids, states, metadata)
        }

    /** The grid scrolls back to the remembered first visible release. */
    override val resultsFlow: Flow<ListModel<ReleaseUiModel>> = suggestionsFlow.map { list ->
        val index = list.indexOfFirst { it.id == firstVisibleReleaseId }
        val intent = if (index < 0) ListModel.ScrollIntent() else ListModel.ScrollIntent(index, firstVisibleReleaseScrollOffset)
        ListModel(list, Consumable(intent))
    }

    /** Each new visual model of the screen restarts the background's load (ResolvedQueryFlatMap). */
    override val playFlow: Flow<Background> =
        screen.map { it.visualModel }.distinctUntilChanged().transformLatest { ResolvedQueryFlatMap(this@SearchViewModelImpl)(this, it) }

    override val searchFlow: Flow<List<SearchSuggestion>> =
        combine(suggestionResults, screen) { results, screen ->
            results.map { SearchSuggestion(it, screen.suggestions.decorOf(it.type)) }
        }

    override val queryFlow: Flow<Padding> = screen.map { it.layout.screenInsets }.distinctUntilChanged()

    override val loadingFlow: Flow<Float> = screen.map { it.results.itemSpacingFactor }.distinctUntilChanged()

    /** The search button selects every release that the suggestions for the query name. */
    override val inputFlow: Flow<ModelLoader> = combine(
        buttonOf(screen.map { it.searchButton to it.searchButtonLink }),
        suggestionResults,
        query,
    ) { button, results, query ->
        val merged = MergedResultsTransform()(results.map { it.values }, query)
        ModelLoader(button, merged.takeUnless { it.releaseIds.isEmpty() }?.let { { submitSuggestion(it) } })
    }

    override val enabledFlow: Flow<Boolean> = bookmarkMode

    override val errorFlow: Flow<Link?> = screen.map { it.musicLink }.distinctUntilChanged()

    override val releasesFlow: Flow<Button?> =
        buttonOf(screen.map { it.bookmarkModeButton to it.bookmarkModeButtonLink })

    override val titleFlow: Flow<String> = StringValueFlow(selected)

    override val viewModelState: Flow<String> = query

    override val eventBus: Flow<List<ButtonContainer>> =
        screen.map { it.navigationButtonContainers }.distinctUntilChanged()

    override val transitionFlow: Flow<Boolean> = selected.map { it != null }.distinctUntilChanged()

    /** The screen's button, or the one its link loads (null while it loads or when it fails). */
    private fun buttonOf(source: Flow<Pair<Button?, Link?>>): Flow<Button?> =
        source.distinctUntilChanged().flatMapLatest { (button, link) ->
            when {
                button != null -> flowOf(button)
                link != null -> buttonFlow(link).map { it.getOrNull() }
                else -> flowOf(null)
            }
        }

    private fun SearchScreen.Suggestions.decorOf(type: SearchResult.Type): SuggestionDecor = when (type) {
        SearchResult.Type.EPISODE_TITLE -> episodeTitle
        SearchResult.Type.EPISODE_TITLE_EXACT_MATCH -> episodeTitleExactMatch
        SearchResult.Type.EPISODE_KEYWORD -> episodeKeyword
        SearchResult.Type.CONTENT_GROUP -> contentGroup
        SearchResult.Type.SEARCH_TERM -> searchTerm
    }

    /**
     * Shows the releases of [results] (null: back to the search field), from the top of the grid; their terms
     * become a recent query.
     */
    fun submitSuggestion(results: ResolvedQueryResults?) {
        rememberScrollPosition("", 0)
        selected.value = results
        if (results != null && results.keywords.isNotEmpty()) {
            recentSearchSuggestionAddUseCase(results.keywords).launchIn(flowProvider)
        }
    }

    override fun setQuery(query: String) {
        this.query.value = query
    }

    override fun onSearchClick() {
        bookmarkMode.value = !bookmarkMode.value
    }

    /**
     * A suggestion naming releases selects them; an exact episode title naming one release opens it when the
     * screen says so. A suggestion without releases (a recent query) fills the search field.
     */
    override fun onSuggestionClick(suggestion: SearchSuggestion) {
        val result = suggestion.source
        if (result.values.isEmpty()) {
            setQuery(result.keywords.joinToString(" "))
            return
        }
        val playsDirectly = screenSource.getValueOrNull()?.getOrNull()?.suggestions?.episodeCellPlaysEpisodeDirectly == true
        if (playsDirectly && result.type == SearchResult.Type.EPISODE_TITLE_EXACT_MATCH && result.values.size == 1) {
            val release = suggestionsFlow.getValueOrNull().orEmpty().firstOrNull { it.id == result.values.first() }
            if (release != null) {
                onReleaseClick(release, true)
                return
            }
        }
        submitSuggestion(ResolvedQueryResults(result.keywords.joinToString(" "), result.keywords, result.values.toSet()))
    }

    /**
     * In bookmark mode the release's bookmark is toggled. Otherwise the release becomes a recent hit and the
     * player opens on it, with the releases shown as its queue (a hit alone); the paywall opens for a release
     * that is not accessible.
     */
    override fun onReleaseClick(release: ReleaseUiModel, fromHits: Boolean) {
        val state = release.releaseState
        if (bookmarkController.onRelease(state) != NavigationIntent.Dismiss) return
        val id = state.release.id
        recentSearchHitAddUseCase(id, selected.value?.title).launchIn(flowProvider)
        val queue = { if (fromHits) listOf(id) else suggestionsFlow.getValueOrNull().orEmpty().map { it.id } }
        navigationEvents.emit(openReleaseEvent(state, null, queue, getPlayerScreenLink, getPaywallScreenLink))
    }

    override fun rememberScrollPosition(firstVisibleReleaseId: String, offset: Int) {
        this.firstVisibleReleaseId = firstVisibleReleaseId
        firstVisibleReleaseScrollOffset = offset
    }

    override fun closeResults(): Boolean {
        if (selected.value == null) return false
        submitSuggestion(null)
        return true
    }

    override fun getState(): SearchState =
        SearchState(query.value, firstVisibleReleaseScrollOffset, firstVisibleReleaseId)
}
