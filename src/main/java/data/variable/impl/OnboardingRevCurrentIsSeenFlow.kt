/*
 * Turns a stream of boolean preference values into their negation, each wrapped as Either.Right,
 * for consumers expecting an Either flow.
 */
package data.variable.impl

import arrow.core.Either
import arrow.core.right
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnboardingRevCurrentIsSeenFlow(
    private val preferenceSource: Flow<Boolean>
) : Flow<Either<Unit, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Either<Unit, Boolean>>) {
        preferenceSource.collect(OnboardingRevCurrentIsSeenCollector(collector))
    }

    private class OnboardingRevCurrentIsSeenCollector(
        private val collector: FlowCollector<Either<Unit, Boolean>>
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // Negates the preference, so true emits Right(false) and false emits Right(true).
            collector.emit((!value).right())
        }
    }
}
