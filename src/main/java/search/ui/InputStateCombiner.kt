package search.ui

import app.media.ReleaseUiModel

/**
 * Chooses suggestions when enabled, otherwise the hits.
 */
internal class InputStateCombiner {
    /**
     * Suggestions carry only ids; hits carry the recent UI models.
     */
    operator fun invoke(
        enabled: Boolean,
        ids: List<String>,
        recent: List<ReleaseUiModel>,
    ): SearchResult = if (enabled) SearchResult.SearchSuggestions(ids) else SearchResult.SearchHits(recent)
}
