/*
 * Collecting wraps the downstream collector so that each upstream Option is unwrapped with orNull,
 * and only non-null values are forwarded.
 */
package app.flow3

import arrow.core.Option
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Emits the non-null value of each [Option] from [upstream]; empty options are skipped. */
class OptionFilterFlow<T>(
    private val upstream: Flow<Option<T>>
) : Flow<T> {

    private class OptionFilterCollector<T>(
        private val downstream: FlowCollector<T>
    ) : FlowCollector<Option<T>> {

        override suspend fun emit(value: Option<T>) {
            val data = value.orNull()

            // An Option holding null is skipped just like an empty one, so a nullable T never
            // produces null emissions.
            if (data != null)
                downstream.emit(data!!)
        }
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect(OptionFilterCollector(collector))
    }
}
