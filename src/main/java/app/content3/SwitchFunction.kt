/*
 * Maps an input to an output by a branch picked with id, which is fixed at construction. Each
 * branch casts input to the type it expects, so a mismatched input throws ClassCastException.
 * Branches read single fields, wrap values in event or route objects, build a view binding from a
 * root view, register bindings on a DI builder, or build objects from instances fetched out of a
 * DI scope. Ids 0 to 24 have their own branches, and every other id, negative ones included,
 * builds Preferences.
 */
package app.content3

import android.app.Application
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import bindings.LinkSettingsBinding
import app.account.Client
import controllers.Controller
import core.CoreConfig
import core.Manager
import core.Scheduler
import core.Store
import creators.SingletonLambdas
import defaults.DefaultProvider
import di.DiTag
import di.SettingsArgs
import app.search.suggest.Entry
import events.Input
import events.Output
import factories.FactoryLambdas
import app.fragment.FragmentFactoryProvider
import fragments.SettingsComponent
import models.Model
import org.kodein.type.generic
import parsers.Parser
import payloads.Payload
import prefs.Preferences
import presentation.feature.navigation.NavigationFragment
import presentation.widget.LinkSwitch
import presentation.widget.LinkTextButtonView
import presentation.widget.LinkTextView
import providers.ProviderLambdas
import records.Record
import registry.Registry
import routes.Route
import services.Service
import settingsmodule.ArgumentCreator
import settingsmodule.BindingCreator
import source.DataSource
import state.ScreenState
import app.account.Status
import tasks.TaskQueue
import app.model.Content
import tracking.Tracker
import viewmodels.SettingsViewModel

/**
 * Function whose behaviour is chosen by [id].
 */
class SwitchFunction(val id: Int) : (Any?) -> Any? {

  override fun invoke(input: Any?): Any? {
    return when (id) {
      // Only checks the cast and returns Unit, and the converter is not used further.
      0 -> {
        input as ContentConverter
        Unit
      }
      1 -> {
        @Suppress("UNCHECKED_CAST")
        val entry = input as Map.Entry<String, Any?>
        ib.k_2(R7.j.e(entry.key), entry.value)
      }
      2 -> (input as TaskQueue.Task).action.javaClass.name
      // Adds one, so 4 gives 5, while Int.MAX_VALUE wraps around to Int.MIN_VALUE.
      3 -> (input as Int) + 1
      4 -> (input as Record).value
      // Null when the fragment has no parent fragment.
      5 -> (input as Fragment).parentFragment
      6 -> (input as Content.Part).value
      // Null when the throwable has no cause.
      7 -> (input as Throwable).cause
      // The as? cast gives null for any fragment that is not a NavigationFragment, instead of
      // throwing.
      8 -> (input as Fragment) as? NavigationFragment
      // The hard cast throws ClassCastException for every ScreenState other than Loaded.
      9 -> (input as ScreenState) as ScreenState.Loaded
      10 -> Output.Selected(input as Input.Selected)
      11 -> (input as Entry).primary
      12 -> (input as Entry).secondary
      13 -> Route.Detail.ById(input as String)
      14 -> {
        // Binds the link settings layout to the given root view
        val view = input as View
        // missingId is updated before each lookup, so the exception names the first child that is
        // absent. The lookups stop at that child.
        var missingId = 2131427458
        val firstText = ViewBindings.findChildViewById<LinkTextView>(view, 2131427458)
        if (firstText != null) {
          missingId = 2131427488
          val firstSwitch = ViewBindings.findChildViewById<LinkSwitch>(view, 2131427488)
          if (firstSwitch != null) {
            // The root is cast only after the first two children are found, and a root that is not
            // a LinearLayout throws ClassCastException.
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
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
      }
      15 -> (input as Model).content
      16 -> {
        // The cast only requires a String or null, and the Empty serializer is returned whatever
        // the value is.
        input as String?
        Payload.Kind.Empty.serializer()
      }
      17 -> {
        // Registers the settings bindings
        val builder = input as org.kodein.di.DI.Builder
        // The FragmentFactoryProvider binding is the only one of the three with a tag, so it is
        // resolved apart from other FragmentFactoryProvider bindings.
        builder.k(generic<FragmentFactoryProvider>(), DiTag.FRAGMENT_FACTORY_PROVIDER_SETTINGS, null)
            .a(Ie.C_2(builder.b(), builder.a(), false, generic<FragmentFactoryProvider>(), null, true, SingletonLambdas(18)))
        builder.k(generic<SettingsComponent>(), null, null)
            .a(Ie.C_2(builder.b(), builder.a(), false, generic<SettingsComponent>(), null, true, ProviderLambdas(14)))
        // The SettingsViewModel binding takes a SettingsArgs argument, which the other two
        // bindings do not.
        builder.k(generic<SettingsViewModel>(), null, null)
            .a(Ie.l_2(builder.a(), generic<SettingsArgs>(), generic<SettingsViewModel>(), BindingCreator(ArgumentCreator(FactoryLambdas(7)))))
        Unit
      }
      18 -> {
        // The cast checks the type only, and the scope is not used to build the result.
        input as Ie.r_2
        DefaultProvider()
      }
      19 -> {
        input as Ie.r_2
        Registry(ub.B_2.a)
      }
      20 -> Wc.v_2.d0(input as String).toString()
      21 -> {
        // Each dependency is fetched by its generic type with a null tag and passed to Manager in
        // its constructor's order. This branch fails if any of the four is not bound.
        val scope: Fe.N2_2 = input as Ie.r_2
        val dataSource: DataSource = scope.e().c(generic<DataSource>(), null)
        val store: Store = scope.e().c(generic<Store>(), null)
        val config: CoreConfig = scope.e().c(generic<CoreConfig>(), null)
        val tracker: Tracker = scope.e().c(generic<Tracker>(), null)
        Manager(dataSource, store, config, tracker)
      }
      22 -> {
        val scope: Fe.N2_2 = input as Ie.r_2
        // The Context is got by resolving the Application binding.
        val context: Context = scope.e().c(generic<Application>(), null)
        val manager: Manager = scope.e().c(generic<Manager>(), null)
        val config: CoreConfig = scope.e().c(generic<CoreConfig>(), null)
        val scheduler: Scheduler = scope.e().c(generic<Scheduler>(), null)
        Controller(context, manager, config, scheduler)
      }
      23 -> {
        val scope: Fe.N2_2 = input as Ie.r_2
        val client: Client = scope.e().c(generic<Client>(), null)
        val parser: Parser = scope.e().c(generic<Parser>(), null)
        Service(client, parser)
      }
      24 -> (input as Status).value
      else -> {
        // This fallback also runs for any id outside 0 to 24, and it throws on any input that is
        // not the expected scope type.
        val scope: Fe.N2_2 = input as Ie.r_2
        val context: Context = scope.e().c(generic<Application>(), null)
        Preferences(context)
      }
    }
  }
}
