package app.play.purchase

import subscription.SkuDetails
import subscription.SkuSubscription

// SkuSubscriptionCombiner reads the subscription models through accessor calls: a plan is a SubscriptionItem (its
// trial its introductory Price, its sku the SkuDetails), and a plan or a trial is a Price.
internal fun SkuSubscription.Price.price() = price
internal fun SkuSubscription.Price.formattedPrice() = priceFormatted
internal fun SkuSubscription.Price.period() = period
internal fun SkuSubscription.Price.currencyCode() = currency
internal fun SkuSubscription.SubscriptionItem.sku() = skuDetails
internal fun SkuSubscription.SubscriptionItem.trial() = introductory
internal fun SkuSubscription.SubscriptionItem.enabled() = isActive
internal fun SkuSubscription.SubscriptionItem.autoRenewal() = isAutoRenewing
internal fun SkuSubscription.SubscriptionItem.isAvailable() = isTerm
internal val SkuDetails.value get() = skuId
