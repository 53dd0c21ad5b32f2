/*
 * The skip button is visible only when isSkipVisible and isFlowReady are both true.
 */
package splash

import presentation.feature.navigation.NavigationEvent

class SkipButtonVisibilityFlow {

    suspend operator fun invoke(
        unit: Unit,
        event: NavigationEvent,
        isSkipVisible: Boolean,
        isFlowReady: Boolean
    ): Boolean =
        isSkipVisible && isFlowReady
}
