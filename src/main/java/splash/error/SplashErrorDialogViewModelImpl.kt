package splash.error

import app.background.Background
import app.background.VisualModel
import app.events3.MessageChannel
import app.flow.EventFlow
import app.flow3.toUrlOrNull
import app.presentation.common.VisualHelper
import app.splash.SplashScreen
import app.viewmodel.CoreViewModel
import domain.repository.FlowProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import link.LinkResolver
import presentation.feature.navigation.NavigationEvent
import presentation.proxy.ChildFragmentHelper
import galtevio.ButtonFlow
import galtevio.VisualModelFlow
import splash.SplashError

class SplashErrorDialogViewModelImpl(
    private val extras: SplashErrorExtras,
    private val messageInSink: MessageChannel,
    private val visualHelper: VisualHelper,
    private val visualModelFlowUseCase: VisualModelFlow,
    private val linkResolver: LinkResolver,
    private val linkRepository: FlowProvider,
    buttonFlow: ButtonFlow,
) : CoreViewModel(messageInSink), ErrorViewModel {

    override val navigationIntents: EventFlow<NavigationEvent> = EventFlow()

    /**
     * Emits the error message once; it comes from the extras and does not change.
     */
    private val errorMessageFlow = flowOf(extras.splashErrorModel.decor)

    override val viewState: Flow<Background?> = ErrorLinkFlow(errorMessageFlow)
        .flatMapLatest { model ->
            val background = model?.let { visualHelper.process(visualModelFlowUseCase(it)) }
            // With no model, or no flow from the helper, the state is a single null instead of
            // nothing.
            background ?: flowOf(null)
        }

    override val events: Flow<Button> = ChildFragmentHelper.buildLoaderFlow(
        errorFlow = errorMessageFlow,
        linkFlow = buttonFlow,
        dataReducer = { _, model -> model },
        selector = { it.id }
    )

    override fun clickSupport() {
        // Emitting suspends, so navigation is sent from a coroutine on the view model's scope.
        scope.launch {
            val model = extras.splashErrorModel.decor
            // A missing or unresolvable support link falls back to the offline mode link below.
            val url = model.supportLink?.toUrlOrNull(linkResolver)
            if (url != null) {
                navigationIntents.emit(NavigationEvent.OpenLink(url))
            } else {
                val offlineUrl = linkRepository.offlineModeLink()
                navigationIntents.emit(NavigationEvent.OfflineModeNavigationAction(offlineUrl))
            }
        }
    }

    private inner class ErrorLinkFlow(
        private val upstream: Flow<SplashScreen.ErrorMessage>
    ) : Flow<VisualModel?> {
        override suspend fun collect(collector: FlowCollector<VisualModel?>) {
            // Maps each upstream message to a visual by wrapping the downstream collector.
            upstream.collect(ErrorLinkCollector(collector))
        }
    }

    private inner class ErrorLinkCollector(
        private val downstream: FlowCollector<VisualModel?>
    ) : FlowCollector<SplashScreen.ErrorMessage> {

        // Picks the visual for the error type, falling back to the message's default visual.
        override suspend fun emit(value: SplashScreen.ErrorMessage) {
            // An exhaustive when: a new error type must be mapped here before this compiles.
            val link = when (extras.splashErrorModel.type) {
                SplashError.Type.CLIENT_ERROR -> value.clientErrorVisual
                SplashError.Type.CLIENT_OUTDATED -> value.clientOutdatedVisual
                // Server errors share the client error visual.
                SplashError.Type.SERVER_ERROR -> value.clientErrorVisual
                // Retention has no dedicated visual, so it always shows the message's default
                // visual.
                SplashError.Type.RETENTION -> null
                SplashError.Type.UNSUPPORTED_REGION -> value.unsupportedRegionVisual
                SplashError.Type.OFFLINE_MODE_DATA_ERASED -> value.offlineDataErasedVisual
                SplashError.Type.NO_INTERNET_CONNECTION -> value.noInternetConnectionVisual
            }
            downstream.emit(link ?: value.visualModel)
        }
    }

}
