/*
 * Subclassing TypeReference keeps ServiceDelta as a generic argument, readable at runtime through
 * superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import ecommerce.inapp.ServiceDelta
import org.kodein.type.TypeReference

class ServiceDeltaTypeToken : TypeReference<ServiceDelta>()
