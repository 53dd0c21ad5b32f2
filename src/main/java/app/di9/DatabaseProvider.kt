/*
 * Kodein binding function that resolves the Database instance from the container and returns its
 * DAO rather than the database itself.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import eu.calmenix.mediabox.analytics.mediabox.local.Database
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

class DatabaseProvider : Function1<NoArgBindingDI<Any>, Any> {
  override fun invoke(binding: NoArgBindingDI<Any>): Any {
    val directDI = binding.directDI
    val token = typeToken(DatabaseTertiaryToken().superType) as JVMTypeToken<Database>
    // Passing null as the tag means only the untagged Database binding is looked up.
    return directDI.Instance(GenericJVMTypeTokenDelegate(token, Database::class.java), null).getDao()
  }
}
