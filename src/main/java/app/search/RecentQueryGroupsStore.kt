/*
 * Persists a list of query groups as one string entry. Queries within a group are joined with ';'
 * and groups with ','; both characters inside a query are backslash-escaped first.
 */
package app.search

import app.cache.query.NestedSearchSource
import app.keyvalue.KeyValueStore
import app.keyvalue.ObjectPreferenceEntry
import app.keyvalue.createStore

class RecentQueryGroupsStore(
    store: KeyValueStore,
) : NestedSearchSource {

    private val semicolonPattern: Regex = Regex("(?<!\\\\)" + ";")
    private val commaPattern: Regex = Regex("(?<!\\\\)" + ",")

    /**
     * Reading splits on unescaped ',' into groups, then on unescaped ';' into queries, then
     * unescapes; e.g. [["a","b"],["c"]] is stored as "a;b,c" and read back unchanged.
     */
    private val queries = store.createStore<List<List<String>>>(
        key = "recent_queries",
        defaultValue = emptyList(),
        serializer = { groups ->
            groups
                .map { component ->
                    component.joinToString(";") { it.replace(";", "\\;").replace(",", "\\,") }
                }
                .joinToString(",")
        },
        deserializer = { value ->
            value
                ?.split(commaPattern)
                ?.map { component ->
                    component.split(semicolonPattern).map { it.replace("\\,", ",").replace("\\;", ";") }
                }
                ?: emptyList()
        },
    )

    override fun get(): ObjectPreferenceEntry<List<List<String>>> = queries

    override fun addQueryGroup(queries: List<List<String>>): suspend () -> Boolean = this.queries.setAndCommit(queries)
}
