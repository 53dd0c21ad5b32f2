package paywall2

import app.flow.LiveValue
import app.model.PaywallScene
import app.model.Template
import ecommerce.ui.EcommerceViewStyleProvider
import kotlinx.coroutines.flow.Flow
import link.Link

/**
 * Functions take events from the view; the flows below the Output marker are streams the view
 * observes.
 */
interface PaywallViewModel : EcommerceViewStyleProvider {
    fun onLinkClick()

    fun onStart()

    fun onResume()

    fun refresh()

    fun onDismiss()

    fun onCloseClick()

    fun onRetry()

    fun onSubscribeClick()

    fun onLogInClick()

    val stateFlow: Flow<Link>

    // Output:

    val navigationFlow: Flow<PaywallEffect>

    /** The position of the tab to bring into focus. */
    val navigator: Flow<Int>

    val content: Flow<PaywallScene?>

    val state: Flow<PaywallState>

    val isHelpLinkVisible: Flow<Boolean>

    /**
     * Loading
     */
    val isLoading: Flow<Boolean>

    val urlFlow: Flow<Link>

    /** The status line under the links (a [MessageFlow]). */
    val tabModel: Flow<Template>

    val priceState: LiveValue<*>

    val errorFlow: Flow<Throwable>

    /** Whether the page's content shows. */
    val bannerFlow: Flow<Boolean>

}
