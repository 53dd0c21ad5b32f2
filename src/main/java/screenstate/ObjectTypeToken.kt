package screenstate

import org.kodein.type.TypeReference

/**
 * Kodein type reference for Any, kept as a runtime type.
 */
class ObjectTypeToken : TypeReference<Any>()
