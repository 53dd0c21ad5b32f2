package app.search.suggest

import android.app.Application
import app.keyword.SearchResult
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
    private fun pattern(term: String) = term to runBlocking { KeywordRegexFlow(flowOf(term)).first() }

    @Test
    fun keywordsMatchTheFirstTermThatFits() {
        val matcher = KeywordMatcher(listOf(pattern("roc"), pattern("ab"), pattern("rock")))
        // Three letters or more match a word start; the first matching term wins.
        assertEquals(RatedKeyword("rocket", 3, 0, "roc"), matcher("rocket"))
        // One or two letters must be the whole keyword.
        assertEquals(RatedKeyword("ab", 3, 1, "ab"), matcher("ab"))
        assertNull(matcher("abc"))
        assertNull(matcher("pirate"))
    }

    @Test
    fun recentQueriesBecomeSearchTerms() = runBlocking {
        val recents = RecentQueriesFlow(flowOf(listOf(listOf("red", "car"), emptyList()))).first()
        assertEquals(
            listOf(
                SearchResult(listOf("red", "car"), SearchResult.Type.SEARCH_TERM),
                SearchResult(emptyList(), SearchResult.Type.SEARCH_TERM),
            ),
            recents,
        )
    }
}
