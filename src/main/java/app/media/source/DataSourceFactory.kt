/*
 * Picks the upstream factory for remote links and the local one otherwise, opens a data source
 * from it, and wraps it in an input stream. The stream reads the link's URL with a spec stored
 * under the link's cache key. A progress listener is attached only when a callback is given.
 */
package app.media.source

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSourceInputStream
import android.net.Uri
import cache.CacheKeyInfo
import link.ResolvedLink

/**
 * Opens a link's media through the upstream or the local data source.
 */
object DataSourceFactory {

  fun createDataSource(
      typedLinkResolved: ResolvedLink,
      upstreamDataSourceFactory: DataSource.Factory,
      localDataSourceFactory: DataSource.Factory,
      onProgress: ((Float) -> Unit)?
  ): DataSourceInputStream {
    val dataSourceFactory =
        if (typedLinkResolved.isRemote())
          upstreamDataSourceFactory
        else
          localDataSourceFactory
    val dataSource = dataSourceFactory.createDataSource()
    val uri = Uri.parse(typedLinkResolved.url)
    val dataSpec = DataSpecFactory.createDataSpec(
        uri,
        CacheKeyInfo.cacheKey(
            cacheKeyInfo =
              CacheKeyInfo.of(
                  link =
                    typedLinkResolved
              )
          )
    )
    // The listener is added before the stream is returned, so it is already in place when the
    // stream first opens the source on read.
    if (onProgress != null) {
      dataSource.addTransferListener(ProgressTransferListener(onProgress))
    }
    return DataSourceInputStream(dataSource, dataSpec)
  }
}
