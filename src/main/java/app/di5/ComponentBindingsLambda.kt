package app.di5

import app.analytics2.EventRepositoryImpl
import eu.calmenix.mediabox.analytics.mediabox.local.Database
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Singleton creators of the analytics module (analyticsMediabox_impl, KodeinBindingsLambda 8),
 * selected by [index]: 15 builds the event repository over the analytics database's DAO.
 */
class ComponentBindingsLambda(val index: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (index) {
        15 -> with(input as NoArgBindingDI<*>) { EventRepositoryImpl(instance<Database>().getDao(), instance()) }
        else -> throw IllegalArgumentException("ComponentBindingsLambda index $index")
    }
}
