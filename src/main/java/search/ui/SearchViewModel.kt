package search.ui

import app.media.ListModel
import app.media.ReleaseUiModel
import kotlinx.coroutines.flow.Flow
import presentation.feature.navigation.NavigationEvent

/**
 * The search screen's view model (bound in the search module as SearchViewModelImpl): the flows that
 * SearchFragment reads and SearchViewModelImpl gives under the same name and type.
 */
interface SearchViewModel {
    /** Navigation events that the screen hands on to the navigation host. */
    val navigationFlow: Flow<NavigationEvent>

    /** The releases shown in the results grid. */
    val resultsFlow: Flow<ListModel<ReleaseUiModel>>

    /** Whether the search gives any release. */
    val enabledFlow: Flow<Boolean>

    /** The query typed into the search field. */
    fun setQuery(query: String)
}
