package search.ui

import app.background.Background
import app.keyword.SearchScreen
import app.keyword.SearchSuggestion
import app.media.ListModel
import app.media.ReleaseUiModel
import app.model.Anchor
import app.model.Button
import app.model.ButtonContainer
import app.model.Padding
import kotlinx.coroutines.flow.Flow
import link.Link
import presentation.feature.navigation.NavigationEvent

/**
 * The search screen's view model (bound in the search module as SearchViewModelImpl): what SearchFragment
 * reads, under the names it reads them. Typing a query shows suggestions; a suggestion (or the search button)
 * selects the releases it names, shown in the results grid; tapping a release opens it, or in bookmark mode
 * toggles its bookmark.
 */
interface SearchViewModel {
    /** Failures of loading the screen (the failure stub). */
    val failureFlow: Flow<Throwable>

    /** Navigation events that the screen hands on to the navigation host. */
    val navigationFlow: Flow<NavigationEvent>

    /** The recent search hits, each at its anchor of the screen (HitsView). */
    val infoFlow: Flow<List<Pair<Anchor, ReleaseUiModel>>>

    /** The releases shown in the results grid. */
    val resultsFlow: Flow<ListModel<ReleaseUiModel>>

    /** The screen's background. */
    val playFlow: Flow<Background>

    /** The screen model (the search field's and the results title's colours and fonts). */
    val screenFlow: Flow<SearchScreen>

    /** The suggestions for the query typed. */
    val searchFlow: Flow<List<SearchSuggestion>>

    /** The screen's insets. */
    val queryFlow: Flow<Padding>

    /** The spacing of the results grid's items, as a fraction of an item. */
    val loadingFlow: Flow<Float>

    /** The search button and what it runs (null: nothing to search). */
    val inputFlow: Flow<ModelLoader>

    /** Whether bookmark mode is on. */
    val enabledFlow: Flow<Boolean>

    /** The screen's music. */
    val errorFlow: Flow<Link?>

    /** The bookmark-mode button. */
    val releasesFlow: Flow<Button?>

    /** The title of the results shown (the selected suggestion's terms). */
    val titleFlow: Flow<String>

    /** The query typed. */
    val viewModelState: Flow<String>

    /** The screen's navigation buttons. */
    val eventBus: Flow<List<ButtonContainer>>

    /** Whether results are shown (true) or the search field with its suggestions (false). */
    val transitionFlow: Flow<Boolean>

    /** The query typed into the search field. */
    fun setQuery(query: String)

    /** The bookmark-mode slider: switches bookmark mode. */
    fun onSearchClick()

    /** A suggestion tapped. */
    fun onSuggestionClick(suggestion: SearchSuggestion)

    /** A release tapped in the results grid, or among the hits ([fromHits]). */
    fun onReleaseClick(release: ReleaseUiModel, fromHits: Boolean)

    /** The results grid's first visible release and its offset, kept in the saved state. */
    fun rememberScrollPosition(firstVisibleReleaseId: String, offset: Int)

    /** Back from the results to the search field; false when no results are shown. */
    fun closeResults(): Boolean
}
