package presentation.feature.failure

import android.app.Application
import app.flow.EventFlow
import app.model.FailureActionScreen
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import presentation.R

/**
 * The failure action dialog's view model ([FailureActionDialogFragment], opened with a [FailureActionScreen] when
 * an action of a page, such as an account sign-in, fails): it tells what failed (the cause's message, else a
 * general one) and closes on its one button. A plain ViewModel: CoreViewModel's navigationEvents (navigation events)
 * would clash with this dialog's (its close events).
 */
class FailureActionDialogViewModelImpl(
    val context: Application,
    screen: FailureActionScreen,
) : ViewModel(), FailureActionDialogViewModel {

    private val cause: Throwable = screen.cause

    private val closeEvents = EventFlow<Unit>()

    override val titleText: StateFlow<String> = MutableStateFlow(context.getString(R.string.failure_action_title))

    override val errorMessage: Flow<ErrorText> = flowOf(
        ErrorText { cause.message?.takeIf { it.isNotBlank() } ?: it.getString(R.string.failure_action_message) }
    )

    override val actionText: Flow<String> = flowOf(context.getString(R.string.failure_action_ok))

    override val closeButtonVisible: Flow<Boolean> = flowOf(true)

    override val cancelButtonVisible: Flow<Boolean> = flowOf(false)

    override val navigationEvents: Flow<Unit>
        get() = closeEvents

    override fun onActionClick() = closeEvents.emit(Unit)

    override fun onCancelClick() = closeEvents.emit(Unit)
}
