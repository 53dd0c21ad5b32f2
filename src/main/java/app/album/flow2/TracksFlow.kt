/*
 * Projects each AlbumData from a StateFlow to its track list for collectors of
 * List<AlbumData.Track>.
 */
package app.album.flow2

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.scene.AlbumData

public class TracksFlow(
	@JvmField val upstream: StateFlow<AlbumData>,
) : Flow<List<AlbumData.Track>> {
	override suspend fun collect(collector: FlowCollector<List<AlbumData.Track>>) =
		upstream.collect(TracksFlowCollector(collector))

	public class TracksFlowCollector(
		@JvmField val collector: FlowCollector<List<AlbumData.Track>>
	) : FlowCollector<AlbumData> {
		// A null tracks value is emitted as an empty list, so collectors never receive null.
		override suspend fun emit(value: AlbumData) =
			collector.emit(value.tracks ?: emptyList())
	}
}
