/*
 * LambdaDispatcher is one Function1 object that runs one of three bodies chosen by kind, working
 * on the value captured at construction and the call's argument. Kind 5 fills a Kodein DI.Builder
 * for the app, kind 18 runs a captured callback and passes its argument through, and kind 28 turns
 * a key into a key-and-string pair read from a captured JSONObject. Each body casts both values to
 * the types it expects, so a kind paired with the wrong values fails with ClassCastException. In
 * kind 5 the imports come first, then the direct bindings, then the app's own components, and last
 * the ready callback.
 */
package app.bookmark.sync

import app.di3.Config as DiBindingLambda
import app.di3.KodeinBindingFactory as FileConverterModule
import app.di3.KodeinBindings as ListenerAdapter
import app.di3.BindingFactory4 as ModuleInitLambda
import app.di3.EvleZoKeys.evleZoTag as archiveModule
import app.modules2.DomainLanguageModule.domainLanguageKey as bindingModule
import app.di3.PluralDataKeys.dataPluralKey as contentDataCloserModule
import app.di3.DataResKeys.dataResKey as contentDataModule
import app.di3.identityModule
import app.di3.FileConverterModule.module as libraryFileModule
import app.di3.playersModule as logUploadModule
import app.di3.loggingModule
import app.modules2.DbKeyValueModule.dbKeyValueKey as mediaPlayerModule
import app.modules2.PresentationModule.presentationKey as presentationDiModule
import app.di3.DataLinkModule.dataLinkBinding as publicationModule
import delivery.FeatureDeliveryConfig.evleZo as recordingModule
import app.di3.DataCommonModule.Companion.dataCommonBinding as sslModule
import app.di3.KeyValueDbModule.keyValueDbBinding as storeModule
import app.di3.VariableModule.variableBinding as variableModule
import app.di3.VideoModule.videoBinding as videoModule
import app.startup.AppModuleHolder
import app.startup.MainApplication
import common.ComponentCreators
import common.SingletonCreators
import acra.AcraConfigLauncher as AccountService
import acra.PlaybackBreadcrumbLogger as ConfigStore
import data.asset_delivery_play.util.KodeinBindingsLambda as EvleZoBindings
import domain.repository.MetricsStore as PlayerComponent
import domain.repository.CacheStore as HistoryCleaner
import domain.repository.SyncRepository as HistoryStore
import attributes.ModuleBinding as AssetPatchModuleLambdas
import modules.ContentProtectionModuleLambdas
import org.json.JSONObject
import org.kodein.di.DI
import org.kodein.di.DirectDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bind
import org.kodein.di.bindSingleton
import org.kodein.di.provider
import org.kodein.di.singleton
import di.android.ApplicationModuleBindings as AndroidXBindings
import androidx.media3.datasource.cache.CacheDataSource as PreviewSource
import serialization.JsonMode as Router
import app.di10.KodeinBindingFactory2 as BindingLambdas
import setup.FactoryLambdas
import app.di10.ServiceFactory as ProviderLambdas
import app.di10.ModuleBindings as ReadyLambdas
import app.di10.KodeinBindingFactory as SingletonLambdas
import animation.LambdaDispatcher as BillingModuleLambdas
import androidx.media3.datasource.DataSource as StreamSource
import data.usermodel.Database as UserModelDatabase

