package presentation.feature.failure

import android.app.Application
import app.billing.paywall.ButtonBinderHolder
import app.billing.paywall.PaywallButtonBinder
import app.paywall2.FreeCountryInputs
import freeaccess.FreeByCountryAccessManager
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * The kinds of ModuleFactory that the app builds (15: the paywall's button binder, 16: the
 * free-by-country access manager, both bound by app/album/flow2/KodeinBindingFunction; 17: the
 * paywall web page's failure callback); ModuleFactory.kt keeps, listed, the kinds nothing builds.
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
            else -> throw IllegalArgumentException("ModuleFactory kind $kind")
        }
}
