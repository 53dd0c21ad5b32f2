@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.evmeza.EvmeZaAccountApiImpl
import org.kodein.type.TypeReference

/**
 * Captures the nested EvmeZaAccountApiImpl.Factory type, readable at runtime through
 * superType.
 */
class EvmeZaAccountApiImplFactoryTypeToken : TypeReference<EvmeZaAccountApiImpl.ImplFactory>()
