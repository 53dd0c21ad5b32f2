package sortedby

import arrow.optics.Lens
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.runningReduce
import v4.findByLens

// Each emitted list keeps the order of the previous one; items that were not there before come first.
fun <T, ID> Flow<List<T>>.rememberOrderOfList(lens: Lens<T, ID>): Flow<List<T>> =
    runningReduce { previous, current ->
        if (previous === current) previous else current.sortedByOrder(previous, lens)
    }

/**
 * Returns this list's items in the order of other, with items absent from other first; items only
 * in other are dropped. E.g. other [A, B, C], this [C, D, A] gives [D, A, C].
 */
fun <T, ID> List<T>.sortedByOrder(
    other: List<T>,
    lens: Lens<T, ID>
): List<T> {
    // Small lists are searched linearly, larger ones through a map keyed by the lens.
    return if (this.size <= 30) {
        val known = other.map {
            this.findByLens(lens.get(it), lens)
        }.filterNotNull()

        val unknown = this.filter {
            other.findByLens(lens.get(it), lens) == null
        }

        return unknown.plus(known)
    } else {
        // Removing each matched key leaves only the new items in the map.
        val map = this.associateBy {
            lens.get(it)
        }.toMutableMap()

        val known = other.map {
            map.remove(lens.get(it))
        }.filterNotNull()

        val unknown = this.filter {
            map.containsKey(lens.get(it))
        }

        unknown.plus(known)
    }
}
