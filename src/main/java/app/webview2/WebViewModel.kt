/*
 * Backs a web page screen. The screen's link is resolved into a filtered resources flow held as
 * state, and both the error flow and the content state are built from it. A WebPageViewModel made
 * from the screen's ParentalWebScreen value does the page loading. Initializers run in declaration
 * order, so contentState exists before the second init collects it. openUrl sends the URL through
 * a confirmation screen, while loadUrl passes it straight to the page view model.
 */
package app.webview2

import domain.usecase.ActionDispatcher
import android.app.Application
import android.content.Context
import androidx.lifecycle.h0_2
import app.navigation2.Binding
import app.flow.EventFlow
import flows.emitValue
import flows.stateWithTimeout
import id.X_2
import id.Y_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import id.q0_2
import java.util.UUID
import link.LinkSource
import app.model.ConfirmationScreen
import app.model.Template
import navigation.NavigationReceiverId
import parental.TalmeNoPage
import parental.ParentalWebScreen
import presentation.feature.navigation.MessageHub
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationSignal
import domain.repository.StoreFlows
import galtevio.ResourcesFlow
import scopes.collectIn
import app.sollerix.SharedStyleFlowProvider
import style.StyleFlow
import app.viewmodel.CoreViewModel
import app.web2.WebPageViewModel
import app.webserver.ResourceServer

class WebViewModel(
    context: Application,
    screen: TalmeNoPage,
    val webServer: ResourceServer,
    val assetsRepository: StoreFlows,
    resourcesFlow: ResourcesFlow,
    val linkFactory: LinkSource,
    val navigationMts: MessageHub,
    styleFlowUseCase: SharedStyleFlowProvider,
) : CoreViewModel(null), TalmeNoWebViewModel {
    val appContext: Context = context
    val navigationEvents = EventFlow<NavigationEvent>()
    val errorFlow: ErrorFlow
    val contentState: StateFlow<*>

    init {
        val link = screen.link
        // The resolved flow passes through FilterSuccessFlow with the same link and repository and
        // is held in scope by stateWithTimeout; errorFlow and contentState both read this one
        // flow.
        val rootViewModelFlow = stateWithTimeout(
            scope,
            FilterSuccessFlow(resourcesFlow.linkResolver.resolveTypedFlow(link), link, assetsRepository),
        )
        errorFlow = ErrorFlow(rootViewModelFlow)
        contentState = h0_2.c(rootViewModelFlow, this)
    }

    val styleFlow = X_2(StyleFlowAdapter(styleFlowUseCase.invoke() as StyleFlow))
    val navigationChannel = navigationMts.actionChannel(scope)
    val mediaboxHandler: WebPageViewModel

    init {
        // Any other screen value throws ClassCastException, so construction fails for that screen.
        val pageViewModel = if (screen.value is ParentalWebScreen) {
            val webScreen = screen.value as ParentalWebScreen
            val link = webScreen.pageLink
            // A present context is passed under the key mediaboxNativeContext; otherwise the
            // parameters are empty.
            val context = webScreen.context?.let { mapOf(Pair("mediaboxNativeContext", it)) } ?: emptyMap()
            // A null pageLink leaves the page view model with no root resource.
            val rootViewModelDetails = link?.let { WebPageViewModel.RootResource(link, parameters = context) }
            WebPageViewModel(scope, webServer, linkFactory, rootViewModelDetails) }
        else {
            throw ClassCastException("${screen.value?.javaClass?.simpleName ?: ""} can not be casted to ${ParentalWebScreen::class.java}!")
        }
        mediaboxHandler = pageViewModel
        collectIn(scope, Y_2(InitialStateCollector(binding = this), contentState))
    }

    override val webPageState: Flow<WebPageViewModel.WebState>
        get() = mediaboxHandler.webPageStateFlow

    override val pageState: q0_2
        get() = contentState

    override val navigation: Flow<NavigationEvent>
        get() = navigationEvents

    override val errors: Flow<Throwable>
        get() = errorFlow

    override val state: Flow<Binding.Holder>
        get() = styleFlow

    // Registers the URL under a new receiver id, then shows the confirmation screen bound to that id.
    override fun openUrl(url: String) {
        // A fresh id per call keeps the receiver of each confirmation separate.
        val id = UUID.randomUUID().toString()
        val receiver = NavigationReceiverId(id)
        // The receiver, carrying this view model and the URL, is registered on the navigation
        // channel before the navigation event is emitted.
        emitValue(navigationChannel, NavigationSignal.Observe(receiver,ActionDispatcher(receiver = this,message = url)))
        navigationEvents.emit(NavigationEvent.Navigate(destination = ConfirmationScreen(
            Template(appContext.getString(R.string.confirmation_screen_title).toString()),
            Template(appContext.getString(R.string.confirmation_screen_message).toString()),
            confirmationScreenButtonText = Template(appContext.getString(R.string.confirmation_screen_accept_button).toString())
        ),options = NavigationEvent.NavigationOptions(launchFlags = null,callbackId = receiver)))
    }

    override fun loadUrl(url: String) {
        // Emitted as one AddSingle action on the page view model, with no confirmation step.
        mediaboxHandler.actions.emit(WebPageViewModel.ResourceAction.AddSingle(url = url))
    }
}
