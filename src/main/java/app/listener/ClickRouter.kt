/*
 * Turns a view click into one screen action picked by kind, with target cast to the class that
 * branch expects. Kind 1 and every unlisted kind go to the else branch, which expects
 * paywall2.PaywallFragment. The view parameter is nullable, and no branch reads it.
 */
package app.listener

import android.view.View
import androidx.media3.ui.PlayerControlView
import search.ui.SearchFragment
import billing.confirm.ConfirmationFragment
import billing.confirm.ConfirmationViewModel
import app.webview2.TalmeNoWebFragment
import app.rename.RenameFragment
import splash.error.SplashErrorDialog
import splash.SplashScreenContract
import onboarding.OnboardingFragment
import paywall2.PaywallFragment
import presentation.feature.failure.ErrorDialogFragment
import presentation.feature.failure.FailureActionDialogFragment
import presentation.feature.failure.FailureActionViewModel

class ClickRouter(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val v = target as PlayerControlView
                // Passes the negation of the current C0 flag to l.
                v.l(!v.C0)
            }
            2 -> {
                val f = target as ConfirmationFragment
                (f.lazyViewModel.value as ConfirmationViewModel).dismiss()
            }
            3 -> {
                val f = target as ErrorDialogFragment
                f.sendPopSelf()
            }
            4 -> {
                val f = target as FailureActionDialogFragment
                (f.lazyViewModel.value as FailureActionViewModel).dismiss()
            }
            5 -> {
                val f = target as OnboardingFragment
                f.getViewModel().onNextClick()
            }
            6 -> {
                val f = target as TalmeNoWebFragment
                val controller = f.pageController
                val contentContainerView = controller.containerProvider.invoke()
                val url = controller.lastLoadedUrl
                // Nothing happens unless both the container from containerProvider and
                // lastLoadedUrl are non-null. In that case the last URL goes back into
                // loadUrlIfChanged on the container's webView with forceLoad set to true.
                if (contentContainerView != null && url != null) {
                    controller.loadUrlIfChanged(
                        contentContainerView.webView,
                        url,
                        forceLoad = true
                    )
                }
            }
            7 -> {
                val f = target as RenameFragment
                f.getViewModel().onConfirmClick()
            }
            8 -> {
                val f = target as SplashErrorDialog
                // The lazy splashViewModel is cast to SplashScreenContract. requireActivity throws
                // IllegalStateException if the fragment is not attached when the click arrives.
                val vm = f.splashViewModel.value as SplashScreenContract
                vm.retry(f.requireActivity())
            }
            else -> {
                val f = target as PaywallFragment
                f.getPaywallViewModel2().onCloseClick()
            }
        }
    }
}
