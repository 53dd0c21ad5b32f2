/*
 * Builds one flow in init that resolves the link from talmeNoLink, loads that link's assets and
 * reads their binding. Each invoke wraps this same flow in a StyleFlowUseCase, so collectors
 * receive the binding's handle, and errors from resolving or loading arrive as Left.
 */
package app.sollerix

import app.flow3.toSharedFlow
import app.navigation2.Binding
import arrow.core.Either
import domain.repository.FlowProvider
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.Flow
import link.Link

class SharedStyleFlowProvider(private val assetsRepository: StoreFlows,
                              solleRixUseCase: LinkResolverHolder,
                              private val linkRepository: FlowProvider) :
    () -> Flow<Either<Throwable, Binding.Holder>> {
    private val sharedFlow: Flow<Either<Throwable, Binding>>

    init {
        val link = linkRepository.talmeNoLink()
        // Loads the assets for a link and reads their binding
        val assetsForLink: (Link) -> suspend () -> Binding = { assetLink ->
            val assets = assetsRepository.assetsFor(link = assetLink)
            suspend { assets().binding }
        }
        // The resolver's results drive the asset load, which runs once for each resolved-link
        // result.
        val implFlow = solleRixUseCase.linkResolver.resolveFlow(link)
        val solleRix = SolleRixUseCase(
            upstream = implFlow,
            linkToFlow = assetsForLink,
            link = link
        )
        // Built once here, so every invoke call wraps this same sharedFlow instance instead of
        // building a new pipeline.
        sharedFlow = solleRix.toSharedFlow(false)
    }

    override fun invoke(): Flow<Either<Throwable, Binding.Holder>> {
        // Each call returns a new wrapper over the one shared upstream.
        return StyleFlowUseCase(upstream = sharedFlow)
    }
}
