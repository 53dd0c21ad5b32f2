/*
 * Hook that styles the whole paywall fragment binding for a given Page.
 */
package app.billing.paywall

import app.databinding.FragmentPaywallBinding
import app.model.PaywallScene.Page

interface ScreenBinder {
    fun bind(binding: FragmentPaywallBinding, screen: Page)
}
