/*
 * Builds one Play Billing client each time the flow is collected and emits a BillingConnection
 * around it. The client allows pending one-time purchases and reports purchases to a
 * BillingPurchaseHandler that pushes into the shared purchaseUpdates value. BillingLaunchJob fills
 * billingClientValue, and the emitted BillingConnectionImpl reads both values. Because invoke runs
 * inside coroutineScope, collection does not return until the launched job completes.
 */
package billing

import app.billing.BillingClientWrapper
import app.flow.LiveValue
import app.model.Result
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class BillingConnectionFlow(private val manager: BillingManagerImpl) {
    private class BillingConnectionCollector(
        private val manager: BillingManagerImpl,
        private val collector: FlowCollector<BillingConnection>,
    ) {
        suspend operator fun invoke(scope: CoroutineScope) {
            val productCache = BillingManagerImpl.productCache
            val purchaseUpdates = LiveValue(Unit)
            var billingClientValue = LiveValue<Result<BillingClientWrapper>>()

            val billingClient = BillingClient.newBuilder(manager.appContext)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(
                    BillingPurchaseHandler(
                        purchaseUpdatesChannel = purchaseUpdates,
                        manager = manager
                    )
                )
                .build()
            // Main.immediate starts the job at once when already on the main thread, so it may run
            // up to its first suspension before the connection is emitted.
            val job = scope.launch(Dispatchers.Main.immediate) {
                BillingLaunchJob(billingClient, billingClientValue).run()
            }
            // Adding job to the context makes it the parent of coroutines started in the
            // connection's scope, so they end when the job is cancelled.
            val connection = BillingConnectionImpl(
                CoroutineScope(scope.coroutineContext + job),
                purchaseUpdates,
                billingClientValue
            )
            collector.emit(connection)
        }
    }

    suspend operator fun invoke(collector: FlowCollector<BillingConnection>): Unit = coroutineScope {
        val billingDataCollector = BillingConnectionCollector(manager, collector)
        billingDataCollector(this)
    }
}
