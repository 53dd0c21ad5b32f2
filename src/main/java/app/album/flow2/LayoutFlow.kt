/*
 * Each source pair produces exactly one new AlbumScreenState. The state is built inside the
 * LayoutFlowCollector that wraps the downstream for that collect call.
 */
package app.album.flow2

import app.album2.AlbumScreenState
import app.media.Consumable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Rebuilds the screen state with the scroll intent taken from the paired value
class LayoutFlow(
    private val source: Flow<Pair<AlbumScreenState, Pair<Consumable<Int>, *>>>
) : Flow<AlbumScreenState> {
    override suspend fun collect(collector: FlowCollector<AlbumScreenState>) {
        source.collect(LayoutFlowCollector(collector))
    }
    class LayoutFlowCollector(private val downstream: FlowCollector<AlbumScreenState>) : FlowCollector<Pair<AlbumScreenState, Pair<Consumable<Int>, *>>> {
        override suspend fun emit(value: Pair<AlbumScreenState, Pair<Consumable<Int>, *>>) {
            // Layout parameters, foregrounds and backgrounds come from value.first, and the scroll
            // intent comes from value.second.first. Any scroll intent already on value.first is
            // replaced. The star-projected second element of the inner pair is ignored.
            val item = AlbumScreenState(
                layoutParameters = value.first.layoutParameters,
                scrollIntent = value.second.first,
                foregrounds = value.first.foregrounds,
                backgrounds = value.first.backgrounds
            )
            downstream.emit(item)
        }
    }
}
