/*
 * Projects each AlbumData from a StateFlow to its frameFit. Only the whole AlbumData is
 * deduplicated, so equal frameFit values can be emitted twice in a row.
 */
package app.album.flow2

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.FrameFit
import app.scene.AlbumData

public class HeaderFlow(
	@JvmField val upstream: StateFlow<AlbumData>,
) : Flow<FrameFit> {
	override suspend fun collect(collector: FlowCollector<FrameFit>) =
		upstream.collect(HeaderFlowCollector(collector))

	public class HeaderFlowCollector(
		@JvmField val downstream: FlowCollector<FrameFit>
	) : FlowCollector<AlbumData> {
		override suspend fun emit(value: AlbumData) =
			downstream.emit(value.frameFit)
	}
}