/** Dispatches one of several lambda bodies selected by [kind]. */
class LambdaDispatcher(val captured: Any?, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            5 -> {
                // The holder must also be a MainApplication, because the androidX module is built
                // from the cast below; any other AppModuleHolder throws ClassCastException there.
                val app = captured as AppModuleHolder
                val builder = p1 as DI.Builder
                // The second argument of import allows overrides. telleZoModule, billingModule,
                // recordingModule and mediaPlayerModule pass true, so only they may replace bindings
                // from earlier imports (billingModule and recordingModule import modules that ask
                // for overrides; Kodein refuses those under a module imported with false).
                builder.import(DI.Module("\u2063androidXModule", init = AndroidXBindings(app as MainApplication)), false)
                // Each inline module pairs a name with a lambda object whose number selects its
                // body. The cast to DI.Builder.() -> Unit fails at once if that object is not such
                // a function.
                builder.import(DI.Module("webArchiveModule", init = ListenerAdapter(16) as DI.Builder.() -> Unit), false)
                builder.import(DI.Module("searchModule", init = DiBindingLambda(23) as DI.Builder.() -> Unit), false)
                builder.import(DI.Module("billingModule", init = BillingModuleLambdas(8) as DI.Builder.() -> Unit), true)
                builder.import(DI.Module("analyticsMediabox", init = BindingLambdas(8) as DI.Builder.() -> Unit), false)
                builder.import(DI.Module("garneLinViewModule", init = AssetPatchModuleLambdas(15) as DI.Builder.() -> Unit), false)
                builder.import(DI.Module("telleZoModule", init = ContentProtectionModuleLambdas(22) as DI.Builder.() -> Unit), true)
                builder.import(DI.Module("serializerModule", init = ModuleInitLambda(27) as DI.Builder.() -> Unit), false)
                builder.import(DI.Module("licenseModule", init = DiBindingLambda(21) as DI.Builder.() -> Unit), false)
                // The billing module imports "idModule" first; Kodein refuses a module name imported twice.
                builder.importOnce(DI.Module("idModule", init = FileConverterModule(16) as DI.Builder.() -> Unit), false)
                // From here on the modules are imported as prebuilt values instead of being built
                // inline.
                builder.import(contentDataModule, false)
                builder.import(publicationModule, false)
                builder.import(archiveModule, false)
                builder.import(libraryFileModule, false)
                builder.import(sslModule, false)
                builder.import(logUploadModule, false)
                builder.import(recordingModule, true)
                builder.import(storeModule, false)
                builder.import(presentationDiModule, false)
                builder.import(videoModule, false)
                builder.import(bindingModule, false)
                builder.import(identityModule, false)
                builder.import(loggingModule, false)
                builder.import(mediaPlayerModule, true)
                builder.import(variableModule, false)
                builder.import(contentDataCloserModule, false)
                // The Router binding is a provider, so every lookup runs the lambda again.
                // overrides = true lets it replace a Router that an imported module already bound.
                builder.bind<Router>(overrides = true) with builder.provider<Any, Router>(ProviderLambdas(12) as NoArgBindingDI<Any>.() -> Router)
                // Lookups that give this tag get this factory.
                builder.bind<StreamSource.Factory>(tag = "exoplayer::data_source::upstream::video_preview") with
                    builder.singleton<Any, PreviewSource.Factory>(creator = SingletonLambdas(14) as NoArgBindingDI<Any>.() -> PreviewSource.Factory)
                // The same cache factory untagged: the content preloader reads it so.
                builder.bind<PreviewSource.Factory>() with
                    // This reuses the tagged binding's creator, but each Kodein binding holds its
                    // own singleton, so the tagged and untagged factories are two separate
                    // objects, each created on its first lookup.
                    builder.singleton<Any, PreviewSource.Factory>(creator = SingletonLambdas(14) as NoArgBindingDI<Any>.() -> PreviewSource.Factory)
                // The user-model database (watch history, bookmarks, content scores) that the three
                // repositories below read.
                builder.bind<UserModelDatabase>() with builder.singleton<Any, UserModelDatabase>(creator = ProviderLambdas(22) as NoArgBindingDI<Any>.() -> UserModelDatabase)
                // These are created on first lookup, not in the order they are bound here.
                builder.bind<HistoryStore>() with builder.singleton<Any, HistoryStore>(creator = FactoryLambdas(12) as NoArgBindingDI<Any>.() -> HistoryStore)
                builder.bind<HistoryCleaner>() with builder.singleton<Any, HistoryCleaner>(creator = SingletonCreators(17) as NoArgBindingDI<Any>.() -> HistoryCleaner)
                builder.bind<PlayerComponent>() with builder.singleton<Any, PlayerComponent>(creator = ComponentCreators(17) as NoArgBindingDI<Any>.() -> PlayerComponent)
                // bindSingleton takes a creator with a DirectDI receiver, unlike the
                // NoArgBindingDI creators above. It is still created only on first lookup.
                builder.bindSingleton<ConfigStore>(creator = BindingLambdas(11) as DirectDI.() -> ConfigStore)
                builder.bindSingleton<AccountService>(creator = EvleZoBindings(12) as DirectDI.() -> AccountService)
                app.bindAppComponents(builder)
                // The callback runs once the container is built and gets a DirectDI, so it can
                // read any binding made above.
                builder.onReady(ReadyLambdas(12) as DirectDI.() -> Unit)
                return Unit
            }
            // The callback's own result is dropped and the argument comes back unchanged. For
            // input 3 the result is 3, whatever the callback returns.
            18 -> {
                (captured as (Any?) -> Any?).invoke(p1)
                return p1
            }
            28 -> {
                val json = captured as JSONObject
                val key = p1 as String
                // Android's JSONObject.getString throws JSONException for a missing key and
                // coerces other values to text. For {"a":1} and key "a", the result is Pair("a",
                // "1").
                return Pair(key, json.getString(key))
            }
            // The other kinds are called nowhere: they stand in LambdaDispatcherInternals, which stays
            // out of the build until what they name exists.
            else -> throw IllegalArgumentException("LambdaDispatcher kind $kind")
        }
    }
}
