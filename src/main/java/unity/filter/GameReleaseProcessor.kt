/*
 * Filters a release list against a stream of booleans from the unity-enabled factory. Each time
 * the flag is emitted, the whole list is sent again, with GAME entries removed when the flag is
 * false. The flow is cold: every collector starts its own upstream collection through
 * GameFilterFlow and its collector.
 */
package unity.filter

import app.model.Content
import app.model.ContentEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import dravetra.ReleaseProcessor
import unity.usecase.UnityEnabledFlowFactory

class GameReleaseProcessor(
    private val unityEnabledFlowUseCase: UnityEnabledFlowFactory,
) : ReleaseProcessor {

    /**
     * The content argument is ignored; only the releases shape the result.
     */
    override fun process(content: Content, releases: List<ContentEntry>) = process(releases)

    /**
     * Transform a list of [ContentEntry] to know based on current settings which types of releases are processed
     * @return a filtered list of [ContentEntry]
     */
    fun process(release: List<ContentEntry>): Flow<List<ContentEntry>> {
        // The factory is called again on each process call, so each returned flow has its own
        // upstream.
        return GameFilterFlow(unityEnabledFlowUseCase(), release)
    }
    class GameFilterFlow(
        private val upstream: Flow<Boolean>,
        private val releases: List<ContentEntry>,
    ) : Flow<List<ContentEntry>> {
        override suspend fun collect(collector: FlowCollector<List<ContentEntry>>) {
            upstream.collect(GameFilterCollector(collector, releases))
        }
        private class GameFilterCollector(
            private val collector: FlowCollector<List<ContentEntry>>,
            private val releases: List<ContentEntry>,
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                // Example: with one game entry and one non-game entry, true emits both entries and
                // false emits only the non-game one.
                val filteredReleases = if (value) {
                    releases
                } else {
                    releases.filter { it.type != ContentEntry.Type.GAME }
                }
                collector.emit(filteredReleases)
            }
        }
    }
}
