package app.web2

class WebPageStateCollector(
    private val params: WebServerInfo,
    private val viewModel: WebPageViewModel
) {


    /**
     * Builds the screen state from the server info given at construction and the first page of the
     * stack.
     */
    suspend operator fun invoke(
        stack: NavigationStack<WebPageInfo>,
        links: Set<Any>
    ): WebState {
        val info = stack.first()
        // Back is only offered while there is a page below the current one.
        val back = when {
            stack.size > 1 -> { { viewModel.actions.emit(WebPageViewModel.ResourceAction.Clear) } }
            else -> null
        }

        return WebState(
            params = params,
            webPageInfo = info,
            links = links,
            back = back
        )

    }



}
