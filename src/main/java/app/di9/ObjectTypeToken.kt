package app.di9

import org.kodein.type.TypeReference

/**
 * Captures Any, the broadest type, so it matches no narrower binding type.
 */
class ObjectTypeToken : TypeReference<Any>()
