// Stand-in for the Cast framework (play-services-cast-framework, not served): the media client of a
// cast session, with the status callbacks the app registers.
package com.google.android.gms.cast.framework.media

class RemoteMediaClient {
    private val callbacks = mutableListOf<Callback>()

    open class Callback {
        open fun onStatusUpdated() {}
        open fun onMetadataUpdated() {}
    }

    fun registerCallback(callback: Callback) {
        callbacks.add(callback)
    }

    fun unregisterCallback(callback: Callback) {
        callbacks.remove(callback)
    }
}
