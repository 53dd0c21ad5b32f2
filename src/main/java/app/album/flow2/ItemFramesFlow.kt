/*
 * Turns each emitted map of layer groups into one Skeleton per configured anchor, in the anchors'
 * order.
 */
package app.album.flow2

import app.album2.Skeleton
import app.media.LayerGroupUiModel
import app.scene.AlbumData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ItemFramesFlow(
    private val source: Flow<Map<String, LayerGroupUiModel>>,
    private val config: AlbumData.AlbumGroupItem
) : Flow<List<Skeleton>> {
    override suspend fun collect(collector: FlowCollector<List<Skeleton>>) {
        source.collect(object : FlowCollector<Map<String, LayerGroupUiModel>> {
            override suspend fun emit(value: Map<String, LayerGroupUiModel>) {
                // Lookup is by anchor id; an anchor without a map entry still yields a Skeleton
                // with a null layer group, so the list length equals the anchor count.
                collector.emit(config.anchors.map { anchor ->
                    Skeleton(
                        anchor = anchor,
                        layerGroupUiModel = value[anchor.id]
                    )
                })
            }
        })
    }
}
