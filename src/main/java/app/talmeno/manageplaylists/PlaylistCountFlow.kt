/*
 * Derives an Int from each nullable content selection emitted by a LiveValue. The value is the
 * selection's minimumActiveGroupCount when a selection is present.
 */
package app.talmeno.manageplaylists

import app.content4.ContentSelection
import app.flow.LiveValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlaylistCountFlow(
    private val upstream: LiveValue<ContentSelection?>
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(
            PlaylistCountCollector(collector)
        )
    }

    class PlaylistCountCollector(
        private val downstream: FlowCollector<Int>
    ) : FlowCollector<ContentSelection?> {

        override suspend fun emit(value: ContentSelection?) {

            // Falls back to 10 while no selection is available
            val playlistCount = value?.minimumActiveGroupCount
                ?: 10

            // One Int is emitted per upstream value. For example, null followed by a selection
            // yields 10 and then that selection's count.
            downstream.emit(playlistCount)
        }

    }

}
