/*
 * Emits one crash-reporting-config result per item of the resolved-link source, in source order:
 * an upstream failure is forwarded as is, and a success loads the config for the original link.
 */
package domain.usecase

import app.io.asEffect
import app.model.CrashReportingConfig
import arrow.core.Either
import arrow.core.flatMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink

class CrashReportingConfigFlow(
    private val source: Flow<Either<Throwable, ResolvedLink>>,
    private val link: Link,
    private val owner: CrashReportingConfigFlowUseCase
) : Flow<Either<Throwable, CrashReportingConfig>> {
    override suspend fun collect(collector: FlowCollector<Either<Throwable, CrashReportingConfig>>) {
        source.collect {
            // Only the success case calls the repository; the resolved link inside it is not
            // passed on.
            it.flatMap { owner.assetsRepository.loadCrashReportingConfig(link).asEffect().invoke() }.also {
                collector.emit(it)
            }
        }
    }
}
