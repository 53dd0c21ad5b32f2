/*
 * Holds the navigation back stack in a live value and feeds navigation operations into a buffered
 * actor channel whose consumer is NavigationHandlerCoroutine. Construction restores a saved back
 * stack when it is non-empty; otherwise it queues the operation from operationProvider so that a
 * first state can be built. submitCondition queues an intent without resolving it, and the intent
 * is turned into an op only when its deferred block runs. bindOperation resolves deferred ops,
 * timing and logging each suspended step. getState keeps only persistent entries for restoring
 * later.
 */
package presentation.feature.navigation

import android.os.Parcelable
import app.error2.ParentedException
import app.events3.ErrorDetails
import app.flow.EventFlow
import app.flow.LiveValue
import app.flow3.LogCategory
import app.io.asEffect
import app.model.VariableAction
import app.web.WebScreen
import arrow.core.Either
import domain.repository.DeviceStateRepository
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.Flow
import navigation.BackStack
import navigation.NavigationBackStackEntry
import navigation.NavigationReceiverId
import navigation.NavigationStateParcelable
import timber.log.Timber

class NavigationCoreImpl(
    operationProvider: () -> NavigationOpDeferred,
    transitionFunction: suspend (NavigationOp, BackStack) -> PersistentList<NavigationBackStackEntry>,
    scope: CoroutineScope,
    variableRepository: DeviceStateRepository,
    messageTransportSystem: MessageHub,
    variableRunner: NavigationIntentMapping,
    savedState: NavigationStateParcelable?
) : NavigationView {
    var currentJob: kotlinx.coroutines.Job? = null
    /**
     * Senders use trySend, which never suspends; when the buffer is full it returns a failed
     * result instead of waiting.
     */
    val effectJob: SendChannel<NavigationOpDeferred>
    val loadedFlow: NavigationStateFlow
    val modelFlow: EventFlow<WebScreen>
    val messageTransport: MessageHub
    val operationProvider: () -> NavigationOpDeferred
    val stateFlow: LiveValue<BackStack>
    val transitionFunction: suspend (NavigationOp, BackStack) -> PersistentList<NavigationBackStackEntry>
    val variableRepository: DeviceStateRepository
    val variableRunner: NavigationIntentMapping

    companion object {
        @JvmField
        val UNSET: Any = Any()
    }

    init {
        this.operationProvider = operationProvider
        this.transitionFunction = transitionFunction
        this.variableRepository = variableRepository
        messageTransport = messageTransportSystem
        this.variableRunner = variableRunner
        modelFlow = EventFlow()
        // An empty saved back stack is treated as no saved state at all
        val restoredState = savedState
            ?.takeUnless { it.backStack.isEmpty() }
            ?.let { BackStack(it.backStack.toPersistentList()) }
        Timber.tag(LogCategory.NAVIGATION.name).i("[VM] Loaded navigation state " + restoredState)
        stateFlow = if (restoredState != null) LiveValue(restoredState) else LiveValue()
        loadedFlow = NavigationStateFlow(stateFlow)
        val handler = NavigationHandlerCoroutine(this)
        // The actor has to exist before the initial trySend below. Its body hands the mailbox
        // channel to the handler, and the handler was given this instance.
        effectJob = scope.actor(capacity = Channel.BUFFERED) { handler(channel) }
        // The initial operation is requested only when stateFlow holds no value, so a restored
        // stack is kept as it is.
        if (stateFlow.getValueOrNull() == null) {
            effectJob.trySend(operationProvider.invoke())
        }
    }

    // Only variables whose key starts with "custom:" are written to the repository
    suspend fun applyVariableOperations(variableOperations: List<VariableAction>) {
        val it = variableOperations.iterator()
        while (it.hasNext()) {
            // Actions other than SetVariable fall through the when and are ignored.
            when (val action = it.next()) {
                is VariableAction.SetVariable -> {
                    if (action.key.startsWith("custom:")) {
                        // Each save's effect is invoked and awaited before the next action is
                        // read, so saves happen in list order.
                        asEffect(variableRepository.saveVariableValue(action.value, action.key)).invoke()
                    }
                }
            }
        }
    }

    override fun submitCondition(intent: NavigationIntentPackage, cond: BackStackCondition) {
        // The condition is checked against the back stack when the op is applied, so an event
        // sent by a screen that is no longer on top can be dropped.
        val deferred: NavigationOpDeferred = NavigationOpDeferred.SuspendedDeferred {
            // bind and transformUnboxed run only when the SuspendedDeferred block is invoked, as
            // in bindOperation, and not while submitCondition runs.
            val op = variableRunner.bind(variableRunner.transformUnboxed(intent.senderId, intent.intent))
            // If cond does not match the stack at apply time, the same stack is returned and the
            // intent has no effect.
            val checked = NavigationOp.ManualOp { stack -> if (cond.matches(stack)) op.apply(stack) else stack }
            NavigationOpDeferred.ImmediateDeferred(
                if (op is OperationWrapper) OperationWrapper(op.variableOperations, checked) else checked
            )
        }
        effectJob.trySend(
            deferred
        )
    }

    override fun getState(): NavigationStateParcelable {
        // With no back stack yet, a default BackStack() is saved in its place. Entries that are
        // not persistent are left out of the saved state.
        val backStack: BackStack = stateFlow.getValueOrNull() ?: BackStack()
        val component1 = NavigationStateParcelable(backStack.backStack.filter { it.isPersistent })
        Timber.tag(LogCategory.NAVIGATION.name).i("[VM] Saving navigation state " + backStack)
        return component1
    }

    /**
     * Null while stateFlow holds no value.
     */
    override fun getBackStack(): BackStack? {
        return stateFlow.getValueOrNull()
    }

    override fun getModelFlow(): Flow<WebScreen> {
        return modelFlow
    }

    /**
     * The message goes straight to MessageHub and does not pass through the operation actor.
     */
    override fun sendMessage(id: String, receiverId: NavigationReceiverId, value: Any?) {
        val it: MessageHub.Message =
            MessageHub.Message(id, receiverId, value)
        messageTransport.send(it)
    }

    /**
     * A suspended block is wrapped in ErrorHandlingEffect, then asEffect, then MeasureEffect, so
     * each run is timed and logged. If the block yields another deferred op, that op is resolved
     * recursively. For example, a block that returns ImmediateDeferred(op) gives Right(op) after
     * one timed step. A Left error is wrapped in ParentedException with ErrorDetails(null).
     */
    suspend fun bindOperation(op: NavigationOpDeferred): Either<Throwable, NavigationOp> {
        return when (op) {
            is NavigationOpDeferred.ImmediateDeferred -> Either.Right(op.op)
            is NavigationOpDeferred.SuspendedDeferred -> {
                val measureEffect: MeasureEffect<NavigationOpDeferred> =
                    MeasureEffect(asEffect(ErrorHandlingEffect(op.block)))
                when (val either = measureEffect.invoke()) {
                    is Either.Right -> bindOperation(either.value)
                    is Either.Left -> Either.Left(ParentedException(either.value, ErrorDetails(null)))
                }
            }
        }
    }

    override fun getStateFlow(): Flow<BackStack> {
        return stateFlow
    }

    override fun getLoadedFlow(): Flow<Boolean> {
        return loadedFlow
    }

    /**
     * Pairs variable actions with a navigation op. apply only delegates to the wrapped op, so the
     * actions here are carried along but not run.
     */
    class OperationWrapper(variableOperations: List<VariableAction>, op: NavigationOp) : ParentNavigationOp {
        val delegate: ParentNavigationOp.WrappedNavigationOp
        val variableOperations: List<VariableAction>

        override val parent: NavigationOp
            get() = delegate.parent

        init {
            delegate = ParentNavigationOp.WrappedNavigationOp(op)
            this.variableOperations = variableOperations
        }

        override suspend fun apply(stack: PersistentList<NavigationBackStackEntry>): PersistentList<NavigationBackStackEntry> {
            return delegate.parent.apply(stack)
        }
    }
}
