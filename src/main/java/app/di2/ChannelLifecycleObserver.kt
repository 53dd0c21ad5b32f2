package app.di2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.channels.SendChannel

/**
 * Hands each lifecycle event of the observed owner to [channel] (the producer of asLifecycleFlow);
 * an event that the channel cannot take is dropped.
 */
internal class ChannelLifecycleObserver(private val channel: SendChannel<Lifecycle.Event>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        channel.trySend(event)
    }
}
