package app.content

import app.flow.toSharedFlow
import arrow.core.Either
import kotlinx.coroutines.flow.FlowCollector
import link.Link

/**
 * A flow-collector that listens for new [Either]s emitted by its parent flow (containing a [Throwable] or a list of [Link]s)
 * and maps each link to a shared flow of its content. A failure is treated as an empty list of links.
 */
internal class MappedScreenCollector(
    private val collector: FlowCollector<Any?>,
    private val template: TextTemplate,
) : FlowCollector<Either<Throwable, List<Link>>> {
    override suspend fun emit(value: Either<Throwable, List<Link>>) {
        // A Left becomes an empty list, so a failure emits an empty list instead of ending the
        // flow.
        val links = when (value) {
            is Either.Right -> value.value
            else -> emptyList()
        }
        // Every emission builds new shared flows for all links; earlier ones are not reused.
        val mappedLinks = links.map { link ->
            template.loader.load(link).toSharedFlow(recover = false)
        }
        collector.emit(mappedLinks)
    }
}
