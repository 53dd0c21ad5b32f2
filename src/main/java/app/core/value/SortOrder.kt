package app.core.value

import arrow.core.NonEmptyList

/**
 * One ordering rule of a playlist: the key path of the value to compare (e.g. episode.lastWatched)
 * and its direction.
 */
data class SortOrder(
    val keys: NonEmptyList<String>,
    val order: Direction,
) {
    enum class Direction { ASC, DSC }
}
