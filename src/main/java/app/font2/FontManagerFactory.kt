package app.font2

import app.cache.evictor.CacheSpanTracker
import app.font.TypefaceLoaderFactory
import D0.i_2
import link.LinkResolver

/**
 * cacheWatcher is only a constructor parameter and is never stored.
 */
class FontManagerFactory(
    cacheWatcher: CacheSpanTracker,
    private val linkResolver: LinkResolver,
    private val upstreamDataSourceFactory: i_2.a_2,
    private val localDataSourceFactory: i_2.a_2,
) : TypefaceLoaderFactory
