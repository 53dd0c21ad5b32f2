package domain.usecase

import app.model.CrashReportingConfig
import arrow.core.Either
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.Flow
import link.Link
import galtevio.ResourcesFlow

class CrashReportingConfigFlowUseCase(
    val assetsRepository: StoreFlows,
    val resourcesFlow: ResourcesFlow
) : (Link) -> Flow<Either<Throwable, CrashReportingConfig>> {

    /**
     * The flow reloads the crash reporting config whenever the resolver emits for this link.
     */
    override fun invoke(link: Link): Flow<Either<Throwable, CrashReportingConfig>> {
        val flow = resourcesFlow.linkResolver.resolveFlow(link)
        return CrashReportingConfigFlow(flow, link, this)
    }
}

/** The name the DI module and the ACRA launcher give the same use case. */
typealias CrashReportingConfigUseCase = CrashReportingConfigFlowUseCase
