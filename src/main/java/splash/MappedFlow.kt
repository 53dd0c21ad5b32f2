/*
 * Maps each SplashScreen from upstream to its decor. Collecting wraps the collector in
 * MappedCollector, which emits value.decor once for every upstream value, without filtering or
 * deduplication.
 */
package splash

import app.splash.SplashScreen
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow(val upstream: Flow<SplashScreen>) : Flow<SplashScreen.Decor> {
    class MappedCollector(val downstream: FlowCollector<SplashScreen.Decor>) :
        FlowCollector<SplashScreen> {
        override suspend fun emit(value: SplashScreen) {
            downstream.emit(value.decor)
        }
    }

    override suspend fun collect(collector: FlowCollector<SplashScreen.Decor>) {
        upstream.collect(MappedCollector(collector))
    }
}
