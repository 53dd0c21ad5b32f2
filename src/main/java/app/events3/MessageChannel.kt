/*
 * Contract for publishing messages and exposing the flow they are emitted on.
 */
package app.events3

import app.flow.EventFlow

interface MessageChannel {
    fun publish(message: Message)

    fun subject(): EventFlow<Message>
}
