/*
 * Routes a click to the right fragment's handler using the integer action code fixed at
 * construction. Each code expects one fragment type and casts the held fragment to it, so pairing
 * a code with the wrong fragment throws ClassCastException at click time, not when the listener is
 * built.
 */
package app.ui.click

import android.view.View
import app.analytics.OfflineModeClickAnalyticsSender
import app.types.DiScopeFactory
import app.wheel.WheelFragment
import closable.ClosableFragment
import di.saveClass
import org.kodein.type.generic
import paywall2.PaywallFragment
import player.PlayerFragment
import presentation.core.fragment.CoreFragment
import splash.error.RunAfterLoadAction
import splash.error.SplashErrorDialog

class ClickListener(private val view: CoreFragment, private val actionCode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Codes 0 to 4 each name one fragment type; any other value, negative ones included, takes
        // the paywall branch.
        when(actionCode) {
            0 -> {
                val currentView = view as LicenseDetailsFragment
                currentView.licenseDetailsViewModel.onClose()
            }
            1 -> {
                val currentView = view as ClosableFragment
                currentView.sendPopSelf()
            }
            2 -> {
                val currentView = view as PlayerFragment
                currentView.viewModel.onButtonClick()
            }
            3 -> {
                val currentView = view as SplashErrorDialog
                currentView.splashViewModel.onOfflineModeClick()
                // The offline-mode click also schedules an analytics send after loading, but only
                // when the DI scope can supply a sender; otherwise just the view model is told.
                val sender = DiScopeFactory.direct(currentView.di)
                    .instanceOrNull(generic<OfflineModeClickAnalyticsSender>())
                saveClass(OfflineModeClickAnalyticsSender::class.java)
                if(sender != null) {
                    currentView.runAfterLoad(RunAfterLoadAction(currentView, sender))
                }
            }
            4 -> {
                val currentView = view as WheelFragment
                currentView.viewModel.onButtonClick()
            }
            else -> {
                val currentView = view as PaywallFragment
                currentView.paywallViewModel2.onButtonClick()
            }
        }
    }
}
