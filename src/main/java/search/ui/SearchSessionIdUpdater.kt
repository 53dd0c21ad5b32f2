/*
 * Gives the view model a fresh random release id while casting, and clears it otherwise.
 */
package search.ui

import java.util.UUID

class SearchSessionIdUpdater(private val viewModel: SearchViewModelImpl) : suspend (Boolean) -> Unit {

    override suspend fun invoke(inCasting: Boolean) {
        viewModel.releaseId = if (inCasting) UUID.randomUUID().toString() else null
    }
}
