package app.di8

import android.app.Application
import app.navigation2.Binding.Holder
import app.di.DispatchLambda as BillingActions
import app.di3.KodeinBindingFactory as BuilderActions
import org.kodein.di.DI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import paywall2.PaywallScreenFactoryImpl
import app.usage.data.FirstLaunchRepositoryImpl
import wellbeing.dao.FirstLaunchDao

// Several small binding lambdas, selected by [switchId].
class ModuleBindings(private val switchId: Int) : (Any?) -> Any? {
    /**
     * Each branch casts t to its expected type, and a mismatch throws ClassCastException.
     */
    override fun invoke(t: Any?): Any? = when (switchId) {
        0 -> {
            // Resolves FirstLaunchDao on every call, so each result wraps the current binding.
            val receiver = t as NoArgBindingDI<*>; val database = receiver.instance<FirstLaunchDao>(); FirstLaunchRepositoryImpl(database)
        }
        5 -> {
            // The cast only checks the type; the branch always yields Unit.
            t as Holder; Unit
        }
        12 -> {
            // Appends a space and equals sign, for example "total" becomes "total =".
            val receiver = t as String; receiver + " ="
        }
        15 -> {
            val receiver = t as NoArgBindingDI<*>; val application = receiver.instance<Application>(); PaywallScreenFactoryImpl(application)
        }
        18 -> {
            // With allowOverride false, a binding duplicated across these modules fails at import.
            val receiver = t as DI.Builder; receiver.import(DI.Module("idModule", init = BuilderActions(16) as DI.Builder.() -> Unit), allowOverride = false); receiver.import(DI.Module("billingEcommerceModule_impl", init = BillingActions(17) as DI.Builder.() -> Unit), allowOverride = false); Unit
        }
        // The kinds that nothing in the build constructs stand in ModuleBindings.kt, out of the build.
        else -> throw IllegalArgumentException("ModuleBindings kind $switchId")
    }
}
