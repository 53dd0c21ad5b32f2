package paywall2

import ecommerce.ui.EcommerceViewStyleProvider
import kotlinx.coroutines.flow.StateFlow

/**
 * Turns a source into a style provider whose styles follow that source.
 */
interface PaywallScreenFactory {
    fun create(source: StateFlow): EcommerceViewStyleProvider
}
