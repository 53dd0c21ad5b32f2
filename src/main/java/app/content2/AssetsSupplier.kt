/*
 * Each call reads the launch link, marks it persistent, has assetsRepository load the loader
 * screen for it, and runs that load as an effect, returning failure or screen as an Either.
 */
package app.content2

import app.io.asEffect
import app.model.LoaderScreen
import arrow.core.Either
import domain.repository.FlowProvider
import domain.repository.StoreFlows

class AssetsSupplier(
    val assetsRepository: StoreFlows,
    val linkRepository: FlowProvider
) : suspend () -> Either<Throwable, LoaderScreen> {
    override suspend fun invoke(): Either<Throwable, LoaderScreen> {
        val link = linkRepository.launchLink().withPersistent(true)
        return assetsRepository.loadLoaderScreen(link).asEffect().invoke()
    }
}
