package app.cache.query

import app.keyvalue.ObjectPreferenceEntry

/**
 * A stored list of recent search entries (app/search/RecentQueriesStore keeps it under
 * "recent_queries"): read as a preference entry, replaced as a whole.
 */
interface SearchSource {
    fun get(): ObjectPreferenceEntry<List<String>>

    fun addQueryGroup(queries: List<String>): suspend () -> Boolean
}
