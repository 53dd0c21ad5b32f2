/*
 * Sends a raised value to every handler registered for a definition, walking that definition's
 * lock-free linked list in list order. A failing handler does not stop the rest: the first error
 * is rethrown once every handler has run, and later errors are attached to it as suppressed.
 */
package ktor.events

import app.util.concurrent.SwappableMap
import io.ktor.util.internal.LockFreeLinkedListHead
import io.ktor.util.internal.LockFreeLinkedListNode
import nodes.unwrap
import registration.Registration
import app.content2.ResourceUtils

internal class EventsRaiser {
    private val handlers = SwappableMap<ResourceUtils, LockFreeLinkedListHead>()

    fun raise(definition: ResourceUtils, value: Any?) {
        var exception: Throwable? = null
        // With no list for the definition, nothing runs and nothing is thrown.
        val head = handlers.get(definition)
        if (head != null) {
            var node = head.next as LockFreeLinkedListNode
            // The head is also the sentinel, so the walk ends when it wraps back to it; nodes that
            // are not HandlerNode are passed over.
            while (node != head) {
                if (node is HandlerNode) {
                    try {
                        // Each handler gets the raised value; its error is collected.
                        node.handler(value)
                    } catch (e: Throwable) {
                        val first = exception
                        if (first != null) {
                            first.addSuppressed(e)
                        } else {
                            exception = e
                        }
                    }
                }
                // The successor goes through unwrap before the next step.
                node = unwrap(node.next)
            }
        }
        exception?.let { throw it }
    }

    internal class HandlerNode(val handler: (Any?) -> Unit) : LockFreeLinkedListNode(), Registration
}
