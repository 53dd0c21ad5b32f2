/*
 * Creates a PaywallScreenImpl for each source and passes itself along, so the style mapping can
 * read the held Context.
 */
package paywall2

import android.content.Context
import ecommerce.ui.EcommerceViewStyleProvider
import app.model.PaywallScene
import kotlinx.coroutines.flow.StateFlow

class PaywallScreenFactoryImpl(val context: Context) : PaywallScreenFactory {

    override fun create(source: StateFlow<PaywallScene>): EcommerceViewStyleProvider =
        PaywallScreenImpl(source = source, factory = this)
}
