package app.di8

import org.kodein.type.TypeReference

/**
 * Captures Any as a runtime type token for Kodein lookups.
 */
class AnyTypeToken : TypeReference<Any>()
