/*
 * Declares the "data_res" Kodein module and a long list of type tokens, each an empty subclass of
 * Kodein's TypeReference fixed to one type. JVM generics are erased, so a type argument survives
 * at runtime only in a class's declared superclass. That is why each token is its own class, and
 * Kodein reads the type back from it. Many types get several tokens, for example eight each for
 * ContentLoader, Serializer and String, and tokens with the same argument describe the same type.
 * Several arguments come in through import aliases, so a token's name can follow the alias rather
 * than the imported class. The suppressed diagnostics let the file use declarations that Kotlin's
 * visibility checks would otherwise reject.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import android.app.Application
import app.content.ContentConfigProvider
import app.content.ContentRepository
import app.content.OfflineMappingFlowSource
import app.content.PlaylistFlowSource
import app.content.TextRepositoryImpl as PluralTemplateRepository
import app.content.RawContentRepository
import app.content.StaticLinkProvider
import app.content.StoragePathProvider
import app.core.value.ClientOs
import app.device.DeviceInfoProvider
import app.di5.AppModule
import app.file.repository.ContentLoader
import app.file.repository.FileRepository
import app.file.repository.ItemProvider
import app.file.repository.Lookup
import app.files.PlainTextRepository
import app.fs.android.PlainTextRepositoryAndroid
import app.font.FontFamilyFactory
import app.font.FontFetcherFactory
import app.headers.DeviceHeaderFactory
import app.keyvalue.KeyValueStore as PreferenceStore
import app.link.resolver.LinkResolverImpl
import app.link.resolver.RootFinderImpl
import domain.resolver.ButtonLinkResolver as PermissionChecker
import app.settings.DefaultTrueFlowProvider
import app.storage.StorageManager
import app.template.TemplateEngine
import app.template.TemplatePlugin
import app.template2.DelimitedTemplateEngine
import resolver.api.TemplateResolver
import app.template.TemplatePlugin.TemplateValuesProvider
import app.variable.VariableScope
import data.resources.repository.AssetsRepositoryImpl
import app.deviceid.DeviceIdProvider
import resolver.api.TemplateResolver as DiagnosticsCollector
import domain.repository.ConfigProvider
import domain.repository.ContentHolderRepository
import domain.repository.FlowFactory
import domain.repository.FlowProvider
import domain.repository.KeyValueStore
import domain.repository.AbTestingRepositoryImpl as KeyValueStoreImpl
import domain.repository.LinkHolderRepositoryImpl
import domain.repository.PreferencesRepository
import domain.repository.ProductFlows
import domain.repository.RateLimiterRepository
import domain.repository.ReleaseRepository
import domain.repository.ReleaseSources
import domain.repository.RepositoryProvider
import domain.repository.StoreFlows
import domain.repository.SubscriptionFlowFactory
import domain.repository.TrackingFlowFactory
import domain.usecase.ApiKeyProvider
import domain.usecase.AppVersionName
import domain.usecase.ArchiveDownloadUseCase
import domain.usecase.GetArchiveDownloader as ArchiveDownloader
import domain.usecase.ResourceProcessingCache
import domain.usecase.VersionCodeProvider
import io.ktor.client.HttpClient as HttpClientConfig
import http.api.ItemKey
import items.ItemValue
import link.LinkResolver
import domain.usecase.GetArchiveDownloader.LocalizationOverlaySystem
import org.kodein.type.TypeReference
import predicate.Rewriter
import serialization.Serializer

/**
 * Nested classes here are not inner, so any token can be created without going through the object,
 * and dataResKey is the object's only state.
 */
object DataResKeys {
    @JvmField
    val dataResKey = org.kodein.di.DI.Module("data_res", init = AppModule(24) as org.kodein.di.DI.Builder.() -> Unit)

