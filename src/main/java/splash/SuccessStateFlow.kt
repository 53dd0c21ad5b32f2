/*
 * Projects each splash screen state onto its automaticallyShowOnboardingOnLaunch flag, wrapping
 * the downstream collector so every state update yields one boolean.
 */
package splash

import app.splash.SplashScreen
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SuccessStateFlow(
    private val upstream: StateFlow<SplashScreen>
) : Flow<Boolean> {

    private inner class SuccessStateCollector(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<SplashScreen> {

        override suspend fun emit(value: SplashScreen) {
            // The boolean is that flag alone, not a success test. Because a StateFlow hands its
            // current value to new collectors, collection starts with it.
            downstream.emit(value.automaticallyShowOnboardingOnLaunch)
        }
    }

    override suspend fun collect(
        collector: FlowCollector<Boolean>
    ) {
        upstream.collect(SuccessStateCollector(collector))
    }
}
