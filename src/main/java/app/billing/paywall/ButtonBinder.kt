/*
 * Narrows ViewBinder to purchase buttons whose value is a nullable SkuSubscription.
 */
package app.billing.paywall

import subscription.SkuSubscription

interface ButtonBinder<Binding> : ViewBinder<Binding, SkuSubscription?>
