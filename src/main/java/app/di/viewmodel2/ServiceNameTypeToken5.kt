package app.di.viewmodel2

import app.account.ServiceName
import org.kodein.type.TypeReference

/**
 * Subclassing keeps ServiceName as a generic argument, readable at runtime through superType.
 */
class ServiceNameTypeToken5 : TypeReference<ServiceName>()
