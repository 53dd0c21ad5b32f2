/*
 * Reorders the list to follow ids, keying each item by the entry id read through the lens; null
 * ids returns the list unchanged.
 */
package app.navigation

import app.ui2.InteropUtils
import arrow.optics.Lens
import domain.model.PlaybackState

private suspend fun injectLocalStateCoroutine(list: List<Any?>, ids: List<String>?, lens: Lens<Any?, PlaybackState>): List<Any?> {
    ids ?: return list

    return list.map { ItemWrapper(value = it, id = lens.get(it).entry.id) }
            .let { idList ->
                InteropUtils.reorderByIds(idList, ids) { it.id }
            }
            .map { it.value }
}
