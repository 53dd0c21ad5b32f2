/*
 * Runs the navigation loop. Deferred operations from a channel are bound into concrete operations
 * and folded one at a time into a BackStack, and each resulting stack is published to
 * core.stateFlow. A binding failure becomes an append of a FailureScreen, and an operation that
 * binds to null is dropped. The fold starts from the current stateFlow value. Before each stack is
 * published, entries that have a receiverId and left the stack get an UNSET message.
 */
package presentation.feature.navigation

import arrow.core.Either
import navigation.BackStack
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.scan
import app.flow3.LogCategory
import timber.log.Timber
import app.model.FailureScreen
import app.web.WebScreen

class NavigationHandlerCoroutine(
    private val core: NavigationCoreImpl
) {
    class MappedCommandFlow(
        private val upstream: Flow<NavigationOpDeferred>,
        private val core: NavigationCoreImpl
    ) : Flow<NavigationOp> {
        override suspend fun collect(collector: FlowCollector<NavigationOp>) {
            upstream.collect(MappedCommandCollector(collector, core))
        }
    }

    class MappedCommandCollector(
        private val collector: FlowCollector<NavigationOp>,
        private val core: NavigationCoreImpl
    ) : FlowCollector<NavigationOpDeferred> {
        override suspend fun emit(value: NavigationOpDeferred) {
            // A failed binding is turned into a navigation to the failure screen
            val target = when (val result = core.bindOperation(value)) {
                is Either.Right -> result.value
                is Either.Left -> NavigationOp.AppendOp(FailureScreen(result.value), null, null, null)
            }
            // A Right holding null yields no operation, so the stack is left untouched for that
            // command.
            if (target != null) {
                collector.emit(target)
            }
        }
    }

    class CommandProcessingCoroutine(
        private val core: NavigationCoreImpl
    ) : suspend (BackStack?, NavigationOp) -> BackStack {
        override suspend fun invoke(
            backStack: BackStack?,
            command: NavigationOp
        ): BackStack {
            Timber.tag(LogCategory.NAVIGATION.name).d("Received a command $command")

            // With no prior state, the first command applies to an empty BackStack.
            val state = backStack ?: BackStack()

            val result = core.transitionFunction(command, state)

            // WebScreen entries never stay in the stored stack: a result [A, Web, B] is stored as
            // [A, B], and Web is emitted on modelFlow instead.
            val newStack = result
                .filter { it.model !is WebScreen }
                .toPersistentList()

            result
                .asSequence()
                .mapNotNull { it.model as? WebScreen }
                .forEach { core.modelFlow.emit(it) }

            // Variable operations carried by the command only run when the stack changed
            if (state.backStack !== result) {
                // The check above uses identity, so an equal but newly built list still counts as
                // a change.
                val variables = command as? NavigationCoreImpl.OperationWrapper
                if (variables != null) {
                    core.applyVariableOperations(variables.variableOperations)
                }
            }

            // copy keeps the other fields of the previous state and replaces only the filtered
            // list.
            return state.copy(backStack = newStack)
        }
    }

    class FragmentEventEmitter(
        private val core: NavigationCoreImpl
    ) : FlowCollector<BackStack> {
        override suspend fun emit(value: BackStack) {
            (core.stateFlow.getValueOrNull() ?: BackStack()).backStack
                .asSequence()
                .filter { it.receiverId != null && it !in value.backStack }
                .forEach {
                    val receiverId = it.receiverId
                    require(receiverId != null)
                    core.sendMessage(it.id, receiverId, NavigationCoreImpl.UNSET)
                }

            Timber.tag(LogCategory.NAVIGATION.name).d("[VM] Sending $value to the fragment to process")
            core.stateFlow.setValue(value)
        }
    }

    suspend operator fun invoke(channel: ReceiveChannel<NavigationOpDeferred>) {
        // scan emits its seed first: filterNotNull drops a null seed, and a non-null seed is
        // republished unchanged. consumeAsFlow lets the channel be collected only once.
        MappedCommandFlow(channel.consumeAsFlow(), core)
            .scan(core.stateFlow.getValueOrNull(), CommandProcessingCoroutine(core))
            .filterNotNull()
            .collect(FragmentEventEmitter(core))
    }
}
