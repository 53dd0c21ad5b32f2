/*
 * Dispatches on the index fixed at construction and runs one of many small bodies: each branch
 * casts p1 to the type it expects, then builds an object, registers bindings or returns a derived
 * value. Most branches take an Ie.r_2, pull each constructor argument through b.e().c with a
 * generic type token and a null tag, and cast the result. Builder branches (15, 21, 23, 24) act
 * only on the DI.Builder they are given and return Unit. The other branches are plain functions:
 * selectors, a predicate, a flag setter, a charset header builder and a descriptor builder.
 */
package app.di3

import account.AccountService
import accountflow.AccountInteractor
import android.util.Log
import androidx.media3.exoplayer.ExoPlayer
import archiveclient.ArchiveClient
import archiveitems.ArchiveItem
import archivesettings.ArchiveSettings
import archivestorage.ArchiveStorage
import arraypart.ArrayDescriptorLambdas
import arrow.core.partially1
import bitmapfactory.BitmapFactoryConverter
import catalog.CatalogInteractor
import catalog.CatalogRepository
import catalog.CatalogSearchInteractor
import domain.repository.ConfigRepository
import domain.DownloadRepository
import domain.MediaRepository
import domain.SessionRepository
import domain.UserRepository
import downloads.DownloadInteractor
import downloadstate.DownloadItem
import eu.calmenix.mediabox.unity.activity.UnityActivity
import eu.calmenix.mediabox.wellbeing.database.Database
import imageconvert.CompositeImageConverter
import imageconvert.ImageConversionService
import imaging.ImageConverter
import imagedecoder.ImageDecoderConverter
import java.nio.charset.Charset
import kotlin.math.roundToInt
import literalpart.LiteralDescriptorLambdas
import app.model.LoadState
import media.MediaInteractor
import media.MediaListInteractor
import navigation.ProviderTag
import navigation.ScreenArgs
import nullpart.NullDescriptorLambdas
import org.kodein.type.generic
import parental.ParentalControlInteractor
import parental.ParentalControlRepository
import player.PlayerController
import playerconfig.PlayerConfig
import playerui.PlayerUiController
import presentation.feature.settings.ComplexHubChildren
import presentation.feature.settings.PreferenceItemComplexHub
import search.SearchRepository
import searchimpl.SearchRepositoryImpl
import serializationconfig.SerializationConfig
import serialpart.PrimitiveDescriptorLambdas
import settingsnav.SettingsRouter
import settingsstate.SettingsState
import users.UserInteractor
import users.UserStore
import webarchive.WebArchiveRepository
import wellbeingdao.WellbeingDao
import wellbeingdao.WellbeingImportRepository
import wellbeingdi.ImportRepositoryProvider
import wellbeingdi.ScreenFactoryBinding
import wellbeingdi.ScreenFactoryCreator
import wellbeingdi.WellbeingBindingLambdas
import app.di8.WellbeingDaoProvider
import wellbeingentries.MenuEntry
import wellbeingentries.SettingsEntry
import wellbeinglimits.LimitRepository
import wellbeingrepo.EntryRepository
import wellbeingrepo.SettingsRepository
import wellbeingrepoimpl.EntryRepositoryImpl
import data.usermodel.repository.SettingsRepositoryImpl
import wellbeingscreen.WellbeingScreenFactory
import wellbeingstats.ObjectDescriptorLambdas
import wellbeingstats.StatsRepository
import wellbeingui.WellbeingFragmentFactory
import wellbeingui.WellbeingViewModel
import wellbeingusage.UsageTracker

/**
 * The kinds of [KodeinBindings] that nothing in the tree builds (only 13, the video module body, 16, the web archive module, and 24, a creator of the search module, are), moved aside unchanged. This file stays out of the build.
 */
