/*
 * Turns the splash error passed in extras into a dialog background and navigation events. The
 * error message from the error's decor flows once through ErrorLinkFlow, whose collector picks a
 * visual by error type. flatMapLatest then turns that visual into a background flow through
 * visualModelFlowUseCase and visualHelper. Retry pops the dialog, while clickSupport opens the
 * support link or, failing that, an offline-mode action. Both go out through the shared
 * navigationIntents flow.
 */
package splash.error

import app.background.Background
import app.background.VisualModel
import app.events3.MessageChannel
import app.flow.EventFlow
import app.flow3.toUrlOrNull
import app.presentation.common.VisualHelper
import app.splash.SplashScreen
import app.viewmodel.CoreViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import link.LinkResolver
import presentation.feature.navigation.NavigationEvent
import galtevio.VisualModelFlow
import splash.SplashError

class SplashErrorDialogViewModelImpl(
    private val extras: SplashErrorExtras,
    private val messageInSink: MessageChannel,
    private val visualHelper: VisualHelper,
    private val visualModelFlowUseCase: VisualModelFlow,
    private val linkResolver: LinkResolver,
    private val linkRepository: domain.repository.FlowProvider,
) : CoreViewModel(messageInSink), SplashErrorDialogViewModel {

    /**
     * Shared event stream for retry and clickSupport; navigationIntents() hands out this same
     * instance.
     */
    private val navigationIntents: EventFlow<NavigationEvent> = EventFlow()

    private val errorMessageFlow = flowOf(extras.splashErrorModel.decor)

    /**
     * A null visual, or a null result from visualHelper.process, becomes a single null that
     * viewState() later drops.
     */
    private val viewState: Flow<Background?> = ErrorLinkFlow(errorMessageFlow)
        .flatMapLatest { model ->
            val background = model?.let { visualHelper.process(visualModelFlowUseCase(it)) }
            background ?: flowOf(null)
        }

    /**
     * Subscribers see only resolved backgrounds; when nothing resolves, the flow ends without
     * emitting.
     */
    override fun viewState(): Flow<Background> = viewState.filterNotNull()

    /** The error's details (shown on a long click): its debug message. */
    override fun events(): Flow<String> = flowOf(extras.splashErrorModel.options.debugMessage.orEmpty())

    override fun navigationIntents(): Flow<NavigationEvent> = navigationIntents

    /** Closes the dialog: the splash starts its unfinished start-up again when it shows again. */
    override fun retry() {
        navigationIntents.emit(NavigationEvent.Pop)
    }

    fun clickSupport() {
        flowProvider.launch {
            val model = extras.splashErrorModel.decor
            // A missing link and a link that toUrlOrNull cannot resolve both lead to the offline
            // branch.
            val url = model.supportLink?.toUrlOrNull(linkResolver)
            if (url != null) {
                navigationIntents.emit(NavigationEvent.OpenUrl(url))
            } else {
                // Requested only when no support URL is available.
                val offlineUrl = linkRepository.offlineModeLink()
                navigationIntents.emit(NavigationEvent.OfflineModeNavigationAction(offlineUrl))
            }
        }
    }

    /**
     * Adapts the message flow so that each collection re-collects upstream through a fresh
     * ErrorLinkCollector.
     */
    private inner class ErrorLinkFlow(
        private val upstream: Flow<SplashScreen.ErrorMessage>
    ) : Flow<VisualModel?> {
        override suspend fun collect(collector: FlowCollector<VisualModel?>) {
            upstream.collect(ErrorLinkCollector(collector))
        }
    }

    private inner class ErrorLinkCollector(
        private val downstream: FlowCollector<VisualModel?>
    ) : FlowCollector<SplashScreen.ErrorMessage> {

        // Picks the visual for the error type, falling back to the message's default visual.
        override suspend fun emit(value: SplashScreen.ErrorMessage) {
            val link = when (extras.splashErrorModel.type) {
                // Client errors have no visual of their own: the message's default visual.
                SplashError.Type.CLIENT_ERROR -> null
                SplashError.Type.CLIENT_OUTDATED -> value.clientOutdatedVisual
                SplashError.Type.SERVER_ERROR -> value.serverProblemVisual
                // Retention errors, like client errors, always take the message's default visual.
                SplashError.Type.RETENTION -> null
                SplashError.Type.UNSUPPORTED_REGION -> value.unsupportedRegionVisual
                SplashError.Type.OFFLINE_MODE_DATA_ERASED -> value.offlineDataErasedVisual
                SplashError.Type.NO_INTERNET_CONNECTION -> value.noInternetConnectionVisual
            }
            // For example, a SERVER_ERROR whose serverProblemVisual is null emits
            // value.visualModel instead.
            downstream.emit(link ?: value.visualModel)
        }
    }

}
