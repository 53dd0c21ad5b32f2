/*
 * Contract for the license details screen: three flows the fragment observes, plus close and
 * open-link actions.
 */
package app.ui.click

import app.license.License
import app.navigation2.Binding
import kotlinx.coroutines.flow.Flow
import presentation.feature.navigation.NavigationIntent

interface LicenseDetailsViewModel {

    val navigationIntents: Flow<NavigationIntent>

    val uiState: Flow<Binding.Holder>

    fun onClose()

    val licenseState: Flow<License>

    fun openLink(licenseRef: License.Ref)
}
