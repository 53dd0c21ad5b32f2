package app.cache.query

import app.keyvalue.ObjectPreferenceEntry

/**
 * A stored list of recent query groups (app/search/RecentQueryGroupsStore): read as a preference
 * entry, replaced as a whole.
 */
interface NestedSearchSource {
    fun get(): ObjectPreferenceEntry<List<List<String>>>

    fun addQueryGroup(queries: List<List<String>>): suspend () -> Boolean
}
