/*
 * Builds error dialog state from an ErrorScreen link: the link is resolved, the decor loaded from
 * the store, and that shared result is split into failures and decor. Background and close button
 * are derived from each new decor. The displayed Failure is fixed at construction.
 */
package presentation.feature.failure

import arrow.core.Either
import app.model.Button
import app.model.ErrorScreen
import errors.ErrorType as Failure
import app.events3.MessageChannel
import app.io.asEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapNotNull
import app.flow3.stateWithTimeout
import presentation.feature.navigation.NavigationIntent
import domain.repository.StoreFlows
import galtevio.ButtonFlow
import galtevio.ResourcesFlow
import galtevio.VisualModelFlow
import app.flow3.shareInScope
import app.viewmodel.CoreViewModel
import app.background.Background

internal class ErrorDialogViewModelImpl(
    private val assetsRepository: StoreFlows,
    resourcesFlow: ResourcesFlow,
    buttonFlow: ButtonFlow,
    private val messageInSink: MessageChannel,
    private val visualModelFlowUseCase: VisualModelFlow,
    errorScreen: ErrorScreen,
    error: Failure
) : CoreViewModel(messageInSink), ErrorDialogViewModel {

    /**
     * The navigation events this view model sends out.
     */
    override val navigationIntents: Flow<NavigationIntent> =
        navigationEvents.filterNotNull()

    /**
     * Assigned in init, because both derive from the same shared screen state.
     */
    override val errors: Flow<Throwable?>

    override val screenModel: Flow<ErrorScreen.Decor>

    /**
     * Must stay above visualModels and button: property initializers and init blocks run in
     * textual order, and those two read screenModel.
     */
    init {
        val link = errorScreen.link
        // Once the screen link is resolved, the decor is loaded from the assets repository;
        // a failed resolution is passed on unchanged.
        val screenState = resourcesFlow.linkResolver.resolveFlow(link).map { resolved ->
                when (resolved) {
                    is Either.Right -> asEffect(assetsRepository.loadError(link))()
                    is Either.Left -> resolved
                }
            }.shareInScope(flowProvider)
        // swap().orNull() yields the Left throwable on failure and null on success, so every
        // result emits something.
        errors = screenState.map { it.swap().orNull() }
        // Only successful loads reach the decor; failed loads emit nothing here.
        screenModel = screenState.mapNotNull { it.orNull() }.stateWithTimeout(flowProvider)
    }

    /**
     * flatMapLatest drops the previous background flow whenever a new decor arrives.
     */
    override val visualModels: Flow<Background> =
        screenModel
            .map { it.visualModel }
            .flatMapLatest { visualModelFlowUseCase(it) }

    /** The close button: the asset its link names, else (no link, or the load failed) the decor's inline button. */
    override val button: Flow<Button> =
        screenModel.flatMapLatest { decor ->
            decor.closeButtonLink?.let { link -> buttonFlow(link).mapNotNull { loaded -> loaded.fold({ decor.closeButton }, { it }) } }
                ?: listOfNotNull(decor.closeButton).asFlow()
        }

    /**
     * A one-shot flow that emits the constructor's failure once.
     */
    override val error: Flow<Failure> = flowOf(error)
}
