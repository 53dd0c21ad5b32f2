/*
 * Declares the paywall web screen's contract: streams for events, state, navigation, errors and
 * nullable display links, plus commands to open or load a URL and to show an error message.
 */
package paywall.web

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import link.Link
import presentation.feature.navigation.NavigationEvent

interface PaywallWebViewModel {

    fun getEvents(): SharedFlow<*>

    fun getState(): StateFlow<*>

    fun getScreens(): Flow<NavigationEvent>

    fun getErrors(): Flow<Throwable>

    fun getDisplayData(): Flow<Link?>

    fun openLink(url: String)

    fun loadUrl(url: String)

    fun showError(message: String)

}
