/*
 * Tests the recent-search stores and suggestions over an in-memory key-value store. The
 * single-group store and the group store write queries to one string and read them back with
 * separator characters inside queries intact. The use case and provider put a chosen search first,
 * show it once with its words joined, trim words and leave empty queries out.
 */
package app.search

import android.app.Application
import app.keyvalue.KeyValueStore
import app.keyvalue.PreferenceEntry
import app.search.recents.AddRecentSearchSuggestionUseCase
import app.search.recents.RecentSearchSuggestionsProvider
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecentQueriesRulesTest {
    /** Keeps each string entry in memory, as the app's key-value store keeps it on disk. */
    private class MemoryStore : KeyValueStore {
        /**
         * Each key has its own state flow, so a commit is seen at once by anyone already
         * collecting that key's entry.
         */
        val strings = mutableMapOf<String, MutableStateFlow<String>>()
        override fun keys(): suspend () -> Set<String> = { strings.keys }
        override fun getString(key: String, defaultValue: String): PreferenceEntry<String> {
            // The first request for a key creates its flow with that default; later requests get
            // the existing value, whatever default they pass.
            val value = strings.getOrPut(key) { MutableStateFlow(defaultValue) }
            return object : PreferenceEntry<String> {
                override suspend fun collect(collector: FlowCollector<String>) = value.collect(collector)
                /**
                 * getValue cannot miss here: the getString call that built this entry has already
                 * put the key in the map.
                 */
                override fun setAndCommit(value: String): suspend () -> Boolean = { strings.getValue(key).value = value; true }
            }
        }
        /**
         * Reading a long, boolean or int entry fails the test at once.
         */
        override fun getLong(key: String, defaultValue: Long): PreferenceEntry<Long> = throw UnsupportedOperationException()
        override fun getBoolean(key: String, defaultValue: Boolean): PreferenceEntry<Boolean> = throw UnsupportedOperationException()
        override fun createEntry(defaultValue: Int, key: String): PreferenceEntry<Int> = throw UnsupportedOperationException()
    }

    @Test
    fun separatorsInsideQueriesSurviveTheStore() = runBlocking {
        val hits = RecentQueriesStore(MemoryStore())
        // addQueryGroup gives a suspend function; the write happens only when it is invoked.
        hits.addQueryGroup(listOf("a;b", "c"))()
        assertEquals(listOf("a;b", "c"), hits.get().first())

        val memory = MemoryStore()
        val groups = RecentQueryGroupsStore(memory)
        groups.addQueryGroup(listOf(listOf("a", "b"), listOf("c,d", "e;f")))()
        // Groups are joined by ',' and words by ';', and a separator inside a word is escaped with
        // a backslash, so the stored text is a;b,c\,d;e\;f.
        assertEquals("a;b,c\\,d;e\\;f", memory.strings.getValue("recent_queries").value)
        assertEquals(listOf(listOf("a", "b"), listOf("c,d", "e;f")), groups.get().first())
    }

    @Test
    fun aChosenSearchGoesFirstOnceAndRecentsShowCleaned() = runBlocking {
        val groups = RecentQueryGroupsStore(MemoryStore())
        val recents = RecentSearchSuggestionsProvider(groups)
        val add = AddRecentSearchSuggestionUseCase(groups, recents)
        withTimeout(5_000) {
            // add gives a flow; first() runs it.
            add(listOf("red", "car")).first()
            // first with a condition waits until the provider shows this list, since the write may
            // reach it later; withTimeout ends the wait after 5 s.
            recents().first { it == listOf(listOf("red car")) }
            add(listOf("boat")).first()
            recents().first { it == listOf(listOf("boat"), listOf("red car")) }
            // Chosen again, it moves to the front and shows once (its words joined as one query).
            add(listOf("red", "car")).first()
            assertEquals(listOf(listOf("red car"), listOf("boat")), recents().first { it.first() == listOf("red car") })
            // Words are trimmed, empty queries left out.
            groups.addQueryGroup(listOf(listOf(" sea ", ""), listOf(" "), listOf("sea")))()
            assertEquals(listOf(listOf("sea")), recents().first { it.first() == listOf("sea") })
        }
    }
}
