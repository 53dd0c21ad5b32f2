package app.webview2

import app.navigation2.Binding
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

    /** The page's colours. */
    val state: Flow<Binding.Holder>

    /** Opens a link outside the app, after the user confirms it. */
    fun openUrl(url: String)

    /** Loads a link in the page itself. */
    fun loadUrl(url: String)
}
