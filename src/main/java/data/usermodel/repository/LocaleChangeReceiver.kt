/*
 * Forwards each received broadcast into the given channel as a Unit signal.
 */
package data.usermodel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.channels.SendChannel

class LocaleChangeReceiver(private val channel: SendChannel<Unit>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // trySend does not suspend, so a signal is dropped if the channel is full or closed.
        channel.trySend(Unit)
    }
}
