package app.search.suggest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits combinations of the elements of [keywords] together with their data. The first keyword of a
 * combination gets its data from [expand], each further one from [combine]; a null result drops the
 * combination and every longer one built on it.
 */
fun combinationGeneratorFlow(
    keywords: List<Any?>,
    combine: (List<Any?>, Any?, Int) -> List<Any?>?,
    expand: (Any?) -> List<Any?>?
): Flow<Pair<List<Any?>, List<Any?>>> = flow {
    // Depth-first walk over an explicit stack instead of recursion.
    val collectedStack = ArrayList<Entry>()
    // Index -1 means nothing is chosen yet, and null data sends the first keyword to expand. An
    // empty list emits nothing.
    collectedStack.add(Entry(keywords, -1, emptyList(), null))
    while (collectedStack.isNotEmpty()) {
        val collectedItem = collectedStack.removeAt(collectedStack.lastIndex)
        if (collectedItem.index != collectedItem.keywords.size - 1) {
            val collectedPosition = collectedItem.index + 1
            val collectedData = collectedItem.data
            // The advanced entry goes back before the child, so the child is explored first. For
            // [a, b, c] the tails come as [a], [b, a], [c, b, a], [c, a], [b], [c, b], [c].
            collectedStack.add(
                Entry(
                    collectedItem.keywords,
                    collectedPosition,
                    collectedItem.tail,
                    collectedData
                )
            )
            // The last argument passed to combine equals the number of keywords already chosen.
            val collectedKeyword = collectedItem.keywords[collectedPosition]
            (if (collectedData != null) combine(collectedData, collectedKeyword, collectedStack.size - 1)
            else expand.invoke(collectedKeyword))?.let { combinations ->
                val collectedUnusedKeywords =
                    collectedItem.keywords.subList(collectedPosition + 1, collectedItem.keywords.size)
                val collectedTail = listOf(collectedKeyword) + collectedItem.tail
                emit(Pair(collectedTail, combinations))
                collectedStack.add(Entry(collectedUnusedKeywords, -1, collectedTail, combinations))
            }
        }
    }
}

private data class Entry(
    val keywords: List<Any?>,
    val index: Int,
    val tail: List<Any?>,
    val data: List<Any?>?
)
