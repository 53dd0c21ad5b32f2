package paywall2

import android.content.Context
import ecommerce.ui.EcommerceViewStyleProvider
import id.n0_2

class PaywallScreenFactoryImpl(val context: Context) : PaywallScreenFactory {

    /**
     * Each call builds a new screen. This factory also supplies the Context for dp conversion.
     */
    override fun create(source: n0_2): EcommerceViewStyleProvider =
        PaywallScreenImpl(source = source, factory = this)
}
