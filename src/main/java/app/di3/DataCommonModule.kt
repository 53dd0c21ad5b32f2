/*
 * Declares the "data_common" Kodein module and, as nested classes, a DNS resolver with a fallback
 * and many TypeReference subclasses that capture network, media cache, data source, analytics, API
 * and link types. The module body comes from InitBlocks(21). Each token class exists so that its
 * superType carries the full generic type, including type arguments, into Kodein type tokens.
 * FallbackDns stands alone: it asks the platform resolver first and only on failure asks the
 * DNS-over-HTTPS resolver it wraps. The suppressions let this code reach declarations that Kotlin
 * visibility would otherwise hide.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import android.app.Application
import android.content.Context
import app.api.ApiClient
import app.api.ApiConfig
import bookmark.usecase.BookmarkFlowSelector
import androidx.media3.datasource.cache.Cache
import app.startup.CacheFactory
import app.core.CacheKey
import domain.repository.CacheStore
import app.cache.evictor.MediaboxCacheEvictor as MediaCacheEvictor
import app.core.value.ClientOs
import app.di.DispatcherHolder
import app.domain.CacheStorageLocationUseCase
import io.ktor.client.HttpClient as HttpClientConfig
import io.ktor.client.engine.HttpClientEngine as HttpEngine
import app.http.session.SessionHeaders
import app.init.InitBlocks
import androidx.media3.datasource.DataSource.Factory as DownstreamFactory
import androidx.media3.datasource.DataSource.Factory as UpstreamFactory
import http.api.PlatformRequestFeature as ItemContent
import http.api.ItemKey
import app.network2.AuthInterceptor
import domain.usecase.ApiKeyProvider
import domain.usecase.AppVersionName
import app.model.SubtitledLink as PlaybackItem
import androidx.media3.exoplayer.source.MediaSource as PlaybackSource
import app.model.AnalyticsConfig
import okhttp3.dnsoverhttps.DnsOverHttps as DnsAnswers
import domain.analytics.session.SessionAnalytics
import domain.repository.PreferencesRepository
import domain.repository.RateLimiterRepository
import domain.usecase.watchtime.WatchScoreSource
import http.feature.AuthHeaderFeature
import http.feature.PlatformHeaderFeature
import link.LinkResolver
import link.LinkSource
import okhttp3.Dns
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.type.TypeReference
import java.io.File
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * Holds no instance state; the module lives in the companion and every other member is a nested
 * class.
 */
class DataCommonModule {
    companion object {
        /**
         * Created once when the class initializes, so every importer shares this one Module;
         * Kodein tracks imports by the "data_common" name.
         */
        val dataCommonBinding = DI.Module("data_common", init = InitBlocks(21))
    }

    /** Resolves with the system resolver and falls back to [fallback] when that fails. */
    class FallbackDns(val fallback: DnsAnswers) : Dns {
        /**
         * Follows the OkHttp Dns contract: returns the resolved addresses, or throws when neither
         * resolver can answer.
         */
        override fun lookup(hostname: String): List<InetAddress> {
            // runCatching traps every Throwable from the platform lookup, so any failure, not only
            // UnknownHostException, sends the lookup to the fallback.
            val result = runCatching {
                try {
                    InetAddress.getAllByName(hostname).toList()
                } catch (e: NullPointerException) {
                    // A NullPointerException from the platform resolver is rethrown as an
                    // UnknownHostException naming the host, with the original kept as its cause;
                    // runCatching then records it as an ordinary failure.
                    throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply {
                        initCause(e)
                    }
                }
            }
            // For example, if the system resolver throws for a host, fallback.lookup answers
            // instead and its result is returned as is; if the fallback also throws, that
            // exception leaves lookup uncaught. On success the platform list is returned without
            // consulting the fallback.
            return if (result.exceptionOrNull() != null) fallback.lookup(hostname) else result.getOrThrow()
        }
    }