class KodeinBindingsInternals(val index: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // The index alone picks the branch, so p1 must match that branch's cast. A wrong argument
        // throws ClassCastException before any work is done, and an index with no branch of its
        // own falls to the else branch.
        return when (index) {
            // The three values are fetched in the same order the UserInteractor constructor takes
            // them.
            0 -> { val b = p1 as Ie.r_2
                val users = b.e().c(generic<UserRepository>(), null) as UserRepository
                val store = b.e().c(generic<UserStore>(), null) as UserStore
                val config = b.e().c(generic<ConfigRepository>(), null) as ConfigRepository
                UserInteractor(users, store, config) }
            1 -> { val b = p1 as Ie.r_2
                // Arrow's partially1 fixes the first parameter of OnboardingScreenLinkFunction to
                // the ConfigRepository and returns a function of the remaining parameters.
                OnboardingScreenLinkFunction.partially1(b.e().c(generic<ConfigRepository>(), null) as ConfigRepository) }
            2 -> { val b = p1 as Ie.r_2
                ParentalControlInteractor(b.e().c(generic<ParentalControlRepository>(), null) as ParentalControlRepository) }
            3 -> { val b = p1 as Ie.r_2
                val account = b.e().c(generic<AccountService>(), null) as AccountService
                val config = b.e().c(generic<ConfigRepository>(), null) as ConfigRepository
                val session = b.e().c(generic<SessionRepository>(), null) as SessionRepository
                AccountInteractor(account, config, session) }
            4 -> { val b = p1 as Ie.r_2
                // The catalog is fetched before the users, but the constructor takes the users
                // first; branch 5 does the same.
                val catalog = b.e().c(generic<CatalogRepository>(), null) as CatalogRepository
                val users = b.e().c(generic<UserRepository>(), null) as UserRepository
                CatalogInteractor(users, catalog) }
            5 -> { val b = p1 as Ie.r_2
                val catalog = b.e().c(generic<CatalogRepository>(), null) as CatalogRepository
                val users = b.e().c(generic<UserRepository>(), null) as UserRepository
                CatalogSearchInteractor(users, catalog) }
            6 -> { val b = p1 as Ie.r_2
                MediaInteractor(b.e().c(generic<MediaRepository>(), null) as MediaRepository) }
            7 -> { val b = p1 as Ie.r_2
                DownloadInteractor(b.e().c(generic<DownloadRepository>(), null) as DownloadRepository) }
            8 -> { val b = p1 as Ie.r_2
                MediaListInteractor(b.e().c(generic<MediaRepository>(), null) as MediaRepository) }
            // The cast only checks p1's type; nothing is read from it.
            9 -> { p1 as Ie.r_2
                val decoderFormats = ImageDecoderConverter.formats
                // The decoder accepts heic and heif on top of its format keys but offers only the
                // keys as outputs. If a key is already heic, the set keeps a single copy.
                val decoderInput = setOf("heic", "heif") + decoderFormats.keys
                val decoderConverter = ImageDecoderConverter(decoderInput, decoderFormats.keys, 28)
                val bitmapFormats = BitmapFactoryConverter.formats
                // The decoder converter comes first in the list handed to CompositeImageConverter.
                val converters = listOf<ImageConverter>(decoderConverter, BitmapFactoryConverter(bitmapFormats.keys, bitmapFormats.keys, 19))
                ImageConversionService(CompositeImageConverter(converters)) }
            10 -> { p1 as Ie.r_2
                // A new SettingsState is built on every call.
                SettingsState() }
            11 -> { val b = p1 as Ie.r_2
                // The factory receives b.e() itself, not values resolved from it.
                SettingsRouter.Factory(b.e()) }
            12 -> { val b = p1 as Ie.r_2
                // Whatever b.e().d yields for the Child type is handed whole to
                // ComplexHubChildren.
                val list = b.e().d(generic<PreferenceItemComplexHub.Child>(), null)
                ComplexHubChildren(list) }
            15 -> { val b = p1 as org.kodein.di.DI.Builder
                // The numbers in KodeinBindings(14) and ModuleBindingLambdas(17) index those
                // classes, not branches of this when.
                b.c(org.kodein.di.DI.Module("inAppPurchaseModule", KodeinBindings(14)), false)
                b.c(org.kodein.di.DI.Module("inAppPurchasePlayModule_impl", ModuleBindingLambdas(17)), false)
                Unit }
            17 -> { val b = p1 as Ie.r_2
                val client = b.e().c(generic<ArchiveClient>(), null) as ArchiveClient
                val config = b.e().c(generic<ConfigRepository>(), null) as ConfigRepository
                val storage = b.e().c(generic<ArchiveStorage>(), null) as ArchiveStorage
                val settings = b.e().c(generic<ArchiveSettings>(), null) as ArchiveSettings
                // The four values are fetched in the same order the constructor takes them.
                WebArchiveRepository(client, config, storage, settings) }
            18 -> { val b = p1 as ArchiveItem
                // A selector that maps an item to the value held in its entry.
                b.entry.value }
            19 -> { val b = p1 as LoadState
                // True for every state except Idle, so Idle gives false and any other state gives
                // true.
                b != LoadState.Idle }
            20 -> { val b = p1 as Ie.r_2
                val serializationConfig = b.e().c(generic<SerializationConfig>(), null) as SerializationConfig
                // The fetched SerializationConfig goes back in as the last argument of b.e().b,
                // with both type tokens, and the result is cast to Dd.b_2.
                b.e().b(generic<SerializationConfig>(), generic<Dd.b_2>(), null, serializationConfig) as Dd.b_2 }
            21 -> { val b = p1 as org.kodein.di.DI.Builder
                // The log line is written before the module is added, on each run of this body.
                Log.i("UnityDI", "Injecting Unity dependencies...")
                b.c(org.kodein.di.DI.Module("unity_impl", ModuleBindingLambdas(23)), false)
                Unit }
            22 -> { p1 as Ie.r_2
                UnityActivity.IntentFactory() }
            23 -> { val b = p1 as org.kodein.di.DI.Builder
                // Each binding below takes two steps: b.k with the bound type, then .a on the
                // result with the binding object. The creator numbers index other classes;
                // ModuleBindingLambdas(24) is not branch 24.
                val databaseBinder = b.k(generic<Database>(), null, null)
                val databaseCreator = ModuleBindingLambdas(24)
                databaseBinder.a(Ie.C_2(b.b(), b.a(), false, generic<Database>(), null, true, databaseCreator))

                val daoBinder = b.k(generic<WellbeingDao>(), null, null)
                // Unlike the creators, the provider instance is built once, while this body runs,
                // and shared by that binding.
                val daoProvider = WellbeingDaoProvider()
                daoBinder.a(Ie.v_2(b.a(), generic<WellbeingDao>(), daoProvider))

                val importBinder = b.k(generic<WellbeingImportRepository>(), null, null)
                val importProvider = ImportRepositoryProvider()
                importBinder.a(Ie.v_2(b.a(), generic<WellbeingImportRepository>(), importProvider))

                val usageBinder = b.k(generic<UsageTracker>(), null, null)
                val usageCreator = ServiceBindingLambdas(26)
                usageBinder.a(Ie.C_2(b.b(), b.a(), false, generic<UsageTracker>(), null, true, usageCreator))

                val limitBinder = b.k(generic<LimitRepository>(), null, null)
                val limitCreator = RepositoryBindingLambdas(27)
                limitBinder.a(Ie.C_2(b.b(), b.a(), false, generic<LimitRepository>(), null, true, limitCreator))

                val statsBinder = b.k(generic<StatsRepository>(), null, null)
                val statsCreator = StoreBindingLambdas(25)
                statsBinder.a(Ie.C_2(b.b(), b.a(), false, generic<StatsRepository>(), null, true, statsCreator))

                val entryBinder = b.k(generic<EntryRepository>(), null, null)
                val entryCreator = DataBindingLambdas(26)
                // The key from b.k is the EntryRepository interface, while the Ie.C_2 token names
                // EntryRepositoryImpl; the settings binding pairs its types the same way.
                entryBinder.a(Ie.C_2(b.b(), b.a(), false, generic<EntryRepositoryImpl>(), null, true, entryCreator))

                val settingsBinder = b.k(generic<SettingsRepository>(), null, null)
                val settingsCreator = WellbeingBindingLambdas(0)
                settingsBinder.a(Ie.C_2(b.b(), b.a(), false, generic<SettingsRepositoryImpl>(), null, true, settingsCreator))

                val viewModelBinder = b.k(generic<WellbeingViewModel>(), null, null)
                val viewModelCreator = ScreenBindingLambdas(25)
                viewModelBinder.a(Ie.C_2(b.b(), b.a(), false, generic<WellbeingViewModel>(), null, true, viewModelCreator))

                val f = ProviderTag.FRAGMENT_FACTORY_PROVIDER_SETTINGS
                // Only this key passes a tag (ProviderTag.FRAGMENT_FACTORY_PROVIDER_SETTINGS);
                // every other b.k call here passes null.
                val fragmentBinder = b.k(generic<WellbeingFragmentFactory>(), f, null)
                val fragmentCreator = FragmentBindingLambdas(21)
                fragmentBinder.a(Ie.C_2(b.b(), b.a(), false, generic<WellbeingFragmentFactory>(), null, true, fragmentCreator))

                val screenBinder = b.k(generic<WellbeingScreenFactory>(), null, null)
                val screenCreator = ScreenFactoryBinding(ScreenFactoryCreator(FactoryBindingLambdas(5)))
                // Ie.l_2 takes two type tokens, ScreenArgs and WellbeingScreenFactory, where
                // Ie.C_2 takes one.
                screenBinder.a(Ie.l_2(b.a(), generic<ScreenArgs>(), generic<WellbeingScreenFactory>(), screenCreator))

                val settingsEntryCreator = ModuleBindingLambdas(25)
                // The entry bindings go through b.g with two nulls and no b.k key, unlike the
                // bindings above.
                b.g(null, null,
                    Ie.C_2(b.b(), b.a(), false, generic<SettingsEntry>(), null, true, settingsEntryCreator)
                )

                val menuEntryCreator = MediaBindingLambdas(22)
                b.g(null, null,
                    Ie.C_2(b.b(), b.a(), false, generic<MenuEntry>(), null, true, menuEntryCreator))
                Unit}
            // This block stood as 24, but GridViewModelImpl(20), the one caller of KodeinBindings(24),
            // binds its result as the RecentSearchHitsProvider creator; it names classes found nowhere.
            24 -> { val b = p1 as org.kodein.di.DI.Builder
                // SearchRepository is keyed to a SearchRepositoryImpl token, as branch 23 does for
                // entries.
                val searchBinder = b.k(generic<SearchRepository>(), null, null)
                val searchCreator = ModuleBindingLambdas(26)
                searchBinder.a(Ie.C_2(b.b(), b.a(), false, generic<SearchRepositoryImpl>(), null, true, searchCreator))
                Unit }
            25 -> { val b = p1 as Sd.v_2.a_2
                // Sets the fields h and i to false and f to true on the object passed in, and
                // returns Unit.
                b.h = false
                b.i = false
                b.f = true
                Unit }
            // Builds a header value from config.a (a set of charsets) and config.b (charsets
            // mapped to qualities). Charsets without a quality come first, then the weighted ones,
            // all joined by commas.
            26 -> { val b = p1 as Ta.c_2<*>
                val config = b.b as Sa.y_2
                val withQuality = config.b.toList().sortedWith(Sa.z_2.e())
                // A charset that is in a and also has a quality is left out here, so it shows up
                // only once, in the weighted part.
                val withoutQuality = config.a.filter { !config.b.containsKey(it) }.sortedWith(Sa.z_2.d())
                val header = StringBuilder()
                for (charset in withoutQuality) {
                    if (header.length > 0) {
                        header.append(",")
                    }
                    header.append(nb.a_2.h(charset))
                }
                for ((charset, quality) in withQuality) {
                    // The length test spans both loops, so the first weighted entry gets a comma
                    // only when the first loop wrote something.
                    if (header.length > 0) {
                        header.append(",")
                    }
                    // A quality outside 0 to 1 throws IllegalStateException, and then neither b.a
                    // call below runs.
                    check(quality.toDouble() in 0.0..1.0)
                    // Rounds to two decimals, with halves going up: 0.567 gives 56.7, which rounds
                    // to 57, giving 0.57.
                    val truncatedQuality = (100 * quality).roundToInt() / 100.0
                    header.append(nb.a_2.h(charset) + ";q=" + truncatedQuality)
                }
                val fallback: Charset = config.c
                // When both lists are empty, the header holds only the fallback charset.
                if (header.length == 0) {
                    header.append(nb.a_2.h(fallback))
                }
                val acceptCharset = header.toString()
                // Uses the first unweighted charset, then the first weighted one, and Wc.a_2.b
                // only when both lists are empty.
                val requestCharset: Charset = withoutQuality.firstOrNull()
                    ?: withQuality.firstOrNull()?.first
                    ?: Wc.a_2.b
                b.a(Sa.O_2.a, Sa.z_2.b(acceptCharset, requestCharset, null))
                b.a(Ta.s_2.a, Sa.z_2.c(fallback, null))
                Unit }
            27 -> { val b = p1 as xb.f_2.a_2
                (b as? fd.e0_2) }
            28 -> { val b = p1 as Ad.a_2
                // The call order fixes the order of the five names, each passed with an empty list
                // and false.
                b.a("JsonPrimitive", Dd.l_2(PrimitiveDescriptorLambdas(4)), emptyList(), false)
                b.a("JsonNull", Dd.l_2(NullDescriptorLambdas(2)), emptyList(), false)
                b.a("JsonLiteral", Dd.l_2(LiteralDescriptorLambdas(4)), emptyList(), false)
                b.a("JsonObject", Dd.l_2(ObjectDescriptorLambdas(2)), emptyList(), false)
                b.a("JsonArray", Dd.l_2(ArrayDescriptorLambdas(1)), emptyList(), false)
                Unit
            }
            else -> { val b = p1 as DownloadItem
                // Any index without a branch comes here; a null progress gives null instead of
                // throwing.
                b.progress?.value }
        }
    }
}
