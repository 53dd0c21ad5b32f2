/*
 * Preloads media for releases into a cache in the background. Requests arrive as ReleaseState
 * values on the actor channel and are handled one at a time on a single dedicated thread. Each
 * request must first pass canPreload. Then every link of the release is resolved, and each
 * preloadable one is fetched by downloadContent through a media3 downloader that writes via
 * cacheDataSourceFactory. Errors other than IOException are wrapped and passed to the optional
 * failureHandler.
 */
package data.asset_delivery_play.worker

import app.analytics.OptOutErrorHandler
import android.content.Context
import android.net.Uri
import androidx.annotation.Keep
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.offline.DefaultDownloaderFactory
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloaderFactory
import cache.CacheKeyInfo
import app.connectivity.ConnectivityService
import app.io.asEffect
import data.asset_delivery_play.worker.FeatureFlagStarter as ContentFeatureFlag
import data.asset_delivery_play.AssetPackSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.withContext
import link.LinkResolver
import link.ResolvedLink
import app.flow3.LogCategory
import logging.logDebug
import app.model.ReleaseState
import app.model.ReleaseLinksCollector
import offline.awaitPrepared
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

class ContentPreloader(
    private val context: Context,
    private val connectivityService: ConnectivityService,
    private val tordaRixIndex: AssetPackSource,
    private val contentFeatureFlag: ContentFeatureFlag,
    private val linkResolver: LinkResolver,
    private val cacheDir: File,
    val cacheDataSourceFactory: CacheDataSource.Factory,
    private val failureHandler: OptOutErrorHandler?,
) {
    /**
     * Built on first download; Runnable::run as the executor makes the downloader do its work on
     * the calling thread, which here is the actor's thread.
     */
    private val downloaderFactory: DownloaderFactory by lazy {
        DefaultDownloaderFactory(cacheDataSourceFactory, Runnable::run)
    }

    /**
     * Send a ReleaseState here to request a preload; with a buffered channel, sends suspend only
     * when the buffer is full.
     */
    val actor: SendChannel<ReleaseState>

    init {
        // A single thread makes requests and their downloads run strictly one after another, in
        // the order they arrive.
        val dispatcher by lazy { Executors.newSingleThreadExecutor().asCoroutineDispatcher() }
        actor = GlobalScope.actor<ReleaseState>(dispatcher, Channel.BUFFERED) {
            // consume cancels the channel once the loop ends, whether normally or by an exception.
            consume {
                for (release in this) {
                    val can = canPreload(release)
                    logDebug(LogCategory.CONTENT_DELIVERY, "Received a preload request for '${release.release.id}': can=$can")
                    if (!can) {
                        continue
                    }

                    val links = ReleaseLinksCollector.invoke(release.release).map { it.link }.toList()
                    for (link in links) {
                        // A link that fails to resolve gives null and is skipped, just like one
                        // that is not preloadable.
                        val resolved = linkResolver.resolve(link).asEffect()().getOrNull()
                        if (resolved == null || !resolved.isPreloadable()) {
                            continue
                        }

                        logDebug(LogCategory.CONTENT_DELIVERY, "Handled a preload request for '${release.release.id}': before downloading ${resolved.scheme}")
                        downloadContent(release.release.id, resolved)
                    }
                }
            }
        }
    }

    @Keep
    class ContentPreloadFailedException(e: Throwable) : RuntimeException(e)

    /**
     * Checks run in order and stop at the first that fails: the feature flag, then the release
     * state, connectivity, free storage, and finally whether any link's scheme maps to a content
     * pack in tordaRixIndex.
     */
    private suspend fun canPreload(release: ReleaseState): Boolean {
        if (!contentFeatureFlag.enabled) {
            return false
        }

        // check if there's a point downloading stuff
        if (!release.isAccessible || release.isDownloaded) {
            return false
        }

        val online = withContext(Dispatchers.Main) {
            InternetRequirementCheck(connectivityService).run()
        }
        if (!online) {
            return false
        }

        val enoughStorage = withContext(Dispatchers.IO) {
            StorageRequirementCheck(context).run()
        }
        if (!enoughStorage) {
            return false
        }

        // todo: cache asset pack figuring, so it doesn't happen
        // twice
        return ReleaseLinksCollector.invoke(release.release).any { link ->
            // at least one link has to map to a content pack
            tordaRixIndex.findPack(link.link.scheme) != null
        }
    }

    private suspend fun downloadContent(name: String, link: ResolvedLink) {
        val uri = Uri.parse(link.scheme)
        val cacheKey = CacheKeyInfo.cacheKey(CacheKeyInfo.of(link))
        val mediaItem = MediaItem.Builder()
            .setUri(uri)
            .setCustomCacheKey(cacheKey)
            .build()
        // The helper returned by awaitPrepared replaces the first one, so the finally block
        // releases whichever is current; a failure here is not caught and leaves downloadContent.
        var helper = DownloadHelper.forMediaItem(context, mediaItem)
        val mediaRequest = try {
            helper = helper.awaitPrepared()
            // The release id is stored as the request's custom data, encoded as UTF-8.
            helper.getDownloadRequest(Util.getUtf8Bytes(name))
        } finally {
            helper.release()
        }

        logDebug(LogCategory.CONTENT_DELIVERY, "Prepared downloading ${link.scheme}!")
        val downloader = downloaderFactory.createDownloader(mediaRequest)
        // Download progress is ignored, and any throwable is captured here instead of propagating
        // out and ending the actor loop.
        val result = runCatching {
            downloader.download { _, _, _ -> }
        }

        // I/O failures are not reported to the failure handler
        val failure = result.exceptionOrNull()
        if (failure != null && failure !is IOException) {
            logDebug(LogCategory.CONTENT_DELIVERY, "Failed downloading ${link.scheme}!")
            failure.printStackTrace()
            val exception = ContentPreloadFailedException(failure)
            // The handler's return value is turned into an effect and run at once; with no
            // handler, the failure is only logged.
            failureHandler?.invoke(exception)?.asEffect()?.invoke()
        }

        logDebug(LogCategory.CONTENT_DELIVERY, "Finished downloading ${link.scheme}: exception=${result.exceptionOrNull()}")
    }

}
