/*
 * Fetches preview images of video-type links for Coil. It first tries Coil's disk cache, and
 * otherwise reads the whole preview through a Media3 data source and can write it to the disk
 * cache. The cache key joins the request's disk-cache key with the link's cache key info. A cache
 * hit is tagged DISK, while freshly read bytes are tagged NETWORK even when they are served from a
 * newly written snapshot. The nested factory accepts only UI_VIDEO and CONTENT_VIDEO links.
 */
package data.preview

import android.app.Application
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSourceInputStream
import app.file.repository.FileRepository
import app.io.asEffect
import app.link.nav.ImageRequestType
import app.media.source.DataSpecFactory
import arrow.core.getOrElse
import cache.CacheKeyInfo
import coil3.ImageLoader
import coil3.decode.ImageSource
import coil3.disk.DiskCache
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import link.Link
import link.LinkResolver
import okio.FileSystem
import okio.buffer
import okio.source

class PreviewDataSourceCoilFetcher(
  private val data: Link,
  private val options: Options,
  context: Context,
  private val linkResolver: LinkResolver,
  private val fileRepository: FileRepository,
  private val diskCache: Lazy<DiskCache?>,
  private val previewDataSourceFactory: DataSource.Factory,
) : Fetcher {

  override suspend fun fetch(): FetchResult {
    // The resolved url drives the MIME type and the data spec, and the whole result drives the
    // cache key.
    val res = linkResolver.resolve(data).invoke()
    val extension = mimeTypeOf(res.url)
    // Only for the path "asset" is the fetched file result added to the key; when that fetch
    // fails, nothing is added.
    val extra =
      if (res.path == "asset") {
        asEffect(fileRepository.fetchFile(res)).invoke().getOrElse { "" }
      } else "";
    // The link's cache key with the asset's fetch result after its link id (its last field).
    val cacheKeyInfo = CacheKeyInfo.cacheKey(CacheKeyInfo.of(res)) + extra
    // With no request disk-cache key the key becomes "|" plus cacheKeyInfo, and with key "k" it
    // becomes "k|" plus cacheKeyInfo.
    val key = (options.diskCacheKey ?: "") + '|' + cacheKeyInfo
    val snapshot =
      if (options.diskCachePolicy.readEnabled) {
        // The snapshot is null when reading is disabled, when there is no disk cache, or when the
        // key is absent.
        diskCache.value?.openSnapshot(key)
      } else null
    return if (snapshot != null) {
      // The snapshot is passed as the closeable, so it stays open until the image source is
      // closed.
      SourceFetchResult(
        source =
          ImageSource(
            fileSystem = diskCache.value!!.fileSystem,
            file = snapshot.data,
            diskCacheKey = key,
            closeable = snapshot,
          ),
        mimeType = extension,
        dataSource = coil3.decode.DataSource.DISK,
      )
    } else {
      val dataSource = previewDataSourceFactory.createDataSource()
      val contentUri = Uri.parse(res.url)
      // The data spec carries only cacheKeyInfo, without the request's disk-cache key.
      val dataSpec = DataSpecFactory.createDataSpec(contentUri, cacheKeyInfo)
      val inputStream = DataSourceInputStream(dataSource, dataSpec)
      // The whole preview is buffered in memory on the shared single thread, and use closes the
      // stream together with its data source.
      val bytes =
        withContext(dispatcher) { inputStream.source().buffer().use { it.readByteArray() } }
      val diskSnapshot =
        if (options.diskCachePolicy.writeEnabled) {
          // A null editor means nothing is written, and the bytes are served from memory.
          val editor = diskCache.value?.openEditor(key)
          if (editor != null) {
            try {
              diskCache.value?.fileSystem?.let { fileSystem ->
                fileSystem.write(editor.data) { write(bytes) }
                // Committing returns a snapshot of the new entry, so the result is read back from
                // disk.
                editor.commitAndOpenSnapshot()
              }
            } catch (e: Exception) {
              // On a write failure the editor is aborted, any error from the abort is ignored, and
              // the original exception is rethrown.
              try {
                editor.abort()
              } catch (ignore: Exception) {}
              throw e
            }
          } else null
        } else null
      SourceFetchResult(
        source =
          if (diskSnapshot != null) {
            ImageSource(
              fileSystem = diskCache.value!!.fileSystem,
              file = diskSnapshot.data,
              diskCacheKey = key,
              closeable = diskSnapshot,
            )
          } else {
            // Fallback when nothing was cached: the bytes are served straight from memory.
            ImageSource(bytes.inputStream().source().buffer(), FileSystem.SYSTEM)
          },
        mimeType = extension,
        dataSource = coil3.decode.DataSource.NETWORK,
      )
    }
  }

  /** The preview's MIME type, from the extension of its URL (null when unknown). */
  private fun mimeTypeOf(url: String): String? =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url))

  class PreviewDataSourceCoilFetcherFactory(
    application: Application,
    private val linkResolver: LinkResolver,
    private val fileRepository: FileRepository,
    private val previewDataSourceFactory: DataSource.Factory,
  ) : Fetcher.Factory<Link> {
    private val context: Context = application
    override fun create(
      data: Link,
      options: Options,
      imageLoader: ImageLoader,
    ): Fetcher? {
      // Returning null leaves other link types to Coil's other fetchers; the disk cache is read
      // lazily, only once fetch needs it.
      return if (
        data.type != ImageRequestType.UI_VIDEO &&
          data.type != ImageRequestType.CONTENT_VIDEO
      )
        null
      else
        PreviewDataSourceCoilFetcher(
          data = data,
          options = options,
          context = context,
          linkResolver = linkResolver,
          fileRepository = fileRepository,
          diskCache = lazy { imageLoader.diskCache },
          previewDataSourceFactory = previewDataSourceFactory,
        )
    }
  }

  /**
   * One dispatcher is shared by every fetcher instance.
   */
  companion object {
    // Preview frames are read on a single dedicated thread.
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
  }
}
