/*
 * Turns a list of releases into one flow of keyword matches. Each release gets a
 * KeywordSequenceFlow over the shared pattern source, ZipLatestArrayFlow2 combines their
 * sequences, and each combination is flattened into a single list.
 */
package app.search.suggest

import app.flow.LiveValue
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapLatest

class EpisodeKeywordsFlatMap(
    private val source: LiveValue<List<Pair<String, Regex>>>
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend operator fun invoke(
        collector: FlowCollector<List<KeywordReleasePair>>,
        keywords: List<IndexedRelease>
    ) = collector.emitAll(
        flow {
            ZipLatestArrayFlow2(keywords.map { KeywordSequenceFlow(source, it) })
                .collect(this)
        }.mapLatest { sequences -> sequences.asSequence().flatten().toList() }
    )
}
