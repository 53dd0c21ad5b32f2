@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.evmeza.EvmeZaAccountApi
import org.kodein.type.TypeReference

/**
 * Nested type EvmeZaAccountApi.ApiFactory, kept at runtime through the generic superclass.
 */
class ActionTypeToken : TypeReference<EvmeZaAccountApi.ApiFactory>()
