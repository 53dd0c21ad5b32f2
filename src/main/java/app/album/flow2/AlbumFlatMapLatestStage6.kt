package app.album.flow2

import app.background.Background
import app.background.VisualModel
import app.content2.CoroutineUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

// flatMapLatest transform: like stage 5, but a missing visual model yields a single null
class AlbumFlatMapLatestStage6(private val viewModel: AlbumContext) {
    suspend fun invoke(collector: FlowCollector<Background?>, value: VisualModel?) {
        // A null model still emits, so downstream replaces the previous background instead of
        // keeping a stale one.
        if (value != null) {
            viewModel.visualModelFlow(value).also { CoroutineUtils.emitAll(it, collector) }
        } else {
            flowOf(null).also { CoroutineUtils.emitAll(it, collector) }
        }
    }
}
