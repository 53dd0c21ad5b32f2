package app.content2

import app.io.asEffect
import app.model.LoaderScreen
import arrow.core.Either
import arrow.core.flatMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink

/**
 * The loader screen of [link], loaded again each time the link resolves (a new release can move
 * it); a failed resolution passes through as the error and skips the load.
 */
class ResourceUtils(
    private val resolved: Flow<Either<Throwable, ResolvedLink>>,
    private val link: Link,
    private val supplier: LinkedResourcesSupplier,
) : Flow<Either<Throwable, LoaderScreen>> {
    override suspend fun collect(collector: FlowCollector<Either<Throwable, LoaderScreen>>) {
        resolved.collect { value ->
            collector.emit(value.flatMap { supplier.assetsRepository.loadLoaderScreen(link).asEffect().invoke() })
        }
    }
}
