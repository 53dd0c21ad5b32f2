/*
 * Provides the view style for one scene stream; viewStyle always returns the same
 * PaywallStyleFlow, which maps the upstream scenes again on each collection.
 */
package paywall2

import ecommerce.ui.EcommerceViewStyleProvider
import ecommerce.ui.MemberPressViewStyle
import app.model.PaywallScene
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow

class PaywallScreenImpl(source: StateFlow<PaywallScene>, factory: PaywallScreenFactoryImpl) :
    EcommerceViewStyleProvider {
    private val styleFlow = PaywallStyleFlow(upstream = source, styleFactory = factory)
    override val viewStyle: Flow<MemberPressViewStyle>
        get() = styleFlow
}
