package channel

import coroutine.handleCoroutineException
import kotlin.coroutines.CoroutineContext

class BufferedChannel<E>(
    context: CoroutineContext,
    channel: Channel<E>,
    boxResult: Boolean,
    handler: Boolean,
) : AbstractChannel<E>(context, channel, boxResult, handler), SendableChannel<E> {
    /**
     * Returns itself, since this class already is the buffered form.
     */
    override fun asBufferedChannel() = this

    override fun isEmpty(): Boolean = super.isEmpty()

    override fun onCancelled(cause: Throwable, closed: Boolean) {
        // Report the failure only if the channel did not take it and nobody handled it.
        if (!channel.close(cause) && !closed) {
            handleCoroutineException(context, cause)
        }
    }

    /**
     * Normal completion closes the wrapped channel with a null cause, so it ends without a
     * failure.
     */
    override fun onSent(value: Unit) {
        channel.close(null)
    }
}
