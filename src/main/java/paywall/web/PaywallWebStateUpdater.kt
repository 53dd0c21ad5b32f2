/*
 * Writes a web page result into the web page view model's root resource. A failed result, or a
 * page without a link, clears the root resource to null.
 */
package paywall.web

import app.model.PaywallScene
import app.web2.WebPageViewModel
import arrow.core.Either

class PaywallWebStateUpdater(private val viewModel: PaywallWebViewModelImpl) {

    suspend operator fun invoke(result: Either<Throwable, PaywallScene.WebPage>) {
        // For example, a Right page with link L sets RootResource(L, mediaboxNativeContext to
        // paywall), while any Left sets null.
        viewModel.webPageViewModel.rootResource.value = result.getOrNull()?.link?.let { link ->
            WebPageViewModel.RootResource(
                link = link,
                params = mapOf("mediaboxNativeContext" to "paywall"))
        }
    }
}
