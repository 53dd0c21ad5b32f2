/*
 * Casts each value to a list of nullable playlist ids, drops nulls and emits their strings
 * downstream as a set, collapsing duplicates.
 */
package domain.usecase.media

import app.model.PlaylistId
import kotlinx.coroutines.flow.FlowCollector

class PresetIdSetMapper<T>(val upstream: FlowCollector<Set<String>>) : FlowCollector<T> {
    override suspend fun emit(value: T) =
        upstream.emit((value as List<PlaylistId?>).mapNotNull { it?.string }.toHashSet())
}
