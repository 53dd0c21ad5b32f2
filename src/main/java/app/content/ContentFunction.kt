/*
 * Acts as one two-argument function whose branch is chosen by kind, with source cast to a
 * different type in each branch. Kind 0 writes a string pair into a map, kind 1 builds a Media3
 * media source for a SubtitledLink from factories taken out of the DI container, kind 2 turns a
 * TalmeNoLinkWrapper into an operation, and any other kind sets a settings flag. The caller must
 * pass a source and arguments that fit the kind, because each branch casts them to the types it
 * needs.
 */
package app.content

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import core.operation.Operations
import data.cache.ContentCacheEvictor
import app.cache.evictor.MediaboxCacheEvictor
import cache.CacheKeyInfo
import media.cache.exoplayer.DataUrlFunction
import data.player.source.LinkResolvingDataSource
import media.cache.exoplayer.MediaSourceFunction
import data.player.source.PlayerLoadErrorHandlingPolicy
import domain.parental.ParentalAreaUseCase
import app.model.SubtitledLink
import org.kodein.di.DirectDIAware
import org.kodein.di.instance
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationRouter
import app.talmeno.TalmeNoViewModelImpl
import app.settings2.SettingsItems
import link.Link
import pelvorix.domain.link.LinkFactory
import link.LinkResolver

/**
 * Any kind other than 0, 1 or 2, such as 3 or -1, reaches the settings branch.
 */
class ContentFunction(
    private val source: Any,
    private val kind: Int,
) : (Any?, Any?) -> Any? {

    /**
     * Returns Unit for kind 0, a media source for kind 1, an OpenItem or a completed operation for
     * kind 2, and the result of setEnabled otherwise.
     */
    override fun invoke(o: Any?, o1: Any?): Any? = when (kind) {
        // A repeated key overwrites the earlier value, and the branch returns Unit, not the map's
        // previous value.
        0 -> {
            (source as MutableMap<String, String>).put(o as String, o1 as String)
            Unit
        }

        1 -> {
            val di = source as DirectDIAware

            val resource = o as SubtitledLink

            val linkFactory = di.instance<LinkFactory>()
            val linkResolver = di.instance<LinkResolver>()
            val hlsDataSourceFactory = di.instance<DataSource.Factory>(tag = "exoplayer::data_source::hls")
            val upstreamDataSourceFactory = di.instance<DataSource.Factory>(tag = "exoplayer::data_source::upstream")
            val localDataSourceFactory = di.instance<DataSource.Factory>(tag = "exoplayer::data_source::local")
            val cacheEvictor: ContentCacheEvictor = di.instance<MediaboxCacheEvictor>()

            val mainKey = CacheKeyInfo.of(resource.link)
            val cacheKey: String
            // Worked cases: if the main key is absent from the index and hlsLink is set, the HLS
            // factory is used and the cache key comes from hlsLink. If the main key is present, or
            // hlsLink is null, the upstream and local factories are used with a key from the main
            // link. A null key set counts as nothing cached.
            val hlsLink = resource.hlsLink
            // The HLS source is used only while the main resource is not cached yet
            val dataSourceFactory = if (!(cacheEvictor.index.keys() ?: emptySet()).contains(mainKey) && hlsLink != null) {
                cacheKey = CacheKeyInfo.cacheKey(CacheKeyInfo.of(hlsLink))
                LinkResolvingDataSource.Factory(
                    hlsDataSourceFactory,
                    hlsDataSourceFactory,
                    DataUrlFunction(0, linkFactory, linkResolver)
                )
            } else {
                cacheKey = CacheKeyInfo.cacheKey(mainKey)
                LinkResolvingDataSource.Factory(
                    upstreamDataSourceFactory,
                    localDataSourceFactory,
                    MediaSourceFunction(0, linkFactory, linkResolver)
                )
            }

            // Each subtitle gets an id derived from its own cache key and the default selection
            // flag; an empty subtitles list gives an empty configuration list.
            val subtitles = resource.subtitles.map {
                val uri = Uri.parse(it.link.parseUrlString())
                val subtitleKey = CacheKeyInfo.cacheKey(CacheKeyInfo.of(it.link))
                MediaItem.SubtitleConfiguration.Builder(uri)
                    .setMimeType(
                        MimeTypes.run {
                            // Format names match without regard to case, so "SRT" and "srt" both
                            // give SubRip; an unrecognised format such as "text/vtt" is passed
                            // through unchanged as the MIME type.
                            when {
                                it.format.equals("vtt", ignoreCase = true) -> TEXT_VTT
                                it.format.equals("ttml", ignoreCase = true) -> APPLICATION_TTML
                                it.format.equals("smpte", ignoreCase = true) -> APPLICATION_TTML

                                it.format.equals("srt", ignoreCase = true) -> APPLICATION_SUBRIP
                                it.format.equals("subrip", ignoreCase = true) -> APPLICATION_SUBRIP

                                it.format.equals("ass", ignoreCase = true) -> TEXT_SSA
                                it.format.equals("ssa", ignoreCase = true) -> TEXT_SSA
                                it.format.equals("substationalpha", ignoreCase = true) -> TEXT_SSA

                                else -> it.format
                            }
                        }
                    )
                    .setLanguage(it.language)
                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                    .setId(subtitleKey)
                    .build()
            }

            val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory, DefaultExtractorsFactory())
            mediaSourceFactory.setLoadErrorHandlingPolicy(PlayerLoadErrorHandlingPolicy())

            // The item carries the cache key picked above, so HLS playback and main playback use
            // different keys, and o1 is attached as the item's tag.
            mediaSourceFactory.createMediaSource(
                MediaItem.Builder()
                    .setUri(Uri.parse(resource.link.parseUrlString()))
                    .setSubtitleConfigurations(subtitles)
                    .setCustomCacheKey(cacheKey)
                    .setTag(o1)
                    .build()
            )
        }

        2 -> {
            val viewModel = source as TalmeNoViewModelImpl
            val link = o as Link
            o1 as NavigationRouter.Transition

            // Only links produced as TalmeNoLinkWrapper carry an item; any other Link throws.
            if (link !is TalmeNoViewModelImpl.TalmeNoLinkWrapper) throw IllegalArgumentException()

            val item = link.item

            // LINK items are loaded through the view model's link use case and wrapped in OpenItem
            // together with the wrapper link; every other type comes back as a completed operation
            // holding the item itself.
            when (item.type) {
                ParentalAreaUseCase.Item.Type.LINK -> {
                    val operation = viewModel.linkUseCase.load(item.source)
                    TalmeNoViewModelImpl.OpenItem(operation, null, link)
                }

                else -> Operations.just(item)
            }
        }

        else -> {
            // o only has to be a BaseFragment; o1 must be a non-null Boolean, and it becomes the
            // new enabled state of the settings.
            val settingsItems = source as SettingsItems
            o as BaseFragment
            val booleanValue = o1 as Boolean

            settingsItems.viewModel.settings.setEnabled(booleanValue)
        }
    }
}
