/*
 * Joins a coroutine scope with a send channel that converts to BufferedChannel.
 */
package channel

import coroutine.CoroutineScope

interface SendableChannel<E> : CoroutineScope, SendChannel<E> {

    fun asBufferedChannel(): BufferedChannel<E>
}
