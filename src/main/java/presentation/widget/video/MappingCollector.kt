/*
 * Forwards each item's uiVideoVolume downstream. Every item must be a LoaderScreen, or the cast
 * throws ClassCastException.
 */
package presentation.widget.video

import kotlinx.coroutines.flow.FlowCollector
import app.model.LoaderScreen

class MappingCollector<T>(
    private val collector: FlowCollector<Float>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val state = value as LoaderScreen
        collector.emit(state.uiVideoVolume)
    }
}
