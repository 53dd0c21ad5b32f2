/*
 * Chooses, on each open, which of two data sources reads a spec and with which rewritten spec.
 * open closes any earlier delegate, asks the resolver for a suspend step, runs it blocking, then
 * stores and opens the chosen delegate. read, getUri and close then go to that delegate. The
 * factory gives each instance its own primary and secondary sources but the same resolver;
 * transformSpec is such a resolver.
 */
package media.cache.exoplayer

import android.net.Uri
import androidx.core.net.toUri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import app.io.ioEffect
import app.io.throwIfFatal
import java.io.IOException
import kotlinx.coroutines.runBlocking
import app.util.either.getOrThrow
import link.Link
import link.LinkResolver
import link.LinkSource

@UnstableApi
class ResolvingDataSource internal constructor(
    private val primarySourceBuilder: DataSource,
    private val secondarySourceBuilder: DataSource,
    private val resolver:
    (primary: DataSource, secondary: DataSource, spec: DataSpec) -> suspend () -> Resolution
) : DataSource {
    /**
     * Delegate chosen by the last open; null before any open and after close, so read needs a
     * prior successful open.
     */
    private var dataSource: DataSource? = null

    class ResolvingDataSourceFactory(
        private val primarySourceFactory: DataSource.Factory,
        private val secondarySourceFactory: DataSource.Factory,
        private val trasformSpec:
        (primary: DataSource, secondary: DataSource, spec: DataSpec) -> suspend () -> Resolution
    ) : DataSource.Factory {
        override fun createDataSource(): DataSource =
            ResolvingDataSource(
                primarySourceFactory.createDataSource(),
                secondarySourceFactory.createDataSource(),
                trasformSpec
            )
    }

    class Resolution(val dataSource: DataSource, val dataSpec: DataSpec)

    override fun open(dataSpec: DataSpec): Long {
        try {
            dataSource?.close()
        } catch (e: Exception) {
            // Failures closing the previous source are ignored.
        }
        dataSource = null

        /**
         * The resolver only builds the step; nothing is resolved until resolve() runs inside
         * runBlocking, which blocks the calling loader thread.
         */
        val resolve = resolver.invoke(primarySourceBuilder, secondarySourceBuilder, dataSpec)
        val resolution = runBlocking {
            try {
                resolve()
            } catch (error: Throwable) {
                throwIfFatal(error)
                // Any non-fatal resolution failure reaches the caller as an IOException, the
                // failure type DataSource callers expect.
                throw IOException(error)
            }
        }

        try {
            // Stored before opening, so a later close also reaches a source whose open threw.
            dataSource = resolution.dataSource
            return resolution.dataSource.open(resolution.dataSpec)
        } catch (error: IOException) {
            throw error
        } catch (error: Throwable) {
            throwIfFatal(error)
            throw IOException(error)
        }
    }

    override fun close() {
        dataSource?.close()
        dataSource = null
    }

    override fun addTransferListener(transferListener: TransferListener) {
        // Listeners go to both sources because a later open may pick either.
        primarySourceBuilder.addTransferListener(transferListener)
        secondarySourceBuilder.addTransferListener(transferListener)
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        dataSource!!.read(buffer, offset, length)

    override fun getResponseHeaders(): Map<String, List<String>> = mapOf()
    override fun getUri(): Uri? = dataSource?.uri
}

internal fun transformSpec(
    upstreamDs: DataSource,
    localDs: DataSource,
    dataSpec: DataSpec,
    linkSource: LinkSource,
    linkResolver: LinkResolver
): suspend () -> ResolvingDataSource.Resolution = ioEffect {
    // Local URLs are opened by the upstream source as they are
    if (Link.isLocalAddress(dataSpec.uri.scheme, dataSpec.uri.host)) {
        ResolvingDataSource.Resolution(upstreamDs, dataSpec)
    } else {
        // A parse failure is raised by getOrThrow and so surfaces from open as an IOException.
        val link = linkSource.source
            .parseUrl(dataSpec.uri.toString())
            .getOrThrow()
        val resolvedLink = linkResolver.resolve(link)()
        // Only the URI changes; buildUpon keeps the spec's other fields.
        val dataSpecRes = dataSpec.buildUpon().setUri(resolvedLink.scheme.toUri()).build()
        // Remote resolved links are read upstream; all others by localDs.
        val dataSource = if (resolvedLink.isRemote()) upstreamDs else localDs

        ResolvingDataSource.Resolution(dataSource, dataSpecRes)
    }
}
