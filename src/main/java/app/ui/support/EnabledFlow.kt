package app.ui.support

import app.gartalio.GartaLioQuestion
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EnabledFlow(private val upstream: Flow<Either<Throwable, GartaLioQuestion>>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(EnabledFlowCollector(collector))
    }
}

class EnabledFlowCollector(
    private val downstream: FlowCollector<Boolean?>
) : FlowCollector<Either<Throwable, GartaLioQuestion>> {
    override suspend fun emit(value: Either<Throwable, GartaLioQuestion>) {
        // A failure gives null, not false, so callers can tell "unknown" apart from "disabled".
        // The keypad is enabled when the question has digits to enter.
        downstream.emit(value.orNull()?.solution?.let { it.digitCount() > 0 })
    }
}
