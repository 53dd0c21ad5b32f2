package app.di2

import org.kodein.type.TypeReference

/**
 * Captures Any through subclassing, so the argument survives JVM erasure.
 */
class AnyTypeToken : TypeReference<Any>()
