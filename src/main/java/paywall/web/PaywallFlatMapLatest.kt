/*
 * Supplies the body of a flat-map step: a fullscreen web page emits its music link, and any other
 * window style emits an empty flow, so nothing reaches the collector.
 */
package paywall.web

import app.model.PaywallScene
import app.model.ScreenStyle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import link.Link

class PaywallFlatMapLatest {

    suspend operator fun invoke(collector: FlowCollector<Any?>, value: PaywallScene.WebPage) =
        collector.emitAll(
            when (value.windowSettings) {
                is ScreenStyle.Fullscreen -> flowOf(value.musicLink)
                else -> flowOf<Link>()
            })

}
