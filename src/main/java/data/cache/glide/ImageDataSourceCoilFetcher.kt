package data.cache.glide

import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.webkit.MimeTypeMap
import app.core.ImageLoaderComponent
import app.io.readerOf
import app.io.wrapWriter
import app.link.nav.FileLinks
import app.link.nav.ImageRequestType
import app.media.source.DataSpecFactory
import com.google.android.gms.internal.cast.P_2
import datasource.CardHost
import datasource.CardHostInputStream
import decode.DataOrigin
import decode.ImageSourceFactory
import fetch.FetchOutcome
import fetch.ImageFetcher
import fetch.SourceOutcome
import files.FileStore
import files.ReadTimeout
import files.StreamReader
import java.io.FileInputStream
import link.Link
import link.LinkResolver
import link.ResolvedLink
import media.RequestMetadata
import navigation.NavigationEntryUtils
import presentation.widget.video.PlayerState

/**
 * Remote links go upstream and asset or file paths are read directly. Anything else goes through
 * the local data source factory.
 */
internal class ImageDataSourceCoilFetcher(

    private val data: Link,
    context: Context,
    private val assetManager: AssetManager,
    private val linkResolver: LinkResolver,
    private val upstreamDataSourceFactory: CardHost.UpstreamFactory,
    private val localDataSourceFactory: CardHost.UpstreamFactory
) : ImageFetcher {

    override suspend fun fetch(): FetchOutcome {

        // resolverFor returns a function, which is invoked at once to resolve the link.
        val resolvedLink = NavigationEntryUtils.resolverFor(linkResolver, data)()
        if (resolvedLink.isRemote()) return fetchNetwork(resolvedLink, upstreamDataSourceFactory)

        // bundled assets are addressed as asset://localhost/<path>
        var source = resolvedLink.scheme2.takeUnless { it.isBlank() || !it.startsWith("asset://localhost/", ignoreCase = false) }
            ?.let { imageUrl ->
                val fileName = imageUrl.removePrefix("asset://localhost/")
                // The prefix is removed case-sensitively and the rest is the asset path. A blank
                // or non-matching value moves on to the file check.
                readerOf(assetManager.open(fileName)).wrapWriter()
            }
        if (source == null) {
            // orNull turns a failed file conversion into null, which falls through to the local
            // factory.
            source = FileLinks.toFileOrError(resolvedLink.scheme2).orNull()?.let { file ->
                StreamReader(FileInputStream(file), ReadTimeout.NONE).wrapWriter()
            }
        }
        // Neither asset nor file: this is loaded through the local factory but still reported with
        // NETWORK origin.
        if (source == null) return fetchNetwork(resolvedLink, localDataSourceFactory)
        // Asset and file reads both report DISK origin.
        return SourceOutcome(ImageSourceFactory.create(source, FileStore.system), P_2.u(MimeTypeMap.getSingleton(), resolvedLink.scheme2), DataOrigin.DISK)
    }

    private fun fetchNetwork(resolvedLink: ResolvedLink, factory: CardHost.UpstreamFactory): FetchOutcome {
        // A new data source is created for each fetch. The stream opens a spec built from the
        // resolved URI plus extras from the request metadata.
        val dataSource = factory.create()
        val dataSpec = DataSpecFactory.createDataSpec(Uri.parse(resolvedLink.scheme2), RequestMetadata.extrasOf(RequestMetadata.from(resolvedLink)))
        val body = readerOf(CardHostInputStream(dataSource, dataSpec)).wrapWriter()
        return SourceOutcome(ImageSourceFactory.create(body, FileStore.system), P_2.u(MimeTypeMap.getSingleton(), resolvedLink.scheme2), DataOrigin.NETWORK)
    }

    internal class Factory(
        private val context: Application,
        private val assetManager: AssetManager,
        private val linkResolver: LinkResolver,
        private val upstreamDataSourceFactory: CardHost.UpstreamFactory,
        private val localDataSourceFactory: CardHost.UpstreamFactory
    ) : ImageFetcher.Factory {

        override fun create(data: Any, options: PlayerState, imageLoader: ImageLoaderComponent): ImageFetcher? {
            // The cast is unchecked, so non-Link data throws ClassCastException. Only UI image
            // types get a fetcher, and others get null.
            return when ((data as Link).type) {
                ImageRequestType.UI_IMAGE, ImageRequestType.UI_IMAGE_THUMBNAIL -> ImageDataSourceCoilFetcher(data, context, assetManager, linkResolver, upstreamDataSourceFactory, localDataSourceFactory)
                else -> null
            }
        }
    }
}
