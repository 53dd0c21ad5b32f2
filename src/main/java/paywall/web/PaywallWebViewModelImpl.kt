package paywall.web

import android.app.Application
import app.access.AccessManager
import app.model.AccessOptions
import app.model.PaywallScene
import app.paywall2.PaywallScreenUseCase
import app.viewmodel.CoreViewModel
import app.web.ItemModel
import app.web2.WebPageViewModel
import app.webserver.ResourceServer
import arrow.core.Either
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import link.Link
import link.LinkSource
import presentation.feature.navigation.NavigationEvent

/**
 * The web paywall's view model (the constructor is the one app/di3/FactoryDispatcher2's paywall kind calls): the page
 * loads through [PaywallScreenUseCase] from the scene the paywall was opened with, and its web page's link becomes the
 * root resource of a [WebPageViewModel] (served through [ResourceServer], tagged with the paywall native context). The
 * paywall closes by itself only when the access manager grants the category it was opened for.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class PaywallWebViewModelImpl(
    application: Application,
    accessManager: AccessManager,
    internal val contentScreen: PaywallScene,
    paywallScreenUseCase: PaywallScreenUseCase,
    extras: AccessOptions.PaywallExtras?,
    webServer: ResourceServer,
    linkFactory: LinkSource,
) : CoreViewModel(null), PaywallWebViewModel {

    internal val webPageViewModel = WebPageViewModel(flowProvider, webServer, linkFactory, null).apply {
        // The null entry is always allowed, followed by every known API value (as the onboarding page).
        webPageApis.value = LinkedHashSet<String?>().apply {
            add(null)
            for (api in ItemModel.values()) add(api.value)
        }
    }

    /** The scene the paywall was opened with comes first, then each load of its link. */
    private val results: Flow<Either<Throwable, PaywallScene>> =
        paywallScreenUseCase(contentScreen.link)
            .onStart {
                @Suppress("UNCHECKED_CAST")
                ScreenOrExceptionFlowCollector(this@PaywallWebViewModelImpl)(this as FlowCollector<Either<Throwable, Any?>>)
            }
            .shareIn(flowProvider, SharingStarted.WhileSubscribed(), 1)

    private val pages: Flow<Either<Throwable, PaywallScene.WebPage>> = PaywallEitherFlow(results)

    private val pageErrors = MutableSharedFlow<Throwable>(extraBufferCapacity = 1)

    private val accessGranted: Flow<NavigationEvent> =
        extras?.target?.let { target ->
            PaywallNavigationFlow(PaywallFilteredFlow(accessManager.accessStates(), target)).take(1).filterNotNull()
        } ?: flowOf()

    init {
        flowProvider.launch {
            val updateState = PaywallWebStateUpdater(this@PaywallWebViewModelImpl)
            pages.collect { updateState(it) }
        }
    }

    /** The web page's state (server, page, APIs) for the page view. */
    override fun getEvents(): SharedFlow<*> = webPageViewModel.webPageStateFlow

    /** The root resource the page view loads. */
    override fun getState(): StateFlow<*> = webPageViewModel.rootResource

    override fun getScreens(): Flow<NavigationEvent> = merge(navigationEvents.filterNotNull(), accessGranted)

    override fun getErrors(): Flow<Throwable> = merge(PaywallErrorFlow(results).filterNotNull(), pageErrors)

    /** Only fullscreen pages play their music link. */
    override fun getDisplayData(): Flow<Link?> =
        pages.mapNotNull { it.getOrNull() }.transformLatest<PaywallScene.WebPage, Link?> {
            @Suppress("UNCHECKED_CAST")
            PaywallFlatMapLatest()(this as FlowCollector<Any?>, it)
        }

    override fun openLink(url: String) {
        navigationEvents.emit(NavigationEvent.OpenUrl(url))
    }

    override fun loadUrl(url: String) {
        webPageViewModel.actions.emit(WebPageViewModel.ResourceAction.AddSingle(url))
    }

    override fun showError(message: String) {
        pageErrors.tryEmit(IllegalStateException(message))
    }
}
