/*
 * Turns a live cast-session value into a connection status. Collecting this flow collects the
 * source, and each null session becomes DISCONNECTED while each non-null one becomes CONNECTED.
 */
package jf

import cast.ChromecastStatus
import com.google.android.gms.cast.framework.CastSession
import app.flow.LiveValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChromecastStatusFlow(private val source: LiveValue<CastSession?>) : Flow<ChromecastStatus> {
    public override suspend fun collect(collector: FlowCollector<ChromecastStatus>) = source.collect(ChromecastStatusCollector(collector))

    private class ChromecastStatusCollector(private val collector: FlowCollector<ChromecastStatus>) : FlowCollector<CastSession?> {
        // Each value received is passed on without deduplication, so two sessions in a row give
        // CONNECTED twice.
        public override suspend fun emit(value: CastSession?) = when (value) {
            null -> collector.emit(ChromecastStatus.DISCONNECTED)
            else -> collector.emit(ChromecastStatus.CONNECTED)
        }
    }
}
