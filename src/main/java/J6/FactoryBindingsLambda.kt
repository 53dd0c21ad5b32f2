package J6

import android.content.Context
import eu.calmenix.mediabox.analytics.mediabox.worker.FlushAnalyticsWorker
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Singleton creators of the analytics module (analyticsMediabox_impl, KodeinBindingsLambda 8),
 * selected by [index]: 10 builds the starter that enqueues the analytics flush worker.
 */
class FactoryBindingsLambda(val index: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (index) {
        10 -> FlushAnalyticsWorker.AnalyticsStarter((input as NoArgBindingDI<*>).instance<Context>())
        else -> throw IllegalArgumentException("FactoryBindingsLambda index $index")
    }
}
