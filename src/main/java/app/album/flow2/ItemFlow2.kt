/*
 * Projects each AlbumData from a StateFlow to its padding. Deduplication applies to whole
 * AlbumData values, so the same padding may reach the collector more than once.
 */
package app.album.flow2

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.Padding
import app.scene.AlbumData

public class ItemFlow2(
	@JvmField val upstream: StateFlow<AlbumData>
) : Flow<Padding> {
	override suspend fun collect(collector: FlowCollector<Padding>) =
		upstream.collect(ItemFlowCollector(collector))

	public class ItemFlowCollector(
		@JvmField val downstream: FlowCollector<Padding>
	) : FlowCollector<AlbumData> {
		override suspend fun emit(value: AlbumData) =
			downstream.emit(value.padding)
	}
}
