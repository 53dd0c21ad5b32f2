/*
 * Emits one Boolean per native page, derived from its account management link and that link's url.
 */
package paywall2

import app.animation2.isNotTrue
import app.model.PaywallScene
import kotlinx.coroutines.flow.FlowCollector

internal class AppleAccountFlowCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<PaywallScene.NativePage> {
    override suspend fun emit(value: PaywallScene.NativePage) {
        val link = value.links.accountManagementLink
        // A null link yields false without the url being read, and the apple.com match is
        // case-sensitive.
        collector.emit(
            link != null &&
                (link.url?.contains("apple.com", ignoreCase = false)).isNotTrue()
        )
    }
}
