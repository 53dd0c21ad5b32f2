/*
 * Reduces each load result to its error: a Left yields its Throwable and a Right yields null.
 */
package onboarding

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import onboarding3.OnboardingState

class ErrorFlow(
    private val source: Flow<Either<Throwable, OnboardingState>>
) : Flow<Throwable?> {
    override suspend fun collect(collector: FlowCollector<Throwable?>) {
        source.collect(ErrorFlowCollector(collector))
    }
}
