/*
 * Returns CoroutineUtils.awaitValue over the fragment view model's albumStates(), wrapped in
 * FlowCollectorAdapter; value is ignored.
 */
package app.album

import app.content2.CoroutineUtils
import id.FlowCollectorAdapter

class AlbumLoadCollector(private val fragment: AlbumFragment) {

    suspend operator fun invoke(value: Boolean): Any? {
        return CoroutineUtils.awaitValue(FlowCollectorAdapter(fragment.viewModel.albumStates()))
    }
}
