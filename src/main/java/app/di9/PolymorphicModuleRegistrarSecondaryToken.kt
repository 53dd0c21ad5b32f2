/*
 * Captures PolymorphicModuleRegistrar as a fixed supertype from which a Kodein type token is
 * built.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import app.serialization.registry.PolymorphicModuleRegistrar
import org.kodein.type.TypeReference

class PolymorphicModuleRegistrarSecondaryToken : TypeReference<PolymorphicModuleRegistrar>()
