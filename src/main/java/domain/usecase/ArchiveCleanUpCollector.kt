/*
 * Emits each result downstream first, then takes its data, using a Loading value's
 * lastTerminalState when present, and keeps the latest data in the caller's holder so that the
 * item it replaces can be deleted.
 */
package domain.usecase

import app.model.Result
import app.model.getDataOrNull
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import link.ResolvedLink

/** Forwards each value and tracks the last successful item, cleaning up the one it replaces. */
internal class ArchiveCleanUpCollector(
    private val collector: FlowCollector<Result<ResolvedLink>>,
    private val holder: Ref.ObjectRef<ResolvedLink>,
    private val useCase: ResourceProcessingCache,
) : FlowCollector<Result<ResolvedLink>> {

    override suspend fun emit(value: Result<ResolvedLink>) {
        collector.emit(value)

        var current: Result<ResolvedLink> = value
        // A Loading value that carries an earlier terminal state is judged by that state, so its
        // data is still tracked.
        if (current is Result.Loading) {
            val terminal = current.lastTerminalState
            if (terminal != null) current = terminal
        }

        val successful = current.getDataOrNull()
        val prev = holder.element
        // Deletion needs both a previous and a new item that differ, so a repeated equal item or a
        // value with no data deletes nothing.
        if (successful != null && prev != null && successful != prev) {
            ArchiveCleanUpSuspendBlock(useCase, prev).invoke()
        }
        if (successful != null) holder.element = successful
    }
}
