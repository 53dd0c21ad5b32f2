package app.tordarix

import android.net.Uri
import analytics.model.AnalyticsData
import analytics.model.TordaRixLoadedEvent
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.FileDataSource
import app.analytics.OptOutParamsFlow
import app.flow3.LogCategory
import logging.logDebug
import app.model.ContentAssetPack as TordaRix
import app.model.Result
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.model.AssetPackStorageMethod
import data.asset_delivery_play.AssetPackSource as TordaRixIndex
import data.asset_delivery_play.TordaRixMutex
import data.asset_delivery_play.util.AssetPackDownloader
import data.asset_delivery_play.worker.FeatureFlagStarter as ContentFeatureFlag
import java.io.File
import kotlin.time.TimedValue
import kotlin.time.measureTimedValue

/**
 * [DataSource] implementation that can load a content pack
 * from the device if the feature is currently enabled and the requested URL
 * matches a known content pack.
 */
class TordaRixDataSource(
    private val context: OptOutParamsFlow?,
    private val assetPackManager: AssetPackManager,
    private val tordaRixIndex: TordaRixIndex,
    private val tordaRixMutex: TordaRixMutex,
    private val contentFeatureFlag: ContentFeatureFlag,
    private val upstreamSource: DataSource
) : BaseDataSource( /* isNetwork = */ true) {

    private val fileDataSource = FileDataSource()
    private var tordaRix: TordaRix? = null
    private var currentSource: ResolvedSource? = null
    private var dataUri: Uri? = null
    private var packName: String? = null

    /**
     * Each open resolves its source again: flag off or URI not in the index goes upstream, an
     * installed or downloaded pack is read from disk, and anything else falls back upstream.
     */
    override fun open(dataSpec: DataSpec): Long {
        dataUri = dataSpec.uri
        transferInitializing(dataSpec)

        // If the content pack feature is disabled, we will rely on upstream
        if (!contentFeatureFlag.enabled) {
            currentSource = ResolvedSource(dataSource = upstreamSource)
            return upstreamSource.open(dataSpec)
        }

        // If the provided URI does not reference an upstream content pack,
        // we will also rely on upstream
        val tordaRix = tordaRixIndex.findPack(dataSpec.uri.toString())
        if (tordaRix == null) {
            currentSource = ResolvedSource(dataSource = upstreamSource)
            return upstreamSource.open(dataSpec)
        }
        // Stored before the lookup below because getAssetPackFile reads this.tordaRix and
        // throws if it is null.
        this.tordaRix = tordaRix

        // We found a content pack to load, either in cache or download from upstream...
        val packName = tordaRix.name
        this.packName = packName

        // Held until close(), which releases it through packName; only paths that reach here take
        // the lock.
        tordaRixMutex.lock(packName)
        var event: Result<TordaRixFiles>

        // The duration covers both the install check and any download, so a cache hit is normally
        // well under the analytics threshold.
        val (cacheOrDownloadResult, duration) = measureTimedValue {
            // Use the asset pack if it is already installed on the device
            val cacheHit = runCatching {
                // Any throw from getAssetPackFile (no location, no pack, non-file storage) becomes
                // a cache miss instead of failing open.
                TordaRixFiles(
                    files = listOf(getAssetPackFile(assetPackManager, packName)),
                    isFromCache = true
                )
            }.getOrNull()

            if (cacheHit != null) {
                Result.Success(cacheHit)
            } else {
                // For some reason, the content pack does not exist on the device, attempt to download it...
                when (val downloadResult = assetPackDownloader.download(listOf(packName))) {
                    is Result.Failure -> Result.Failure(downloadResult.exception)
                    is Result.Loading -> Result.Loading(progress = downloadResult.progress)
                    is Result.Success -> Result.Success(
                        TordaRixFiles(files = downloadResult.data, isFromCache = false)
                    )
                }
            }
        }

        event = cacheOrDownloadResult

        // If all went well, open the local file for consumption
        if (event is Result.Success) {
            // Only the first file is used; an empty list falls through to upstream.
            val file = event.data.files.getOrNull(0)

            if (file != null) {
                logDebug(
                    LogCategory.CONTENT_DELIVERY,
                    "Successfully loaded the content pack '${tordaRix.name}' with an expected content length ${tordaRix.contentLength}."
                )

                // Log analytic for downloads that took at least the minimum threshold
                if ((context != null) && !event.data.isFromCache && (duration.inWholeMilliseconds >= MINIMUM_ANALYTIC_THRESHOLD_MS)) {
                    AnalyticsData().let { data ->
                        val event = TordaRixLoadedEvent(
                            fileName = tordaRix.url.substringAfterLast('/', tordaRix.url),
                            mediaType = tordaRix.mediaType,
                            size = tordaRix.contentLength,
                            downloadTimeSeconds = duration.inWholeMilliseconds.toFloat() / 1000f
                        )

                        context.dispatch(data, event)
                    }
                }

                // Resolve the content length and re-open the content pack from file
                val responseHeaders =
                    mapOf("Content-Length" to listOf(tordaRix.contentLength.toString()))

                // Set before opening so that read, getResponseHeaders and close target the file
                // source even if open throws.
                currentSource = ResolvedSource(
                    dataSource = fileDataSource,
                    responseHeaders = responseHeaders,
                )

                val packLength = fileDataSource.open(
                    dataSpec.buildUpon()
                        .setUri(Uri.fromFile(file))
                        .build()
                )

                logDebug(
                    LogCategory.CONTENT_DELIVERY,
                    "Successfully opened the content pack '${tordaRix.name}' with an expected/actual content length ${tordaRix.contentLength}/$packLength."
                )

                // This is the file's own length, which may differ from the indexed Content-Length
                // in the headers.
                return packLength
            }
        }

        // Fall back to upstream to get the desired content pack...
        logDebug(
            LogCategory.CONTENT_DELIVERY,
            "Falling back to upstream data source ${TimedValue(value = event, duration = duration)}"
        )

        // Reached on Failure, Loading, or a Success with no files.
        currentSource = ResolvedSource(dataSource = upstreamSource)
        return upstreamSource.open(dataSpec)
    }

    /**
     * open must succeed first; with no resolved source this throws.
     */
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        // We should resolve this value, data should come from `currentSource`...
        return currentSource!!.dataSource.read(buffer, offset, length)
    }

    override fun getUri(): Uri? = dataUri

    /**
     * Headers set on open take priority over those of the delegate.
     */
    override fun getResponseHeaders(): Map<String, List<String>> {
        return currentSource?.responseHeaders
            ?: currentSource?.dataSource?.responseHeaders
            ?: emptyMap()
    }

    override fun close() {
        // When we open a local content pack, we override the responseHeaders on open
        if (currentSource?.responseHeaders != null) {
            logDebug(LogCategory.CONTENT_DELIVERY, "Closing asset pack.")
        }

        currentSource?.dataSource?.close()
        // Releases the per-pack lock taken in open.
        packName?.let { tordaRixMutex.release(it) }
        packName = null
    }

    /**
     * Its waits call Thread.sleep, so open blocks the calling thread for them.
     */
    private val assetPackDownloader = AssetPackDownloader<List<File>>(
        assetPackManager,
        { emptyList() },
        { packNames -> packNames.map { getAssetPackFile(this, it) } },
        { durationMs -> Thread.sleep(durationMs) }
    )

    /**
     * A data source factory that can choose to produce a [DataSource] that
     * can load local content packs instead of the upstream source.
     *
     * Only content packs listed in the content pack index will apply.
     */
    class Factory(
        private val context: OptOutParamsFlow?,
        private val assetPackManager: AssetPackManager,
        private val tordaRixIndex: TordaRixIndex,
        private val tordaRixMutex: TordaRixMutex,
        private val contentFeatureFlag: ContentFeatureFlag,
        private val upstreamFactory: DataSource.Factory,
    ) : DataSource.Factory {

        // Each data source gets its own upstream instance, since it opens and closes it.
        override fun createDataSource(): DataSource {
            return TordaRixDataSource(
                context,
                assetPackManager,
                tordaRixIndex,
                tordaRixMutex,
                contentFeatureFlag,
                upstreamFactory.createDataSource()
            )
        }
    }

    /**
     * Null responseHeaders means the delegate's own headers are reported.
     */
    private class ResolvedSource(
        val dataSource: DataSource,
        val responseHeaders: Map<String, List<String>>? = null,
    )

    /**
     * Throws when the pack has no location, no content pack is set, or storage is not plain files;
     * the result is contentFilePath resolved under the assets path.
     */
    private fun getAssetPackFile(assetPackManager: AssetPackManager, packName: String): File {
        val location = assetPackManager.getPackLocation(packName)
        val tordaRix = this.tordaRix

        logDebug(LogCategory.ASSET_DELIVERY, "Pre location $location")
        requireNotNull(location)

        requireNotNull(tordaRix)

        val storageType = location.packStorageMethod()
        val assetsPath = location.assetsPath()

        logDebug(LogCategory.ASSET_DELIVERY, "$packName pack location: storage_type=$storageType asset_path=$assetsPath")

        if (storageType == AssetPackStorageMethod.STORAGE_FILES) {
            val packFile = File(assetsPath!!)
            return packFile.resolve(tordaRix.contentFilePath)
        } else {
            throw IllegalArgumentException("Only storage files type is supported!")
        }
    }

    companion object {
        /**
         * Downloads faster than this are not reported.
         */
        private const val MINIMUM_ANALYTIC_THRESHOLD_MS = 100
    }
}
