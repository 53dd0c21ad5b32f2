/*
 * Turns each screen result into its error: swap then orNull gives the Throwable for Left and null
 * for Right.
 */
package stage

import app.stage.StageScreen
import arrow.core.Either
import kotlinx.coroutines.flow.FlowCollector

class ThrowableCollector(private val collector: FlowCollector<Throwable?>) : FlowCollector<Either<Throwable, StageScreen>> {
    override suspend fun emit(value: Either<Throwable, StageScreen>) {
        collector.emit(value.swap().orNull())
    }
}
