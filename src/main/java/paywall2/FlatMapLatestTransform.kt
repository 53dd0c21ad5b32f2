/*
 * Forwards a native page scene's music link to a flow collector. It emits exactly one link when
 * the window is fullscreen and nothing for any other window style.
 */
package paywall2

import app.model.PaywallScene
import app.model.ScreenStyle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import link.Link

internal class FlatMapLatestTransform(
    private val flowCollector: FlowCollector<Any?>,
    private val upstream: PaywallScene.NativePage
) {
    // Only fullscreen scenes pass their music link on; others emit nothing.
    suspend operator fun invoke() {
        val linkFlow = if (upstream.windowSettings is ScreenStyle.Fullscreen) {
            flowOf(upstream.musicLink)
        } else
            flowOf<Link>()

        // emitAll suspends only until this one- or zero-element flow completes.
        flowCollector.emitAll(linkFlow)
    }
}
