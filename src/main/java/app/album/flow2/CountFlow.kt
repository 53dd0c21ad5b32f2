/*
 * Turns a stream of album screen states into the number of foreground pages in each state. collect
 * wraps the downstream collector, and the wrapper emits the size of each state's foregrounds.
 */
package app.album.flow2

import app.flow.LiveValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.album2.AlbumScreenState

public class CountFlow(
	@JvmField val upstream: LiveValue<AlbumScreenState>,
) : Flow<Int> {
	override suspend fun collect(collector: FlowCollector<Int>) =
		upstream.collect(CountFlowCollector(collector))

	public class CountFlowCollector(
		@JvmField val downstream: FlowCollector<Int>
	) : FlowCollector<AlbumScreenState> {
		override suspend fun emit(value: AlbumScreenState) {
			val count = value.foregrounds.size
			downstream.emit(count)
		}
	}
}
