/*
 * Suspends for navArgs.minimumDisplayDurationMs, read from the view model at call time. The scope
 * argument is not read, and a zero or negative duration returns at once.
 */
package splash

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class MinimumDelayDeferredFunction(val viewModel: SplashViewModelImpl) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(viewModel.navArgs.minimumDisplayDurationMs)
    }
}
