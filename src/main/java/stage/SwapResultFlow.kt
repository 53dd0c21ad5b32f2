/*
 * Maps a stream of link-resolution results to stage-screen results by wrapping the downstream
 * collector in a SwapResultCollector on every collect call.
 */
package stage

import app.stage.StageScreen
import arrow.core.Either
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink

/**
 * Once [upstream] resolves the link, loads the screen for [link]; failures pass through unchanged.
 * */
class SwapResultFlow(
    private val upstream: Flow<Either<Throwable, ResolvedLink>>,
    private val link: Link,
    private val storeFlows: StoreFlows
) : Flow<Either<Throwable, StageScreen>> {
    override suspend fun collect(collector: FlowCollector<Either<Throwable, StageScreen>>) {
        // Each Right from upstream starts a fresh loadStage for the same constructor link, so
        // repeated resolutions reload the screen each time.
        upstream.collect(
            SwapResultCollector(
                collector,
                link,
                storeFlows
            )
        )
    }
}
