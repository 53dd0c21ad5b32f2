/*
 * Emits each posted release transition into one EventFlow, which events() returns.
 */
package domain.repository

import app.flow.EventFlow

class EventBusImpl : EventBus { private val events = EventFlow<ReleaseTransitions>(); override fun events(): EventFlow<ReleaseTransitions> = events; override fun post(event: ReleaseTransitions.ReleaseTransition) { events.emit(event) } }
