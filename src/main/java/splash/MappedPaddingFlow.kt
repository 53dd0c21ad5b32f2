/*
 * Emits the layout's screenInsets for each SplashScreen from upstream. MappedPaddingCollector maps
 * one value at a time, so every upstream emission yields one Padding, repeats included.
 */
package splash

import app.model.Padding
import app.splash.SplashScreen
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedPaddingFlow(val upstream: Flow<SplashScreen>) : Flow<Padding> {
    class MappedPaddingCollector(val downstream: FlowCollector<Padding>) :
        FlowCollector<SplashScreen> {
        override suspend fun emit(value: SplashScreen) {
            downstream.emit(value.layout.screenInsets)
        }
    }

    override suspend fun collect(collector: FlowCollector<Padding>) {
        upstream.collect(MappedPaddingCollector(collector))
    }
}
