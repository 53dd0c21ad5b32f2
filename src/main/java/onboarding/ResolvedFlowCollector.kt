/*
 * Emits one load result for each resolution result: a failure passes through unchanged, and a
 * success loads the onboarding from the repository.
 */
package onboarding

import app.io.asEffect
import arrow.core.Either
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink
import onboarding3.OnboardingState

class ResolvedFlowCollector(
    private val collector: FlowCollector<Either<Throwable, OnboardingState>>,
    private val screenLink: Link,
    private val assetsRepository: StoreFlows,
) : FlowCollector<Either<Throwable, ResolvedLink>> {
    override suspend fun emit(value: Either<Throwable, ResolvedLink>) {

        val result = when (value) {
            is Either.Right -> {
                // The ResolvedLink inside Right is not read; the load uses screenLink, so every
                // success repeats the same request.
                val effect = asEffect(assetsRepository.loadOnboarding(screenLink))
                effect()
            }

            is Either.Left -> value
        }
        // Emitting after the load keeps upstream suspended until it finishes, so results stay in
        // source order.
        collector.emit(result)
    }
}
