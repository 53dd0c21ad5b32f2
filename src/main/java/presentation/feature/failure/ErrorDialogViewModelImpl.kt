package presentation.feature.failure

import androidx.lifecycle.h0_2
import arrow.core.Either
import app.model.Button
import app.model.ErrorScreen
import failure.Failure
import app.events3.MessageChannel
import flows.filterMessages
import io.attempt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import messages.MessageFilter
import operators.stateWithTimeout
import presentation.feature.navigation.NavigationIntent
import domain.repository.StoreFlows
import galtevio.ActionDispatcher
import galtevio.ResourcesFlow
import galtevio.VisualModelFlow
import state.shareInScope
import app.viewmodel.CoreViewModel
import app.background.Background

internal class ErrorDialogViewModelImpl(
    private val assetsRepository: StoreFlows,
    resourcesFlow: ResourcesFlow,
    buttonFlow: ActionDispatcher,
    private val messageInSink: MessageChannel,
    private val visualModelFlowUseCase: VisualModelFlow,
    errorScreen: ErrorScreen,
    error: Failure
) : CoreViewModel(messageInSink), ErrorDialogViewModel {

    /**
     * Only outgoing messages of type NavigationIntent are passed on.
     */
    override val navigationIntents: Flow<NavigationIntent> =
        filterMessages(outgoingMessages, MessageFilter<NavigationIntent>())

    override val errors: Flow<Throwable?>

    override val screenModel: Flow<ErrorScreen.Decor>

    init {
        val link = errorScreen.link
        // Once the screen link is resolved, the decor is loaded from the assets repository;
        // a failed resolution is passed on unchanged.
        val screenState = shareInScope(
            scope,
            resourcesFlow.linkResolver.resolveTyped(link).map { resolved ->
                when (resolved) {
                    is Either.Right -> attempt(assetsRepository.load(link))()
                    is Either.Left -> resolved
                }
            }
        )
        // swap puts the failure on the right, so Left(e) yields e and a successful Right yields
        // null.
        errors = screenState.map { it.swap().orNull() }
        screenModel = h0_2.c(screenState, this)
    }

    override val visualModels: Flow<Background> =
        screenModel
            .map { it.visualModel }
            .flatMapLatest { visualModelFlowUseCase(it) }

    override val button: Flow<Button> =
        stateWithTimeout(
            screenModel,
            buttonFlow,
            { decor -> decor.buttonLink },
            { resolved -> resolved.button }
        )

    /**
     * Emits the given failure once, then completes.
     */
    override val error: Flow<Failure> = flowOf(error)
}
