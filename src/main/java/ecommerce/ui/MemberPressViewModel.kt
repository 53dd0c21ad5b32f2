package ecommerce.ui

import kotlinx.coroutines.flow.Flow

/**
 * The fragment sends Content to manage subscription and other states to signup.
 */
interface MemberPressViewModel {

    /**
     * A [Flow] of [MemberPressViewState]
     */
    val stateFlow: Flow<MemberPressViewState>
}
