/*
 * Wraps a property reference, built from an owner class, a name, a descriptor string and an int,
 * through the given ReflectionFactory as a KProperty1.
 */
package app.deeplink

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KProperty1

object DelegateFactory {
    fun createProperty(
        owner: Class<*>,
        name: String,
        fInfo: String,
        kDeclarationContainer: Int,
        factory: ReflectionFactory
    ): KProperty1<*, *> = factory.property1(
        PropertyReference1Impl(owner, name, fInfo, kDeclarationContainer)
    )
}
