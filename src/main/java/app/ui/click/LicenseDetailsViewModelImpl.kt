/*
 * Backs the license details screen. onClose and openLink emit into one EventFlow that the fragment
 * reads as navigationIntents. The license comes from the screen passed in, and the style comes
 * from the shared provider.
 */
package app.ui.click

import app.sollerix.SharedStyleFlowProvider
import app.flow.EventFlow
import app.license.License
import app.license.LicenseDetailsScreen
import app.navigation2.Binding
import app.viewmodel.CoreViewModel
import kotlinx.coroutines.flow.flowOf as BillingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationIntent

class LicenseDetailsViewModelImpl(licenseScreen: LicenseDetailsScreen,
                                  styleFlowUseCase: SharedStyleFlowProvider) : CoreViewModel(null),
    LicenseDetailsViewModel {

    private val navigationIntentEvents = EventFlow<NavigationIntent>()
    override val navigationIntents: Flow<NavigationIntent>
        get() = navigationIntentEvents

    /**
     * flowOf under another name: emits the screen's license once, then completes.
     */
    override val licenseState = BillingSource(licenseScreen.license)

    /**
     * Values for which orNull returns null are dropped, so observers only receive a present style.
     */
    override val uiState: Flow<Binding.Holder> = styleFlowUseCase().mapNotNull { it.orNull() }

    override fun onClose() {
        navigationIntentEvents.emit(NavigationEvent.Back)
    }

    override fun openLink(licenseRef: License.Ref) {
        // A ref without a URL returns early, emitting nothing.
        val url = licenseRef.licenseUrl ?: return

        navigationIntentEvents.emit(NavigationEvent.OpenUrl(url))
    }

}
