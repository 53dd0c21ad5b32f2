/*
 * Indexes each upstream list of ReleaseState values for search suggestions and emits one list of
 * IndexedRelease per upstream value. Each title alternative becomes its own entry holding the
 * normalized title, the raw title split on spaces, and keywords taken from alias-split extras. A
 * second pass then adds normalized title words that are keywords of any release in the same batch.
 */
package app.search.suggest

import android.text.TextUtils
import app.keyword.KeywordSampler
import app.model.ReleaseState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow of [IndexedRelease].
 */
class ReleasesFlow(
    private val upstream: Flow<Any?>,
    private val normalizer: SearchSuggestionFlow,
    private val aliases: List<KeywordSampler>,
) : Flow<List<IndexedRelease>> {

    override suspend fun collect(collector: FlowCollector<List<IndexedRelease>>) {
        upstream.collect(ReleasesCollector(collector, normalizer, aliases))
    }

    private class ReleasesCollector(
        private val downstream: FlowCollector<List<IndexedRelease>>,
        private val normalizer: SearchSuggestionFlow,
        private val aliases: List<KeywordSampler>,
    ) : FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            val collectedReleases = ArrayList<IndexedRelease>()
            // A release whose title holds several alternatives separated by "|" is indexed once per alternative.
            for (collectedRelease in (value as List<ReleaseState>).flatMap { state ->
                val release = state.release
                // Alternatives are not trimmed, so "A | B" gives titles "A " and " B".
                release.title.split("|").map { release.copy(title = it) }
            }) {
                val normalizedTitle = normalizer.normalize(collectedRelease.title)
                // Only extras whose key has an alias with a delimiter contribute; their trimmed,
                // non-empty parts are normalized and duplicates collapse in the set.
                val fixedKeywords = collectedRelease.extras.asSequence().flatMap(AliasExpander(aliases))
                    .map(NormalizeFunction(normalizer)).toSet()
                val collectedTitleWords = collectedRelease.title.split(" ")
                collectedReleases.add(
                    IndexedRelease(
                        collectedRelease,
                        collectedRelease.title,
                        collectedTitleWords,
                        normalizedTitle,
                        fixedKeywords
                    )
                )
            }
            // Built from the whole batch before the second pass, so each release can match
            // keywords of any other release.
            val possibleReleaseKeywords =
                collectedReleases.asSequence().flatMap(KeywordsSelector).toSet()
            downstream.emit(
                collectedReleases.map { candidateRelease ->
                    val candidateReleaseKeywords = candidateRelease.titleNormalized.split(" ").filter {
                        // Words of two characters or fewer and all-digit words never qualify, so
                        // "the" or "123" is skipped even if it is a keyword.
                        it.length > 2 && !TextUtils.isDigitsOnly(it) && it in possibleReleaseKeywords
                    }
                    candidateRelease.copy(
                        keywords = candidateRelease.keywords + candidateReleaseKeywords
                    )
                }
            )
        }
    }
}
