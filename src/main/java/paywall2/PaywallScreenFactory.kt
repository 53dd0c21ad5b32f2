package paywall2

import ecommerce.ui.EcommerceViewStyleProvider
import id.n0_2

/**
 * Turns a source into a style provider whose styles follow that source.
 */
interface PaywallScreenFactory {
    fun create(source: n0_2): EcommerceViewStyleProvider
}
