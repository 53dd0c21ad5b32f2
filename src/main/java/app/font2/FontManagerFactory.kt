/*
 * Declares a TypefaceLoaderFactory that takes a cache span tracker, a link resolver, and upstream
 * and local data source factories.
 */
package app.font2

import app.cache.evictor.CacheSpanTracker
import app.font.TypefaceLoaderFactory
import androidx.media3.datasource.DataSource
import link.LinkResolver

class FontManagerFactory(
    cacheWatcher: CacheSpanTracker,
    private val linkResolver: LinkResolver,
    private val upstreamDataSourceFactory: DataSource.Factory,
    private val localDataSourceFactory: DataSource.Factory,
) : TypefaceLoaderFactory
