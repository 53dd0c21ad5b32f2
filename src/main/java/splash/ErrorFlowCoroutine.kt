/*
 * Callable adapter that hands each startup Result to the view model's handleStartupErrors.
 */
package splash

import app.model.Result

class ErrorFlowCoroutine(private val viewModel: SplashViewModelImpl) {
    suspend operator fun invoke(value: Result<*>) = viewModel.handleStartupErrors(value)
}
