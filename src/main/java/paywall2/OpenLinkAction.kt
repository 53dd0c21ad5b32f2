/*
 * Runs a block that yields a link and, when that link resolves to a URL, sends it to the view
 * model's effect channel as a message.
 */
package paywall2

import app.flow3.toUrlOrNull
import link.Link

internal class OpenLinkAction(
    private val block: suspend () -> Link?,
    private val viewModel: PaywallViewModelImpl
) {
    suspend operator fun invoke() {
        block()?.toUrlOrNull(viewModel.linkResolver)?.let {
            viewModel.navigationEvents9.trySend(PaywallEffect.ShowMessage(it))
        }
    }
}
