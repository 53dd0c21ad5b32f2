/*
 * Declares what the splash view model offers the screen. It exposes flows for navigation events,
 * content, entries, progress, configuration, errors, offline availability and buttons. It also
 * exposes commands for skipping, loading display, binding an activity, choosing online or offline
 * mode and selecting links.
 */
package splash

import app.flow.LiveValue
import app.media.Consumable
import app.model.Button
import app.model.Entries
import app.splash.SplashScreen
import kotlinx.coroutines.flow.Flow
import link.Link
import presentation.feature.navigation.NavigationEvent

interface SplashScreenContract {
    val navigationIntentFlow: Flow<Consumable<NavigationEvent>>
    val contentFlow: Flow<SplashContent>
    val entriesFlow: Flow<Entries>
    val sharedEvents: id.E_2
    val progress: Flow<Float>
    val configFlow: Flow<SplashScreen.Config>
    val screenState: Flow<*>
    val errorFlow: Flow<Throwable>

    fun clickSkip()
    fun showLoading()
    fun hideLoading()
    fun bindFragment(fragment: androidx.fragment.app.FragmentActivity)
    fun navigateToOnlineMode()
    fun navigateToOfflineMode()
    val pendingState: Flow<*>
    fun addSelectedLink(link: Link)
    val errorOptions: LiveValue
    val offlineAvailable: Flow<Boolean>
    val buttonFlow: Flow<Button>
}
