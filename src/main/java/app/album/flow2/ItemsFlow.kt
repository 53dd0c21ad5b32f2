/*
 * Maps each emitted list of release states into playlist items, one per state in the same order,
 * all sharing this flow's album context.
 */
package app.album.flow2

import app.album2.AlbumExplicitItem
import app.model.AlbumContext
import app.model.ReleaseState
import app.model.Template
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ItemsFlow(
    private val source: Flow<List<ReleaseState>>,
    private val album: AlbumContext
) : Flow<List<AlbumExplicitItem.PlaylistRelease>> {
    override suspend fun collect(collector: FlowCollector<List<AlbumExplicitItem.PlaylistRelease>>) {
        source.collect(object : FlowCollector<List<ReleaseState>> {
            override suspend fun emit(value: List<ReleaseState>) {
                // Every item also receives the whole emitted list as releaseStates, so each item
                // can see its siblings; its fields Template is built from the release's text
                // alone.
                val items = value.map { releaseData ->
                    AlbumExplicitItem.PlaylistRelease(
                        vendor = releaseData,
                        fields = Template(text = releaseData.release.text),
                        albumContext = this@ItemsFlow.album,
                        releaseStates = value
                    )
                }
                collector.emit(items)
            }
        })
    }
}
