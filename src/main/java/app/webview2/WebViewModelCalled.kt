package app.webview2

import android.app.Application
import android.content.Context
import app.flow.EventFlow
import app.model.ConfirmationScreen
import app.model.Template
import app.navigation2.Binding
import app.sollerix.SharedStyleFlowProvider
import app.viewmodel.CoreViewModel
import app.web2.WebPageViewModel
import app.webserver.ResourceServer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapNotNull
import confirmation.ConfirmationEvent
import java.util.UUID
import link.LinkSource
import navigation.NavigationReceiverId
import parental.ParentalWebScreen
import parental.TalmeNoPage
import presentation.feature.navigation.MessageHub
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationSignal
import presentation.feature.navigation.navigationActor

/**
 * The parental area's web page screen's view model ([TalmeNoWebFragment]): the page of the screen's
 * [ParentalWebScreen] (its link served by the web server, with the native context as a query parameter and the
 * screen's page APIs) is the root of a [WebPageViewModel], whose state the fragment's page controller loads; links
 * that the page opens inside it are added to its history, links outside go to the navigation host once the user
 * accepts a confirmation screen. The first commit's version, which also resolves the screen link's scene
 * (through classes of another version), stands moved aside in WebViewModel.kt.
 */
class WebViewModel(
    context: Application,
    screen: TalmeNoPage,
    val webServer: ResourceServer,
    val linkFactory: LinkSource,
    val navigationMts: MessageHub,
    styleFlowUseCase: SharedStyleFlowProvider,
) : CoreViewModel(null), TalmeNoWebViewModel {
    val appContext: Context = context

    private val pageErrors = EventFlow<Throwable>()

    /** Hands each confirmation's answer to the callback observed under its receiver id. */
    private val navigationChannel = navigationActor(scope, navigationMts)

    val mediaboxHandler: WebPageViewModel

    init {
        val value = screen.value
        // Any other screen type fails construction here, so the model only supports ParentalWebScreen pages.
        val webScreen = value as? ParentalWebScreen
            ?: throw ClassCastException("${value.javaClass.simpleName} can not be casted to ${ParentalWebScreen::class.java}!")
        // The native context is passed as a parameter only when present; otherwise the page gets no parameters.
        val parameters = webScreen.context?.let { mapOf("mediaboxNativeContext" to it) } ?: emptyMap()
        // With no page link, no root resource is given and the page view model starts without a page.
        val root = webScreen.pageLink?.let { WebPageViewModel.RootResource(it, parameters) }
        mediaboxHandler = WebPageViewModel(flowProvider, webServer, linkFactory, root).apply {
            webPageApis.value = webScreen.apis.map<_, String?> { it.value }.toSet()
        }
    }

    override val webPageState: Flow<WebPageViewModel.WebState>
        get() = mediaboxHandler.webPageStateFlow

    override val navigation: Flow<NavigationEvent> = navigationEvents.filterNotNull()

    override val errors: Flow<Throwable>
        get() = pageErrors

    override val state: Flow<Binding.Holder> = styleFlowUseCase().mapNotNull { it.getOrNull() }

    // Registers the URL under a new receiver id, then shows the confirmation screen bound to that id; only Accept opens it.
    override fun openUrl(url: String) {
        val receiver = NavigationReceiverId(UUID.randomUUID().toString())
        navigationChannel.trySend(NavigationSignal.Observe(receiver) { answer ->
            if (answer == ConfirmationEvent.Accept) navigationEvents.emit(NavigationEvent.OpenUrl(url))
            true
        })
        navigationEvents.emit(NavigationEvent.NavigateModel(ConfirmationScreen(
            Template(appContext.getString(R.string.confirmation_screen_title)),
            Template(appContext.getString(R.string.confirmation_screen_cancel_button)),
            Template(appContext.getString(R.string.confirmation_screen_accept_button)),
        ), NavigationEvent.NavigationOptions(receiverId = receiver)))
    }

    override fun loadUrl(url: String) {
        // Unlike openUrl, this loads the URL in the page itself.
        mediaboxHandler.actions.emit(WebPageViewModel.ResourceAction.AddSingle(url = url))
    }

    override fun showError(url: String) {
        pageErrors.emit(IllegalStateException("The page $url failed to load"))
    }
}
