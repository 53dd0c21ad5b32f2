package splash

import app.media.Consumable
import app.util.awaitFirst
import presentation.feature.navigation.NavigationEvent

class NavigationRouteFlowFunction(val viewModel: SplashViewModelImpl) :
    suspend (Boolean) -> Consumable<NavigationEvent> {

    /**
     * This wraps the value awaitFirst returns from navigationIntent. The ready argument is not
     * read.
     */
    override suspend fun invoke(ready: Boolean): Consumable<NavigationEvent> =
        Consumable(awaitFirst(viewModel.navigationIntent))
}
