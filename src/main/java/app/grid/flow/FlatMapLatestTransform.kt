/*
 * Turns the view model's episode metadata LiveData for a link into a flow. It collects that flow
 * through InitialSelectionEvent, which writes into the given collector.
 */
package app.grid.flow

import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.FlowCollector
import link.Link

class FlatMapLatestTransform(private val viewModel: GridViewModelImpl) {
    suspend fun transform(collector : FlowCollector<Any?>, link: Link) {
        val selectionById = viewModel.episodeMetadataFlow(link)
            .asFlow()
        selectionById.collect(InitialSelectionEvent(collector))
    }
}
