package app.di.viewmodel2

import registration.remote.StatusLocalRepositoryImpl
import org.kodein.type.TypeReference

/**
 * Subclassing keeps StatusLocalRepositoryImpl as a generic argument, readable at runtime through
 * superType.
 */
class StatusLocalRepositoryImplTypeToken : TypeReference<StatusLocalRepositoryImpl>()
