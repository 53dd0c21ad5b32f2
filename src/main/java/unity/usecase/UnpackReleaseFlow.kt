/*
 * Adapts the archive download flow into launch-argument results. Each collection collects the
 * upstream once and routes every item through a new UnpackReleaseFlowCollector that carries the
 * release id and link.
 */
package unity.usecase

import app.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink
import unity2.UnityArgs

class UnpackReleaseFlow(
    private val upstream: Flow<Result<ResolvedLink>>,
    private val useCase: GetUnityUseCase,
    private val releaseId: String,
    private val link: Link,
) : Flow<Result<UnityArgs>> {

    override suspend fun collect(collector: FlowCollector<Result<UnityArgs>>) {
        upstream.collect(UnpackReleaseFlowCollector(collector, useCase, releaseId, link))
    }
}
