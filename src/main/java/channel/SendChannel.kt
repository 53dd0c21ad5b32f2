/*
 * Declares the sending side of a channel: suspending and immediate sends, closing with an optional
 * cause, and close callbacks.
 */
package channel

import kotlinx.coroutines.channels.ChannelResult

interface SendChannel<in E> {
    suspend fun send(element: E)

    fun trySend(element: E): Boolean

    fun close(cause: Throwable? = null): Boolean

    fun sendResult(element: E): ChannelResult<Unit>

    val isClosedForSend: Boolean

    fun invokeOnClose(handler: (Throwable?) -> Unit)
}
