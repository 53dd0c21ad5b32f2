/*
 * For one release, maps each pattern list from the shared source to a lazy sequence over the
 * release's keywords. The sequence keeps the keywords that KeywordMatcher accepts and converts
 * them with KeywordReleaseMapper.
 */
package app.search.suggest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.flow.LiveValue

class KeywordSequenceFlow(
    private val source: LiveValue<List<Pair<String, Regex>>>,
    private val release: IndexedRelease
) : Flow<Sequence<KeywordReleasePair>> {

    private class KeywordSequenceCollector(
        private val collector: FlowCollector<Sequence<KeywordReleasePair>>,
        private val release: IndexedRelease
    ) : FlowCollector<List<Pair<String, Regex>>> {
        override suspend fun emit(value: List<Pair<String, Regex>>) {
            // The sequence is emitted unevaluated, so matching runs only when a consumer iterates
            // it.
            release.keywords
                .asSequence()
                .mapNotNull(KeywordMatcher(value))
                .map(KeywordReleaseMapper(release))
                .also { collector.emit(it) }
        }
    }

    override suspend fun collect(
        collector: FlowCollector<Sequence<KeywordReleasePair>>
    ) {
        source.collect(KeywordSequenceCollector(collector, release))
    }
}
