/*
 * Implements the channel with one EventFlow: publish emits into the same flow that subject hands
 * to subscribers.
 */
package app.events3

import app.flow.EventFlow

class MessagePublisher : MessageChannel {
    val subject: EventFlow<Message> = EventFlow()

    override fun subject(): EventFlow<Message> {
        return subject
    }

    override fun publish(message: Message) {
        subject.emit(message)
    }
}
