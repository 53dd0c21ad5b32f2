/*
 * Wraps every seen onboarding revision from the source flow unchanged as Either.Right. Values pass
 * through in order, and only collecting this flow collects the source.
 */
package data.variable.impl

import arrow.core.Either
import arrow.core.right
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnboardingRevSeenFlow(
    private val flow: Flow<Long>
) : Flow<Either<Unit, Long>> {
    override suspend fun collect(collector: FlowCollector<Either<Unit, Long>>) {
        flow.collect(OnboardingRevSeenCollector(collector))
    }

    private class OnboardingRevSeenCollector(
        private val collector: FlowCollector<Either<Unit, Long>>
    ) : FlowCollector<Long> {
        /**
         * The revision is passed through as is, so 5 emits Right(5) and Left is never produced.
         */
        override suspend fun emit(value: Long) {
            collector.emit(value.right())
        }
    }
}
