/*
 * Turns a stream of loader-screen load results into the current onboarding revision, each wrapped
 * as Either.Right. A Right carries its screen's onboardingRevision and a Left becomes 0, so the
 * Throwable is discarded and downstream never sees Left.
 */
package data.variable.impl

import arrow.core.Either
import arrow.core.right
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.LoaderScreen

class OnboardingRevCurrentFlow(
    private val flow: Flow<Either<Throwable, LoaderScreen>>
) : Flow<Either<Unit, Long?>> {
    override suspend fun collect(collector: FlowCollector<Either<Unit, Long?>>) {
        flow.collect(OnboardingRevCurrentCollector(collector))
    }

    private class OnboardingRevCurrentCollector(
        private val collector: FlowCollector<Either<Unit, Long?>>
    ) : FlowCollector<Either<Throwable, LoaderScreen>> {
        override suspend fun emit(value: Either<Throwable, LoaderScreen>) {
            // A failed load falls back to revision 0.
            collector.emit(
                when (value) {
                    is Either.Right -> value.value.onboardingRevision
                    is Either.Left -> 0L
                }.right()
            )
        }
    }
}
