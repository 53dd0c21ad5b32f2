/*
 * Projects each AlbumData from a StateFlow to its titleLayer. The wrapping collector forwards one
 * value per upstream emission, and collecting suspends for as long as the StateFlow is collected.
 */
package app.album.flow2

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.TitleTextLayer
import app.scene.AlbumData

public class InfoFlow(
	@JvmField val upstream: StateFlow<AlbumData>,
) : Flow<TitleTextLayer> {
	override suspend fun collect(collector: FlowCollector<TitleTextLayer>) =
		upstream.collect(InfoFlowCollector(collector))

	public class InfoFlowCollector(
		@JvmField val downstream: FlowCollector<TitleTextLayer>
	) : FlowCollector<AlbumData> {
		override suspend fun emit(value: AlbumData) =
			downstream.emit(value.titleLayer)
	}
}
