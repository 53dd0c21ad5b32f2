/*
 * Emits the view model's current paywall scene to the downstream collector, wrapped as the success
 * side of an Either.
 */
package paywall2

import app.model.PaywallScene
import arrow.core.Either
import arrow.core.right
import kotlinx.coroutines.flow.FlowCollector

internal class ScreenOrExceptionCollector(
    private val downstream: FlowCollector<Either<Throwable, PaywallScene>>,
    private val viewModel: PaywallViewModelImpl
) {
    suspend operator fun invoke() {
        downstream.emit(viewModel.paywallScene.right())
    }
}
