/*
 * Derives the purchase-state stream from the subscriptions a subclass supplies through
 * getSubscriptions. A custom Flow wraps that source, and its collector turns each emitted map into
 * one template: the first introductory template carried by a subscription whose content has loaded
 * data, or null when none has one. The wrapper is created lazily, so getSubscriptions is called
 * once, on the first call to getPurchaseStates. Purchases are handed to the SkuDetails itself.
 */
package app.purchase2

import android.app.Activity
import app.model.Template
import app.model.dataOrNull
import subscription.SkuDetails
import subscription.SkuSubscription
import app.viewmodel.CoreViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

abstract class InAppPurchaseViewModelBase : CoreViewModel(null), InAppPurchaseActions {
    private val introductoryTemplateFlow by lazy {
        IntroductoryTemplateFlow(getSubscriptions())
    }

    override fun getPurchaseStates(): Flow<Template?> = introductoryTemplateFlow

    override fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails) =
        skuDetails.purchase(activity)

    private class IntroductoryTemplateFlow(
        private val source: Flow<Map<String, SkuSubscription>>
    ) : Flow<Template?> {
        override suspend fun collect(collector: FlowCollector<Template?>) =
            source.collect(IntroductoryTemplateCollector(collector))

        private class IntroductoryTemplateCollector(
            private val collector: FlowCollector<Template?>
        ) : FlowCollector<Map<String, SkuSubscription>> {
            // Emits the first introductory template found among the subscriptions
            override suspend fun emit(value: Map<String, SkuSubscription>) {
                // Candidates are checked in the map's value order and the sequence stops at the
                // first non-null one; an empty map or one with no match still emits null instead
                // of skipping the emission.
                value.values.asSequence().mapNotNull(IntroductoryOfferMapper).firstOrNull()
                    .let { collector.emit(it) }
            }
        }
    }

    private object IntroductoryOfferMapper : (SkuSubscription) -> Template? {
        override fun invoke(subscription: SkuSubscription) =
            subscription.content.dataOrNull?.introductory
    }
}
