/*
 * Sends an offline-mode navigation event that carries the view model's paywall screen link.
 */
package player

import presentation.feature.navigation.NavigationEvent

object NavigateOnTitleCollector {
    suspend fun run(viewModel: PlayerViewModelImpl) {
        viewModel.navigationEvents7.send(NavigationEvent.OfflineModeNavigationAction(viewModel.paywallScreenLink()))
    }
}
