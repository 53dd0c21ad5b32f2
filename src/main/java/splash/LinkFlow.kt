/*
 * Turns a stream of splash decor values into a stream of their sound links by wrapping the
 * caller's collector, so each decor is mapped as it arrives.
 */
package splash

import app.splash.SplashScreen
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link

class LinkFlow(
    private val upstream: Flow<SplashScreen.Decor>
) : Flow<Link> {

    private inner class LinkCollector(
        private val downstream: FlowCollector<Link>
    ) : FlowCollector<SplashScreen.Decor> {

        override suspend fun emit(value: SplashScreen.Decor) {
            // Values without a link are skipped
            value.soundLink?.also { downstream.emit(it) }
        }
    }

    override suspend fun collect(collector: FlowCollector<Link>) {
        // Each collect wraps the caller's collector in a new LinkCollector, so separate
        // collections share no state.
        upstream.collect(LinkCollector(collector))
    }
}
