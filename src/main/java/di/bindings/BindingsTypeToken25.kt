package di.bindings

import access.AccessManager

/**
 * Kodein type token for AccessManager, preserved past erasure by subclassing.
 */
class BindingsTypeToken25 : org.kodein.type.TypeReference<AccessManager>()
