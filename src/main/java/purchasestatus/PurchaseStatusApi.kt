package purchasestatus

import androidx.lifecycle.s_2
import app.analytics.DispatchLambda
import app.flow2.FlowRegistration

interface PurchaseStatusApi {
    fun getState(): PurchaseStatusState
    fun observe(dispatch: DispatchLambda): FlowRegistration

    interface Factory {
        /**
         * The return type is the concrete implementation rather than the interface.
         */
        fun create(handle: s_2): PurchaseStatusApiImpl
    }
}
