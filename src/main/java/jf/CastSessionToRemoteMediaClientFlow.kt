package jf

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.locks.GlobalLock
import support.ViewModelBase

/**
 * Emits the session's media client again each time its status or metadata updates for the current
 * activation, and null if it had no client when it activated.
 */
internal class CastSessionToRemoteMediaClientFlow(private val castSession: CastSession) : ViewModelBase<RemoteMediaClient?>() {
    // Identifies the current activation; callbacks registered by an earlier one are ignored
    @Volatile
    private var token: Any? = null

    @Volatile
    private var clientHandle: (() -> Unit)? = null

    override fun onActive() {
        scope = Job()
        scopeProvider.launch(Dispatchers.Main.immediate) {
            // A new object for each activation, so callbacks registered by an earlier activation
            // fail the token check.
            val newToken = Any()
            token = newToken
            val client = castSession.remoteMediaClient
            if (client != null) {
                val callback = object : RemoteMediaClient.Callback() {
                    public override fun onStatusUpdated() {
                        if (token == newToken) {
                            value = castSession.remoteMediaClient
                        }
                    }

                    public override fun onMetadataUpdated() {
                        if (token == newToken) {
                            value = castSession.remoteMediaClient
                        }
                    }
                }
                client.registerCallback(callback)
                clientHandle = { client.unregisterCallback(callback) }
            } else {
                value = null
            }
        }
    }

    override fun onInactive() {
        // Cleared first so that callbacks arriving after this point stop changing value.
        token = null
        val handle = clientHandle
        // Runs outside scope, so cancelling job below does not prevent it
        GlobalScope.launch(Dispatchers.Main.immediate) {
            // handle is null when no client existed at activation, so nothing runs then.
            handle?.invoke()
        }
        scope.cancel(null)
        currentValue = GlobalLock.LOCK
    }
}