    /**
     * Each token is an empty subclass whose generic superclass records the type argument at
     * runtime. Tokens that name the same type, such as the many OkHttpClient ones, produce equal
     * types, so which one is read makes no difference to the type itself.
     */
    class DataCommonTypeTokenA : TypeReference<OkHttpClient>()
    class DataCommonTypeTokenA0 : TypeReference<MediaCacheEvictor>()
    class DataCommonTypeTokenB : TypeReference<File>()
    class DataCommonTypeTokenB0 : TypeReference<DnsAnswers>()
    class DataCommonTypeTokenC : TypeReference<CacheFactory>()
    class DataCommonTypeTokenC0 : TypeReference<SessionAnalytics>()
    /**
     * DownstreamFactory and UpstreamFactory are both imports of media3 DataSource.Factory, so
     * every token that uses either alias captures that same single type.
     */
    class DataCommonTypeTokenD : TypeReference<DownstreamFactory>()
    class DataCommonTypeTokenD0 : TypeReference<RateLimiterRepository>()
    class DataCommonTypeTokenE : TypeReference<DownstreamFactory>()
    class DataCommonTypeTokenE0 : TypeReference<AuthInterceptor>()
    class DataCommonTypeTokenF : TypeReference<DownstreamFactory>()
    /**
     * String appears in three tokens; Kodein keys a binding on its type and tag, so String
     * bindings are told apart by tag or context, not by type.
     */
    class DataCommonTypeTokenF0 : TypeReference<String>()
    class DataCommonTypeTokenG : TypeReference<CacheKey>()
    class DataCommonTypeTokenG0 : TypeReference<OkHttpClient>()
    class DataCommonTypeTokenH : TypeReference<DownstreamFactory>()
    /**
     * A function type is captured together with its argument types, here as Function2 of
     * SubtitledLink and Any returning MediaSource.
     */
    class DataCommonTypeTokenI : TypeReference<(PlaybackItem, Any) -> PlaybackSource>()
    class DataCommonTypeTokenJ : TypeReference<OkHttpClient>()
    class DataCommonTypeTokenK : TypeReference<DnsAnswers>()
    class DataCommonTypeTokenL : TypeReference<AnalyticsConfig>()
    class DataCommonTypeTokenM : TypeReference<HttpClientConfig>()
    class DataCommonTypeTokenN : TypeReference<AuthHeaderFeature>()
    class DataCommonTypeTokenO : TypeReference<PlatformHeaderFeature>()
    class DataCommonTypeTokenP : TypeReference<SessionHeaders>()
    class DataCommonTypeTokenQ : TypeReference<ApiConfig>()
    class DataCommonTypeTokenR : TypeReference<MediaCacheEvictor>()
    class DataCommonTypeTokenS : TypeReference<OkHttpClient>()
    class DataCommonTypeTokenT : TypeReference<String>()
    class DataCommonTypeTokenU : TypeReference<OkHttpClient>()
    class DataCommonTypeTokenV : TypeReference<OkHttpClient>()
    class DataCommonTypeTokenW : TypeReference<ApiKeyProvider>()
    class DataCommonTypeTokenX : TypeReference<OkHttpClient>()
    class DataCommonTypeTokenY : TypeReference<DispatcherHolder>()
    class DataCommonTypeTokenZ : TypeReference<SessionAnalytics>()
    class DataCommonTypeTokenLa0 : TypeReference<ApiKeyProvider>()
    class DataCommonTypeTokenLb : TypeReference<ItemContent>()
    class DataCommonTypeTokenLb0 : TypeReference<ClientOs>()
    class DataCommonTypeTokenLc : TypeReference<HttpEngine>()
    class DataCommonTypeTokenLc0 : TypeReference<AppVersionName>()
    class DataCommonTypeTokenLd : TypeReference<ApiClient>()
    /**
     * Application and Context are separate captured types, so a lookup by one does not match a
     * binding made for the other.
     */
    class DataCommonTypeTokenLd0 : TypeReference<Application>()
    class DataCommonTypeTokenLe : TypeReference<MediaCacheEvictor>()
    class DataCommonTypeTokenLe0 : TypeReference<Context>()
    class DataCommonTypeTokenLf : TypeReference<File>()
    class DataCommonTypeTokenLf0 : TypeReference<PreferencesRepository>()
    /**
     * Cache here is the media3 datasource Cache, not the app's CacheStore or CacheKey types.
     */
    class DataCommonTypeTokenLg : TypeReference<Cache>()
    class DataCommonTypeTokenLg0 : TypeReference<WatchScoreSource>()
    class DataCommonTypeTokenLh : TypeReference<DownstreamFactory>()
    class DataCommonTypeTokenLh0 : TypeReference<BookmarkFlowSelector>()
    class DataCommonTypeTokenLi : TypeReference<UpstreamFactory>()
    class DataCommonTypeTokenLi0 : TypeReference<Context>()
    class DataCommonTypeTokenLj : TypeReference<UpstreamFactory>()
    class DataCommonTypeTokenLj0 : TypeReference<CacheStorageLocationUseCase>()
    class DataCommonTypeTokenLk : TypeReference<UpstreamFactory>()
    class DataCommonTypeTokenLk0 : TypeReference<File>()
    class DataCommonTypeTokenLl : TypeReference<OkHttpClient>()
    class DataCommonTypeTokenLl0 : TypeReference<ApiClient>()
    class DataCommonTypeTokenLm : TypeReference<UpstreamFactory>()
    class DataCommonTypeTokenLm0 : TypeReference<CacheStore>()
    class DataCommonTypeTokenLn : TypeReference<(PlaybackItem, Any) -> PlaybackSource>()
    class DataCommonTypeTokenLn0 : TypeReference<OkHttpClient>()
    class DataCommonTypeTokenLo : TypeReference<DnsAnswers>()
    class DataCommonTypeTokenLo0 : TypeReference<Context>()
    class DataCommonTypeTokenLp : TypeReference<OkHttpClient>()
    class DataCommonTypeTokenLp0 : TypeReference<SessionAnalytics>()
    class DataCommonTypeTokenLq : TypeReference<OkHttpClient>()
    class DataCommonTypeTokenLq0 : TypeReference<DownstreamFactory>()
    class DataCommonTypeTokenLr : TypeReference<OkHttpClient>()
    class DataCommonTypeTokenLr0 : TypeReference<DownstreamFactory>()
    class DataCommonTypeTokenLs : TypeReference<OkHttpClient>()
    class DataCommonTypeTokenLs0 : TypeReference<DownstreamFactory>()
    class DataCommonTypeTokenLt : TypeReference<AnalyticsConfig>()
    class DataCommonTypeTokenLt0 : TypeReference<Cache>()
    class DataCommonTypeTokenLu : TypeReference<HttpClientConfig>()
    class DataCommonTypeTokenLu0 : TypeReference<DownstreamFactory>()
    class DataCommonTypeTokenLv : TypeReference<ItemKey>()
    class DataCommonTypeTokenLv0 : TypeReference<UpstreamFactory>()
    class DataCommonTypeTokenLw : TypeReference<String>()
    class DataCommonTypeTokenLw0 : TypeReference<UpstreamFactory>()
    class DataCommonTypeTokenLx : TypeReference<OkHttpClient>()
    class DataCommonTypeTokenLx0 : TypeReference<UpstreamFactory>()
    class DataCommonTypeTokenLy : TypeReference<LinkSource>()
    class DataCommonTypeTokenLy0 : TypeReference<LinkSource>()
    class DataCommonTypeTokenLz : TypeReference<OkHttpClient>()
    class DataCommonTypeTokenLz0 : TypeReference<LinkResolver>()
}
