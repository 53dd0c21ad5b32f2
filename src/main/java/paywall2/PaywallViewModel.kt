package paywall2

import app.flow.LiveValue
import app.model.PaywallScene
import ecommerce.ui.EcommerceViewStyleProvider
import kotlinx.coroutines.flow.Flow
import link.Link

/**
 * Functions take events from the view; the flows below the Output marker are streams the view
 * observes.
 */
interface PaywallViewModel : EcommerceViewStyleProvider {
    fun onLinkClicked()

    fun onStart()

    fun onResume()

    fun refresh()

    fun onDismiss()

    fun onCloseClicked()

    fun onRetry()

    fun onSubscribeClicked()

    val stateFlow: Flow<Link>

    // Output:

    val navigationFlow: Flow<PaywallEffect>

    val navigator: ActionFlow

    val content: Flow<PaywallScene?>

    val state: Flow<PaywallState>

    val isHelpLinkVisible: Flow<Boolean>

    /**
     * Loading
     */
    val isLoading: Flow<Boolean>

    val urlFlow: Flow<Link>

    val tabModel: MessageFlow

    val priceState: LiveValue

    val errorFlow: Flow<Throwable>

    val bannerFlow: Flow<ImageItem>

}
