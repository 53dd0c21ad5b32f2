package app.album.flow2

import app.background.Background
import app.background.VisualModel
import app.content2.CoroutineUtils
import kotlinx.coroutines.flow.FlowCollector

// flatMapLatest transform: forwards every background of the selected visual model
class AlbumFlatMapLatestStage5(private val viewModel: AlbumContext) {
    suspend fun invoke(collector: FlowCollector<Background>, value: VisualModel) {
        // Runs inside flatMapLatest, so a newer visual model cancels this collection before it
        // finishes.
        viewModel.visualModelFlow(value).also { CoroutineUtils.emitAll(it, collector) }
    }
}
