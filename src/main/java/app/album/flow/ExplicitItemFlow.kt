package app.album.flow

import app.scene.AlbumData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits, for each map from [sourceFlow], whether the value stored under the selector's key is `true`.
 */
class ExplicitItemFlow(
    private val sourceFlow: Flow<Map<String, Boolean>>,
    private val selector: AlbumData.Selector
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A missing key or a null value counts as false, so every snapshot yields exactly one
        // Boolean, repeats included.
        sourceFlow.collect { snapshot ->
            val hasExplicit = (snapshot[selector.key] == true)
            collector.emit(hasExplicit)
        }
    }
}
