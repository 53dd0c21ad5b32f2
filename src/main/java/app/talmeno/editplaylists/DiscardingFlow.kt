/*
 * Wraps a state flow of editor models and routes every value through a NonNullCollector; since a
 * StateFlow never completes, collecting this suspends until cancelled.
 */
package app.talmeno.editplaylists

import app.content4.PlaylistEditorModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DiscardingFlow(private val source: StateFlow<PlaylistEditorModel>) : Flow<PlaylistEditorModel> {
    override suspend fun collect(collector: FlowCollector<PlaylistEditorModel>) {
        source.collect(NonNullCollector(collector))
    }
}
