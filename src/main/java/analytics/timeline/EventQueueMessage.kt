/*
 * Wraps a single event as the message type passed through the timeline's channel.
 */
package analytics.timeline

import events.Event

data class EventQueueMessage(
    val event: Event
)
