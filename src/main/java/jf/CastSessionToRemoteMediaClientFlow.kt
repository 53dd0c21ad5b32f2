package jf

import callback.ModelLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.locks.GlobalLock
import support.ViewModelBase

/**
 * Emits castSession.j again each time the callback's b or e fires for the current activation, and
 * null if j was absent when it activated.
 */
internal class CastSessionToRemoteMediaClientFlow(private val castSession: g4.d_2) : ViewModelBase<h4.h_2>() {
    // Identifies the current activation; callbacks registered by an earlier one are ignored
    @Volatile
    private var token: Any? = null

    @Volatile
    private var clientHandle: ModelLoader? = null

    override fun onActive() {
        job = Job()
        scope.launch(Dispatchers.Main.immediate) {
            // A new object for each activation, so callbacks registered by an earlier activation
            // fail the token check.
            val newToken = Any()
            token = newToken
            q4.l_2.b()
            val client = castSession.j
            if (client != null) {
                val callback = object : h4.h_2.a_2() {
                    public override fun b() {
                        if (token == newToken) {
                            q4.l_2.b()
                            value = castSession.j
                        }
                    }

                    public override fun e() {
                        if (token == newToken) {
                            q4.l_2.b()
                            value = castSession.j
                        }
                    }
                }
                q4.l_2.b()
                client.i.add(callback)
                clientHandle = AutoTrackerPurchaseUseCase(client, callback)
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
            handle?.a()
        }
        job.cancel(null)
        currentValue = GlobalLock.LOCK
    }
}
