/*
 * Hands out one cached typeface loader per link, and each loader runs FontLoadSuspend with this
 * manager's resolver, release sources and data source factories. Loaders are kept in a
 * WeakHashMap, and all access to it is synchronized on the map itself. A volatile last-used pair
 * lets a repeated request for the very same link instance skip the lock.
 */
package app.font2

import android.app.Application
import android.content.Context
import android.graphics.Typeface
import app.content2.cached
import app.font.TypefaceLoader
import androidx.media3.datasource.DataSource
import domain.repository.ReleaseSources
import link.Link
import link.LinkResolver
import java.util.WeakHashMap

class FontManagerImpl(
    context: Application,
    linkResolver: LinkResolver,
    linkFsRepository: ReleaseSources,
    upstreamDataSourceFactory: DataSource.Factory,
    localDataSourceFactory: DataSource.Factory,
) : TypefaceLoader {
    val context: Context
    val linkResolver: LinkResolver
    val linkFsRepository: ReleaseSources
    val upstreamDataSourceFactory: DataSource.Factory
    val localDataSourceFactory: DataSource.Factory
    /**
     * Keys compare by Link equals and hashCode, so equal links built separately share one loader.
     */
    private val loaders = WeakHashMap<Link, suspend () -> Typeface>()

    @Volatile
    private var last: Pair<Link, suspend () -> Typeface>? = null

    init {
        this.context = context
        this.linkResolver = linkResolver
        this.linkFsRepository = linkFsRepository
        this.upstreamDataSourceFactory = upstreamDataSourceFactory
        this.localDataSourceFactory = localDataSourceFactory
    }

    override fun loadTypeface(from: Link): suspend () -> Typeface {
        // Fast path: reuse the loader of the last requested link instance.
        val copy: Pair<Link, suspend () -> Typeface>? = last
        // The fast path compares by identity, so an equal but distinct link instance falls through
        // to the map lookup.
        if (copy != null) {
            val cachedLink = copy.first
            if (cachedLink === from) {
                val cachedLoader = copy.second
                return cachedLoader
            }
        }
        synchronized(loaders) {
            var loader: (suspend () -> Typeface)? = loaders.get(from)
            if (loader == null) {
                loader = suspend {
                        FontLoadSuspend(
                            this,
                            from,
                        )
                    }.cached(
                    false,
                )
                loaders.put(from, loader)
            }
            // This field is written inside the lock but read without it; @Volatile makes the new
            // pair visible to other threads.
            last = Pair(from, loader)
            return loader
        }
    }
}
