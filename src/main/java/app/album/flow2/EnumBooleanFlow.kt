/*
 * Each collect call wraps the downstream in a new EnumBooleanCollector and collects the source
 * through it, so each record yields exactly one flag.
 */
package app.album.flow2

import app.scene.AlbumData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps the record kind to a flag: the first constant is false, the second true
class EnumBooleanFlow(private val source: Flow<AlbumData.AlbumRecord>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(EnumBooleanCollector(collector))
    }
    class EnumBooleanCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<AlbumData.AlbumRecord> {
        override suspend fun emit(value: AlbumData.AlbumRecord) {
            // The choice depends on the ordinal, so reordering the enum constants flips the flag.
            // Any ordinal above 1 throws out of collect.
            when (value.ordinal) {
                0 -> downstream.emit(false)
                1 -> downstream.emit(true)
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
