/*
 * Reacts to loading state changes. Each false value cancels the running loading job, if any, then
 * launches a new PlayerLoadingCoroutine in the given scope and stores it in the shared reference.
 */
package player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class PlayerJobCollector(
    private val job: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val viewModel: PlayerViewModelImpl,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) return
        // Restart the loading job each time loading is reset.
        job.element?.cancel()
        job.element = scope.launch {
            PlayerLoadingCoroutine(viewModel).run()
        }
    }
}
