/*
 * Expands each progress source into float emissions. Fraction emits its own progress once. Player
 * emits every float that MappedFlow produces over the view's source provider, and it suspends
 * until that flow ends.
 */
package presentation.widget.video

import androidx.lifecycle.x_2
import content.emitAll
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

class FlatMapLatestTransform(
    private val view: VideoPlayerView,
) {

    suspend operator fun invoke(
        collector: FlowCollector<Float>,
        value: VideoPlayerView.ProgressSource
    ) {
        when (value) {
            VideoPlayerView.ProgressSource.Fraction -> collector.emitAll(
                flowOf(value.progress)
            )
            VideoPlayerView.ProgressSource.Player -> collector.emitAll(
                MappedFlow(x_2.j(view.sourceProvider()))
            )
        }
    }
}
