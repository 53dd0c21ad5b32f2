/*
 * Watches the view model's player actions. When the current release id changes, it cancels the
 * previous job and launches a new one that calls onReleaseChanged.
 */
package player

import app.content2.FileIoUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class SourceChangeObserver(
    private val viewModel: PlayerViewModelImpl
) {
    suspend fun observe(scope: CoroutineScope) {
        // Starts as null, so the first action that carries a release id launches a job.
        var mediaSource: String? = null
        var timeoutJob: Job? = null

        viewModel.playerActionFlow.collect {
            // If the media is not a PlayerItemController, the source is null. That counts as a
            // change only after a release id has been tracked.
            val itemController = it.media as? PlayerItemController
            val source = itemController?.currentRelease?.release?.id

            // Restart the job only when the playing release changes
            if (source != mediaSource) {
                mediaSource = itemController?.currentRelease?.release?.id
                timeoutJob?.cancel()
                timeoutJob = FileIoUtils.launch(scope) {
                    viewModel.onReleaseChanged()
                }
            }
        }
    }
}
