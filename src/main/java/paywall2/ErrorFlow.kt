/*
 * Reduces each upstream Either of error or native page to its error, or to null for a page,
 * through an ErrorFlowCollector.
 */
package paywall2

import app.model.PaywallScene
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ErrorFlow(private val upstream: Flow<Either<Throwable, PaywallScene.NativePage>>) : Flow<Throwable?> {
    override suspend fun collect(collector: FlowCollector<Throwable?>) {
        upstream.collect(ErrorFlowCollector(collector))
    }
}
