/*
 * Sends one tombstone text to the owner's trackers as a logged event with the process-name extras,
 * using the owner's opt-out state; empty text yields unit and sends nothing.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.io.unit
import text.StringUtils2

internal class TombstoneTextHandler(
    private val owner: TombstoneSendFactory,
    private val analyticsData: AnalyticsData,
    private val extras: Map<String, String>
) {
    operator fun invoke(tombstoneText: String) = if (StringUtils2.isEmpty(tombstoneText)) {
        unit
    } else {
        owner.analyticsRepositories.sendIo(owner.analyticsOptOutFlowUseCase) {
            logEvent(tombstoneText, extras)
        }
    }
}
