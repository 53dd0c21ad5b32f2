package app.content3

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import billing.confirm.ConfirmationKeyResolver
import country.FreeCountryList
import databinding.LinkSettingsBinding
import presentation.widget.LinkSwitch
import presentation.widget.LinkTextButtonView
import presentation.widget.LinkTextView
import androidx.fragment.app.Fragment
import app.di2.FactoryProvider
import app.di2.PaywallLinkKey
import app.di2.statefulViewModel
import app.garnelin.LinksItemFactories
import garnelin.GarneLinListViewModel
import garnelin.GarneLinListViewModelImpl
import org.kodein.di.DI
import org.kodein.di.bindings.NoArgBindingDI
import app.garnelin.LinksPreferenceHub
import presentation.feature.failure.ModuleFactory
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import kotlin.reflect.KClass

/**
 * Function whose behaviour is chosen by [id]. This holds the kinds that built code constructs:
 * 14 (OfflineModeSettingsHub's row binding), 17 (attributes.ModuleBinding's garneLinViewModule_impl, in
 * the DSL form of the other modules),
 * 18 and 19 (the billing module's ConfirmationKeyResolver and FreeCountryList). The other kinds stand,
 * lines unchanged, in SwitchFunction.kt, which stays out of the build.
 */
class SwitchFunction(val id: Int) : (Any?) -> Any? {

  /**
   * Picks a branch by id and casts input to that branch's type. A wrong input type throws
   * ClassCastException.
   */
  override fun invoke(input: Any?): Any? {
    return when (id) {
      14 -> {
        // Binds the link settings layout to the given root view
        val view = input as View
        // missingId is set before each lookup, so the exception names the first child that is
        // absent.
        var missingId = 2131427458
        val firstText = ViewBindings.findChildViewById<LinkTextView>(view, 2131427458)
        if (firstText != null) {
          missingId = 2131427488
          val firstSwitch = ViewBindings.findChildViewById<LinkSwitch>(view, 2131427488)
          if (firstSwitch != null) {
            // A root that is not a LinearLayout throws ClassCastException, not the missing-view
            // error.
            val root = view as LinearLayout
            missingId = 2131427650
            val secondText = ViewBindings.findChildViewById<LinkTextView>(view, 2131427650)
            if (secondText != null) {
              missingId = 2131428191
              val button = ViewBindings.findChildViewById<LinkTextButtonView>(view, 2131428191)
              if (button != null) {
                missingId = 2131428291
                val secondSwitch = ViewBindings.findChildViewById<LinkSwitch>(view, 2131428291)
                if (secondSwitch != null) {
                  return LinkSettingsBinding(root, firstText, firstSwitch, secondText, button, secondSwitch)
                }
              }
            }
          }
        }
        // All five children are required; a layout missing any one of them fails here.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
      }
      17 -> {
        // Registers the asset patch list: the fragment factory the parental area's screens read
        // under their tag (LinksItemFactories: GarneLinListScreen -> GarneLinListFragment) and the
        // list's view model over ViewModelParams (GarneLinListFragment's diViewModel).
        val builder = input as DI.Builder
        builder.bind<FactoryProvider<Any, KClass<out Fragment>>>(tag = PaywallLinkKey.FRAGMENT_FACTORY_PROVIDER_SETTINGS) with
            builder.singleton { LinksItemFactories() }
        builder.statefulViewModel<GarneLinListViewModel, GarneLinListViewModelImpl> { _, _ ->
          GarneLinListViewModelImpl(instance(), instance(), instance(), instance(), instance(), instance())
        }
        // The settings page's "Links" row (the asset sources; its click opens the list), as the other
        // features' modules bind their preference hubs (ModuleFactory 14 builds it; bound nowhere before).
        builder.bind<LinksPreferenceHub>() with builder.singleton(creator = ModuleFactory(14) as NoArgBindingDI<Any>.() -> LinksPreferenceHub)
        Unit
      }
      // The billing module's confirmation screen resolver and free-country list (the list as
      // app.di8.ModuleBindings builds the same binding).
      18 -> ConfirmationKeyResolver()
      19 -> FreeCountryList(setOf("ua"))
      else -> throw IllegalArgumentException("SwitchFunction kind $id")
    }
  }
}
