/*
 * Turns keyword–release pairs into at most 250 episode-keyword search results. The pairs are
 * grouped by keyword, and the distinct keywords are ordered by pattern index. Those keywords go to
 * combinationGeneratorFlow together with MatchingReleasesFilter and a MapLookup over the groups.
 * Its output is wrapped by PairMapFlow, capped, collected, sorted by summed score and mapped to
 * SearchResult values.
 */
package app.search.suggest

import app.keyword.SearchResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toCollection

class EpisodeKeywordsBuilder(
    private val releases: List<KeywordReleasePair>
) {

    /**
     * The cap is applied before sorting, so the 250 pairs kept are the first ones emitted, not the
     * lowest-scoring ones.
     */
    suspend fun build(): List<SearchResult> =
        // The pairs enter the grouping unfiltered: the predicate R8 passed here (Vc.o_2.a) stands
        // nowhere in the tree.
        releases.toList()
            .groupBy { (keyword, _) -> keyword }.let { grouping ->
            PairMapFlow(
                @Suppress("UNCHECKED_CAST")
                (combinationGeneratorFlow(
                    grouping.keys
                        .toList()
                        .sortedWith(KeywordIndexComparator()),
                    MatchingReleasesFilter.INSTANCE as (List<Any?>, Any?, Int) -> List<Any?>?,
                    MapLookup(grouping) as (Any?) -> List<Any?>?,
                ) as Flow<Pair<List<RatedKeyword>, List<KeywordReleasePair>>>),
            ).take(250)
        }.toCollection(ArrayList()).sortedWith(EpisodeKeywordComparator()
        ).map { (keywords, releases) ->
            SearchResult(
                keywords = keywords.map { keyword -> keyword.value },
                type = SearchResult.Type.EPISODE_KEYWORD,
                values = releases.map { release -> release.release.value.id },
            )
        }

    /**
     * Returns null unless the list has at least 6 releases and position is below 5, or when the
     * keyword matches none or all of them; e.g. 3 matches among 8 releases give those 3.
     */
    class MatchingReleasesFilter : ((
        List<KeywordReleasePair>,
        RatedKeyword,
        Int,
    ) -> List<KeywordReleasePair>?) {

        override fun invoke(
            source: List<KeywordReleasePair>,
            keyword: RatedKeyword,
            position: Int,
        ) = source.takeIf { releaseList ->
            (releaseList.size >= 6) && (position < 5)
        }?.filter { (_, release) ->
            release.keywords.contains(keyword.value)
        }?.takeIf { list ->
            (list.size != source.size) && (list.isNotEmpty())
        }

        companion object {

            val INSTANCE = MatchingReleasesFilter()
        }
    }

    /**
     * getValue throws for an absent keyword; the keywords handed to the generator are this map's
     * own keys.
     */
    class MapLookup(
        private val map: Map<RatedKeyword, List<KeywordReleasePair>>
    ) : ((RatedKeyword) -> List<KeywordReleasePair>) {

        override fun invoke(
            ratedKeyword: RatedKeyword
        ) = map.getValue(ratedKeyword)
    }

    /**
     * Wraps each keyword list so EpisodeKeywordComparator can read its summed score.
     */
    class PairMapFlow(
        private val source: Flow<Pair<List<RatedKeyword>, List<KeywordReleasePair>>>
    ) : Flow<Pair<ReadOnlyKeywordList, List<KeywordReleasePair>>> {

        override suspend fun collect(
            collector: FlowCollector<Pair<ReadOnlyKeywordList, List<KeywordReleasePair>>>
        ) {
            source.collect { (keywordList, releaseList) ->
                collector.emit(
                    ReadOnlyKeywordList(keywordList) to releaseList)
            }
        }
    }

    class KeywordIndexComparator : Comparator<RatedKeyword> {
        /**
         * Score is termListIndex, so keywords from earlier patterns come first.
         */
        override fun compare(o1: RatedKeyword, o2: RatedKeyword): Int =
            compareValues(
                o1.score.value.toInt(),
                o2.score.value.toInt(),
            )
    }

    class EpisodeKeywordComparator :
        Comparator<Pair<ReadOnlyKeywordList, List<KeywordReleasePair>>> {
        /**
         * Ascending by index sum, so keywords at indices 0 and 3 (sum 3) sort before 1 and 3 (sum
         * 4).
         */
        override fun compare(
            o1: Pair<ReadOnlyKeywordList, List<KeywordReleasePair>>,
            o2: Pair<ReadOnlyKeywordList, List<KeywordReleasePair>>
        ): Int =
            compareValues(
                o1.first.values.value.toInt(),
                o2.first.values.value.toInt(),
            )
    }
}
