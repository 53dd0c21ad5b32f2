package app.content

import app.content2.CoroutineUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Starts the repository's cached links and plurals flows in the given scope.
 */
internal class TextRepositoryLaunch(
    private val input: CoroutineScope,
    private val repository: PluralTemplateRepository,
) {

    /**
     * Launches collection of both flows in [input] without waiting for results.
     */
    fun launch() {
        // Each flow gets its own collection. The call returns without waiting, so nothing is
        // collected yet when launch() returns.
        CoroutineUtils.launchCollect(scope = input, block = repository.cachedLinks)
        CoroutineUtils.launchCollect(scope = input, block = repository.plurals)
    }
}
