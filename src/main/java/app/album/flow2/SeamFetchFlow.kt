/*
 * Single-shot flow that loads the group cover's seam through the view model and emits exactly one
 * value, which is null when there is no cover or orNull yields null.
 */
package app.album.flow2

import app.album.page.AlbumPageSeam
import app.io.effectOf
import app.scene.AlbumData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SeamFetchFlow(
    private val group: AlbumData.AlbumGroupItem,
    private val viewModel: AlbumViewModelImpl
) : Flow<AlbumPageSeam?> {
    override suspend fun collect(collector: FlowCollector<AlbumPageSeam?>) {
        val cover = group.cover
        // A group without a cover emits no seam.
        val seam = if (cover == null) {
            null
        } else {
            // The loader's result is wrapped with effectOf, run, unwrapped with orNull and cast to
            // a nullable seam.
            effectOf(viewModel.seamLoader(cover.id, cover.name)).invoke().orNull() as AlbumPageSeam?
        }
        collector.emit(seam)
    }
}
