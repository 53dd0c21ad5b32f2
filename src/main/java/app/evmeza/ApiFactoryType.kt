/*
 * Captures the factory interface's generic type for Kodein type-based lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.evmeza

import org.kodein.type.TypeReference

class ApiFactoryType : TypeReference<EvmeZaAccountApi.ApiFactory>()
