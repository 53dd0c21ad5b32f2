@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.evmeza.EvmeZaAccountApi
import org.kodein.type.TypeReference

/**
 * Captures the nested EvmeZaAccountApi.Factory type, readable at runtime through superType.
 */
class EvmeZaAccountApiFactoryTypeToken
    : TypeReference<EvmeZaAccountApi.ApiFactory>()
