/*
 * Feeds the collector the media-client values for one cast session, which may be null.
 */
package jf

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

suspend fun RemoteMediaClientFlatMapLatest(collector: FlowCollector<RemoteMediaClient?>, session: CastSession?) {
    val it = when (session) {
        null -> flowOf(null)
        else -> CastSessionToRemoteMediaClientFlow(session)
    }
    // Suspends until the chosen flow finishes or collection is cancelled; a null session gives a
    // single null.
    collector.emitAll(it)
}
