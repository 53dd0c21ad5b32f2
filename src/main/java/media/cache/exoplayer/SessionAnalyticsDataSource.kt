/*
 * Passes every data source call through to a cache source and adds the bytes it reads to the
 * session analytics' bytesSent counter. open decides from the spec's scheme and host whether
 * counting applies, and read adds each positive result while it does. The factory pairs the shared
 * analytics object with a freshly created cache source each time.
 */
package media.cache.exoplayer

import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import androidx.media3.datasource.cache.CacheDataSource
import domain.analytics.session.SessionAnalytics

@UnstableApi
class SessionAnalyticsDataSource internal constructor(
    private val sessionAnalytics: SessionAnalytics, private val upstream: DataSource
) : DataSource {
    class SessionAnalyticsFactory(
        private val sessionAnalytics: SessionAnalytics,
        private val upstreamFactory: CacheDataSource.Factory
    ) : DataSource.Factory {
        override fun createDataSource(): DataSource =
            SessionAnalyticsDataSource(sessionAnalytics, upstreamFactory.createDataSource())
    }

    // Counting bytes transferred only for remote HTTP requests.
    private var trackingEnabled = false

    override fun open(dataSpec: DataSpec): Long {
        // Decided again on each open, so a reused instance counts only for its current spec; a
        // missing scheme or host is passed as empty.
        trackingEnabled = sessionAnalytics.isRemoteHttpUrl(
            protocol = dataSpec.uri.scheme.orEmpty(),
            host = dataSpec.uri.host.orEmpty()
        )
        return upstream.open(dataSpec)
    }

    override fun addTransferListener(transferListener: TransferListener) =
        upstream.addTransferListener(transferListener)

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        upstream.read(buffer, offset, length).also { bytesRead ->
            if (trackingEnabled && bytesRead > 0) {
                sessionAnalytics.bytesSent.addAndGet(bytesRead.toLong())
            }
        }

    override fun getResponseHeaders(): Map<String, List<String>> = mapOf()
    override fun getUri(): Uri? = upstream.uri
    override fun close() = upstream.close()
}
