/*
 * Emits the view model's contentScreen, read at call time, once into the given collector as a
 * Right, so it always arrives as a success and never as an error.
 */
package paywall.web

import arrow.core.Either
import arrow.core.right
import kotlinx.coroutines.flow.FlowCollector

class ScreenOrExceptionFlowCollector(private val viewModel: PaywallWebViewModelImpl) {

    suspend operator fun invoke(collector: FlowCollector<Either<Throwable, Any?>>) =
        collector.emit(viewModel.contentScreen.right())

}
