/*
 * Tests the search suggestion rules. Keyword patterns come from KeywordRegexFlow and are matched
 * in list order. Recent queries become search-term results. flatMapLatestSuggestions turns the
 * releases whose titles match a term into title suggestions, each leading to the ids of its
 * releases.
 */
package app.search.suggest

import android.app.Application
import app.flow.LiveValue
import app.keyword.SearchResult
import app.link.HomeLinkProvider
import app.model.AccessCategory
import app.model.ContentEntry
import java.util.Date
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SuggestionRulesTest {
    /**
     * Pairs the term with the first pattern that KeywordRegexFlow emits for a flow of that one
     * term.
     */
    private fun pattern(term: String) = term to runBlocking { KeywordRegexFlow(flowOf(term)).first() }

    @Test
    fun keywordsMatchTheFirstTermThatFits() {
        val matcher = KeywordMatcher(listOf(pattern("roc"), pattern("ab"), pattern("rock")))
        // Three letters or more match a word start; the first matching term wins.
        assertEquals(RatedKeyword("rocket", 3, 0, "roc"), matcher("rocket"))
        // One or two letters must be the whole keyword.
        assertEquals(RatedKeyword("ab", 3, 1, "ab"), matcher("ab"))
        // Two letters must be the whole word, so "ab" does not match "abc"; "roc" and "rock" do
        // not fit it either.
        assertNull(matcher("abc"))
        assertNull(matcher("pirate"))
    }

    @Test
    fun recentQueriesBecomeSearchTerms() = runBlocking {
        // An empty word list still becomes a result: an empty search term, not dropped.
        val recents = RecentQueriesFlow(flowOf(listOf(listOf("red", "car"), emptyList()))).first()
        assertEquals(
            listOf(
                SearchResult(listOf("red", "car"), SearchResult.Type.SEARCH_TERM),
                SearchResult(emptyList(), SearchResult.Type.SEARCH_TERM),
            ),
            recents,
        )
    }

    /**
     * The id fills the entry's first three fields and its page payload. The title also gives the
     * indexed words (split on spaces) and its lowercase form. The window from Long.MIN_VALUE to
     * Long.MAX_VALUE keeps the release current at any time.
     */
    private fun release(id: String, title: String) = IndexedRelease(
        ContentEntry(
            id, id, id, ContentEntry.Type.VIDEO, Long.MIN_VALUE, Long.MAX_VALUE, emptyList(), title, "en", "", false,
            emptyList(), emptyList(), emptyMap(), Date(0), Date(0), AccessCategory.DEMO, null,
            ContentEntry.Payload.WebPage(id, link, link), emptyList(),
        ),
        title, title.split(" "), title.lowercase(), emptySet(),
    )

    /**
     * Parsed once for all releases; if parsing failed, getOrNull()!! would throw as the test class
     * is built.
     */
    private val link = HomeLinkProvider().source.parseUrl("http://localhost/a").getOrNull()!!

    /**
     * The pattern is held in a LiveValue. flatMapLatestSuggestions runs as the flow's body, and
     * first() returns its first emitted list and cancels the rest.
     */
    private fun titleSuggestions(term: String, vararg releases: IndexedRelease) = runBlocking {
        val pattern = LiveValue(pattern(term).second)
        flow { flatMapLatestSuggestions(releases.toList(), pattern) }.first()
    }

    @Test
    fun releasesSharingAWordAreSuggestedTogether() {
        // In each case the values list the release ids in the order the releases are passed. The
        // suggestion's type tells a single whole title (EXACT_MATCH) from shared words.
        val steps = release("steps", "First Steps")
        val story = release("story", "First Story")
        // Two titles going on differently after the word: each title is suggested, leading to its release.
        assertEquals(
            listOf(
                SearchResult(listOf("First Steps"), SearchResult.Type.EPISODE_TITLE_EXACT_MATCH, values = listOf("steps")),
                SearchResult(listOf("First Story"), SearchResult.Type.EPISODE_TITLE_EXACT_MATCH, values = listOf("story")),
            ),
            titleSuggestions("first", steps, story),
        )
        // More than two: the shared words are one suggestion leading to all of them.
        assertEquals(
            listOf(SearchResult(listOf("First"), SearchResult.Type.EPISODE_TITLE, values = listOf("steps", "story", "song"))),
            titleSuggestions("first", steps, story, release("song", "First Song")),
        )
        // The same words after the match in two titles: one suggestion with those words, leading to both.
        assertEquals(
            listOf(SearchResult(listOf("Red Car"), SearchResult.Type.EPISODE_TITLE, values = listOf("a", "b"))),
            titleSuggestions("red", release("a", "The Red Car"), release("b", "Big Red Car")),
        )
    }
}
