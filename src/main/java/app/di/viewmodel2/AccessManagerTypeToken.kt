package app.di.viewmodel2

import ecommerce.access.AccessManager
import org.kodein.type.TypeReference

/**
 * Subclassing keeps AccessManager as a generic argument, readable at runtime through superType.
 */
class AccessManagerTypeToken : TypeReference<AccessManager>()
