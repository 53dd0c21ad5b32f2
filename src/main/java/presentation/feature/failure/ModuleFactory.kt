/*
 * Acts as one Function1 whose integer kind picks which small body runs, so many lambdas can share
 * this class. Some kinds pull a button link or sub-model out of a screen model or back-stack
 * entry. Others wrap list items into list events, format a string, or return a constant. Kind 18
 * registers two singletons on a Kodein builder, and kinds 19 to 21 resolve dependencies from a
 * binding context to build one object each. The only state is the immutable kind, so one instance
 * gives the same result for the same argument.
 */
package presentation.feature.failure

import android.app.Application
import androidx.fragment.app.Fragment
import access.external.ExternalAccessManager
import app.access.AccessManager
import app.access.AccessPurchaseManager
import app.access.CombineAccessManager
import app.account.ClientName
import app.account.ServiceName
import app.garnelin.LinksPreferenceHub
import app.billing.paywall.ButtonBinderHolder
import app.billing.paywall.PaywallButtonBinder
import app.core.value.ClientOs
import app.di8.ModuleBindings
import app.ecommerce.usecase.GetClientUseCase
import app.ecommerce.usecase.StatusUseCase
import app.feedback.AccountEcommerceItemHub
import app.file.repository.FileRepository
import app.list.ListEvent
import app.list.ListItem
import app.paywall2.FreeCountryInputs
import app.sync.FlowCollector
import app.sync.ProcessorFactory
import app.web.WebScreen
import arrow.core.nonEmptyListOf
import bindings.OfferBindings
import domain.repository.ProductOfferFactory
import domain.repository.ReleaseRepository
import domain.usecase.AppVersionName
import ecommerce.inapp.ServiceDelta
import app.model.ErrorScreen
import freeaccess.FreeByCountryAccessManager
import grid.scene.GridSceneModel
import navigation.NavigationBackStackEntry
import offer.factory.DefaultProductOfferFactory
import offer.source.ProductOfferSource
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.kodein.di.singleton
import player.screen.PlayerScreen
import presentation.feature.navigation.NavigationFragment
import purchase.PurchaseModule
import wheel.WheelScene
import pelvorix.asset.serialization.TalmeNoSettings

/**
 * Shared function object; [kind] selects which lambda body runs.
 */
@Suppress("CyclomaticComplexMethod")
class ModuleFactory(
    val kind: Int,
) : Function1<Any?, Any?> {
    @Suppress(
        "LongMethod",
        "CyclomaticComplexMethod",
        "UNCHECKED_CAST",
    )
    /**
     * Each branch casts the argument to its expected type first, so a mismatched or null argument
     * throws ClassCastException or NullPointerException. Any kind outside 0 to 21, including a
     * negative one, falls through to the else branch, which throws.
     */
    override fun invoke(o: Any?): Any? =
        when (kind) {
            // Puts a fixed escaped prefix and two spaces before the text, so "abc" becomes that
            // prefix, two spaces, then abc.
            0 -> "\u01c1  ${o as String}"
            1 -> (o as GridSceneModel).bookmarkModeButtonLink
            2 -> {
                // The entry cast must succeed, but a model of any other screen type yields null
                // rather than throwing.
                val ent = o as NavigationBackStackEntry
                ent.model as? WebScreen
            }
            // The cast to Fragment must succeed. Only the narrowing to NavigationFragment is allowed to
            // yield null.
            3 -> (o as Fragment) as? NavigationFragment
            // Returns the argument unchanged and serves only as a type check on the item.
            4 -> o as ListItem.Plain
            // Wraps the clickable item in a click event, so a caller receives an event carrying
            // the same item instance.
            5 -> { val p = o as ListItem.Clickable; ListEvent.OnClick(p) }
            6 -> { val p = o as ListItem.Removable; ListEvent.RemovableOnEdit(p) }
            7 -> (o as PlayerScreen).fullscreenModeButton
            8 -> (o as PlayerScreen).backwardButtonLink
            // Checks that the argument is a Boolean, then discards it, so the branch acts as a
            // consumer that does nothing.
            9 -> { o as Boolean; Unit }
            10 -> (o as ErrorScreen.ErrorMessage).helpButtonLink
            11 -> (o as WheelScene).selectSectorButtonLink
            // Never reads the argument, so unlike the other branches even null or a wrong type
            // returns true.
            12 -> true
            18 -> {
                val builder = o as DI.Builder
                // The creators are shared function objects selected by their index.
                builder.bind<ProductOfferFactory>() with builder.singleton(
                    creator = ModuleBindings(12) as NoArgBindingDI<Any>.() -> DefaultProductOfferFactory,
                )
                // The creator cast is unchecked, so a creator returning the wrong type only fails
                // when the binding is first resolved.
                builder.bind<ProductOfferSource>() with builder.singleton(
                    creator = OfferBindings(17) as NoArgBindingDI<Any>.() -> ProductOfferSource,
                )
                // The builder is changed in place, so the branch returns Unit.
                Unit
            }
            19 -> {
                val di = o as NoArgBindingDI<*>
                // The tag must match the one used when the service name was bound, otherwise
                // Kodein cannot find the binding when this runs.
                val serviceName: ServiceName = di.instance(tag = "service_name_registration")
                val getClient: GetClientUseCase = di.instance()
                val statusUseCase: StatusUseCase = di.instance()
                val otherAccessManager: AccessPurchaseManager = di.instance()
                val flowCollector: FlowCollector = di.instance()
                val processorFactory: ProcessorFactory = di.instance()
                // The resolved AccessPurchaseManager is passed as otherAccessManager.
                ServiceDelta(
                    serviceName = serviceName,
                    getClientUseCase = getClient,
                    statusUseCase = statusUseCase,
                    otherAccessManager = otherAccessManager,
                    flowCollector = flowCollector,
                    processorFactory = processorFactory
                )
            }
            // Builds the hub from the Application and the status use case, both resolved without
            // tags.
            20 -> { val di = o as NoArgBindingDI<*>; val context: Application = di.instance(); val statusUseCase: StatusUseCase = di.instance(); AccountEcommerceItemHub(context, statusUseCase) }
            // Only the client OS is resolved by tag; the name and version come from untagged
            // bindings of their types.
            21 -> { val di = o as NoArgBindingDI<*>; val context: Application = di.instance(); val clientOs: ClientOs = di.instance(tag = "client_os"); val clientName: ClientName = di.instance(); val versionName: AppVersionName = di.instance(); GetClientUseCase(context, clientOs, clientName, versionName) }
            // Kinds 13 to 17 and the first form's else (the release access manager) moved to ModuleFactoryCalled.kt, which the build compiles.
            else -> throw IllegalArgumentException("ModuleFactory kind $kind")
        }
}
