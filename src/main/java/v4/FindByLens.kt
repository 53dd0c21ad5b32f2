package v4

import arrow.optics.Lens

/** The first item whose [lens] value equals [id], or null (as sortedby.sortedByOrder calls it). */
fun <T, ID> List<T>.findByLens(id: ID, lens: Lens<T, ID>): T? = firstOrNull { lens.get(it) == id }
