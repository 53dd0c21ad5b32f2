/*
 * Declares the receiving side of a channel: suspending and non-suspending reads, iteration, select
 * support and cancellation.
 */
package channel

import java.util.concurrent.CancellationException
import select.SelectClause1

interface ReceiveChannel<out E> {

    val onReceiveCatching: SelectClause1<ChannelResult<E>>

    fun poll(): E?

    suspend fun receive(): E

    operator fun iterator(): ChannelIterator<E>

    suspend fun receiveCatching(): ChannelResult<E>

    fun cancel(cause: CancellationException? = null)

}
