/*
 * Fetches images for Link data inside Coil. The factory creates a fetcher only for UI image
 * request types. The fetcher resolves the link and then picks a reader: the upstream media3 data
 * source for remote links, the AssetManager for bundled assets, a FileInputStream for local files,
 * and the local data source for anything else. Every path wraps the bytes in an okio buffered
 * source. It reports a MIME type guessed from the URL extension, with a DISK origin for asset and
 * file reads and a NETWORK origin for data-source reads.
 */
package data.cache.glide

import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.webkit.MimeTypeMap
import coil3.ImageLoader as ImageLoaderComponent
import app.link.nav.toFileOrError
import app.link.nav.ImageRequestType
import app.media.source.DataSpecFactory
import cache.CacheKeyInfo
import androidx.media3.datasource.DataSource as CardHost
import androidx.media3.datasource.DataSourceInputStream as CardHostInputStream
import coil3.decode.DataSource as DataOrigin
import coil3.decode.ImageSource
import coil3.fetch.FetchResult as FetchOutcome
import coil3.fetch.Fetcher as ImageFetcher
import coil3.fetch.SourceFetchResult as SourceOutcome
import java.io.FileInputStream
import link.Link
import link.LinkResolver
import link.ResolvedLink
import okio.FileSystem
import okio.buffer
import okio.source
import coil3.request.Options as PlayerState

internal class ImageDataSourceCoilFetcher(

    private val data: Link,
    context: Context,
    private val assetManager: AssetManager,
    private val linkResolver: LinkResolver,
    private val upstreamDataSourceFactory: CardHost.Factory,
    private val localDataSourceFactory: CardHost.Factory
) : ImageFetcher {

    override suspend fun fetch(): FetchOutcome {

        // A link that is resolved already (a local file's, such as a game's screenshot) is read as it is; any
        // other is resolved at once (resolve returns a function, invoked here).
        val resolvedLink = data as? ResolvedLink ?: linkResolver.resolve(data)()
        // Remote links skip the asset and file checks entirely.
        if (resolvedLink.isRemote()) return fetchNetwork(resolvedLink, upstreamDataSourceFactory)

        // bundled assets are addressed as asset://localhost/<path>
        var source = resolvedLink.url.takeUnless { it.isBlank() || !it.startsWith("asset://localhost/", ignoreCase = false) }
            ?.let { imageUrl ->
                val fileName = imageUrl.removePrefix("asset://localhost/")
                assetManager.open(fileName).source().buffer()
            }
        // The URL is tried as a file path only when it was not an asset URL. A failed conversion
        // becomes null through orNull.
        if (source == null) {
            source = resolvedLink.url.toFileOrError().orNull()?.let { file ->
                FileInputStream(file).source().buffer()
            }
        }
        // A link that is neither an asset nor a convertible file path is read through the local
        // data source factory.
        if (source == null) return fetchNetwork(resolvedLink, localDataSourceFactory)
        return SourceOutcome(ImageSource(source, FileSystem.SYSTEM), mimeTypeOf(resolvedLink.url), DataOrigin.DISK)
    }

    private fun fetchNetwork(resolvedLink: ResolvedLink, factory: CardHost.Factory): FetchOutcome {
        val dataSource = factory.createDataSource()
        // The parsed URI is paired with a cache key built from the resolved link's cache key info.
        val dataSpec = DataSpecFactory.createDataSpec(Uri.parse(resolvedLink.url), CacheKeyInfo.cacheKey(CacheKeyInfo.of(resolvedLink)))
        val body = CardHostInputStream(dataSource, dataSpec).source().buffer()
        return SourceOutcome(ImageSource(body, FileSystem.SYSTEM), mimeTypeOf(resolvedLink.url), DataOrigin.NETWORK)
    }

    /** The image's MIME type, from the extension of its URL (null when unknown). */
    private fun mimeTypeOf(url: String): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url))

    /**
     * Holds the fetcher's dependencies and passes them unchanged to every fetcher it creates.
     */
    internal class Factory(
        private val context: Application,
        private val assetManager: AssetManager,
        private val linkResolver: LinkResolver,
        private val upstreamDataSourceFactory: CardHost.Factory,
        private val localDataSourceFactory: CardHost.Factory
    ) : ImageFetcher.Factory<Link> {

        override fun create(data: Link, options: PlayerState, imageLoader: ImageLoaderComponent): ImageFetcher? {
            // For any other request type this returns null, so the image loader can try its other
            // fetcher factories.
            return when ((data as Link).type) {
                ImageRequestType.UI_IMAGE, ImageRequestType.UI_IMAGE_THUMBNAIL -> ImageDataSourceCoilFetcher(data, context, assetManager, linkResolver, upstreamDataSourceFactory, localDataSourceFactory)
                else -> null
            }
        }
    }
}
