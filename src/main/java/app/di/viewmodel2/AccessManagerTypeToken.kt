/*
 * Subclassing TypeReference keeps AccessManager as a generic argument, readable at runtime through
 * superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import ecommerce.access.AccessManager
import org.kodein.type.TypeReference

class AccessManagerTypeToken : TypeReference<AccessManager>()
