package app.di10

import app.analytics4.PendingEventsCountProvider
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Singleton creators of the analytics module (analyticsMediabox_impl, KodeinBindingsLambda 8),
 * selected by [index]: 10 builds the processor that reports the count of events not yet sent.
 */
class ProviderBindingsLambda(val index: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (index) {
        10 -> PendingEventsCountProvider((input as NoArgBindingDI<*>).instance())
        else -> throw IllegalArgumentException("ProviderBindingsLambda index $index")
    }
}
