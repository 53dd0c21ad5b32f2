/*
 * Declares the flows and click handlers that the failure dialog fragment binds to its views.
 */
package presentation.feature.failure

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface FailureActionDialogViewModel {

    fun onActionClick()

    val closeButtonVisible: Flow<Boolean>

    /**
     * This is ErrorText, not String, and the fragment resolves it with a Context before showing
     * it.
     */
    val errorMessage: Flow<ErrorText>

    fun onCancelClick()

    val actionText: Flow<String>

    /**
     * Emits when the dialog should close.
     */
    val navigationEvents: Flow<Unit>

    val cancelButtonVisible: Flow<Boolean>

    val titleText: StateFlow<String>
}
