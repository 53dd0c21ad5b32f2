/*
 * Turns an integer index into one of many small function bodies, so a single class can serve as
 * many dependency factories and mapping lambdas. Each call casts its untyped argument to the type
 * its branch expects. A branch then does one of three things: it resolves collaborators from a
 * BindingScope through direct().instance or allInstances and builds an object, it reads a field
 * from a value, or it registers bindings on an Injector.Builder. The index is a fixed val, so an
 * instance always runs the same branch, and an argument of the wrong type throws
 * ClassCastException.
 */
package app.di10

import android.app.Application
import android.content.Context
import content.ContentFilter
import content.ContentType
import data.asset_delivery_play.worker.ContentPreloader
import data.resources.repository.AssetsRepositoryImpl
import java.io.File
import org.kodein.type.generic
import app.content.ContentRepository
import repository.ProfileApi

// Runs one of the dependency binding bodies, chosen by index.
class BindingProvider(
	@JvmField val index: Int,
) : (Any?) -> Any? {
	/**
	 * The branches return unrelated types (objects, Strings, nullable keys, Unit), so the result
	 * widens to Any?; the suppression silences the warning about that implicit cast.
	 */
	@Suppress("IMPLICIT_CAST_TO_ANY")
	override fun invoke(arg: Any?): Any? {
		return when (index) {
			// The File is looked up under the "exoplayer::cache_dir" tag, so an untagged File
			// binding does not satisfy it; ContentRepository goes through requiredInstance instead
			// of instance.
			0 -> {
				val c = arg as bindings.BindingScope
				ContentPreloader(c.direct().instance(generic<Context>(), null),
						c.direct().instance(generic<tracking.EventTracker>(), null),
						c.direct().instance(generic<data.asset_delivery_play.AssetPackManager>(), null),
						c.direct().instance(generic<data.asset_delivery_play.worker.PreloadQueue>(), null),
						c.direct().instance(generic<links.LinkRepository>(), null),
						c.direct().instance(generic<File>(), "exoplayer::cache_dir"),
						c.direct().instance(generic<media.CachedSource.Factory>(), null),
						c.direct().requiredInstance(generic<ContentRepository>()))
			}
			1 -> {
				val c = arg as player.PlayerEntry
				(c.value)
			}
			// Acts as a filter over map entries: it returns the key only when the value truncates
			// to 0 and null otherwise. For example, ("a", 0.7) yields "a" because toInt turns 0.7
			// into 0, while ("b", 2) yields null; a non-Number value throws ClassCastException.
			2 -> {
				val (key, value) = arg as Map.Entry<String, *>
				key.takeIf { (value as Number).toInt() == 0 }
			}
			3 -> {
				val f = arg as link.Link
				navigation.LinkTarget(f, ContentType.DEFAULT)
			}
			// The cast allows null, and the elvis fallback then replaces it, so this branch never
			// returns null.
			4 -> {
				val t = arg as ContentFilter?
				t?.name ?: ""
			}
			5 -> {
				val p = arg as cards.CardItem
				(p.title)
			}
			6 -> {
				val c = arg as ContentType
				(c.key)
			}
			7 -> {
				val b = arg as accounts.Account
				(b.id)
			}
			// Changes the dialog in place and returns Unit, so this branch acts as a configuration
			// callback rather than a factory.
			8 -> {
				val t = arg as dialogs.SimpleDialogScope
				t.dialog.setCancelable(false)
				Unit
			}
			// Branches 9 through 12 build four API classes from the same three dependencies;
			// allInstances gathers every bound ResponseHandler, so one added handler binding
			// reaches all four.
			9 -> {
				val c = arg as bindings.BindingScope
				repository.CatalogApi(c.direct().instance(generic<network.ApiClient>(), null),
						c.direct().instance(generic<repository.RequestContext>(), null),
						c.direct().allInstances(generic<domain.ResponseHandler>(), null))
			}
			10 -> {
				val c = arg as bindings.BindingScope
				repository.SearchApi(c.direct().instance(generic<network.ApiClient>(), null),
						c.direct().instance(generic<repository.RequestContext>(), null),
						c.direct().allInstances(generic<domain.ResponseHandler>(), null))
			}
			11 -> {
				val c = arg as bindings.BindingScope
				ProfileApi(c.direct().instance(generic<network.ApiClient>(), null),
						c.direct().instance(generic<repository.RequestContext>(), null),
						c.direct().allInstances(generic<domain.ResponseHandler>(), null))
			}
			12 -> {
				val c = arg as bindings.BindingScope
				repository.HistoryApi(c.direct().instance(generic<network.ApiClient>(), null),
						c.direct().instance(generic<repository.RequestContext>(), null),
						c.direct().allInstances(generic<domain.ResponseHandler>(), null))
			}
			13 -> {
				val c = arg as bindings.BindingScope
				viewmodel.ScreenModel(c.direct().instance(generic<usecases.LoadUseCase>(), null),
						c.direct().instance(generic<state.StateStore>(), null),
						c.direct().instance(generic<state.StateReducer>(), null))
			}
			14 -> {
				val c = arg as bindings.BindingScope
				linking.LinkRouter.Factory(c.direct().instance(generic<links.LinkNavigator>(), null),
						c.direct().instance(generic<routing.RouteRegistry>(), null))
			}
			// Reads the access settings and passes them to verify; if verify returns, the branch
			// throws IllegalArgumentException regardless, so this binding never yields a value.
			15 -> {
				val c = arg as bindings.BindingScope
				val less = c.direct().instance(generic<domain.SettingsRepository>(), null).accessSettings()
				util.Checks.verify(less)
				throw IllegalArgumentException("Test access manager must not be used in release builds!")
			}
			16 -> {
				val c = arg as bindings.BindingScope
				cache.CacheManager(c.direct().instance(generic<storage.StorageProvider>(), null))
			}
			17 -> {
				val c = arg as bindings.BindingScope
				downloads.DownloadCoordinator(c.direct().instance(generic<media.MediaStorage>(), null),
						c.direct().instance(generic<player.PlayerController>(), null),
						c.direct().instance(generic<usecases.SyncUseCase>(), null),
						c.direct().instance(generic<connectivity.ConnectivityMonitor>(), null))
			}
			// Builds the media chain inside out: HttpSource.Factory wraps the "okhttp::media"
			// client, AuthorizedSource.Factory wraps that with the token provider, and
			// MediaSourceBuilder.Factory receives the result with the context.
			18 -> {
				val c = arg as bindings.BindingScope
				val context = c.direct().instance(generic<Context>(), null)
				val client = c.direct().instance(generic<http.HttpClient>(), "okhttp::media")
				source.MediaSourceBuilder.Factory(context,
						datasource.AuthorizedSource.Factory(c.direct().instance(generic<auth.TokenProvider>(), null),
								httpsource.HttpSource.Factory(client)))
			}
			// Returns the client bound under "okhttp::regular", so this binding re-exposes that
			// tagged client under another binding.
			19 -> {
				val c = arg as bindings.BindingScope
				c.direct().instance(generic<http.HttpClient>(), "okhttp::regular")
			}
			// Branches 20 and 21 never use the scope, but the cast still rejects an argument that
			// is not a BindingScope.
			20 -> {
				val c = arg as bindings.BindingScope
				lifecycle.AppLifecycleObserver()
			}
			21 -> {
				val c = arg as bindings.BindingScope
				domain.StorageMode.IN_MEMORY
			}
			// The dependencies are resolved into locals first and then passed in a different order
			// than they were fetched; the constructor's parameter order decides where each one
			// goes.
			22 -> {
				val c = arg as bindings.BindingScope
				val application = c.direct().instance(generic<Application>(), null)
				val linkRepository = c.direct().instance(generic<links.LinkRepository>(), null)
				val localeProvider = c.direct().instance(generic<domain.LocaleProvider>(), null)
				val assetSource = c.direct().instance(generic<assetsource.AssetSource>(), null)
				val screenFactories = c.direct().allInstances(generic<AssetsRepositoryImpl.ScreenFactoryProvider>(), null)
				val screenRegistry = c.direct().instance(generic<screens.ScreenRegistry>(), null)
				AssetsRepositoryImpl(application, assetSource, localeProvider, linkRepository, screenFactories, screenRegistry)
			}
			23 -> {
				val c = arg as bindings.BindingScope
				preferences.PreferenceRepository(c.direct().instance(generic<prefs.PreferenceStore>(), null))
			}
			// Receives an Injector.Builder instead of a BindingScope and only registers bindings,
			// returning Unit. FeatureService gets a SingletonBinding whose body is
			// BindingCreator(23). The untagged and "crypto_prefs" KeyValueStore entries use
			// FactoryBinding, while "proto", "shared_prefs" and EncryptedStore use
			// MultitonBinding; each of these takes a String argument.
			24 -> {
				val c = arg as di.Injector.Builder
				c.bind(generic<features.FeatureService>(), null, null).withBinding(bindings.SingletonBinding(c.scope(), c.contextType(), false, generic<features.FeatureServiceImpl>(), null, true, BindingCreator(23)))
				c.bind(generic<app.keyvalue.KeyValueStore>(), null, null).withBinding(bindings.FactoryBinding(c.contextType(), generic<String>(), generic<app.keyvalue.KeyValueStore>(), modules.StoreFactory(0)))
				c.bind(generic<app.keyvalue.KeyValueStore>(), "proto", null).withBinding(bindings.MultitonBinding(c.scope(), c.contextType(), false, generic<String>(), generic<proto.ProtoStore>(), null, true, modules.ProtoStoreFactory(0)))
				c.bind(generic<app.keyvalue.KeyValueStore>(), "shared_prefs", null).withBinding(bindings.MultitonBinding(c.scope(), c.contextType(), false, generic<String>(), generic<sharedprefs.SharedPrefsStore>(), null, true, modules.SharedPrefsStoreFactory(0)))
				// The "crypto_prefs" KeyValueStore is produced as an EncryptedStore, and
				// EncryptedStore has its own separate binding on the next line.
				c.bind(generic<app.keyvalue.KeyValueStore>(), "crypto_prefs", null).withBinding(bindings.FactoryBinding(c.contextType(), generic<String>(), generic<datastore.EncryptedStore>(), modules.CryptoStoreFactory(0)))
				c.bind(generic<datastore.EncryptedStore>(), null, null).withBinding(bindings.MultitonBinding(c.scope(), c.contextType(), false, generic<String>(), generic<encrypted.EncryptedPrefsStore>(), null, true, modules.EncryptedStoreFactory(0)))
				Unit
			}
			25 -> {
				val c = arg as bindings.BindingScope
				flags.UserFlags(c.direct().instance(generic<domain.UserRepository>(), null))
			}
			26 -> {
				val c = arg as bindings.BindingScope
				flags.SettingsFlags(c.direct().instance(generic<domain.SettingsRepository>(), null))
			}
			27 -> {
				val c = arg as bindings.BindingScope
				experiments.ExperimentManager(c.direct().instance(generic<experiments.ExperimentSource>(), null),
						c.direct().instance(generic<flags.FlagStore>(), null))
			}
			28 -> {
				val c = arg as bindings.BindingScope
				flags.DebugFlags(c.direct().instance(generic<domain.SettingsRepository>(), null))
			}
			else -> {
				// Every index above 28, and any negative index, lands here.
				val c = arg as bindings.BindingScope
				c.direct().instance(generic<domain.SettingsRepository>(), null).let { toggles.SettingsToggle(it) }
			}
		}
	}
}
