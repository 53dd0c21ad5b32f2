/*
 * Binding provider that resolves the Database from the container and returns its usage DAO, typed
 * as Any?.
 */
package app.di8

import eu.calmenix.mediabox.wellbeing.database.Database
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

@PublishedApi
internal class WellbeingDaoProvider : (NoArgBindingDI<Any>) -> Any? {
    override fun invoke(provider: NoArgBindingDI<Any>): Any? {
        val database = provider.instance<Database>()
        return database.usageDao()
    }
}
