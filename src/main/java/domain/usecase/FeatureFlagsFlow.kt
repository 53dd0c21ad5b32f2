/*
 * Maps a resolved-link flow to feature-flag results item by item. Upstream errors stay as errors,
 * and each success reloads the flags for the constructor's link through the owner's repository.
 */
package domain.usecase

import app.io.asEffect
import app.model.FeatureFlags
import arrow.core.Either
import arrow.core.flatMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink

class FeatureFlagsFlow(
    private val source: Flow<Either<Throwable, ResolvedLink>>,
    private val link: Link,
    private val owner: FeatureFlagsFlowUseCase
) : Flow<Either<Throwable, FeatureFlags>> {
    override suspend fun collect(collector: FlowCollector<Either<Throwable, FeatureFlags>>) {
        source.collect {
            it.flatMap {
                // The result of this call replaces the resolved link in the emitted item.
                owner.assetsRepository.loadFeatureFlags(link).asEffect().invoke()
            }.also {
                collector.emit(it)
            }
        }
    }
}
