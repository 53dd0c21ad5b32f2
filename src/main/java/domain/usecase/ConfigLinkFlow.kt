/*
 * Maps each link-resolution result to an analytics config result. A successful resolution triggers
 * a config load for the original link, while a failure passes downstream unchanged. Collecting
 * this flow collects the upstream once through a wrapping collector. Each upstream value is
 * converted and forwarded before the next one is taken.
 */
package domain.usecase

import app.io.asEffect
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink
import app.model.AnalyticsConfig

internal class ConfigLinkFlow(
    private val upstream: Flow<@JvmSuppressWildcards Either<Throwable, ResolvedLink>>,
    private val link: Link,
    private val useCase: AnalyticsConfigFlowUseCase,
) : Flow<Either<Throwable, AnalyticsConfig>> {
    override suspend fun collect(collector: FlowCollector<Either<Throwable, AnalyticsConfig>>) {
        upstream.collect(
            ConfigLinkCollector(
                collector = collector,
                link = link,
                useCase = useCase,
            )
        )
    }

    private class ConfigLinkCollector(
        private val collector: FlowCollector<Either<Throwable, AnalyticsConfig>>,
        private val link: Link,
        private val useCase: AnalyticsConfigFlowUseCase,
    ) : FlowCollector<Either<Throwable, ResolvedLink>> {
        override suspend fun emit(value: Either<Throwable, ResolvedLink>) {
            // The resolved link value is ignored, so every successful resolution reloads the
            // config for the same link. A Left keeps its Throwable and can be re-emitted without
            // conversion.
            val result = when (value) {
                is Either.Right -> useCase.assetsRepository.loadAnalyticsConfig(link).asEffect()()
                is Either.Left -> value
            }

            collector.emit(result)
        }
    }
}
