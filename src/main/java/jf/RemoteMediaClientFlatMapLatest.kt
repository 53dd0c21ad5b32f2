package jf

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * A null session emits a single null instead of a client flow.
 */
suspend fun RemoteMediaClientFlatMapLatest(collector: FlowCollector<h4.h_2?>, session: g4.d_2?) {
    val it = when (session) {
        null -> flowOf(null)
        else -> CastSessionToRemoteMediaClientFlow(session)
    }
    collector.emitAll(it)
}
