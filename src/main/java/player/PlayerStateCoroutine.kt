/*
 * Collects the loading state so that PlayerJobCollector can restart the loading job in the calling
 * scope; the ref keeps the current job between emissions.
 */
package player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

internal class PlayerStateCoroutine(
    private val viewModel: PlayerViewModelImpl,
) {
    suspend fun CoroutineScope.run() {
        val job = Ref.ObjectRef<Job?>()
        viewModel.loadingState.collect(
            PlayerJobCollector(
                job = job,
                scope = this,
                viewModel = viewModel,
            )
        )
    }
}
