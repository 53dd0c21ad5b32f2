/*
 * Produces a one-event navigation stream for the loader. The event is either an offline-mode
 * action built from the assets supplier's launch screen link or a failure screen.
 */
package app.loader

import app.content2.AssetsSupplier
import app.model.FailureScreen
import app.viewmodel.CoreViewModel
import arrow.core.getOrHandle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.events3.MessageChannel
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationEvent.OfflineModeNavigationAction

class LoaderViewModelImpl(
    private val messageInSink: MessageChannel,
    private val getLoaderScreenIo: AssetsSupplier,
) : CoreViewModel(messageInSink), LoaderViewModel {

    override fun navigationIntents(): Flow<NavigationEvent> =
        navigationIntentFlow

    /**
     * The flow is cold, so each collector, such as each inner flow started by the fragment's
     * flatMapLatest, calls the supplier again.
     */
    private val navigationIntentFlow: Flow<NavigationEvent> =
        flow {
            // On failure, the error is wrapped in a FailureScreen and emitted, and return@flow
            // ends the flow before the offline action is built.
            val launchScreenLink = getLoaderScreenIo()
                .getOrHandle { messageEvent ->
                    return@flow emit(NavigationEvent.NavigateModel(FailureScreen(messageEvent)))
                }.launchScreenLink
                .withPersistent(true)
                .let(::OfflineModeNavigationAction)

            return@flow emit(launchScreenLink)
        }
}
