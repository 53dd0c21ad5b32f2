/*
 * Builds a StreamEvent from five values held as Any?. For get, the first four must be
 * InstanceProviders; each is resolved and cast to the type StreamEvent's constructor takes. The
 * comment provider is passed on unresolved. For toString with kind 1, the same fields are read as
 * plain strings or a Long instead.
 */
package app.events

import core.Dependency
import di.InstanceFactory
import inject.InstanceProvider
import text.appendField

class StreamEventFactory(
    val data: Any?,
    val event: Any?,
    val id: Any?,
    val retry: Any?,
    val comment: Any?,
    val kind: Int,
) : InstanceFactory<StreamEvent> {
    /**
     * Fails with ClassCastException if a field is not an InstanceProvider or its instance has
     * another type.
     */
    override fun get(): StreamEvent {
        return StreamEvent(
            (data as InstanceProvider<*>).get() as Dependency,
            (event as InstanceProvider<*>).get() as Dependency,
            (id as InstanceProvider<*>).get() as EventConfig,
            (retry as InstanceProvider<*>).get() as EventTransport,
            comment as InstanceProvider<*>,
        )
    }

    // Kind 1 lists the fields by name; every other kind uses the default representation.
    override fun toString(): String =
        when (kind) {
            1 ->
                buildString {
                    appendField(this, "data", data as String?)
                    appendField(this, "event", event as String?)
                    appendField(this, "id", id as String?)
                    appendField(this, "retry", retry as Long?)
                    appendField(this, "", comment as String?)
                }
            else -> super.toString()
        }
}
