/*
 * Turns the free-country code stream into the subscription list the paywall reads: each upstream
 * value becomes one Result.Success. The list holds one ActiveSubscription when a code is present
 * and is empty when it is null. The flow is built once per manager, and each collect wraps the
 * downstream collector in a mapping collector that keeps the Context for the description string.
 */
package freeaccess

import android.content.Context
import app.access.AccessPurchaseManager
import app.access.ActiveSubscription
import app.content2.share
import app.model.Result
import app.model.Template
import app.paywall2.FreeCountryCodeFlow
import app.paywall2.FreeCountryInputs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

class FreeByCountryPurchaseManager(
    context: Context,
    freeByCountryUseCase: FreeCountryInputs
) : AccessPurchaseManager {

    private val flow = FreeByCountryPurchaseFlow(
        FreeCountryCodeFlow(
            freeByCountryUseCase.contentFlowUseCase.contentFlow,
            freeByCountryUseCase
        ).share(),
        context
    )

    override fun subscriptions(): Flow<Result<List<ActiveSubscription>>> {
        return flow
    }

    private class FreeByCountryPurchaseFlow(
        private val upstream: Flow<String?>,
        private val context: Context
    ) : Flow<Result<List<ActiveSubscription>>> {

        override suspend fun collect(collector: FlowCollector<Result<List<ActiveSubscription>>>) {
            upstream.collect(FreeByCountryPurchaseCollector(collector, context))
        }

        private class FreeByCountryPurchaseCollector(
            private val collector: FlowCollector<Result<List<ActiveSubscription>>>,
            private val context: Context
        ) : FlowCollector<String?> {

            override suspend fun emit(value: String?) {
                // Example: the value "de" gives the title "DE ♥", with gatewayKey FreeByCountry
                // and isPaid false. Locale.ENGLISH keeps the uppercasing the same whatever the
                // device locale is.
                val activeSubscription = if (value != null) {
                    ActiveSubscription(
                        gatewayKey = "FreeByCountry",
                        gatewayTitle = Template(value.uppercase(Locale.ENGLISH) + " \u2665"),
                        isPaid = false,
                        subscriptionName = null,
                        description = Template(context.getString(R.string.free_app))
                    )
                } else {
                    // listOfNotNull turns null into an empty list, so a missing code still emits
                    // Success rather than an error.
                    null
                }.let { listOfNotNull(it) }
                collector.emit(Result.Success(activeSubscription))
            }
        }
    }
}
