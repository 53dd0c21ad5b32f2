package domain.repository

import app.flow.EventFlow

/**
 * post emits into the same EventFlow that events() returns to every caller.
 */
class EventBusImpl : EventBus { private val events = EventFlow<ReleaseTransition>(); override fun events(): EventFlow<ReleaseTransition> = events; override fun post(event: ReleaseTransition.Event) { events.emit(event) } }
