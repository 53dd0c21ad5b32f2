/*
 * Runs the archive flow while holding a mutex, so callers sharing that mutex take turns, and
 * forwards every result through ArchiveCleanUpCollector. When the run stops through cancellation
 * or an error, the last tracked item is deleted and the error is rethrown.
 */
package domain.usecase

import app.model.Result
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import link.Link
import link.ResolvedLink

/**
 * Holds the archive lock and delegates the actual work; the lock is always released.
 */
internal class ArchiveCleanUpContinuation(
    private val mutex: Mutex,
    private val useCase: ResourceProcessingCache,
    private val settings: Link,
    private val policy: ResolvedLink,
    private val transform: (ResolvedLink) -> (suspend () -> ResolvedLink),
) {

    suspend operator fun invoke(collector: FlowCollector<Result<ResolvedLink>>) {
        // The lock is taken before the try, so unlock runs only after the lock is held; a
        // cancellation while waiting for the lock skips the finally.
        mutex.lock()
        try {
            getAndSuspend(useCase, settings, policy, transform, collector)
        } finally {
            mutex.unlock(null)
        }
    }

    private suspend fun getAndSuspend(
        useCase: ResourceProcessingCache,
        settings: Link,
        policy: ResolvedLink,
        transform: (ResolvedLink) -> (suspend () -> ResolvedLink),
        collector: FlowCollector<Result<ResolvedLink>>,
    ) {
        // The collector writes the latest item into this holder, and the cleanup below reads it
        // once collection stops.
        val holder = Ref.ObjectRef<ResolvedLink>()
        var upstreamError: Throwable? = null

        try {
            useCase.getArchiveUseCase(settings, policy, transform)
                .collect(ArchiveCleanUpCollector(collector, holder, useCase))
            // Stay suspended until cancelled so the last tracked item is cleaned up below.
            awaitCancellation()
        } catch (err: Throwable) {
            // This also catches the CancellationException from awaitCancellation, so every exit
            // goes through the cleanup below.
            upstreamError = err
        }

        val finalState = holder.element
        if (finalState != null) {
            // NonCancellable lets the delete suspend even though the coroutine is usually already
            // cancelled at this point.
            withContext(NonCancellable) {
                ArchiveCleanUpSuspendBlock(useCase, finalState).invoke()
            }
        }

        if (upstreamError != null) {
            // Rethrowing after cleanup keeps the cancellation or upstream failure visible to the
            // caller.
            throw upstreamError
        }
    }
}
