package splash

import app.media.Consumable
import kotlinx.coroutines.flow.first
import presentation.feature.navigation.NavigationEvent

class NavigationRouteFlowFunction(val viewModel: SplashViewModelImpl) :
    suspend (Boolean) -> Consumable<NavigationEvent> {

    /**
     * This wraps the first value from navigationIntent. The ready argument is not
     * read.
     */
    override suspend fun invoke(ready: Boolean): Consumable<NavigationEvent> =
        Consumable(viewModel.navigationIntent.first())
}
