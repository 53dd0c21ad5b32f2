/*
 * Projects each album data state to its record field through a private collector created for each
 * collect call.
 */
package app.album.flow2

import app.scene.AlbumData
import app.scene.AlbumData.AlbumRecord
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecordFieldFlow(
    private val upstream: StateFlow<AlbumData>,
) : Flow<AlbumRecord> {
    override suspend fun collect(collector: FlowCollector<AlbumRecord>) {
        upstream.collect(RecordFieldCollector(collector))
    }

    private class RecordFieldCollector(
        private val collector: FlowCollector<AlbumRecord>,
    ) : FlowCollector<AlbumData> {
        override suspend fun emit(value: AlbumData) {
            // The same record is forwarded again when only other fields of the state change.
            collector.emit(value.record)
        }
    }
}
