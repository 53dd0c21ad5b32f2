package presentation.feature.failure

import android.app.Application
import app.access.AccessManager
import app.file.repository.FileRepository
import app.garnelin.LinksPreferenceHub
import domain.repository.ReleaseRepository
import app.access.CombineAccessManager
import app.billing.paywall.ButtonBinderHolder
import app.billing.paywall.PaywallButtonBinder
import app.paywall2.FreeCountryInputs
import app.purchase.stub.FactoryHolder
import arrow.core.nonEmptyListOf
import ecommerce.access.AccessManager as ExternalAccessManager
import freeaccess.FreeByCountryAccessManager
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import pelvorix.asset.serialization.TalmeNoSettingsEntity

/**
 * The kinds of ModuleFactory that the app builds (15: the paywall's button binder, 16: the
 * free-by-country access manager, both bound by app/album/flow2/KodeinBindingFunction; 17: the
 * paywall web page's failure callback; 13: the settings page's items of a type it has no class for
 * decode as its generic item, registered by ss::presentation; any other kind: the release access manager, "access_manager", bound by
 * app/di3/ModuleBindingLambdas 16); ModuleFactory.kt keeps, listed, the kinds nothing builds.
 */
class ModuleFactory(
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? =
        when (kind) {
            15 -> {
                val di = o as NoArgBindingDI<*>
                val _app: Application = di.instance()
                // Both maps use the same keys "1m", "6m" and "12m", so every period has a monthly
                // and a one-off label. The strings are resolved once, when this creator runs,
                // using the Application's configuration at that moment.
                val monthly = mapOf(
                    "1m" to _app.getString(2131952347),
                    "6m" to _app.getString(2131952349),
                    "12m" to _app.getString(2131952345),
                )
                val permanent = mapOf(
                    "1m" to _app.getString(2131952348),
                    "6m" to _app.getString(2131952350),
                    "12m" to _app.getString(2131952346),
                )
                ButtonBinderHolder(
                    binder = PaywallButtonBinder(
                        monthlyButtonBinders = monthly,
                        oneOffButtonBinders = permanent,
                    )
                )
            }
            16 -> {
                val di = o as NoArgBindingDI<*>
                val inputs: FreeCountryInputs = di.instance()
                FreeByCountryAccessManager(freeByCountryUseCase = inputs)
            }
            17 -> { o as String; Unit }
            // The asset sources' settings hub, bound by garneLinViewModule_impl (app/content3/SwitchFunction 17).
            14 -> {
                val di = o as NoArgBindingDI<*>
                val repo: FileRepository = di.instance()
                val releaseRepo: ReleaseRepository = di.instance()
                LinksPreferenceHub(repo, releaseRepo)
            }
            // The serializer is the same whatever string is passed.
            13 -> { o as String; TalmeNoSettingsEntity.Item.Generic.serializer() }
            else -> {
                val di = o as NoArgBindingDI<*>
                // Tags must match the registered tags exactly. Kodein throws when no binding
                // carries the tag.
                val freeAccessManager: AccessManager = di.instance(tag = "access_manager::free")
                val testAccessManager: AccessManager = di.instance(tag = "access_manager::test")
                // This manager is not a tagged binding. It is read from the store component (FactoryHolder) bound by
                // inAppPurchaseModule_impl.
                val ownAccessManager: AccessManager = di.instance<FactoryHolder>().productCatalog
                val externalAccessManager: ExternalAccessManager = di.instance()
                // The managers are passed in the fixed order free, test, own, external.
                // nonEmptyListOf guarantees the list is never empty.
                CombineAccessManager(nonEmptyListOf(freeAccessManager, testAccessManager, ownAccessManager, externalAccessManager))
            }
        }
}
