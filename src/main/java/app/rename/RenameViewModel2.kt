package app.rename

import androidx.lifecycle.x_2
import app.sollerix.SharedStyleFlowProvider
import app.ext.toSharedFlow
import app.flow.EventFlow
import app.flow.LiveValue
import app.host.Host
import app.input.InputTypeHelper
import app.model.RenameScreen
import navigation.NavigationReceiverId
import app.screens.HostScreen
import app.viewmodel.CoreViewModel
import app.flow3.T_2
import java.util.UUID
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onStart
import presentation.feature.navigation.MessageHub
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationSignal

/**
 * Holds the name being edited and reports results through actionEvents, without a ViewModel
 * parent.
 */
class RenameViewModel2(
    private val screen: RenameScreen,
    private val navigationMts: MessageHub,
    private val hostScope: Host?,
    styleFlowUseCase: SharedStyleFlowProvider,
) : CoreViewModel(null), RenameViewModel {

    private val events: EventFlow<NavigationEvent> = EventFlow()
    private val nameState = LiveValue(screen.name)

    private val styleFlow = x_2.j(styleFlowUseCase())

    // Reports "invalid" until the first name has been checked.
    private val isValidFlow = ValidityFlow(nameState, this)
        .onStart { emit(false) }
        .toSharedFlow()

    /**
     * Starts as screen.isBlankNameAllowed, and nothing in this class changes it afterwards.
     */
    private val clearVisible = MutableStateFlow(
        screen.isBlankNameAllowed,
    )

    /**
     * True only when there is a host and the input type has flag 16 set.
     */
    private val saveEnabled = MutableStateFlow(
        hostScope != null &&
        InputTypeHelper.hasFlag(screen.inputType, 16),
    )

    // Forwards queued signals to the navigation hub.
    private val navigationJob = scope.actor<NavigationSignal>(capacity = Channel.BUFFERED) {
        for (signal in channel) {
            navigationMts.send(signal)
        }
    }

    /**
     * Emits Ok only for a non-null name that is still valid after trimming; otherwise nothing is
     * emitted.
     */
    override fun dismiss() {
        nameState
            .valueOrNull()
            ?.trim()
            ?.takeIf(::isValidName)
            ?.let { result -> actionEvents.emit(RenameResult.Ok(result)) }
    }

    override fun hideKeyboard() {
        rename("")
    }

    override fun events() = events

    override fun navigation() = styleFlow

    override fun okEnabled() = saveEnabled

    override fun scanEvents() = nameState

    override fun backEvents(): EventFlow<RenameResult> =
        actionEvents

    override fun clear() {
        actionEvents.emit(RenameResult.Empty)
    }

    override fun validationState() =
        isValidFlow

    override fun titleState() =
        clearVisible

    override fun rename(name: String) {
        nameState.value = name
    }

    /**
     * Without a host this returns before anything is queued or emitted.
     */
    override fun back() {
        hostScope ?: return
        // The listener and the Ready event carry the same random id, so a reply can be matched to
        // this request.
        val requestId = NavigationReceiverId(UUID.randomUUID().toString())
        T_2.b(
            navigationJob,
            NavigationSignal.Observe(
                id = requestId,
                listener = ::rename,
            ),
        )
        events.emit(
            NavigationEvent.Ready(
                HostScreen,
                NavigationEvent.Options(requestId = requestId),
            ),
        )
    }

    /**
     * A maxLength of 0 or less means no limit. With maxLength 10, a 9-character name passes but a
     * 10-character name fails.
     */
    fun isValidName(
        name: String,
    ) = when {
        !screen.isBlankNameAllowed &&
                name.isBlank() -> false

        screen.maxLength > 0 &&
                name.length >= screen.maxLength -> false

        else -> true
    }

    /**
     * Rechecks every name label emits. The names are not trimmed here, unlike in dismiss.
     */
    private class ValidityFlow(
        private val label: LiveValue<String>,
        private val owner: RenameViewModel2,
    ) : Flow<Boolean> {
        override suspend fun collect(
            collector: FlowCollector<Boolean>,
        ) = label.collect { name ->
            collector.emit(owner.isValidName(name))
        }
    }

    private val actionEvents: EventFlow<RenameResult> = EventFlow()
}
