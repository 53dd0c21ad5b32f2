/*
 * Projects a state flow of screen results into a flow of the current error, null while the state
 * holds a screen.
 */
package stage

import app.stage.StageScreen
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class ThrowableFlow(
    private val upstream: StateFlow<Either<Throwable, StageScreen>>
) : Flow<Throwable?> {
    override suspend fun collect(
        collector: FlowCollector<Throwable?>
    ) {
        // Collecting a StateFlow never completes, so this call ends only when the collecting
        // coroutine is cancelled.
        upstream.collect(
            ThrowableCollector(
                collector
            )
        )
    }
}
