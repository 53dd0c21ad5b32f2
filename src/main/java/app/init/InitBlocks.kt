package app.init

import android.app.Application
import android.content.Context
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import data.cache.glide.ImageDataSourceCoilFetcher
import data.preview.PreviewDataSourceCoilFetcher
import okhttp3.OkHttpClient
import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheEvictor
import app.cache.evictor.MediaboxCacheEvictor
import app.di10.ModuleBindings
import app.di10.ServiceFactory
import app.di10.KodeinBindingFactory2
import http.api.PlatformRequestFeature
import app.domain.CacheStorageLocationUseCase
import app.model.CacheStorageLocation
import bookmark.usecase.BookmarkFlowSelector
import coil3.ImageLoader
import coil3.disk.DiskCache
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import standin.AccessVerifyServer
import standin.AccountServer
import standin.AnalyticsEventsServer
import domain.repository.PreferencesRepository
import domain.usecase.watchtime.WatchScoreSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okio.Path.Companion.toOkioPath
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.kodein.di.singleton
import java.io.File

/**
 * Module bodies; [kind] selects the block that [invoke] runs on the module's builder.
 */
class InitBlocks(val kind: Int) : (DI.Builder) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(builder: DI.Builder) {
        when (kind) {
            // data_common: the media cache (SimpleCache) and what its creator looks up.
            21 -> {
                builder.bind<File>(tag = "exoplayer::cache_dir") with builder.singleton {
                    val context = instance<Context>()
                    val location = runBlocking { instance<CacheStorageLocationUseCase>().invoke().first() }
                    val root = when (location) {
                        CacheStorageLocation.CACHE -> context.cacheDir
                        CacheStorageLocation.DATA -> context.filesDir
                        CacheStorageLocation.EXTERNAL_DATA ->
                            context.getExternalFilesDirs(null).filterNotNull().firstOrNull() ?: context.cacheDir
                    }
                    File(root, "exoplayer")
                }
                // The network counters of this session (bytes sent, the content's mirrors) that the content and the
                // analytics data sources share.
                builder.bind<domain.analytics.session.SessionAnalytics>() with builder.singleton { domain.analytics.session.SessionAnalytics() }
                // Where the media cache lives (the setting, with the locations this device offers).
                builder.bind<CacheStorageLocationUseCase>() with builder.singleton {
                    CacheStorageLocationUseCase(instance<Context>(), instance<PreferencesRepository>())
                }
                builder.bind<CacheEvictor>() with builder.singleton {
                    MediaboxCacheEvictor(
                        instance<WatchScoreSource>(),
                        instance<BookmarkFlowSelector>(),
                        instance<PreferencesRepository>().getCacheSizeFlow(),
                    )
                }
                builder.bind<DatabaseProvider>() with builder.singleton(
                    creator = ModuleBindings(16) as NoArgBindingDI<Any>.() -> DatabaseProvider
                )
                builder.bind<Cache>() with builder.singleton(
                    creator = ServiceFactory(16) as NoArgBindingDI<Any>.() -> Cache
                )
                // The HTTP client that the data repositories take (PlainTextRepository, HttpRepository,
                // the analytics flush worker): ktor over OkHttp, as data_common's tokens name them, with the JSON
                // bodies their requests set and read; the access-verify, account and analytics servers are their stand-ins (stubs/standin).
                builder.bind<HttpClient>() with builder.singleton {
                    HttpClient(OkHttp) {
                        engine { addInterceptor(AccessVerifyServer); addInterceptor(AccountServer); addInterceptor(AnalyticsEventsServer) }
                        install(ContentNegotiation) { json() }
                    }
                }
                // The client-os / client-version headers of the data repositories' requests.
                builder.bind<PlatformRequestFeature>() with builder.singleton(
                    creator = KodeinBindingFactory2(17) as NoArgBindingDI<Any>.() -> PlatformRequestFeature
                )
                // The image loader that MainApplication hands coil (newImageLoader), with the app's image
                // disk cache: 50 MiB in its own folder of the cache dir (DependencyFactory variant 1's values).
                // The two data sources a link's bytes come through, by the tags their readers use: remote links
                // over OkHttp, the rest (files, assets, content) through media3's local source.
                builder.bind<DataSource.Factory>(tag = "exoplayer::data_source::upstream") with builder.singleton {
                    OkHttpDataSource.Factory(OkHttpClient())
                }
                builder.bind<DataSource.Factory>(tag = "exoplayer::data_source::local") with builder.singleton {
                    DefaultDataSource.Factory(instance<Context>())
                }
                // The media cache's upstream (what a cache miss reads): local links through media3's default
                // source, remote ones over the upstream factory. The asset-delivery module overrides it with
                // the asset packs' source over this one.
                builder.bind<DataSource.Factory>(tag = "exoplayer::data_source::cache") with builder.singleton {
                    DefaultDataSource.Factory(instance<Context>(), instance<DataSource.Factory>(tag = "exoplayer::data_source::upstream"))
                }
                builder.bind<ImageLoader>() with builder.singleton {
                    val context = instance<Context>()
                    val app = instance<Application>()
                    ImageLoader.Builder(context)
                        // The app's images are links (mediabox:// and the like): resolved, then read.
                        .components {
                            add(
                                ImageDataSourceCoilFetcher.Factory(
                                    app, app.assets, instance(),
                                    instance(tag = "exoplayer::data_source::upstream"),
                                    instance(tag = "exoplayer::data_source::local"),
                                )
                            )
                            // Video links (CONTENT_VIDEO, UI_VIDEO: releases' thumbnails and posters) give a frame
                            // of the video, read through the preview source.
                            add(
                                PreviewDataSourceCoilFetcher.PreviewDataSourceCoilFetcherFactory(
                                    app, instance(), instance(),
                                    instance(tag = "exoplayer::data_source::upstream::video_preview"),
                                )
                            )
                        }
                        .diskCache {
                            DiskCache.Builder()
                                .directory(context.cacheDir.resolve("wb_coil_cache/").toOkioPath())
                                .maxSizePercent(0.0)
                                .maxSizeBytes(52428800L)
                                .build()
                        }
                        .build()
                }
            }
            else -> throw IllegalArgumentException("InitBlocks kind $kind")
        }
    }
}
