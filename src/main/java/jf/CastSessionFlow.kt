package jf

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.locks.GlobalLock
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import support.ViewModelBase

/**
 * Emits the current cast session, or null when there is none or it is not connected.
 */
internal class CastSessionFlow(private val context: Context) : ViewModelBase<CastSession?>() {
    // Whether sessionListener is registered with the session manager
    private var listening = false

    override fun onActive() {
        // Register the listener
        scope = Job()
        scopeProvider.launch(Dispatchers.Main.immediate) {
            val castContext = CastContext.getSharedInstance(context)
            val sessionManager = castContext.sessionManager
            updateCastSession(sessionManager.currentCastSession)
            // Keeps repeated activations from registering sessionListener twice.
            if (!listening) {
                listening = true
                sessionManager.addSessionManagerListener(sessionListener, CastSession::class.java)
            }
        }
    }

    override fun onInactive() {
        // Unregister the listener
        GlobalScope.launch(Dispatchers.Main.immediate) {
            // Skips removal if no registration happened.
            if (listening) {
                listening = false
                val castContext = CastContext.getSharedInstance(context)
                castContext.sessionManager.removeSessionManagerListener(sessionListener, CastSession::class.java)
            }
        }
        scope.cancel(null)
        currentValue = GlobalLock.LOCK
    }

    fun updateCastSession(castSession: CastSession?) {
        // A session that is not connected is reported as null, the same as no session.
        value = if (castSession == null || !castSession.isConnected) null else castSession
    }

    private val sessionListener = CastSessionListener()

    /**
     * Ended and failed sessions clear the value, started and resumed ones republish the session, and
     * the other events change nothing.
     */
    private inner class CastSessionListener : SessionManagerListener<CastSession> {
        public override fun onSessionSuspended(castSession: CastSession, p1: Int) {
        }

        public override fun onSessionEnded(castSession: CastSession, p1: Int) {
            updateCastSession(null)
        }

        public override fun onSessionStartFailed(castSession: CastSession, p1: Int) {
            updateCastSession(null)
        }

        public override fun onSessionResumed(castSession: CastSession, p1: Boolean) {
            updateCastSession(castSession)
        }

        public override fun onSessionStarting(castSession: CastSession) {
        }

        public override fun onSessionResumeFailed(castSession: CastSession, p1: Int) {
            updateCastSession(null)
        }

        public override fun onSessionEnding(castSession: CastSession) {
        }

        public override fun onSessionStarted(castSession: CastSession, p1: String) {
            updateCastSession(castSession)
        }

        public override fun onSessionResuming(castSession: CastSession, p1: String) {
        }
    }
}
