/*
 * Relays to the collector each Background that the view model's flow produces for one native
 * page's visual model.
 */
package paywall2

import app.background.Background
import app.model.PaywallScene
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class PaywallFlatMapLatestContinuation(
    private val viewModel: PaywallViewModelImpl,
) {
    suspend operator fun invoke(
        collector: FlowCollector<Background>,
        value: PaywallScene.NativePage,
    ) {
        val flow: Flow<Background> = viewModel.visualModelFlow(
            value.visualModel
        )
        // emitAll returns only once that inner flow completes.
        collector.emitAll(flow = flow)
    }
}
