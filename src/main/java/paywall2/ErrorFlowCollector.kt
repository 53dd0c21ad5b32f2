/*
 * Emits each Left's Throwable, or null for a Right, so the downstream flow receives one value per
 * upstream value.
 */
package paywall2

import app.model.PaywallScene
import arrow.core.Either
import kotlinx.coroutines.flow.FlowCollector

internal class ErrorFlowCollector(private val collector: FlowCollector<Throwable?>) :
    FlowCollector<Either<Throwable, PaywallScene.NativePage>> {
    override suspend fun emit(value: Either<Throwable, PaywallScene.NativePage>) {
        // swap makes the error the Right side, so orNull returns it.
        collector.emit(value.swap().orNull())
    }
}
