package purchasestatus

import androidx.lifecycle.s_2
import app.access.AccessPurchaseManager
import app.analytics.DispatchLambda
import app.flow.transform
import app.flow2.FlowRegistration
import app.flow2.ScopedFlowState
import app.flow3.awaitValue
import app.model.PostProcessing
import app.template.TemplatePlugin
import app.variable.VariableScope
import kotlinx.coroutines.Job
import id.X_2
import kotlinx.coroutines.flow.Flow
import app.types.DirectDI
import org.kodein.di.instance
import kotlinx.coroutines.flow.flowOf

class PurchaseStatusApiImpl(
    handle: s_2,
    @JvmField val purchaseManager: AccessPurchaseManager,
    @JvmField val variableScope: VariableScope,
    @JvmField val templateResolver: TemplatePlugin
) : PurchaseStatusApi {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var job: Job

    /**
     * State is derived from the purchase manager's subscriptions. PurchaseStatusFlatMap receives
     * this so it can resolve template fields through resolveField.
     */
    @JvmField
    val state: ScopedFlowState<PurchaseStatusState> = ScopedFlowState(
        handle = handle,
        source = PurchaseStatusStateFlow(
            X_2(purchaseManager.subscriptions().transform(PurchaseStatusFlatMap(null, this)))
        )
    )

    override fun getState(): PurchaseStatusState = state.stateFlow.awaitValue()

    override fun observe(dispatch: DispatchLambda): FlowRegistration = state.register(dispatch)

    fun resolveField(field: PostProcessing?): Flow<String?> {
        // A null field skips template processing and becomes flowOf(null), so every field still
        // supplies a flow to the combine.
        return field?.let { templateResolver.process(it, variableScope) } ?: flowOf(null)
    }

    /**
     * Dependencies are resolved once, when the factory is built, and shared by every instance it
     * creates.
     */
    class Factory(directDI: DirectDI) : PurchaseStatusApi.Factory {
        @JvmField
        val purchaseManager: AccessPurchaseManager = directDI.instance()

        @JvmField
        val variableScope: VariableScope = directDI.instance()

        @JvmField
        val templateResolver: TemplatePlugin = directDI.instance()

        override fun create(handle: s_2): PurchaseStatusApiImpl {
            return PurchaseStatusApiImpl(handle, purchaseManager, variableScope, templateResolver)
        }
    }
}
