/*
 * A ScreenBinder that leaves the paywall screen unchanged for every page.
 */
package app.billing.paywall

import app.databinding.FragmentPaywallBinding
import app.model.PaywallScene.Page

class EmptyScreenBinder : ScreenBinder {
    override fun bind(binding: FragmentPaywallBinding, screen: Page) = Unit
}
