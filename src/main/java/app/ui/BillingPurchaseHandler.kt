/*
 * Carries a kind and two untyped references that each method casts for itself: the track-selector
 * callback reads them as selector parameters and a language, and onPurchasesUpdated reads them as
 * a BillingManager and a LiveValue. Constructor arguments must match the method that will run, or
 * a cast throws ClassCastException.
 */
package app.ui

import app.flow.LiveValue
import app.model.Orientation
import billing.BillingConstants
import billing.BillingManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import domain.usecase.PurchaseTracker
import purchase.PurchaseEvent
import java.time.Clock

class BillingPurchaseHandler(
  private val kind: Int,
  private val first: Any?,
  private val second: Any?,
) : androidx.media3.common.util.ListenerSet.Event<androidx.media3.exoplayer.analytics.AnalyticsListener>, androidx.media3.exoplayer.trackselection.DefaultTrackSelector.h_2.a_2<androidx.media3.exoplayer.trackselection.DefaultTrackSelector.g_2> {

  override fun a(rendererIndex: Int, group: androidx.media3.common.TrackGroup, formatSupport: IntArray): com.google.common.collect.ImmutableList<androidx.media3.exoplayer.trackselection.DefaultTrackSelector.g_2> {
    val parameters = first as androidx.media3.exoplayer.trackselection.DefaultTrackSelector.d_2
    val language = second as String
    val builder = com.google.common.collect.ImmutableList.Builder<androidx.media3.exoplayer.trackselection.DefaultTrackSelector.g_2>()
    // group.a is the track count, so formatSupport must hold at least that many entries; one entry
    // per track is added in index order.
    for (trackIndex in 0 until group.a) {
      builder.c(androidx.media3.exoplayer.trackselection.DefaultTrackSelector.g_2(rendererIndex, group, trackIndex, parameters, formatSupport[trackIndex], language))
    }
    return builder.h()
  }

  fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
    val manager = first as BillingManager
    @Suppress("UNCHECKED_CAST")
    val done = second as LiveValue<Unit>
    // Code 0 is the billing OK response; any other code skips tracking but still signals done
    // below.
    if (result.responseCode == 0) {
      val eventType = Orientation.LANDSCAPE
      // distinct() tracks each product once even if several purchases list it, and null purchases
      // give an empty list; for example, purchases listing [a, b] and [b] yield one event for a
      // and one for b.
      val productIds = purchases?.flatMap { it.a() }?.distinct() ?: emptyList()
      for (productId in productIds) {
        manager.eventTracker.track(PurchaseEvent(BillingConstants.productAliases[productId] ?: productId))
      }
      val trials = productIds.map { productId ->
        productId to PurchaseTracker.PurchaseMetadata.TrialMetadata(BillingManager.products[productId])
      }.toMap()
      val metadata = PurchaseTracker.PurchaseMetadata(trials, datetime.QueryTimestamp(Clock.systemUTC().instant()))
      manager.purchaseTracker.updatePurchases(metadata)
    }
    done.setValue(Unit)
  }

    override fun invoke(p1: androidx.media3.exoplayer.analytics.AnalyticsListener) {
      when (kind) {
        0 -> p1::class.java
        1 -> p1::class.java
        else -> p1::class.java
      }
    }
}
