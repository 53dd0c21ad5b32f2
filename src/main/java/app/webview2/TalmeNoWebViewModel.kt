package app.webview2

import app.navigation2.Binding
import app.web2.WebPageViewModel
import kotlinx.coroutines.flow.Flow
import presentation.feature.navigation.NavigationEvent

/**
 * The view model of the parental area's web page screen ([TalmeNoWebFragment]); [WebViewModel]
 * implements it.
 */
interface TalmeNoWebViewModel {
    /** Navigation events that the screen hands on to the navigation host. */
    val navigation: Flow<NavigationEvent>

    /** Failures to load the page. */
    val errors: Flow<Throwable>

    /** The page to show (its server, URL, APIs and back action), for the screen's page controller. */
    val webPageState: Flow<WebPageViewModel.WebState>

    /** The page [url] failed to load. */
    fun showError(url: String)

    /** The page's colours. */
    val state: Flow<Binding.Holder>

    /** Opens a link outside the app, after the user confirms it. */
    fun openUrl(url: String)

    /** Loads a link in the page itself. */
    fun loadUrl(url: String)
}
