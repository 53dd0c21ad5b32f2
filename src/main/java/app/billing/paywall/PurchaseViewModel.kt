package app.billing.paywall

import android.app.Activity
import app.ecommerce.usecase.StatusUseCase
import app.flow.EventFlow
import app.model.ParcelableMarker
import app.model.Template
import app.purchase2.InAppPurchaseActions
import app.viewmodel.CoreViewModel
import kotlinx.coroutines.flow.Flow
import navigation.NavigationReceiverId
import paywall2.PaywallEffect
import player.ClickHandler
import presentation.feature.navigation.MessageHub
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationSignal
import presentation.feature.navigation.navigationActor
import subscription.SkuDetails
import subscription.SkuSubscription
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import java.util.UUID

/**
 * Exposes the billing flows; when billing is null, purchaseStates and subscriptions fall back to
 * emptyFlow() and purchase launches do nothing.
 */
class PurchaseViewModel(
    private val statusUseCase: StatusUseCase,
    private val navigationMts: MessageHub,
    private val billing: InAppPurchaseActions?,
) : CoreViewModel(null), PlayStoreViewModel {
    override val purchaseStates: Flow<Template>
        get() = billing?.getPurchaseStates()?.filterNotNull() ?: emptyFlow()

    fun purchaseWithBilling(activity: Activity, skuDetails: SkuDetails) {
        billing?.launchPurchaseFlow(activity, skuDetails)
    }

    override val subscriptions: Flow<Map<String, SkuSubscription>>
        get() = billing?.getSubscriptions() ?: emptyFlow()
    private val _purchaseEvents = EventFlow<PaywallEffect>()

    // Buffered channel that forwards navigation signals to the message hub
    private val navigationJob = navigationActor(scope, navigationMts)

    override fun purchaseEvents(): EventFlow<PaywallEffect> = this._purchaseEvents
    override fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails) =
        this.launchPurchaseFlow(activity, skuDetails, null)
    override fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails, sourceTag: String?) {
        // When an account status is known, the purchase goes through navigation (the confirmation page) with a
        // ClickHandler callback; otherwise the billing flow starts directly.
        if (statusUseCase.shared.getValueOrNull()?.orNull() != null) {
            val callback = ClickHandler(this, activity, skuDetails, sourceTag, 1)
            val messageId = NavigationReceiverId(UUID.randomUUID().toString())
            // The callback is registered under the fresh receiver id before the navigate effect
            // naming that id is emitted, so the observation exists by the time the destination is
            // reached.
            this.navigationJob.trySend(NavigationSignal.Observe(messageId, callback))
            this._purchaseEvents.emit(
                PaywallEffect.NavigateEffect(
                    NavigationEvent.NavigateModel(
                        ParcelableMarker,
                        NavigationEvent.NavigationOptions(receiverId = messageId)
                    )
                )
            )
        } else {
            this.purchaseWithBilling(activity, skuDetails)
        }
    }
}
