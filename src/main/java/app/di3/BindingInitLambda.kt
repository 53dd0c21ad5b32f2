package app.di3

import android.app.Application
import androidx.room.Room
import app.di2.ViewModelParams
import app.di8.ModuleBindings
import app.di8.StatefulViewModelFactory
import app.di8.ViewModelFactoryDefinition
import app.di8.WellbeingDaoProvider
import app.di8.WellbeingDaoProvider2
import app.image2.BitmapFileConverter
import app.usage.UseAppViewModel
import app.usage.data.AppUsageRepositoryImpl
import app.usage.repository.AppUsageRepository
import app.usage.repository.FirstLaunchRepository
import app.usage.watchdog.AppUsageWatchdog
import eu.calmenix.mediabox.wellbeing.database.Database
import file.convert.FileConverterProcessor
import file.convert.FileConverterRegistry
import imaging.ImageConverter
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import org.kodein.di.provider
import org.kodein.di.singleton
import settings.AppUsageSettingsChild
import settings.SettingsFactories
import app.di2.PaywallLinkKey
import wellbeing.dao.FirstLaunchDao
import wellbeing.dao.UsageDao
import wellbeing.usage.AppUsageAuthority
import app.userscore.UserScoreAuthorityProvider

/**
 * Binding and module bodies selected by [index]. 9: the file converter (DiBindingLambda 10 binds it);
 * 23: "wellbeing_impl" (DiBindingLambda 20 imports it), the screen-time classes as app/di8's type tokens
 * list them.
 */
class BindingInitLambda(private val index: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (index) {
        // The ImageDecoder converter (API 28, also reads HEIC/HEIF) is tried before the BitmapFactory one.
        9 -> {
            p1 as NoArgBindingDI<*>
            val formats = ImageConverter.formats.keys
            FileConverterProcessor(
                FileConverterRegistry(
                    listOf(
                        ImageConverter(setOf("heic", "heif") + formats, formats, 28),
                        BitmapFileConverter(formats, formats, 19),
                    ),
                ),
            )
        }
        23 -> with(p1 as DI.Builder) {
            bind<Database>() with singleton {
                Room.databaseBuilder(instance<Application>(), Database::class.java, "wellbeing").build()
            }
            bind<UsageDao>() with provider(creator = WellbeingDaoProvider() as NoArgBindingDI<Any>.() -> UsageDao)
            bind<FirstLaunchDao>() with provider(creator = WellbeingDaoProvider2() as NoArgBindingDI<Any>.() -> FirstLaunchDao)
            bind<FirstLaunchRepository>() with singleton(creator = ModuleBindings(0) as NoArgBindingDI<Any>.() -> FirstLaunchRepository)
            bind<AppUsageRepository>() with singleton { AppUsageRepositoryImpl(instance()) }
            // Only the application's package name is passed on, not the Application itself.
            bind<AppUsageAuthority>() with singleton { AppUsageAuthority(instance<Application>().packageName) }
            // The user-score provider's authority (the manifest's), where the game process writes its scores.
            bind<UserScoreAuthorityProvider>() with singleton {
                UserScoreAuthorityProvider(instance<Application>().packageName + ".usermodel.user_score")
            }
            // A Converter: MainApplication starts every bound one while the process is started.
            bind<AppUsageWatchdog>() with singleton {
                AppUsageWatchdog(instance<Application>(), instance(), instance(), instance(), instanceOrNull())
            }
            bind<UseAppViewModel>() with factory(
                creator = ViewModelFactoryDefinition(StatefulViewModelFactory(BindingLambda2(5))) as BindingDI<Any>.(ViewModelParams) -> UseAppViewModel,
            )
            // The settings screen lists every bound PreferenceItemHub.Child.
            bind<AppUsageSettingsChild>() with singleton { AppUsageSettingsChild() }
            // The screen-time screen's fragment (AppUsageHeader -> AppUsageFragment) for the parental area's pages,
            // under the tag its sibling LinksItemFactories has (the compiled form's creator: DiBindingLambda 21).
            bind<SettingsFactories>(tag = PaywallLinkKey.FRAGMENT_FACTORY_PROVIDER_SETTINGS) with singleton { SettingsFactories() }
            Unit
        }
        else -> throw IllegalArgumentException("BindingInitLambda index $index")
    }
}
