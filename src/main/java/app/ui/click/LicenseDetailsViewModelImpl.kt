package app.ui.click

import androidx.lifecycle.j
import app.sollerix.SharedStyleFlowProvider
import app.flow.EventFlow
import app.license.License
import app.license.LicenseDetailsScreen
import app.navigation2.Binding
import app.viewmodel.CoreViewModel
import kotlinx.coroutines.flow.flowOf as BillingSource
import kotlinx.coroutines.flow.Flow
import presentation.feature.navigation.NavigationIntent

class LicenseDetailsViewModelImpl(licenseScreen: LicenseDetailsScreen,
                                  styleFlowUseCase: SharedStyleFlowProvider) : CoreViewModel(null),
    LicenseDetailsViewModel {

    private val navigationEvents = EventFlow<NavigationIntent>()
    override val navigationIntents: Flow<NavigationIntent>
        get() = navigationEvents

    override val licenseState = BillingSource(licenseScreen.license)

    /**
     * Built once when the view model is created and shared by every collector.
     */
    override val uiState: Flow<Binding.Holder> = styleFlowUseCase().j()

    override fun onClose() {
        navigationEvents.emit(NavigationIntent.Back)
    }

    override fun openLink(licenseRef: License.Ref) {
        // A reference without a URL emits nothing, so the click does not navigate.
        val url = licenseRef.licenseUrl ?: return

        navigationEvents.emit(NavigationIntent.OpenUrl(url))
    }

}
