package ecommerce.ui

import kotlinx.coroutines.flow.Flow

/**
 * Styles arrive as a stream, so collectors restyle on every emission.
 */
interface EcommerceViewStyleProvider {

    /**
     * @return a [Flow] of [MemberPressViewStyle].
     */
    val viewStyle: Flow<MemberPressViewStyle>
}
