/*
 * Fills a new insertion-ordered LinkedHashMap by having the repository flatten the source map into
 * it through a ContentFunction collector, then returns that map.
 */
package app.content

import app.asset.geometry.AnyMap
import java.util.LinkedHashMap

internal class TextLibraryLoader(
    private val sourceValue: AnyMap,
    private val repository: TextRepositoryImpl,
) {

    fun load(): MutableMap<String, Any> {
        val map = LinkedHashMap<String, Any>()
        val collector = ContentFunction(map, 0)
        repository.flattenInto(sourceValue, "", collector)
        return map
    }
}
