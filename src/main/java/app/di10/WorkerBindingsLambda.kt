package app.di10

import app.analytics3.AnalyticsPreferenceHub
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Singleton creators of the analytics module (analyticsMediabox_impl, KodeinBindingsLambda 8),
 * selected by [index]: 10 builds the analytics rows of the settings list.
 */
class WorkerBindingsLambda(val index: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (index) {
        10 -> with(input as NoArgBindingDI<*>) { AnalyticsPreferenceHub(instance(), instance(), instance()) }
        else -> throw IllegalArgumentException("WorkerBindingsLambda index $index")
    }
}
