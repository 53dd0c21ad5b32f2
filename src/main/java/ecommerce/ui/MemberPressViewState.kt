/*
 * Three stateless singletons that MemberPressFragment maps onto two navigation destinations.
 */
package ecommerce.ui

sealed class MemberPressViewState {

    object Loading : MemberPressViewState()

    object Error : MemberPressViewState()

    object Content : MemberPressViewState()
}
