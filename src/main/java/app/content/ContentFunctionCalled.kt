package app.content

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import app.model.SubtitledLink
import cache.CacheKeyInfo
import link.LinkResolver
import link.LinkSource
import media.cache.exoplayer.MediaSourceFunction
import media.cache.exoplayer.ResolvingDataSource
import org.kodein.di.DirectDIAware
import org.kodein.di.instance

/**
 * One function object for several bodies; [kind] selects the body and [source] is the value it
 * works on. This holds the kinds that built code constructs: 0 (TextLibraryLoader's collector: each
 * flattened text put into the map) and 1 (the media source factory that ss::presentation binds).
 * The other kinds stand, lines unchanged, in ContentFunction.kt, which stays out of the build (7: the listed ui/DispatchFunction builds it; it comes here when
 * that joins).
 */
class ContentFunction(
    private val source: Any,
    private val kind: Int,
) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?, o1: Any?): Any? = when (kind) {
        0 -> {
            (source as MutableMap<String, String>).put(o as String, o1 as String)
            Unit
        }

        // The media source factory (PaywallLinkKey.MEDIA_SOURCE_FACTORY): the link with its subtitles, tagged with o1.
        1 -> {
            val di = source as DirectDIAware

            val resource = o as SubtitledLink

            val linkFactory = di.instance<LinkSource>()
            val linkResolver = di.instance<LinkResolver>()
            val upstreamDataSourceFactory = di.instance<DataSource.Factory>(tag = "exoplayer::data_source::upstream")
            val localDataSourceFactory = di.instance<DataSource.Factory>(tag = "exoplayer::data_source::local")

            // A SubtitledLink carries no HLS variant (and no "exoplayer::data_source::hls" factory is bound): the main
            // link is read, and cached under its own key in the media cache (the bookmark downloads' cache, so a
            // downloaded release plays from it offline; a miss resolves the link and reads it through).
            val cacheKey = CacheKeyInfo.cacheKey(CacheKeyInfo.of(resource.link))
            val dataSourceFactory = ResolvingDataSource.ResolvingDataSourceFactory(
                upstreamDataSourceFactory,
                localDataSourceFactory,
                MediaSourceFunction(0, linkFactory, linkResolver)
            ).let { CacheDataSource.Factory().setCache(di.instance<Cache>()).setUpstreamDataSourceFactory(it) }

            val subtitles = resource.subtitles.map {
                val uri = Uri.parse(it.link.url)
                // Each subtitle's cache key doubles as its track id.
                val subtitleKey = CacheKeyInfo.cacheKey(CacheKeyInfo.of(it.link))
                // The subtitle's format is its file's extension (a Subtitle names no format).
                val format = it.link.path.substringAfterLast('.', "")
                MediaItem.SubtitleConfiguration.Builder(uri)
                    .setMimeType(
                        run {
                            // Format names match case-insensitively. An unrecognised format is
                            // passed through unchanged as the MIME type.
                            when {
                                format.equals("vtt", ignoreCase = true) -> MimeTypes.TEXT_VTT
                                format.equals("ttml", ignoreCase = true) -> MimeTypes.APPLICATION_TTML
                                format.equals("smpte", ignoreCase = true) -> MimeTypes.APPLICATION_TTML

                                format.equals("srt", ignoreCase = true) -> MimeTypes.APPLICATION_SUBRIP
                                format.equals("subrip", ignoreCase = true) -> MimeTypes.APPLICATION_SUBRIP

                                format.equals("ass", ignoreCase = true) -> MimeTypes.TEXT_SSA
                                format.equals("ssa", ignoreCase = true) -> MimeTypes.TEXT_SSA
                                format.equals("substationalpha", ignoreCase = true) -> MimeTypes.TEXT_SSA

                                else -> format
                            }
                        }
                    )
                    .setLanguage(it.language)
                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                    .setId(subtitleKey)
                    .build()
            }

            val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory, DefaultExtractorsFactory())

            mediaSourceFactory.createMediaSource(
                MediaItem.Builder()
                    .setUri(Uri.parse(resource.link.url))
                    .setSubtitleConfigurations(subtitles)
                    .setCustomCacheKey(cacheKey)
                    .setTag(o1)
                    .build()
            )
        }

        else -> throw IllegalArgumentException("ContentFunction kind $kind")
    }
}
