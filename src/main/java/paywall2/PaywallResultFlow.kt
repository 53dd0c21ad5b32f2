/*
 * Narrows each upstream Either of error or scene to an Either of error or native page, collecting
 * upstream through a PaywallResultFlowCollector.
 */
package paywall2

import app.model.PaywallScene
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PaywallResultFlow(
    private val upstream: Flow<Either<Throwable, PaywallScene>>,
) : Flow<Either<Throwable, PaywallScene.NativePage>> {
    override suspend fun collect(collector: FlowCollector<Either<Throwable, PaywallScene.NativePage>>) {
        upstream.collect(PaywallResultFlowCollector(collector))
    }
}
