/*
 * Subclassing TypeReference fixes PolymorphicModuleRegistrar so its superType can be read at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import app.serialization.registry.PolymorphicModuleRegistrar
import org.kodein.type.TypeReference

class PolymorphicModuleRegistrarTypeToken : TypeReference<PolymorphicModuleRegistrar>()
