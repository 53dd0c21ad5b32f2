package search.ui

import app.model.Button
import app.core.SwitchProvider

/**
 * Builds the search button state; the action is only set when there are resolved release ids.
 */
internal class SearchButtonCombiner(private val viewModel: SearchViewModelImpl) {
    /**
     * With empty release ids the provider is null; the button is still passed through.
     */
    operator fun invoke(button: Button, state: ResolvedQueryResults): ModelLoader =
        ModelLoader(button, state.takeUnless { it.releaseIds.isEmpty() }?.let { SwitchProvider(1, viewModel, it) })
}
