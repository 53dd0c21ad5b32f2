/*
 * Derives screen layout parameters from each album data state. Scroll direction and insets come
 * from the state, and height, horizontal arrangement and aspect ratio come from its frame style.
 * States without a frame style are skipped.
 */
package app.album.flow2

import app.album2.AlbumScreenLayoutParams
import app.scene.AlbumData
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DetailFlow(
    private val upstream: StateFlow<AlbumData>,
) : Flow<AlbumScreenLayoutParams> {
    override suspend fun collect(collector: FlowCollector<AlbumScreenLayoutParams>) {
        // The upstream is a StateFlow, so this collect suspends until cancelled.
        upstream.collect(DetailFlowCollector(collector))
    }

    private class DetailFlowCollector(
        private val collector: FlowCollector<AlbumScreenLayoutParams>,
    ) : FlowCollector<AlbumData> {
        override suspend fun emit(value: AlbumData) {
            val layoutParams = value.frameStyle?.let { frameStyle ->
                AlbumScreenLayoutParams(
                    scrollDirection = value.scrollDirection,
                    screenInsets = value.screenInsets,
                    height = frameStyle.height,
                    contentAlignment = frameStyle.horizontalArrangement,
                    aspectRatio = frameStyle.aspectRatio,
                )
            }
            // Skipping instead of emitting null lets collectors keep the last layout until a state
            // with a frame style arrives.
            if (layoutParams != null) {
                collector.emit(layoutParams)
            }
        }
    }
}
