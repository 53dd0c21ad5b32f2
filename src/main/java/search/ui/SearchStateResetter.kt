/*
 * Turns off the user's bookmark mode on every call, whatever the casting flag.
 */
package search.ui

class SearchStateResetter(private val viewModel: SearchViewModelImpl) : suspend (Boolean) -> Unit {

    override suspend fun invoke(inCasting: Boolean) {
        viewModel.chromecastController.bookmarkModeByUserSink.value = false
    }

}
