/*
 * Narrows ViewBinder to binders that style a view from a paywall Page.
 */
package app.billing.paywall

import app.model.PaywallScene.Page

interface SceneBinder<Binding> : ViewBinder<Binding, Page>
