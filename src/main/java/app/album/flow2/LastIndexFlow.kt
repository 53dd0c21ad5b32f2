/*
 * Emits, for each screen state, the index of its last foreground, collecting the live value
 * through a fresh collector on each collect call.
 */
package app.album.flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.flow.LiveValue
import app.album2.AlbumScreenState

class LastIndexFlow(
    private val upstream: LiveValue<AlbumScreenState>,
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(LastIndexCollector(collector))
    }

    internal class LastIndexCollector<T>(
        private val downstream: FlowCollector<Int>,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            val screen = value as AlbumScreenState
            // Size minus one: three foregrounds give 2, and an empty list gives -1.
            downstream.emit(screen.foregrounds.size - 1)
        }
    }
}
