package paywall2

import ecommerce.ui.EcommerceViewStyleProvider
import ecommerce.ui.MemberPressViewStyle
import id.n0_2
import kotlinx.coroutines.flow.Flow

class PaywallScreenImpl(source: n0_2, factory: PaywallScreenFactoryImpl) :
    EcommerceViewStyleProvider {
    /**
     * Each collector of viewStyle starts its own collection of the source through this flow.
     */
    private val styleFlow = PaywallStyleFlow(upstream = source, styleFactory = factory)
    override val viewStyle: Flow<MemberPressViewStyle>
        get() = styleFlow
}