    /**
     * Each token must stay a direct subclass with a concrete argument, because Kodein takes the
     * type from the generic superclass; a type parameter there would not name a real type.
     */
    class ConfigProviderToken : TypeReference<ConfigProvider>()
    /**
     * First of eight tokens for ContentLoader, ContentLoaderToken through ContentLoaderToken8;
     * they carry the same type, so choosing one over another does not change the type it names.
     */
    class ContentLoaderToken : TypeReference<ContentLoader>()
    /**
     * First of eight String tokens; nothing in the carried type tells them apart, so anything that
     * separates String bindings has to come from outside the token.
     */
    class StringToken : TypeReference<String>()
    class FlowFactoryToken : TypeReference<FlowFactory>()
    class StringToken2 : TypeReference<String>()
    class DeviceHeaderFactoryToken : TypeReference<DeviceHeaderFactory>()
    /**
     * Through the KeyValueStoreImpl alias this carries domain.repository.AbTestingRepositoryImpl,
     * not domain.repository.KeyValueStore.
     */
    class KeyValueStoreImplToken : TypeReference<KeyValueStoreImpl>()
    class DelimitedTemplateEngineToken : TypeReference<DelimitedTemplateEngine>()
    /**
     * One of six tokens for the concrete RootFinderImpl class.
     */
    class RootFinderToken : TypeReference<RootFinderImpl>()
    class StringToken3 : TypeReference<String>()
    /**
     * One of eight Serializer tokens, all carrying the same type.
     */
    class SerializerToken : TypeReference<Serializer>()
    class ContentLoaderToken2 : TypeReference<ContentLoader>()
    class FontFamilyFactoryToken : TypeReference<FontFamilyFactory>()
    /**
     * Carries the nested Lookup.Resolver type, which is a different class from the Lookup carried
     * by LookupToken and LookupToken2.
     */
    class LookupResolverToken : TypeReference<Lookup.Resolver>()
    class StringToken4 : TypeReference<String>()
    class ContentRepositoryToken : TypeReference<ContentRepository>()
    class ItemProviderToken : TypeReference<ItemProvider>()
    class DelimitedTemplateEngineToken2 : TypeReference<DelimitedTemplateEngine>()
    class RewriterToken : TypeReference<Rewriter>()
    class RootFinderToken2 : TypeReference<RootFinderImpl>()
    class SerializerToken2 : TypeReference<Serializer>()
    /**
     * LinkResolver here is link.LinkResolver, while the LinkResolverImpl tokens carry
     * app.link.resolver.LinkResolverImpl; to TypeReference these are two separate types even if
     * one implements the other.
     */
    class LinkResolverToken : TypeReference<LinkResolver>()
    class FlowProviderToken : TypeReference<FlowProvider>()
    class ClientOsToken : TypeReference<ClientOs>()
    class LinkResolverToken2 : TypeReference<LinkResolver>()
    class ContentLoaderToken3 : TypeReference<ContentLoader>()
    class StoragePathProviderToken : TypeReference<StoragePathProvider>()
    class SerializerToken3 : TypeReference<Serializer>()
    class PlaylistFlowSourceToken : TypeReference<PlaylistFlowSource>()
    class AppVersionNameToken : TypeReference<AppVersionName>()
    class ContentHolderRepositoryToken : TypeReference<ContentHolderRepository>()
    class RateLimiterRepositoryToken : TypeReference<RateLimiterRepository>()
    class ReleaseRepositoryToken : TypeReference<ReleaseRepository>()
    class FileRepositoryToken : TypeReference<FileRepository>()
    class OfflineMappingFlowSourceToken : TypeReference<OfflineMappingFlowSource>()
    class TrackingFlowFactoryToken : TypeReference<TrackingFlowFactory>()
    /**
     * Carries LocalizationOverlaySystem, the type nested in GetArchiveDownloader, imported by its
     * nested name.
     */
    class LocalizationOverlaySystemToken : TypeReference<LocalizationOverlaySystem>()
    class FlowProviderToken2 : TypeReference<FlowProvider>()
    class AppVersionNameToken2 : TypeReference<AppVersionName>()
    /**
     * Carries domain.repository.KeyValueStore; PreferenceStoreToken carries
     * app.keyvalue.KeyValueStore, a different class with the same simple name.
     */
    class KeyValueStoreToken : TypeReference<KeyValueStore>()
    class TemplateEngineToken : TypeReference<TemplateEngine>()
    class PlainTextRepositoryToken : TypeReference<PlainTextRepository>()
    class TemplatePluginToken : TypeReference<TemplatePlugin>()
    class LinkResolverImplToken : TypeReference<LinkResolverImpl>()
    class LinkHolderRepositoryToken : TypeReference<LinkHolderRepositoryImpl>()
    class SerializerToken4 : TypeReference<Serializer>()
    class PreferencesRepositoryToken : TypeReference<PreferencesRepository>()
    class FileRepositoryToken2 : TypeReference<FileRepository>()
    /**
     * Carries app.keyvalue.KeyValueStore through the PreferenceStore alias.
     */
    class PreferenceStoreToken : TypeReference<PreferenceStore>()
    class FlowProviderToken3 : TypeReference<FlowProvider>()
    class FontFetcherFactoryToken : TypeReference<FontFetcherFactory>()
    class DeviceIdProviderToken : TypeReference<DeviceIdProvider>()
    class ArchiveDownloadUseCaseToken : TypeReference<ArchiveDownloadUseCase>()
    class StorageManagerToken : TypeReference<StorageManager>()
    class ResourceProcessingCacheToken : TypeReference<ResourceProcessingCache>()
    class DeviceInfoProviderToken : TypeReference<DeviceInfoProvider>()
    /**
     * This carries the factory of the ArchiveDownloadUseCase (the archive downloader the use case is made over), not
     * ArchiveDownloadUseCase itself.
     */
    class ArchiveDownloadFactoryToken : TypeReference<ArchiveDownloader>()
    class RepositoryProviderToken : TypeReference<RepositoryProvider>()
    /**
     * Carries the same GetArchiveDownloader type as ArchiveDownloadFactoryToken, so at runtime the
     * two describe one type.
     */
    class ArchiveDownloaderToken : TypeReference<ArchiveDownloader>()
    class ContentLoaderToken4 : TypeReference<ContentLoader>()
    class ProductFlowsToken : TypeReference<ProductFlows>()
    class ApiKeyProviderToken : TypeReference<ApiKeyProvider>()
    class VariableScopeToken : TypeReference<VariableScope>()
    class RewriterToken2 : TypeReference<Rewriter>()
    /**
     * DiagnosticsCollector is an import alias of resolver.api.TemplateResolver, so this token,
     * DiagnosticsCollectorToken2 and TemplateResolverToken all carry that one type.
     */
    class DiagnosticsCollectorToken : TypeReference<DiagnosticsCollector>()
    class RootFinderToken3 : TypeReference<RootFinderImpl>()
    class LinkResolverToken3 : TypeReference<LinkResolver>()
    class StaticLinkProviderToken : TypeReference<StaticLinkProvider>()
    class FileRepositoryToken3 : TypeReference<FileRepository>()
    class ContentLoaderToken5 : TypeReference<ContentLoader>()
    class RawContentRepositoryToken : TypeReference<RawContentRepository>()
    /**
     * Carries TemplateEngine, the same type as TemplateEngineToken, not a separate factory type.
     */
    class TemplateResolverFactoryToken : TypeReference<TemplateEngine>()
    class ReleaseSourcesToken : TypeReference<ReleaseSources>()
    /**
     * Carries app.content.TextRepositoryImpl through the PluralTemplateRepository alias.
     */
    class PluralTemplateRepositoryToken : TypeReference<PluralTemplateRepository>()
    class StringToken5 : TypeReference<String>()
    class StoreFlowsToken : TypeReference<StoreFlows>()
    class AssetsRepositoryToken : TypeReference<AssetsRepositoryImpl>()
    class DelimitedTemplateEngineToken3 : TypeReference<DelimitedTemplateEngine>()
    class ContentHolderRepositoryToken2 : TypeReference<ContentHolderRepository>()
    class ContentConfigProviderToken : TypeReference<ContentConfigProvider>()
    class LookupToken : TypeReference<Lookup>()
    class ReleaseRepositoryToken2 : TypeReference<ReleaseRepository>()
    /**
     * Carries the nested TemplatePlugin.TemplateValuesProvider; three tokens here carry it.
     */
    class TemplateValuesProviderToken : TypeReference<TemplateValuesProvider>()
    class PlainTextRepositoryAndroidToken : TypeReference<PlainTextRepositoryAndroid>()
    class LookupToken2 : TypeReference<Lookup>()
    class StringToken6 : TypeReference<String>()
    class FileRepositoryToken4 : TypeReference<FileRepository>()
    class LocalizationOverlaySystemToken2 : TypeReference<LocalizationOverlaySystem>()
    /**
     * As a type argument, Kotlin's Boolean becomes java.lang.Boolean, so that boxed type is what
     * gets read back.
     */
    class BooleanToken : TypeReference<Boolean>()
    class ArchiveDownloadUseCaseToken2 : TypeReference<ArchiveDownloadUseCase>()
    class AppVersionNameToken3 : TypeReference<AppVersionName>()
    class StringToken7 : TypeReference<String>()
    class TrackingFlowFactoryToken2 : TypeReference<TrackingFlowFactory>()
    class RootFinderToken4 : TypeReference<RootFinderImpl>()
    class SubscriptionFlowFactoryToken : TypeReference<SubscriptionFlowFactory>()
    class PlainTextRepositoryToken2 : TypeReference<PlainTextRepository>()
    class PlainTextRepositoryToken3 : TypeReference<PlainTextRepository>()
    class AppVersionNameToken4 : TypeReference<AppVersionName>()
    /**
     * Carries domain.resolver.ButtonLinkResolver through the PermissionChecker alias.
     */
    class PermissionCheckerToken : TypeReference<PermissionChecker>()
    class RateLimiterRepositoryToken2 : TypeReference<RateLimiterRepository>()
    /**
     * Through the HttpClientConfig alias this carries Ktor's HttpClient itself, not a
     * configuration type.
     */
    class HttpClientConfigToken : TypeReference<HttpClientConfig>()
    class SerializerToken5 : TypeReference<Serializer>()
    class RepositoryProviderToken2 : TypeReference<RepositoryProvider>()
    class ItemKeyToken : TypeReference<ItemKey>()
    class ContentLoaderToken6 : TypeReference<ContentLoader>()
    class DefaultTrueFlowProviderToken : TypeReference<DefaultTrueFlowProvider>()
    class ItemValueToken : TypeReference<ItemValue>()
    class SerializerToken6 : TypeReference<Serializer>()
    class DelimitedTemplateEngineToken4 : TypeReference<DelimitedTemplateEngine>()
    /**
     * First of three tokens for android.app.Application.
     */
    class ApplicationToken : TypeReference<Application>()
    class LinkResolverImplToken2 : TypeReference<LinkResolverImpl>()
    class TemplateResolverToken : TypeReference<TemplateResolver>()
    class RewriterToken3 : TypeReference<Rewriter>()
    class ApplicationToken2 : TypeReference<Application>()
    class ArchiveDownloadUseCaseToken3 : TypeReference<ArchiveDownloadUseCase>()
    class LinkResolverToken4 : TypeReference<LinkResolver>()
    class LinkResolverImplToken3 : TypeReference<LinkResolverImpl>()
    class VersionCodeProviderToken : TypeReference<VersionCodeProvider>()
    class ContentLoaderToken7 : TypeReference<ContentLoader>()
    /**
     * Carries the nested AssetsRepositoryImpl.ScreenFactoryProvider, which is a different type
     * from the AssetsRepositoryImpl carried by AssetsRepositoryToken.
     */
    class ScreenFactoryProviderToken : TypeReference<AssetsRepositoryImpl.ScreenFactoryProvider>()
    class ArchiveDownloadFactoryToken2 : TypeReference<ArchiveDownloader>()
    class SerializerToken7 : TypeReference<Serializer>()
    class ApplicationToken3 : TypeReference<Application>()
    class ArchiveDownloaderToken2 : TypeReference<ArchiveDownloader>()
    class TemplateValuesProviderToken2 : TypeReference<TemplateValuesProvider>()
    class RootFinderToken5 : TypeReference<RootFinderImpl>()
    class ApiKeyProviderToken2 : TypeReference<ApiKeyProvider>()
    class StringToken8 : TypeReference<String>()
    class FlowProviderToken4 : TypeReference<FlowProvider>()
    class DiagnosticsCollectorToken2 : TypeReference<DiagnosticsCollector>()
    class DeviceHeaderFactoryToken2 : TypeReference<DeviceHeaderFactory>()
    class ContentLoaderToken8 : TypeReference<ContentLoader>()
    class KeyValueStoreToken2 : TypeReference<KeyValueStore>()
    class LinkResolverImplToken4 : TypeReference<LinkResolverImpl>()
    class SerializerToken8 : TypeReference<Serializer>()
    class FlowProviderToken5 : TypeReference<FlowProvider>()
    class RootFinderToken6 : TypeReference<RootFinderImpl>()
    /**
     * No token refers to another, so adding or removing one affects only the code that names it.
     */
    class TemplateValuesProviderToken3 : TypeReference<TemplateValuesProvider>()
}
