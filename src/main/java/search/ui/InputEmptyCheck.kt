package search.ui

/**
 * True when the query has non-blank text, the search is expanded or the view model's flag is set.
 */
internal class InputEmptyCheck(private val viewModel: SearchViewModelImpl) {
    /**
     * On tablets this is always true, whatever the query.
     */
    operator fun invoke(query: String, isSearchExpanded: Boolean): Boolean =
        query.isNotBlank() || isSearchExpanded || viewModel.isTablet
}
