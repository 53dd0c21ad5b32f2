// Stand-in for the Cast framework (play-services-cast-framework, not served): keeps the session
// listeners; with no receiver to connect to, the current cast session stays null.
package com.google.android.gms.cast.framework

class SessionManager {
    private val listeners = mutableListOf<SessionManagerListener<*>>()

    val currentCastSession: CastSession?
        get() = null

    fun <T : Session> addSessionManagerListener(listener: SessionManagerListener<T>, type: Class<T>) {
        listeners.add(listener)
    }

    fun <T : Session> removeSessionManagerListener(listener: SessionManagerListener<T>, type: Class<T>) {
        listeners.remove(listener)
    }
}
