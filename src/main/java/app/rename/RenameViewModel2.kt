package app.rename

import android.os.Parcelable
import app.sollerix.SharedStyleFlowProvider
import app.flow3.toSharedFlow
import app.flow.EventFlow
import app.flow.LiveValue
import app.model.RenameScreen
import navigation.NavigationReceiverId
import app.viewmodel.CoreViewModel
import java.util.UUID
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import presentation.feature.navigation.MessageHub
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationSignal
import presentation.feature.navigation.StatelessHandlerContinuation

/**
 * Holds the name being edited and reports results through actionEvents, without a ViewModel
 * parent.
 */
class RenameViewModel2(
    navigationScreen: RenameScreen,
    settingsHelper: Parcelable?,
    uiEventHub: MessageHub,
    consumableProduct: SharedStyleFlowProvider,
) : CoreViewModel(null), RenameViewModel {

    private val screen = navigationScreen
    private val navigationMts = uiEventHub

    /**
     * The screen that scans a code for this field and answers with its text; nothing in this
     * version binds one, so the scan button stays hidden.
     */
    private val hostScope = settingsHelper

    /** Texts that replace the field's text (a cleared field, a scanned code). */
    private val texts: EventFlow<Any?> = EventFlow()

    private val events: EventFlow<NavigationEvent> = EventFlow()
    private val nameState = LiveValue(screen.name)

    private val styleFlow = consumableProduct().mapNotNull { it.getOrNull() }

    // Reports "invalid" until the first name has been checked.
    private val isValidFlow = ValidityFlow(nameState, this)
        .onStart { emit(false) }
        .toSharedFlow(false)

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
        (screen.inputType and 16) != 0,
    )

    // Keeps the queued observers and hands each of them the hub's message for its receiver.
    private val navigationJob = flowProvider.actor<NavigationSignal>(capacity = Channel.BUFFERED) {
        StatelessHandlerContinuation(navigationMts).invokeSuspend(channel)
    }

    /**
     * Emits Ok only for a non-null name that is still valid after trimming; otherwise nothing is
     * emitted.
     */
    override fun rename() {
        nameState
            .getValueOrNull()
            ?.trim()
            ?.takeIf(::isValidName)
            ?.let { result -> actionEvents.emit(RenameResult.Ok(result)) }
    }

    /** Empties the field (the name follows the field's text). */
    override fun clear() {
        texts.emit("")
    }

    override fun events() = texts

    override fun navigation() = events

    override fun okEnabled() = isValidFlow

    override fun scanEvents() = nameState

    /** True where the scan button shows: a scanning screen is bound and the field takes a URI. */
    override fun backEvents() = saveEnabled

    override fun results(): Flow<RenameResult> = actionEvents

    /** Cancel: the opener gets no name. */
    override fun dismiss() {
        actionEvents.emit(RenameResult.Empty)
    }

    override fun validationState() =
        styleFlow

    override fun titleState() =
        clearVisible

    override fun onNameChanged(name: String) {
        nameState.value = name
    }

    /**
     * Without a host this returns before anything is queued or emitted.
     */
    override fun scan() {
        val hostScreen = hostScope ?: return
        // The observer and the navigation carry the same random id, so a reply can be matched to
        // this request.
        val requestId = NavigationReceiverId(UUID.randomUUID().toString())
        navigationJob.trySend(
            NavigationSignal.Observe(
                receiverId = requestId,
                block = { code -> (code as? String)?.let { texts.emit(it) }; true },
            ),
        )
        events.emit(
            NavigationEvent.NavigateModel(
                hostScreen,
                NavigationEvent.NavigationOptions(receiverId = requestId),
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
