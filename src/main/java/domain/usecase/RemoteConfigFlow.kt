/*
 * Turns a flow of link resolution results into a flow of roll-out config results. Each time a
 * resolution succeeds, it loads the config through the use case's assets repository. Resolution
 * errors pass through unchanged, so downstream gets one Either per upstream emission, in the same
 * order.
 */
package domain.usecase

import app.io.asEffect
import app.model.RollOutConfig
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink

class RemoteConfigFlow(
    private val upstream: Flow<Either<Throwable, ResolvedLink>>,
    private val link: Link,
    private val useCase: RollOutConfigFlowUseCase,
): Flow<Either<Throwable, RollOutConfig>> {

    private class ConfigCollector(
        private val collector: FlowCollector<Either<Throwable, RollOutConfig>>,
        private val link: Link,
        private val useCase: RollOutConfigFlowUseCase,
    ): FlowCollector<Either<Throwable, ResolvedLink>> {

        override suspend fun emit(value: Either<Throwable, ResolvedLink>) {
            val result =
                when(value){
                    is Either.Left -> value
                    is Either.Right -> {
                        val resolved = value.value
                        // the config is loaded for the link once it resolves
                        val effect = useCase.assetsRepository.loadRollOutConfig(link).asEffect()
                        // A new load runs for every Right, so repeated resolutions reload the
                        // config each time.
                        effect()
                    }
                }
            collector.emit(result)
        }
    }

    override suspend fun collect(collector: FlowCollector<Either<Throwable, RollOutConfig>>) {
        upstream.collect(ConfigCollector(collector, link, useCase))
    }
}
