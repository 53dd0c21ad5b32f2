/*
 * Builds purchase status state from the purchase manager's subscription stream. Each emission is
 * passed to PurchaseStatusFlatMap, and transformLatest cancels that work when a newer emission
 * arrives. Nulls are filtered out, and the result is held in a ScopedFlowState tied to the given
 * lifecycle scope. getState reads that state and observe registers callbacks against it.
 * resolveField turns one template field into a flow of resolved strings. Factory takes the
 * dependencies from DI and wires them into each instance it creates.
 */
package purchasestatus

import androidx.lifecycle.LifecycleCoroutineScope
import app.access.AccessPurchaseManager
import app.flow2.FlowRegistration
import app.flow2.ScopedFlowState
import app.model.PostProcessing
import app.template.TemplatePlugin
import app.variable.VariableScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import org.kodein.di.DirectDI
import org.kodein.di.instance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.runBlocking

class PurchaseStatusApiImpl(
    handle: LifecycleCoroutineScope,
    @JvmField val purchaseManager: AccessPurchaseManager,
    @JvmField val variableScope: VariableScope,
    @JvmField val templateResolver: TemplatePlugin
) : PurchaseStatusApi {
    lateinit var job: Job

    @JvmField
    val state: ScopedFlowState<PurchaseStatusState> = ScopedFlowState(
        scope = handle,
        flow = PurchaseStatusFlow(
            purchaseManager.subscriptions()
                .transformLatest { PurchaseStatusFlatMap(this@PurchaseStatusApiImpl)(this, it) }
                .filterNotNull()
        )
    )

    // Waits for the first state when none has come yet.
    override fun getState(): PurchaseStatusState = state.value ?: runBlocking { state.stateFlow.first() }

    /**
     * Registration goes straight to the shared state, so every observer sees the same stream of
     * states.
     */
    override fun observe(dispatch: (PurchaseStatusState) -> Any?): FlowRegistration = state.register(dispatch)

    fun resolveField(field: PostProcessing?): Flow<String?> {
        // A null field skips template processing and becomes flowOf(null), so every field still
        // supplies a flow to the combine.
        return field?.let { templateResolver.process(it, variableScope) } ?: flowOf(null)
    }

    /**
     * Dependencies are taken from DI once, when the factory is built, and every instance it
     * creates shares them.
     */
    class Factory(directDI: DirectDI) : PurchaseStatusApi.Factory {
        @JvmField
        val purchaseManager: AccessPurchaseManager = directDI.instance()

        @JvmField
        val variableScope: VariableScope = directDI.instance()

        @JvmField
        val templateResolver: TemplatePlugin = directDI.instance()

        override fun create(handle: LifecycleCoroutineScope): PurchaseStatusApiImpl {
            return PurchaseStatusApiImpl(handle, purchaseManager, variableScope, templateResolver)
        }
    }
}
