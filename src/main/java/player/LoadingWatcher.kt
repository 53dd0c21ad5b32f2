/*
 * Collects the view model's filtered patch flow and, after it emits false, sets the mute flag once
 * four seconds have passed with no further false emission.
 */
package player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

object LoadingWatcher {
    suspend fun run(scope: CoroutineScope, viewModel: PlayerViewModelImpl) {
        val loadingJob = Ref.ObjectRef<Job?>()
        val halter = object : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                // Each false cancels any pending timer and starts a new one, while true leaves a
                // pending timer running.
                if (!value) {
                    loadingJob.element?.cancel()
                    loadingJob.element = scope.launch {
                        delay(4000L)
                        viewModel.isMuted.value = true
                    }
                }
            }
        }
        viewModel.filteredPatchFlow.collect(halter)
    }


}
