package app.flow3

import arrow.core.NonEmptyList

/**
 * Converts a standard Kotlin List to an Arrow NonEmptyList.
 *
 * WARNING: This function will throw an IllegalArgumentException if the list is empty.
 *
 * Use this when the list is guaranteed to be non-empty.
 */
fun <E> List<E>.toNonEmptyList(): NonEmptyList<E> {
    // An empty list fails here with IllegalArgumentException, before fromListUnsafe runs.
    require(isNotEmpty()) { "List must not be empty" }
    return NonEmptyList.fromListUnsafe(this)
}
