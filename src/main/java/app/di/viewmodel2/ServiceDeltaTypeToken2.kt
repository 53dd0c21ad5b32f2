package app.di.viewmodel2

import ecommerce.inapp.ServiceDelta
import org.kodein.type.TypeReference

/**
 * Subclassing keeps ServiceDelta as a generic argument, readable at runtime through superType.
 */
class ServiceDeltaTypeToken2 : TypeReference<ServiceDelta>()
