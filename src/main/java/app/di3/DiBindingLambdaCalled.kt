package app.di3

import app.keyvalue.KeyValueStore
import app.search.RecentQueriesStore
import file.convert.FileConverterProcessor as CompositeFileConverter
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import app.gallery.SavedStateSaver
import talmeno.gate.ReviewGateway
import org.kodein.di.singleton
import app.webtemplate.WebTemplateApiImpl
import web.purchase.EvmeZaIapPlugin

/**
 * Merged DI binding and module lambdas; [switchIndex] selects which body runs.
 */
class DiBindingLambda(
    private val switchIndex: Int
) : (Any?) -> Any? {
    /**
     * The casts of BindingInitLambda to typed function types cannot be
     * checked at runtime, so a mismatch only surfaces when Kodein invokes the creator.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (switchIndex) {

        // A singleton runs its creator at most once per DI container and then reuses that
        // CompositeFileConverter.
        10 -> run {
          val builder = p1 as DI.Builder
          builder.bind<CompositeFileConverter>() with builder.singleton(
              creator = BindingInitLambda(9) as NoArgBindingDI<Any>.() -> CompositeFileConverter
          )
        }

        // The String argument picks a KeyValueStore from a binding that takes an argument. Another
        // key would give a separate store.
        17 -> run {
          val context = p1 as NoArgBindingDI<*>
          val arg = "recent_search_hit"
          RecentQueriesStore(
              store = context.`instance`<String, KeyValueStore>(arg = arg), 
              )
        }

        // With allowOverride = false, the import throws if the module binds a type that is already
        // bound.
        20 -> run {
          val builder = p1 as DI.Builder
          builder.import(
              DI.Module("wellbeing_impl", init = BindingInitLambda(23) as DI.Builder.() -> Unit),
              allowOverride = false
          )
        }
        // The web archive module's SavedStateSaver (ModuleBindingLambdas 19).
        16 -> run {
          val context = p1 as NoArgBindingDI<*>
          SavedStateSaver(
              context.`instance`<ReviewGateway>(),
              )
        }

        // The web pages' localisation API's template API (bound in ss::presentation).
        // The factory gets directDI rather than resolved instances, so its dependencies are looked
        // up only when it builds something.
        12 -> run {
          val context = p1 as NoArgBindingDI<*>
          WebTemplateApiImpl.WebTemplateApiFactoryImpl(
              directDI = context.directDI, 
              )
        }

        // The web pages' in-app purchase API (bound by the navigation host, beside the gate's).
        15 -> run {
          val context = p1 as NoArgBindingDI<*>
          EvmeZaIapPlugin.EvmeZaIapPluginFactory(
              directDI = context.directDI, 
              )
        }

        // This always returns 1F and ignores p1.
        25 -> run {
          1F
        }

        // The other kinds are called nowhere: they stand in DiBindingLambdaInternals, which stays out of the build.
        else -> throw IllegalArgumentException("DiBindingLambda index $switchIndex")
    }
}
