// Stand-in for the Cast framework (play-services-cast-framework, not served): a session with a
// receiver, and the cast session with its media client.
package com.google.android.gms.cast.framework

import com.google.android.gms.cast.framework.media.RemoteMediaClient

abstract class Session {
    abstract val isConnected: Boolean
}

class CastSession(val remoteMediaClient: RemoteMediaClient?) : Session() {
    override val isConnected: Boolean
        get() = remoteMediaClient != null
}
