/*
 * Maps each ContentSelection emitted by a LiveValue to whether it carries a playlistEditorModel,
 * emitting false for a null selection and for one whose model is null.
 */
package app.talmeno.manageplaylists

import app.content4.ContentSelection
import app.flow.LiveValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonNullValueFlow(
    source: LiveValue<ContentSelection?>
) : Flow<Boolean> {
    private val source = source

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        val valueCollector = ValueCollector(collector)
        source.collect(valueCollector)
    }

    class ValueCollector(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<ContentSelection?> {
        override suspend fun emit(value: ContentSelection?) {
            // The ?. chain turns a null selection into false instead of throwing.
            val hasValue = value?.playlistEditorModel != null
            downstream.emit(hasValue)
        }
    }
}
