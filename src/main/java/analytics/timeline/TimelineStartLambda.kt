/*
 * Restores the session id, last event id and last event time from storage, then hands each message
 * from the timeline's event channel to processEventMessage in arrival order.
 */
package analytics.timeline

import core.Storage

internal suspend fun startTimeline(timeline: Timeline) {
    // Wait for the analytics instance before reading stored state.
    timeline.analytics.buildTask.l0()
    // A session id supplied up front is kept; otherwise the stored one is used, or -1 when it is
    // missing or not a number.
    if (timeline.initialSessionId == null) {
        timeline.sessionId.set(
            timeline.analytics.storage.read(Storage.Key.PREVIOUS_SESSION_ID)?.toLongOrNull() ?: -1L
        )
    }
    timeline.lastEventId =
        timeline.analytics.storage.read(Storage.Key.LAST_EVENT_ID)?.toLongOrNull() ?: 0L
    timeline.lastEventTime =
        timeline.analytics.storage.read(Storage.Key.LAST_EVENT_TIME)?.toLongOrNull() ?: -1L

    for (message in timeline.eventChannel) {
        timeline.processEventMessage(message)
    }
}
