/*
 * Persists recent queries as one string entry. Queries are joined with ';' after each ';' inside
 * them is escaped as '\;', and reading splits and unescapes in reverse.
 */
package app.search

import app.cache.query.SearchSource
import app.keyvalue.KeyValueStore
import app.keyvalue.ObjectPreferenceEntry
import app.keyvalue.createStore

class RecentQueriesStore(
    store: KeyValueStore,
) : SearchSource {

    /**
     * Matches only a ';' with no backslash before it, so escaped semicolons stay inside their
     * query.
     */
    private val separatorPattern: Regex = Regex("(?<!\\\\);")

    private val queries = store.createStore<List<String>>(
        key = "recent_queries",
        defaultValue = emptyList(),
        serializer = { values -> values.joinToString(";") { it.replace(";", "\\;") } },
        deserializer = { value -> value?.split(separatorPattern)?.map { it.replace("\\;", ";") } ?: emptyList() },
    )

    override fun get(): ObjectPreferenceEntry<List<String>> = queries

    override fun addQueryGroup(queries: List<String>): suspend () -> Boolean = this.queries.setAndCommit(queries)
}
