/*
 * Turns a stream of paywall scenes into a view style provider.
 */
package paywall2

import ecommerce.ui.EcommerceViewStyleProvider
import app.model.PaywallScene
import kotlinx.coroutines.flow.StateFlow

interface PaywallScreenFactory {
    fun create(source: StateFlow<PaywallScene>): EcommerceViewStyleProvider
}
