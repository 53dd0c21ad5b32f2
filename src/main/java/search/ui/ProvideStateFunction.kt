package search.ui

/**
 * Supplies the view model's current state.
 */
internal class ProvideStateFunction(private val viewModel: SearchViewModelImpl) {
    /**
     * Each call asks the view model again; nothing is cached.
     */
    operator fun invoke(): SearchViewModelState = viewModel.provideState()
}
