/*
 * Swapping and then calling orNull keeps the Left side: Left(e) becomes e and Right(state) becomes
 * null, so a success clears the error.
 */
package onboarding

import arrow.core.Either
import kotlinx.coroutines.flow.FlowCollector
import onboarding3.OnboardingState

class ErrorFlowCollector(
    private val source: FlowCollector<Throwable?>,
) : FlowCollector<Either<Throwable, OnboardingState>> {

    override suspend fun emit(value: Either<Throwable, OnboardingState>) {
        source.emit(value.swap().orNull())
    }

}
