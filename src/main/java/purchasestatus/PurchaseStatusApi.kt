/*
 * Lets callers read purchase status state directly or register a callback, with a factory bound to
 * a lifecycle scope.
 */
package purchasestatus

import androidx.lifecycle.LifecycleCoroutineScope
import app.flow2.FlowRegistration

interface PurchaseStatusApi {
    fun getState(): PurchaseStatusState
    fun observe(dispatch: (PurchaseStatusState) -> Any?): FlowRegistration

    interface Factory {
        fun create(handle: LifecycleCoroutineScope): PurchaseStatusApiImpl
    }
}
