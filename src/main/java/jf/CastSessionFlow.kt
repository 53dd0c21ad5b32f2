package jf

import android.content.Context
import android.os.RemoteException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.locks.GlobalLock
import support.ViewModelBase

/**
 * Emits the session from sessionManager.c(), or null when there is none or its c() is false.
 */
internal class CastSessionFlow(private val context: Context) : ViewModelBase<g4.d_2>() {
    // Whether sessionListener is registered with the session manager
    private var listening = false

    override fun onActive() {
        // Register the listener
        job = Job()
        scope.launch(Dispatchers.Main.immediate) {
            val castContext = g4.b_2.a(context)
            q4.l_2.b()
            val sessionManager = castContext.c
            q4.l_2.b()
            updateCastSession(sessionManager.c() as? g4.d_2?)
            // Keeps repeated activations from registering sessionListener twice.
            if (!listening) {
                listening = true
                sessionManager.a(sessionListener)
            }
        }
    }

    override fun onInactive() {
        // Unregister the listener
        GlobalScope.launch(Dispatchers.Main.immediate) {
            // Skips removal if no registration happened. The flag is reset before the remote call,
            // so a failed call still counts as unregistered.
            if (listening) {
                listening = false
                val castContext = g4.b_2.a(context)
                q4.l_2.b()
                val sessionManager = castContext.c
                q4.l_2.b()
                try {
                    sessionManager.a.I0(g4.D_2(sessionListener))
                } catch (e: RemoteException) {
                    // A RemoteException is only logged, and no retry follows.
                    g4.i_2.c.a(e, "Unable to call %s on %s.", "removeSessionManagerListener", g4.y_2::class.java.simpleName)
                }
            }
        }
        job.cancel(null)
        currentValue = GlobalLock.LOCK
    }

    fun updateCastSession(castSession: g4.d_2?) {
        // A session whose c() is false is reported as null, the same as no session.
        value = if (castSession == null || !castSession.c()) null else castSession
    }

    private val sessionListener = CastSessionListener()

    /**
     * b, c and f clear the value, d and h republish the session, and a, e, g and i change nothing.
     */
    private inner class CastSessionListener : g4.j<g4.d_2> {
        public override fun a(castSession: g4.d_2, p1: Int) {
        }

        public override fun b(castSession: g4.d_2, p1: Int) {
            updateCastSession(null)
        }

        public override fun c(castSession: g4.d_2, p1: Int) {
            updateCastSession(null)
        }

        public override fun d(castSession: g4.d_2, p1: Boolean) {
            updateCastSession(castSession)
        }

        public override fun e(castSession: g4.d_2) {
        }

        public override fun f(castSession: g4.d_2, p1: Int) {
            updateCastSession(null)
        }

        public override fun g(castSession: g4.d_2) {
        }

        public override fun h(castSession: g4.d_2, p1: String) {
            updateCastSession(castSession)
        }

        public override fun i(castSession: g4.d_2, p1: String) {
        }
    }
}
