/*
 * Turns link resolution results into onboarding load results, delegating each value to a
 * ResolvedFlowCollector.
 */
package onboarding

import arrow.core.Either
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink
import onboarding3.OnboardingState

class ResolvedFlow(
    private val source: Flow<Either<Throwable, ResolvedLink>>,
    private val screenLink: Link,
    private val assetsRepository: StoreFlows,
) : Flow<Either<Throwable, OnboardingState>> {
    override suspend fun collect(collector: FlowCollector<Either<Throwable, OnboardingState>>) {
        // A new collector is made for each collect, so separate collections run their own loads.
        val delegate = ResolvedFlowCollector(collector, screenLink, assetsRepository)
        source.collect(delegate)
    }
}
