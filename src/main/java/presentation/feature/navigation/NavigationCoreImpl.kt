package presentation.feature.navigation

import android.os.Parcelable
import app.core.value.Options
import app.error2.ParentedException
import app.events3.EventDetails
import app.flow.EventFlow
import app.flow.LiveValue
import app.flow3.LogCategory
import app.flow3.emitValue
import app.flow3.logInfo
import app.io.asEffect
import app.model.VariableAction
import app.viewmodel.FlowProvider
import app.web.WebScreen
import arrow.core.Either
import arrow.optics.Lens
import attributes.ArgLambdaE
import concurrency.launchActor
import domain.repository.DeviceStateRepository
import kotlinx.coroutines.flow.Flow
import navigation.BackStack
import navigation.NavigationBackStackEntry
import navigation.NavigationReceiverId
import navigation.NavigationStateBackStackGetter
import navigation.NavigationStateBackStackSetter
import navigation.NavigationStateParcelable
import presentation.core.fragment.AttachedViewCollector

/**
 * Navigation operations go to effectJob, handled by NavigationHandlerCoroutine; the current back
 * stack is held in stateFlow.
 */
class NavigationCoreImpl(
    operationProvider: () -> NavigationOpDeferred,
    transitionFunction: suspend (NavigationOp, BackStack) -> Zc.c_2<NavigationBackStackEntry>,
    scope: FlowProvider.Scope,
    variableRepository: DeviceStateRepository,
    messageTransportSystem: MessageHub,
    variableRunner: NavigationIntentMapping,
    savedState: NavigationStateParcelable?
) : NavigationView {
    var currentJob: kotlinx.coroutines.Job? = null
    val effectJob: hd.a_2<NavigationOpDeferred>
    val loadedFlow: NavigationStateFlow
    val modelFlow: EventFlow<WebScreen>
    val messageTransport: MessageHub
    val operationProvider: () -> NavigationOpDeferred
    val stateFlow: LiveValue<BackStack>
    val transitionFunction: suspend (NavigationOp, BackStack) -> Zc.c_2<NavigationBackStackEntry>
    val variableRepository: DeviceStateRepository
    val variableRunner: NavigationIntentMapping

    companion object {
        /**
         * Exposed as a static field; a plain Any instance is equal only to itself.
         */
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
            ?.takeUnless { it.entries.isEmpty() }
            ?.let { BackStack(Zc.a_2.a(it.entries)) }
        logInfo(LogCategory.NAVIGATION, "[VM] Loaded navigation state " + restoredState)
        stateFlow = LiveValue(Options.of(restoredState))
        loadedFlow = NavigationStateFlow(stateFlow)
        // Must exist before the initial operation below is emitted to it.
        effectJob = launchActor(scope, capacity = -2, block = NavigationHandlerCoroutine(this))
        // A restored back stack is kept as is; only without one is the first operation requested
        // from operationProvider.
        if (stateFlow.getValueOrNull() == null) {
            effectJob.emitValue(operationProvider.invoke())
        }
    }

    // Only variables whose key starts with "custom:" are written to the repository
    suspend fun applyVariableOperations(variableOperations: List<VariableAction>) {
        val it = variableOperations.iterator()
        while (it.hasNext()) {
            // Actions other than SetVariable are ignored.
            when (val action = it.next()) {
                is VariableAction.SetVariable -> {
                    if (action.key.startsWith("custom:")) {
                        // Each write is awaited before the next, so writes happen in list order.
                        asEffect(variableRepository.resolveVariable(action.value, action.key)).invoke()
                    }
                }
            }
        }
    }

    override fun submitCondition(intent: NavigationIntentPackage, cond: BackStackCondition) {
        var deferred: NavigationOpDeferred = NavigationOpDeferred.SuspendedDeferred(
            ConditionalNavigationEffect(
                IntentPackageLoader(intent),
                variableRunner,
                cond
            )
        )
        // The deferred is wrapped with the intent's variable operations only when there are any;
        // otherwise it is queued unchanged.
        deferred = collectVariableOperations(intent.actions).takeUnless { it.isEmpty() }
            ?.let {
                deferred.modify(
                    AttachedViewCollector(
                        1,
                        it
                    )
                )
            }
            ?: deferred
        effectJob.emitValue(
            deferred
        )
    }

    override fun saveState(): Parcelable {
        // With no back stack yet, a default BackStack() is saved in its place.
        val backStack: BackStack = stateFlow.getValueOrNull() ?: BackStack()
        val component1 = Lens(
            NavigationStateBackStackGetter,
            NavigationStateBackStackSetter
        ).modify(NavigationStateParcelable(backStack.stack), ArgLambdaE(8))
        logInfo(LogCategory.NAVIGATION, "[VM] Saving navigation state " + backStack)
        return component1
    }

    override fun getState(): BackStack? {
        return stateFlow.getValueOrNull()
    }

    override fun getModelFlow(): Flow<WebScreen> {
        throw NullPointerException()
    }

    override fun sendMessage(id: String, receiverId: NavigationReceiverId, value: Any?) {
        val it: MessageHub.Message2 =
            MessageHub.Message2(id, receiverId, value)
        messageTransport.send(it)
    }

    /**
     * A suspended block runs with error handling and timing, and the deferred it returns is
     * resolved again until an immediate op is reached. A failure becomes Left, wrapped in a
     * ParentedException of kind ERROR.
     */
    suspend fun bindOperation(op: NavigationOpDeferred): Either<Throwable, NavigationOp> {
        return when (op) {
            is NavigationOpDeferred.ImmediateDeferred -> Either.Right(op.op)
            is NavigationOpDeferred.SuspendedDeferred -> {
                val measureEffect: MeasureEffect<NavigationOpDeferred> =
                    MeasureEffect(asEffect(ErrorHandlingEffect(op.block)))
                when (val either = measureEffect.invoke()) {
                    is Either.Right -> bindOperation(either.value)
                    is Either.Left -> Either.Left(ParentedException(either.value, EventDetails(EventDetails.Kind.ERROR, null)))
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
     * Keeps variableOperations alongside op; apply and getParent both delegate to the wrapped op,
     * so the back stack is changed only by that op.
     */
    class OperationWrapper(variableOperations: List<VariableAction>, op: NavigationOp) : ParentNavigationOp {
        val delegate: WrappedNavigationOp
        val variableOperations: List<VariableAction>

        override fun getParent(): NavigationOp {
            return delegate.op
        }

        init {
            delegate = WrappedNavigationOp(op)
            this.variableOperations = variableOperations
        }

        override suspend fun apply(backStack: Zc.c_2<NavigationBackStackEntry>): Zc.c_2<NavigationBackStackEntry> {
            return delegate.op.apply(backStack)
        }
    }
}
