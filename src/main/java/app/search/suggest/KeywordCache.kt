/*
 * Holds one insertion-ordered map with nullable keys and values.
 */
package app.search.suggest

import java.util.LinkedHashMap

class KeywordCache {
    val cache: LinkedHashMap<Any?, Any?> = LinkedHashMap()
}
