/*
 * Passes each Left through and narrows each Right scene to its native page, emitting one result
 * per upstream value.
 */
package paywall2

import app.model.PaywallScene
import arrow.core.Either
import kotlinx.coroutines.flow.FlowCollector

internal class PaywallResultFlowCollector(
    private val collector: FlowCollector<Either<Throwable, PaywallScene.NativePage>>,
) : FlowCollector<Either<Throwable, PaywallScene>> {
    override suspend fun emit(value: Either<Throwable, PaywallScene>) {
        val result = when (value) {
            is Either.Left -> value

            is Either.Right -> {
                // A scene without a native page becomes a Left.
                Either.catch {
                    // requireNotNull throws IllegalArgumentException on null, and Either.catch
                    // turns that exception into the Left.
                    requireNotNull(value.value.nativePage)
                }
            }
        }
        collector.emit(result)
    }
}
