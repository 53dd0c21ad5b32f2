/*
 * Turns the status use case's results into view states for MemberPressFragment and shares the
 * resulting flow through shareState.
 */
package ecommerce.ui

import app.content2.shareState
import app.ecommerce.usecase.StatusUseCase
import app.viewmodel.CoreViewModel
import arrow.core.Either
import ecommerce.ui.MemberPressViewState.Content
import ecommerce.ui.MemberPressViewState.Error
import ecommerce.ui.MemberPressViewState.Loading
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * A Right that holds null counts as Error, just like a Left, so only a non-null status yields
 * Content.
 */
class MemberPressViewModelImpl(statusUseCase: StatusUseCase) : CoreViewModel(null), MemberPressViewModel {

    // Emits Loading first, then Content for a present status and Error otherwise.
    override val stateFlow: Flow<MemberPressViewState> =
        statusUseCase()
            .map { status ->
                when (status) {
                    is Either.Right -> if (status.value != null) Content else Error
                    is Either.Left -> Error
                }
            }
            .onStart { emit(Loading) }
            .shareState()
}
