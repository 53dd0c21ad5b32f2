/*
 * Runs the block on every tracker through sendEach, which tries them all before the combined
 * result is read with getOrThrow.
 */
package app.analytics

import domain.repository.AnalyticsTracker
import settings.items.getOrThrow

class IoEffectAction(
    private val items: List<AnalyticsTracker>,
    private val block: suspend (AnalyticsTracker) -> Unit
) : suspend () -> Unit {
    override suspend fun invoke() {
        items.sendEach(block).getOrThrow
    }
}
